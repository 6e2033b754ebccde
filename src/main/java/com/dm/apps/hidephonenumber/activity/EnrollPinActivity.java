/*
 * PinLockView reports each digit to mPinLockListener, which mirrors the current length in the
 * indicator dots. On a full entry the listener does one of three things: keeps the entry as
 * firstPin, saves a LockInfo when the second entry matches, or starts over. The title text tells
 * the user which of the two entries is expected.
 */
package com.dm.apps.hidephonenumber.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.dm.apps.hidephonenumber.EUGeneralClass;
import com.dm.apps.hidephonenumber.R;
import com.dm.apps.hidephonenumber.applockdata.database.LockInfo;
import com.dm.apps.hidephonenumber.applockdata.util.LockTypeUtil;

import org.litepal.crud.DataSupport;

/**
 * Sets the PIN that locks the phone's contacts app: it is entered twice, and only a matching pair
 * replaces the stored lock.
 */
public class EnrollPinActivity extends AppCompatActivity {
    private IndicatorDots indicatorDots;
    private PinLockView pinLockView;
    private TextView txtEnrollTitle;
    // The first entry, while the second one is awaited.
    private String firstPin;

    private final PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            // First entry: for example, 1234 is kept and the title changes to ask for
            // confirmation.
            if (firstPin == null) {
                firstPin = pin;
                txtEnrollTitle.setText("Confirm PIN");
            } else if (firstPin.equals(pin)) {
                // Deleting the first stored lock before saving the new one makes re-enrolling
                // replace the PIN instead of adding another row.
                LockInfo oldLock = DataSupport.findFirst(LockInfo.class);
                if (oldLock != null) {
                    oldLock.delete();
                }
                new LockInfo(LockTypeUtil.TYPE_PIN, pin).save();
                setResult(RESULT_OK);
                finish();
                // Returns here so the pad is not reset on an activity that is already finishing.
                return;
            } else {
                EUGeneralClass.ShowErrorToast(EnrollPinActivity.this, "PIN does not match, enter it again");
                // A mismatch, for example 1234 then 1243, discards both entries, so the user
                // starts again from the first one.
                firstPin = null;
                txtEnrollTitle.setText("Enter PIN for contacts");
            }
            // Clears the dots and the digits for the next entry.
            indicatorDots.setPinLength(0);
            pinLockView.resetPinLockView();
        }

        @Override
        public void onEmpty() {
            indicatorDots.setPinLength(0);
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            indicatorDots.setPinLength(pinLength);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_pin);
        txtEnrollTitle = findViewById(R.id.txt_enroll_title);
        indicatorDots = findViewById(R.id.indicator_dots);
        pinLockView = findViewById(R.id.pin_lock_view);
        pinLockView.setPinLockListener(mPinLockListener);
        pinLockView.setButtonBackgroundDrawable(getResources().getDrawable(R.drawable.button_effect));
    }
}
