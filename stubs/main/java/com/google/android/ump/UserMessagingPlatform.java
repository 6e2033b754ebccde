package com.google.android.ump;

import android.content.Context;

/**
 * Stand-in for the User Messaging Platform (not rebuilt here): no consent form is ever gathered,
 * so there is no stored consent for reset to clear.
 */
public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return () -> { };
    }
}
