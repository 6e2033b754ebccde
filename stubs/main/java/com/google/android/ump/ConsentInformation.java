package com.google.android.ump;

/**
 * Stand-in for the User Messaging Platform (not rebuilt here): the consent state of this device.
 * getConsentStatus answers from the phone's region (the country of its configured locale): consent
 * is required in the countries of the European Economic Area, and not elsewhere.
 */
public interface ConsentInformation {
    void reset();

    int getConsentStatus();

    interface ConsentStatus {
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
    }
}
