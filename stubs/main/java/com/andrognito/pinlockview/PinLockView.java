/*
 * A grid of Buttons in LinearLayout rows rather than the library's RecyclerView; the PIN length is
 * fixed at four and no XML attributes are read.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the pinlockview library (not served by any registry here): a keypad of the ten
 * digits and a delete key. Each key reports onPinChange; the fourth digit also reports onComplete;
 * deleting the last digit reports onEmpty.
 */
public class PinLockView extends LinearLayout {
    private static final int PIN_LENGTH = 4;
    private static final String KEYS = "123456789 0<";
    private final List<Button> keys = new ArrayList<>();
    private PinLockListener listener;
    private String pin = "";

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length(); i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final char key = KEYS.charAt(i);
            Button button = new Button(context);
            button.setText(key == '<' ? "DEL" : String.valueOf(key));
            button.setVisibility(key == ' ' ? INVISIBLE : VISIBLE);
            button.setOnClickListener(v -> press(key));
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            keys.add(button);
        }
    }

    private void press(char key) {
        if (key == '<') {
            if (pin.isEmpty()) {
                return;
            }
            pin = pin.substring(0, pin.length() - 1);
        } else if (pin.length() < PIN_LENGTH) {
            pin = pin + key;
        } else {
            return;
        }
        if (listener == null) {
            return;
        }
        if (pin.isEmpty()) {
            listener.onEmpty();
            return;
        }
        listener.onPinChange(pin.length(), pin);
        if (pin.length() == PIN_LENGTH) {
            listener.onComplete(pin);
        }
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    /**
     * Only clears the stored digits; it calls no listener and redraws no indicator.
     */
    public void resetPinLockView() {
        pin = "";
    }

    public void setButtonBackgroundDrawable(Drawable drawable) {
        for (Button key : keys) {
            key.setBackground(drawable.getConstantState().newDrawable(getResources()));
        }
    }
}
