/*
 * Robolectric tests of StartActivity covering the policy dialog stored under "accept" in the
 * "phonebook" preferences, the exit and in-app purchase dialogs, the banner count after a resume,
 * and the screens its buttons open, including the overlay-permission round trip before
 * PinSettingsActivity.
 */
package com.dm.apps.hidephonenumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.dm.apps.hidephonenumber.activity.HomeActivity;
import com.dm.apps.hidephonenumber.activity.PinSettingsActivity;
import com.dm.apps.hidephonenumber.activity.SettingActivity;
import com.dm.apps.hidephonenumber.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import host.Phone;

/** The policy, remove-ads and exit dialogs on StartActivity, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Phone.installDevice(app);
    }

    private StartActivity open() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Fails the test unless the latest dialog exists and is still showing.
     */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private static String header(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_conform_txt_header)).getText().toString();
    }

    @Test
    public void acceptingThePolicyStoresYesAndItIsNotShownAgain() {
        open();
        Dialog policy = shownDialog();
        policy.findViewById(R.id.btn_accept).performClick();
        // Accepting stores "yes" under "accept" in the "phonebook" preferences and dismisses the
        // dialog.
        assertEquals("yes", app.getSharedPreferences("phonebook", 0).getString("accept", null));
        assertFalse(policy.isShowing());

        int shown = ShadowDialog.getShownDialogs().size();
        open();
        // The second open shows no new dialog, because the stored "yes" suppresses the policy.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backAsksToExitAndYesCloses() {
        // Storing "accept" as "yes" beforehand keeps the policy dialog away, so the latest dialog
        // is the one under test.
        app.getSharedPreferences("phonebook", 0).edit().putString("accept", "yes").commit();
        StartActivity activity = open();
        activity.onBackPressed();
        Dialog exit = shownDialog();
        assertEquals("Exit", header(exit));
        exit.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void purchaseThroughTheBillingStandInLeavesTheAppUnpaid() {
        FireBaseInitializeAppTest.startApp("com.android.vending", null);
        app.getSharedPreferences("phonebook", 0).edit().putString("accept", "yes").commit();
        StartActivity activity = open();
        activity.findViewById(R.id.img_ad_free).performClick();
        Dialog purchase = shownDialog();
        assertEquals("Confirm Your In-App Purchase", header(purchase));
        purchase.findViewById(R.id.dialog_conform_btn_yes).performClick();
        // Running the main looper lets the billing callbacks finish. The dialog closes and
        // BillingClient logs, but REMOVE_ADS stays false and the ad-free button stays visible.
        ShadowLooper.idleMainLooper();
        assertFalse(purchase.isShowing());
        assertFalse(ShadowLog.getLogsForTag("BillingClient").isEmpty());
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_ad_free).getVisibility());
    }

    @Test
    public void aPlayStoreUserKeepsOneBannerAcrossResumes() {
        FireBaseInitializeAppTest.startApp("com.android.vending", null);
        app.getSharedPreferences("phonebook", 0).edit().putString("accept", "yes").commit();
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        controller.pause().resume();
        // After a pause and a resume the ad layout holds exactly one child, so resuming does not
        // add a second banner.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.ad_layout)).getChildCount());
    }

    @Test
    public void buttonsOpenTheirScreensAndPinSettingsWaitsForTheOverlayPermission() {
        StartActivity activity = open();
        activity.findViewById(R.id.linearlayout_manage_contacts).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.img_info).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With overlays denied, the PIN settings row starts the overlay-permission screen. After
        // permission is granted, handing back result code 0 (RESULT_CANCELED) makes the activity
        // start PinSettingsActivity.
        ShadowSettings.setCanDrawOverlays(false);
        activity.findViewById(R.id.linearlayout_pinlocksettings).performClick();
        Intent overlay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(overlay, 0, null);
        assertEquals(PinSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
