/*
 * Reads the theme's primary colour and hides or shows the status bar by setting or clearing the
 * window's fullscreen flag.
 */
package com.mirono.util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.WindowManager;

public class UiUtils {
    public static int getColorPrimary(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
        // With resolveRefs true, data holds the final colour; if the theme lacks the attribute,
        // data keeps its initial 0.
        return value.data;
    }

    public static void setStatusBarVisible(Activity activity, boolean visible) {
        if (visible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
