/*
 * Robolectric tests of ChangePINActivity against a stored PIN of "1111": keypad presses give the
 * old PIN, the new one and its confirmation as one digit string, and the toast and the stored PIN
 * show the result. One test restarts the app as a Play Store install and counts the ad banners.
 */
package com.dm.apps.hidephonenumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import com.dm.apps.hidephonenumber.activity.ChangePINActivity;
import com.dm.apps.hidephonenumber.preference.AppPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Changing the app PIN. */
@RunWith(RobolectricTestRunner.class)
public class ChangePINActivityTest {
    private Application app;
    private ChangePINActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The PIN is saved before the screen is built, so the screen checks against "1111" rather
        // than the "0000" default.
        new AppPreference(app).savePIN("1111");
        activity = Robolectric.buildActivity(ChangePINActivity.class).setup().get();
    }

    @Test
    public void oldNewAndMatchingConfirmChangeThePin() {
        // Old "1111", new "2222", confirmation "2222".
        Keypads.pressLockScreen(activity, "111122222222");
        assertEquals("PIN changed successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("2222", new AppPreference(app).getPIN());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aConfirmThatDiffersKeepsTheOldPin() {
        // The confirmation "3333" differs from the new "2222", so the change is refused.
        Keypads.pressLockScreen(activity, "111122223333");
        assertEquals("New & Confirm PIN does not matched!", ShadowToast.getTextOfLatestToast());
        assertEquals("1111", new AppPreference(app).getPIN());
    }

    @Test
    public void aPlayStoreUserKeepsOneBannerAcrossResumes() {
        FireBaseInitializeAppTest.startApp("com.android.vending", null);
        ActivityController<ChangePINActivity> controller = Robolectric.buildActivity(ChangePINActivity.class).setup();
        // Pausing and resuming must not add a second banner to ad_layout.
        controller.pause().resume();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.ad_layout)).getChildCount());
    }

    @Test
    public void aWrongOldPinIsRefused() {
        // A wrong old PIN is refused after only four digits.
        Keypads.pressLockScreen(activity, "9999");
        assertEquals("PIN not matched!", ShadowToast.getTextOfLatestToast());
        assertEquals("1111", new AppPreference(app).getPIN());
    }
}
