package com.dm.apps.hidephonenumber;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application class stores the Play Store and EEA flags that every screen reads. */
@RunWith(RobolectricTestRunner.class)
public class FireBaseInitializeAppTest {

    /** Starts the app's process again, installed by installer and in region where they are given. */
    static void startApp(String installer, String region) {
        Application app = RuntimeEnvironment.getApplication();
        if (installer != null) {
            shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), installer, installer);
        }
        if (region != null) {
            RuntimeEnvironment.setQualifiers("+en-r" + region);
        }
        app.onCreate();
    }

    @Test
    public void theFlagsFollowTheInstallingStoreAndTheRegion() {
        assertFalse(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true));
        assertFalse(FastSave.getInstance().getBoolean("EEA_USER", true));
        startApp("com.android.vending", "DE");
        assertTrue(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false));
        assertTrue(FastSave.getInstance().getBoolean("EEA_USER", false));
    }
}
