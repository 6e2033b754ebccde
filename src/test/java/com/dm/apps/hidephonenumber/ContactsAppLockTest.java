/*
 * Robolectric tests of the contacts-app lock. setUp turns the service switch on, saves the phone's
 * contacts app as the package to guard and enrolls PIN "1234"; each test then adds fake usage
 * events and advances the main looper so that AppLockService's foreground check runs. The tests
 * follow the lock screen through a wrong and a right PIN, the unlocked list emptying when another
 * app comes forward, the switch turned off, the security-answer route and the boot broadcast.
 */
package com.dm.apps.hidephonenumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dm.apps.hidephonenumber.activity.AppLockActivity;
import com.dm.apps.hidephonenumber.activity.PinSettingsActivity;
import com.dm.apps.hidephonenumber.activity.SecurityPageActivity;
import com.dm.apps.hidephonenumber.applockdata.database.LockInfo;
import com.dm.apps.hidephonenumber.applockdata.util.LockTypeUtil;
import com.dm.apps.hidephonenumber.preference.AppPreference;
import com.dm.apps.hidephonenumber.services.AppLockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import host.Phone;

/** The lock on the phone's contacts app. */
@RunWith(RobolectricTestRunner.class)
public class ContactsAppLockTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Phone.installDevice(app);
        // The unlocked list and the held app are static fields, so without this reset they would
        // carry over between tests.
        AppLockService.mUnlockedAppList.clear();
        AppLockService.currentLockedApp = null;
        // "yes" is the only value for which the service locks; the "no" default and any other
        // value leave apps alone.
        app.getSharedPreferences(PinSettingsActivity.MY_PREFS_NAME, Context.MODE_PRIVATE).edit().putString("check", "yes").commit();
        AppPreference.saveArrayList(new ArrayList<>(Collections.singletonList(Phone.CONTACTS_APP)), AppPreference.arraylist, app);
        // The service looks for any stored LockInfo row; without one it starts no lock screen.
        new LockInfo(LockTypeUtil.TYPE_PIN, "1234").save();
    }

    // The event is a millisecond old: the service's query ends, exclusively, at the wall clock's now,
    // which barely moves while the test advances the looper's clock.
    private void bringToFront(String packageName) {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(packageName, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // One second of looper time covers at least one of the service's 500 ms checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private AppLockActivity lockScreen() {
        // Robolectric records started activities without launching them, so the recorded intent is
        // taken and the lock screen is built from it.
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(AppLockActivity.class.getName(), lock.getComponent().getClassName());
        // The service starts the activity from a non-activity context, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        AppLockActivity activity = Robolectric.buildActivity(AppLockActivity.class, lock).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void theContactsAppInFrontIsCoveredUntilTheRightPin() {
        bringToFront(Phone.CONTACTS_APP);
        // The service records the package it is holding before it starts the lock screen.
        assertEquals(Phone.CONTACTS_APP, AppLockService.currentLockedApp);
        AppLockActivity lock = lockScreen();
        // A wrong PIN only shows a toast; the app stays held.
        Keypads.pressPinLockView(lock.getWindow().getDecorView(), "4321");
        assertEquals("PIN not match try again", ShadowToast.getTextOfLatestToast());
        Keypads.pressPinLockView(lock.getWindow().getDecorView(), "1234");
        // The right PIN moves the held app into the unlocked list and finishes the lock screen.
        assertEquals(Collections.singletonList(Phone.CONTACTS_APP), AppLockService.mUnlockedAppList);
        assertTrue(lock.isFinishing());

        // Another app in front: the contacts app asks again next time.
        bringToFront("com.example.launcher");
        // The launcher is not in the unlocked list, so when it comes forward the service clears
        // the list.
        assertTrue(AppLockService.mUnlockedAppList.isEmpty());
        bringToFront(Phone.CONTACTS_APP);
        // lockScreen asserts a new lock intent, so the contacts app is covered again.
        lockScreen();
    }

    @Test
    public void otherAppsAndTheSwitchOffChangeNothing() {
        bringToFront("com.example.launcher");
        // A package that is not in the saved list starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        app.getSharedPreferences(PinSettingsActivity.MY_PREFS_NAME, Context.MODE_PRIVATE).edit().putString("check", "no").commit();
        // With the switch at "no", even the saved contacts app, now new in front after the
        // launcher, is let through.
        bringToFront(Phone.CONTACTS_APP);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theSecurityAnswerIsSavedFirstAndLaterUnlocksTheHeldApp() {
        // Built without an intent, the security page stores the answer in the "block" preferences
        // under "sanswer" and sets the "first_time" flag.
        SecurityPageActivity first = Robolectric.buildActivity(SecurityPageActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.edt_answer)).setText("rex");
        first.findViewById(R.id.btn_set).performClick();
        assertEquals("rex", app.getSharedPreferences("block", Context.MODE_PRIVATE).getString("sanswer", null));
        assertTrue(AppPreference.getFirstTime("first_time", app));

        bringToFront(Phone.CONTACTS_APP);
        AppLockActivity lock = lockScreen();
        // The forgot link starts SecurityPageActivity again, and the intent it carries makes the
        // page check the answer instead of storing it.
        lock.findViewById(R.id.txt_forgot).performClick();
        Intent forgot = shadowOf(app).getNextStartedActivity();
        SecurityPageActivity check = Robolectric.buildActivity(SecurityPageActivity.class, forgot).setup().get();
        ((EditText) check.findViewById(R.id.edt_answer)).setText("cat");
        check.findViewById(R.id.btn_set).performClick();
        assertEquals("Sorry! your answer is not match", ShadowToast.getTextOfLatestToast());
        ((EditText) check.findViewById(R.id.edt_answer)).setText("rex");
        check.findViewById(R.id.btn_set).performClick();
        // A matching answer leaves the same state as ServiceBinder.addUnlockedApp: the app is in
        // the unlocked list and currentLockedApp is null.
        assertEquals(Collections.singletonList(Phone.CONTACTS_APP), AppLockService.mUnlockedAppList);
        assertNull(AppLockService.currentLockedApp);
    }

    @Test
    public void bootCompletedStartsTheLockService() {
        // The broadcast reaches BootUpReceiver; Robolectric records the service it starts rather
        // than running it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
