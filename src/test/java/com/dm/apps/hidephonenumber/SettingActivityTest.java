/*
 * Robolectric tests of SettingActivity covering the theme switch image and its stored flag, the
 * version label, the share, rate and privacy rows, the GDPR consent row that only an EEA region
 * shows, and the empty native ad layout on back.
 */
package com.dm.apps.hidephonenumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dm.apps.hidephonenumber.activity.PrivacyPolicyActivity;
import com.dm.apps.hidephonenumber.activity.SettingActivity;
import com.dm.apps.hidephonenumber.preference.AppPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, and the ad stand-in serving none. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static int shownImage(SettingActivity activity) {
        // The resource id the ImageView's drawable was created from tells which switch image is
        // showing.
        return shadowOf(((ImageView) activity.findViewById(R.id.switch_theme)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theThemeSwitchFlipsAndPersists() {
        SettingActivity activity = open();
        // With the night theme off, the switch shows switch_on. A click stores the night theme as
        // enabled, and a newly opened activity then shows switch_off.
        assertEquals(R.drawable.switch_on, shownImage(activity));
        activity.findViewById(R.id.switch_theme).performClick();
        assertTrue(AppPreference.GetNightThemeEnable(app));
        assertEquals(R.drawable.switch_off, shownImage(open()));
    }

    @Test
    public void rowsShowTheVersionAndOpenTheirScreens() {
        SettingActivity activity = open();
        // The version row shows "1.0".
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.setting_txt_version)).getText().toString());
        activity.findViewById(R.id.setting_rel_share_app).performClick();
        // Sharing goes through a chooser intent, and rating opens an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.setting_rel_rate_us).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.setting_rel_privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        // Back on the privacy policy screen finishes it.
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void consentResetIsOfferedToEeaUsersOnly() {
        // When startApp gets the Play Store installer and no region, the consent row is hidden.
        // When it gets no installer and the region "DE", the row is shown.
        FireBaseInitializeAppTest.startApp("com.android.vending", null);
        assertEquals(View.GONE, open().findViewById(R.id.setting_rel_user_consent).getVisibility());

        FireBaseInitializeAppTest.startApp(null, "DE");
        SettingActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_rel_user_consent).getVisibility());
        activity.findViewById(R.id.setting_rel_user_consent).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        // Confirming "yes" in the reset dialog shows the success toast.
        reset.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertEquals("GDPR Consent reset successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playStoreUsersGetNoAdFromTheStandInAndStillLeave() {
        FireBaseInitializeAppTest.startApp("com.android.vending", null);
        SettingActivity activity = open();
        // Idling the main looper runs the pending ad callbacks, and afterwards the native ad
        // layout still has no children.
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.native_ad_layout)).getChildCount());
        activity.onBackPressed();
        // Back sets the interstitial flag and still finishes the activity.
        assertTrue(EUGeneralHelper.is_show_interstitial_ad);
        assertTrue(activity.isFinishing());
    }
}
