package com.dm.apps.hidephonenumber;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

import org.litepal.LitePal;

/**
 * Application class: prepares the key-value store and the lock database before any screen opens.
 */
public class FireBaseInitializeApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(this);
        LitePal.initialize(this);
    }

    public static boolean IsAdPurchased() {
        return FastSave.getInstance().getBoolean("REMOVE_ADS", false);
    }

    public static boolean IsGooglePlayUser() {
        return FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
    }
}
