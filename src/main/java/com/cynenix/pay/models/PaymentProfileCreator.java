/*
 * Abstract base for payment-profile creators. It holds an immutable address and a Type, which a
 * subclass fixes through this constructor.
 */
package com.cynenix.pay.models;

import androidx.annotation.Keep;

import com.cynenix.pay.Address;

@Keep
public abstract class PaymentProfileCreator {

    public final Address address;
    public final Type type;

    @Keep
    public enum Type {
        PayPal,
        CreditCard
    }

    public PaymentProfileCreator(Address address, Type type) {
        this.address = address;
        this.type = type;
    }
}
