/*
 * Runs once per process before any screen opens. FastSave must be initialised first, because every
 * later getInstance call reads from it, including the ones in IsAdPurchased and IsGooglePlayUser.
 */
package com.dm.apps.hidephonenumber;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.litepal.LitePal;

/**
 * Application class: prepares the key-value store and the lock database before any screen opens,
 * and stores whether the Play Store installed the app and whether its user needs ad consent.
 */
public class FireBaseInitializeApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(this);
        LitePal.initialize(this);
        // Stored as true only when the installer is the Play Store package; a null installer
        // compares false.
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY",
                "com.android.vending".equals(GetInstallerPackageName()));
        // Reads the status the consent SDK already holds and requests no update, so until consent
        // info has been requested it is not REQUIRED and false is stored.
        FastSave.getInstance().saveBoolean("EEA_USER", UserMessagingPlatform.getConsentInformation(this)
                .getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED);
    }

    private String GetInstallerPackageName() {
        try {
            // From Android 11 (API 30) the install-source API is used; older versions fall back to
            // the older installer call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return getPackageManager().getInstallSourceInfo(getPackageName()).getInstallingPackageName();
            }
            return getPackageManager().getInstallerPackageName(getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean IsAdPurchased() {
        return FastSave.getInstance().getBoolean("REMOVE_ADS", false);
    }

    public static boolean IsGooglePlayUser() {
        return FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
    }
}
