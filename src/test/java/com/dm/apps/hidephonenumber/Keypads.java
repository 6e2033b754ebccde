/*
 * Test helper that enters digit strings by clicking the on-screen keys, one click per character,
 * on either the lock screen's fixed keypad or the keys a PinLockView lays out in rows.
 */
package com.dm.apps.hidephonenumber;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.andrognito.pinlockview.PinLockView;

/**
 * Presses digits the way a user does: on the lock-screen keypad, or on a PinLockView.
 */
public class Keypads {
    private static final int[] LOCK_SCREEN_KEYS = {R.id.button_num0, R.id.button_num1, R.id.button_num2,
            R.id.button_num3, R.id.button_num4, R.id.button_num5, R.id.button_num6, R.id.button_num7,
            R.id.button_num8, R.id.button_num9};

    public static void pressLockScreen(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // The character code minus '0' is the array index, so '7' clicks LOCK_SCREEN_KEYS[7];
            // any character outside 0 to 9 gives an index outside the array and throws.
            activity.findViewById(LOCK_SCREEN_KEYS[digit - '0']).performClick();
        }
    }

    public static void pressPinLockView(View root, String digits) {
        PinLockView keypad = root.findViewById(R.id.pin_lock_view);
        for (char digit : digits.toCharArray()) {
            // Each child of the PinLockView is cast to a ViewGroup and each of its children to a
            // Button, so another kind of child throws. Every key whose label equals the digit is
            // clicked.
            for (int row = 0; row < keypad.getChildCount(); row++) {
                ViewGroup keys = (ViewGroup) keypad.getChildAt(row);
                for (int i = 0; i < keys.getChildCount(); i++) {
                    Button key = (Button) keys.getChildAt(i);
                    if (key.getText().toString().equals(String.valueOf(digit))) {
                        key.performClick();
                    }
                }
            }
        }
    }
}
