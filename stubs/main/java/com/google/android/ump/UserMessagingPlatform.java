package com.google.android.ump;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the User Messaging Platform (not rebuilt here): no consent form is ever gathered,
 * so there is no stored consent for reset to clear. Whether consent is required is decided by the
 * phone's region, as the real service decides by where the user is.
 */
public class UserMessagingPlatform {
    // The European Union's countries, Iceland, Liechtenstein and Norway.
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE",
            "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK",
            "SI", "ES", "SE", "IS", "LI", "NO");

    public static ConsentInformation getConsentInformation(Context context) {
        String region = context.getResources().getConfiguration().locale.getCountry();
        return new ConsentInformation() {
            @Override
            public void reset() {
            }

            @Override
            public int getConsentStatus() {
                return EEA.contains(region) ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
            }
        };
    }
}
