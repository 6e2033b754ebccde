/*
 * Starts AppLockService when the system reports that boot has completed, so the foreground-app
 * check runs again after a restart without the app being opened.
 */
package com.dm.apps.hidephonenumber.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dm.apps.hidephonenumber.services.AppLockService;

/**
 * Starts the lock service once the phone has booted.
 */
public class BootUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast action is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            context.startService(new Intent(context, AppLockService.class));
        }
    }
}
