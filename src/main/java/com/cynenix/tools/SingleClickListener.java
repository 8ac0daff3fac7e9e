/*
 * Passes a click on to the wrapped listener only when more than clickTimeout milliseconds have
 * passed since the previous click, so rapid repeat taps are dropped.
 */
package com.cynenix.tools;

import android.os.SystemClock;
import android.view.View;

public class SingleClickListener implements View.OnClickListener {
    public final View.OnClickListener listener;
    public final long clickTimeout;
    public long lastClick = 0L;

    public SingleClickListener(long millis, View.OnClickListener listener) {
        this.listener = listener;
        clickTimeout = millis;
    }

    @Override
    public void onClick(View view) {
        long currentClick = SystemClock.elapsedRealtime();
        long lastClickDiff = currentClick - lastClick;
        // The timestamp updates even for dropped clicks. With a 500 ms timeout, taps at 1000, 1300
        // and 1700 ms forward only the first, because each gap is measured from the tap before it.
        lastClick = currentClick;
        if (lastClickDiff > clickTimeout) {
            listener.onClick(view);
        }
    }
}
