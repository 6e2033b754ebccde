package com.dm.apps.hidephonenumber.services;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dm.apps.hidephonenumber.activity.AppLockActivity;
import com.dm.apps.hidephonenumber.activity.PinSettingsActivity;
import com.dm.apps.hidephonenumber.applockdata.database.LockInfo;
import com.dm.apps.hidephonenumber.preference.AppPreference;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;

/**
 * Watches which app is in front. While the service switch is on and a PIN is enrolled, a saved
 * contacts app that comes to the front is covered by AppLockActivity until it is unlocked.
 */
public class AppLockService extends Service {
    private static final long CHECK_INTERVAL_MS = 500;
    private static final long EVENTS_WINDOW_MS = 10000;

    // Apps unlocked since they came to the front; emptied when another app comes to the front.
    public static ArrayList<String> mUnlockedAppList = new ArrayList<>();
    // The app that AppLockActivity is holding.
    public static String currentLockedApp;

    private final IBinder mBinder = new ServiceBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mLastForegroundApp;

    private final Runnable mCheckForeground = new Runnable() {
        @Override
        public void run() {
            CheckForegroundApp();
            mHandler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    public class ServiceBinder extends Binder {
        // Lets the held app through until another app comes to the front.
        public void addUnlockedApp() {
            mUnlockedAppList.add(currentLockedApp);
            currentLockedApp = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler.post(mCheckForeground);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mCheckForeground);
        super.onDestroy();
    }

    private void CheckForegroundApp() {
        String foreground = ForegroundApp();
        if (foreground == null || foreground.equals(mLastForegroundApp)) {
            return;
        }
        mLastForegroundApp = foreground;
        // This app's own screens, the lock among them, keep the unlocked apps as they are.
        if (foreground.equals(getPackageName())) {
            return;
        }
        if (!mUnlockedAppList.contains(foreground)) {
            mUnlockedAppList.clear();
        }
        String serviceSwitch = getSharedPreferences(PinSettingsActivity.MY_PREFS_NAME, MODE_PRIVATE).getString("check", "no");
        if (serviceSwitch.equals("yes")
                && AppPreference.getArrayList(AppPreference.arraylist, this).contains(foreground)
                && !mUnlockedAppList.contains(foreground)
                && DataSupport.findFirst(LockInfo.class) != null) {
            currentLockedApp = foreground;
            Intent lock = new Intent(this, AppLockActivity.class);
            lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(lock);
        }
    }

    // The package of the last activity that came to the front within the last few seconds.
    private String ForegroundApp() {
        UsageStatsManager manager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(now - EVENTS_WINDOW_MS, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String foreground = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foreground = event.getPackageName();
            }
        }
        return foreground;
    }
}
