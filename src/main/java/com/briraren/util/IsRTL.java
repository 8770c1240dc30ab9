package com.briraren.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class IsRTL {

    // Lays the window out right to left when the device's language is written that way. Android
    // knows layout direction from 4.2 (API 17) on; older devices keep the layout as it is.
    public static void ifSupported(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            // Only ever sets right to left; a left-to-right locale keeps the direction the window
            // already has.
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
}
