/*
 * While the lock screen lives it stays bound to AppLockService, so the PIN fragment can reach the
 * service through getService, and it unbinds in onDestroy. The PIN fragment reports wrong entries
 * back through onFailed, which only logs them. Back sends the user to the home screen instead of
 * returning to the covered app.
 */
package com.dm.apps.hidephonenumber.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;

import com.dm.apps.hidephonenumber.applockdata.lockfragments.PinLockFragment;
import com.dm.apps.hidephonenumber.applockdata.ui.AuthFailed;
import com.dm.apps.hidephonenumber.applockdata.util.LogUtil;
import com.dm.apps.hidephonenumber.services.AppLockService;

/**
 * Covers the locked contacts app with the PIN pad until the right PIN is entered.
 */
public class AppLockActivity extends AppCompatActivity implements AuthFailed {
    // Set while the lock screen is open.
    public static Activity applockActivity;
    // Extra that marks a launch from the home screen rather than by AppLockService.
    public static final String EXTRA_LAUNCH_FROM_HOME = "launch_from_home";

    /**
     * Stays null until the asynchronous connection arrives, and again after a disconnect, so
     * getService can return null early.
     */
    private AppLockService.ServiceBinder mService;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = (AppLockService.ServiceBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applockActivity = this;
        // BIND_AUTO_CREATE starts the service if it is not running and keeps it alive while this
        // binding lasts.
        bindService(new Intent(this, AppLockService.class), mConnection, Context.BIND_AUTO_CREATE);
        // After recreation the fragment manager restores the fragment itself, so adding one here
        // would stack a second pad.
        if (savedInstanceState == null) {
            PinLockFragment fragment = new PinLockFragment();
            fragment.setCallback(this);
            // commitNow runs the replace at once, so the pad is in place by the time onCreate
            // returns.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        }
    }

    public AppLockService.ServiceBinder getService() {
        return mService;
    }

    public boolean isLaunchFromHome() {
        // Returns false when the extra is absent, which is the case for launches by
        // AppLockService.
        return getIntent().getBooleanExtra(EXTRA_LAUNCH_FROM_HOME, false);
    }

    @Override
    public void onFailed() {
        LogUtil.e("AppLockActivity", "wrong PIN for " + AppLockService.currentLockedApp);
    }

    // Back leaves for the home screen, so the locked app stays covered.
    @Override
    public void onBackPressed() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Matches the bindService in onCreate. The static reference is cleared so a destroyed
        // activity is not held.
        unbindService(mConnection);
        applockActivity = null;
        super.onDestroy();
    }
}
