/*
 * Stand-in for Google Pay (com.google.android.gms:play-services-wallet), which no registry serves;
 * Braintree's google-payment and the app call it. Only the members they call. A plain stand-in that
 * answers unpaid: Google Pay is never ready to pay here, and a payment request is cancelled.
 */
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ShippingAddressRequirements implements Parcelable {
    private final ArrayList<String> allowedCountryCodes;

    ShippingAddressRequirements(ArrayList<String> allowedCountryCodes) {
        this.allowedCountryCodes = allowedCountryCodes;
    }

    public ArrayList<String> getAllowedCountryCodes() {
        return allowedCountryCodes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(allowedCountryCodes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShippingAddressRequirements> CREATOR = new Creator<ShippingAddressRequirements>() {
        @Override
        public ShippingAddressRequirements createFromParcel(Parcel source) {
            return new ShippingAddressRequirements(source.createStringArrayList());
        }

        @Override
        public ShippingAddressRequirements[] newArray(int size) {
            return new ShippingAddressRequirements[size];
        }
    };
}
