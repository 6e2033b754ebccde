package com.dm.apps.hidephonenumber;

import android.app.Activity;

public class AppConstants {

    // A screen slides in from the right as it opens.
    public static void overridePendingTransitionEnter(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // And slides back out to the right as it closes.
    public static void overridePendingTransitionExit(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
