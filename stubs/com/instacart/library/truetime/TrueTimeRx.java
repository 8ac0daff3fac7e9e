/*
 * Stand-in for TrueTimeRx (com.instacart.library.truetime, truetime-android's Rx extension), which
 * no registry here serves. Initialising asks no time server: it marks TrueTime initialised and
 * answers the device time.
 */
package com.instacart.library.truetime;

import java.util.Date;

import io.reactivex.Single;

public class TrueTimeRx extends TrueTime {

    public static TrueTimeRx build() {
        return new TrueTimeRx();
    }

    public Single<Date> initializeRx(String ntpPoolAddress) {
        return Single.fromCallable(() -> {
            initialized = true;
            return now();
        });
    }
}
