package com.andrognito.pinlockview;

/**
 * Replacement for the pinlockview library (not served by any registry here): what PinLockView
 * reports as keys are pressed.
 */
public interface PinLockListener {
    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
