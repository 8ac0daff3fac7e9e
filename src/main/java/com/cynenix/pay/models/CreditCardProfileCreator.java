package com.cynenix.pay.models;

import androidx.annotation.Keep;

import java.util.Locale;

/**
 * A card as typed or scanned; the expiry goes to the payment provider as "MM/YY".
 */
@Keep
public class CreditCardProfileCreator extends PaymentProfileCreator {
    public final String number;
    public final String cvc;
    public final String expirationDate;
    public final String owner;

    public CreditCardProfileCreator(String number, String cvc, int month, int year, String owner) {
        super(null, Type.CreditCard);
        this.number = number;
        this.cvc = cvc;
        this.expirationDate = String.format(Locale.US, "%02d/%02d", month, year % 100);
        this.owner = owner;
    }
}
