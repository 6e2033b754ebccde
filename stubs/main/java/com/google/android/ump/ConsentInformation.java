package com.google.android.ump;

/**
 * Stand-in for the User Messaging Platform (not rebuilt here): the consent state of this device.
 */
public interface ConsentInformation {
    void reset();
}
