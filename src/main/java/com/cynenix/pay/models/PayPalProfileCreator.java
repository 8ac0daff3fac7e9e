/*
 * Payment-profile creator whose type is always PayPal and which carries only an address.
 */
package com.cynenix.pay.models;

import androidx.annotation.Keep;

import com.cynenix.pay.Address;

@Keep
public class PayPalProfileCreator extends PaymentProfileCreator {
    public PayPalProfileCreator(Address address) {
        super(address, Type.PayPal);
    }

    public static final class Builder {
        public Address address;

        /**
         * build() does not check the address field, so an address that was never set is passed on
         * as null.
         */
        public PayPalProfileCreator build() {
            return new PayPalProfileCreator(address);
        }
    }
}
