package com.briraren.util;

/*
 * STAND-IN for the ad network's banner. The ad network is a service that is not rebuilt here:
 * this class calls no network and only puts one plain placeholder banner into the layout.
 */

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BannerAds {

    public static void ShowBannerAds(Activity activity, LinearLayout layout) {
        TextView banner = new TextView(activity);
        banner.setText("Anúncio");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        // 50 dp in pixels. At density 3.0 this is 150 px, and at 1.5 it is 75; the cast drops any
        // fraction.
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        // Appended after any existing children, so each call adds one more banner.
        layout.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }
}
