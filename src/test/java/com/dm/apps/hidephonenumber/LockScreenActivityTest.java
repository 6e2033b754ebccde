/*
 * Robolectric tests of LockScreenActivity covering the first run, where two four-digit entries set
 * the PIN, later runs that check an entered PIN, the delete and hint keys, and the PIN and app
 * list the activity stores through AppPreference. Each test registers the device parts from
 * Phone.installDevice before it opens the activity, then drives it with Keypads.pressLockScreen.
 */
package com.dm.apps.hidephonenumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.dm.apps.hidephonenumber.activity.LockScreenActivity;
import com.dm.apps.hidephonenumber.activity.StartActivity;
import com.dm.apps.hidephonenumber.preference.AppPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import host.Phone;

/** Unlocking the app from its launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registers the contacts provider, installs the system contacts app and hands out an
        // AppLockService binder before any activity binds it.
        Phone.installDevice(app);
    }

    private LockScreenActivity open() {
        return Robolectric.buildActivity(LockScreenActivity.class).setup().get();
    }

    /**
     * Joins the texts of the four PIN slots, so "" means every slot is empty and "*" means one
     * slot shows a star.
     */
    private String slots(LockScreenActivity activity) {
        return "" + ((TextView) activity.findViewById(R.id.button_PIN1)).getText()
                + ((TextView) activity.findViewById(R.id.button_PIN2)).getText()
                + ((TextView) activity.findViewById(R.id.button_PIN3)).getText()
                + ((TextView) activity.findViewById(R.id.button_PIN4)).getText();
    }

    @Test
    public void firstRunSavesTheConfirmedDigitsAndOpensStart() {
        LockScreenActivity activity = open();
        // After four digits on the first run, the prompt switches to confirmation and the slots
        // are cleared for the second entry.
        Keypads.pressLockScreen(activity, "1234");
        assertEquals("Confirm PIN :", ((TextView) activity.findViewById(R.id.txtPleaseEnterPIN)).getText().toString());
        assertEquals("", slots(activity));

        Keypads.pressLockScreen(activity, "5678");
        // The stored PIN is the confirming entry "5678", not the first entry "1234", so the two
        // entries do not have to match.
        assertEquals("5678", new AppPreference(app).getPIN());
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDefaultPinReadBackFromStorageStillStartsTheFirstRun() throws Exception {
        // The first run saves "0000" on its first four digits; after a restart it is read from the file.
        File prefs = new File(app.getDataDir(), "shared_prefs/app_preference.xml");
        prefs.getParentFile().mkdirs();
        // The preferences file is written before the activity opens so that AppPreference reads
        // "0000" from disk. The asserted prompt shows that a stored "0000" still counts as the
        // first run.
        Files.write(prefs.toPath(), "<map><string name=\"PIN\">0000</string></map>".getBytes());
        LockScreenActivity activity = open();
        Keypads.pressLockScreen(activity, "1234");
        assertEquals("Confirm PIN :", ((TextView) activity.findViewById(R.id.txtPleaseEnterPIN)).getText().toString());
    }

    @Test
    public void laterRunsRefuseAWrongPinAndOpenStartOnTheRightOne() {
        new AppPreference(app).savePIN("2468");
        LockScreenActivity activity = open();
        Keypads.pressLockScreen(activity, "1357");
        // A wrong PIN shows this toast, empties all four slots and starts no activity.
        assertEquals("PIN incorrect!", ShadowToast.getTextOfLatestToast());
        assertEquals("", slots(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        Keypads.pressLockScreen(activity, "2468");
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteClearsTheLastFilledSlotAndHintCloses() {
        LockScreenActivity activity = open();
        Keypads.pressLockScreen(activity, "12");
        activity.findViewById(R.id.rel_del).performClick();
        // Two digits followed by one delete leave a single filled slot, shown as "*".
        assertEquals("*", slots(activity));

        activity.findViewById(R.id.rel_hint).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bindingTheLockServiceSavesTheSystemContactsApps() {
        open();
        // The main looper runs the queued service connection, so the saved list holds only the
        // system contacts app that installDevice added.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(Phone.CONTACTS_APP),
                AppPreference.getArrayList(AppPreference.arraylist, app));
    }
}
