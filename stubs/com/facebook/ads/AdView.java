// Stand-in for the Facebook Audience Network ad SDK: there is no ad service here. The banner is a
// plain "Ad" placeholder once loadAd is called; nothing goes to a network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    /**
     * Ignores placementId and adSize, unlike the SDK.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinHeight(50);
    }

    public void loadAd() {
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setText("Ad");
    }
}
