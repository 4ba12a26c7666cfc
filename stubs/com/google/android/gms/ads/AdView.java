// Stand-in for the ad network's banner view (not served by any registry here): an empty view that
// can sit in a layout. There is no ad network, so every load fails and the listener is told so.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Calls the listener synchronously, unlike the real asynchronous load.
     */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            // 3: no ad to show.
            adListener.onAdFailedToLoad(3);
        }
    }

    public void destroy() {
        adListener = null;
    }
}
