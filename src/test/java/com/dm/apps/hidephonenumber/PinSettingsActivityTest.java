/*
 * Robolectric tests of PinSettingsActivity and EnrollPinActivity covering the service switch and
 * its stored "check" value, the release of receivers and the service binding on destroy, the
 * security question shown on the first visit, the usage-access dialog, and enrolling a
 * contacts-app PIN. The settings screen starts EnrollPinActivity, which stores the PIN as a
 * LockInfo row through LitePal. The settings screen then marks the lock enrolled when that
 * activity's result comes back.
 */
package com.dm.apps.hidephonenumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dm.apps.hidephonenumber.activity.EnrollPinActivity;
import com.dm.apps.hidephonenumber.activity.PinSettingsActivity;
import com.dm.apps.hidephonenumber.activity.SecurityPageActivity;
import com.dm.apps.hidephonenumber.applockdata.database.LockInfo;
import com.dm.apps.hidephonenumber.applockdata.util.LockTypeUtil;
import com.dm.apps.hidephonenumber.preference.AppPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Phone;

/** The PIN lock settings and the contacts-app PIN. */
@RunWith(RobolectricTestRunner.class)
public class PinSettingsActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Phone.installDevice(app);
    }

    private PinSettingsActivity open() {
        return Robolectric.buildActivity(PinSettingsActivity.class).setup().get();
    }

    @Test
    public void theServiceSwitchStoresYesThenNoAndClosingReleasesTheService() {
        // Counts the receivers registered before the activity exists. Once the activity is
        // destroyed the count must be the same again, which shows that everything the activity
        // registered has been unregistered.
        int manifestReceivers = shadowOf(app).getRegisteredReceivers().size();
        ActivityController<PinSettingsActivity> controller = Robolectric.buildActivity(PinSettingsActivity.class).setup();
        PinSettingsActivity activity = controller.get();
        SharedPreferences prefs = app.getSharedPreferences(PinSettingsActivity.MY_PREFS_NAME, Context.MODE_PRIVATE);
        activity.findViewById(R.id.switchAnnouncer).performClick();
        // Each click on the switch toggles it: the first click stores "yes" and shows "Service
        // On", and the second stores "no".
        assertEquals("yes", prefs.getString("check", null));
        assertEquals("Service On", ((TextView) activity.findViewById(R.id.textview_service_on_off)).getText().toString());
        activity.findViewById(R.id.switchAnnouncer).performClick();
        assertEquals("no", prefs.getString("check", null));

        controller.pause().stop().destroy();
        assertEquals(manifestReceivers, shadowOf(app).getRegisteredReceivers().size());
        // Destroying the activity unbinds exactly one service connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void onlyTheFirstVisitOpensTheSecurityQuestion() {
        PinSettingsActivity activity = open();
        // With the first_time flag unset, opening the screen starts SecurityPageActivity. After
        // the flag is set to true, a second open starts nothing.
        assertEquals(SecurityPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppPreference.setFirstTime("first_time", true, app);
        activity = open();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theUsageAccessDialogShowsUntilAccessIsGranted() {
        AppPreference.setFirstTime("first_time", true, app);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED denies usage access, so opening the screen shows the dialog, and its
        // positive button leads to the system's usage-access settings once the looper has run.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        PinSettingsActivity activity = open();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent usageAccess = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usageAccess.getAction());

        int shown = ShadowDialog.getShownDialogs().size();
        // Coming back while access is still denied shows the dialog one more time. Coming back
        // after MODE_ALLOWED shows no further dialog.
        shadowOf(activity).receiveResult(usageAccess, Activity.RESULT_CANCELED, null);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(usageAccess, Activity.RESULT_CANCELED, null);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void enrollingAPinTwiceStoresItAndMarksTheLockEnrolled() {
        AppPreference.setFirstTime("first_time", true, app);
        PinSettingsActivity activity = open();
        activity.findViewById(R.id.relativelayout_set_pin_contact).performClick();
        Intent enroll = shadowOf(activity).getNextStartedActivity();
        // EnrollPinActivity is built from the intent the settings row started, so it receives
        // whatever extras that intent carries.
        EnrollPinActivity enrollPin = Robolectric.buildActivity(EnrollPinActivity.class, enroll).setup().get();
        // "12341234" is 1234 entered and then 1234 confirmed. The matching pair is saved, and the
        // activity finishes with RESULT_OK.
        Keypads.pressPinLockView(enrollPin.getWindow().getDecorView(), "12341234");
        assertEquals("1234", DataSupport.findFirst(LockInfo.class).getLockString());
        assertEquals(Activity.RESULT_OK, shadowOf(enrollPin).getResultCode());
        assertTrue(enrollPin.isFinishing());

        shadowOf(activity).receiveResult(enroll, Activity.RESULT_OK, null);
        // Only when RESULT_OK is handed back does the settings screen set ENROLLED in its own
        // preferences file.
        assertTrue(app.getSharedPreferences("com.createchance.doorgod.LOCK_ENROLL_STATUS", 0).getBoolean("ENROLLED", false));
    }

    @Test
    public void twoDifferentEntriesStartOverAndANewPinReplacesTheOld() {
        // A stored "1111" shows that a mismatched pair (1234, then 5678) leaves the old PIN in
        // place and shows the toast. A matching pair (4321, then 4321) makes the first LockInfo
        // row read 4321.
        new LockInfo(LockTypeUtil.TYPE_PIN, "1111").save();
        EnrollPinActivity enrollPin = Robolectric.buildActivity(EnrollPinActivity.class).setup().get();
        Keypads.pressPinLockView(enrollPin.getWindow().getDecorView(), "12345678");
        assertEquals("PIN does not match, enter it again", ShadowToast.getTextOfLatestToast());
        assertEquals("1111", DataSupport.findFirst(LockInfo.class).getLockString());

        Keypads.pressPinLockView(enrollPin.getWindow().getDecorView(), "43214321");
        assertEquals("4321", DataSupport.findFirst(LockInfo.class).getLockString());
    }
}
