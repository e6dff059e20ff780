package com.brarivio.smarthome.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar styling.
 */
public class StatusBarUtil {

    /**
     * Dark status bar icons on a light background (API 23+). Returns false on older versions.
     */
    public static boolean StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return true;
        }
        return false;
    }
}
