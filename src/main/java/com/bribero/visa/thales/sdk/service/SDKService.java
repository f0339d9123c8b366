/*
 * Runs as an unbound Android service: each start request initialises SdkHelper, and once the
 * helper reports ready it registers an ACTION_USER_PRESENT receiver and asks the helper to refresh
 * keys, tokens and logs. The receiver field is shared between that callback and onDestroy, which
 * unregisters it.
 */
package com.bribero.visa.thales.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import d.g.a.a.f.j.UserPresentReceiver;
import d.k.a.a.a.x.SdkHelper;

public class SDKService extends Service {
    public UserPresentReceiver userPresentReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that arrives before onReady ever ran, when no receiver
        // was registered.
        if (userPresentReceiver != null) {
            unregisterReceiver(userPresentReceiver);
        }
        userPresentReceiver = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            SdkHelper.init(this, new SdkHelper.Callback() {
                @Override
                public void onReady() {
                    // Repeated start commands can fire onReady again, so the previous receiver is
                    // unregistered first and only one stays registered.
                    if (userPresentReceiver != null) {
                        unregisterReceiver(userPresentReceiver);
                        userPresentReceiver = null;
                    }
                    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
                    userPresentReceiver = new UserPresentReceiver();
                    userPresentReceiver.initialize();
                    registerReceiver(userPresentReceiver, intentFilter);
                    SdkHelper.refreshKeys(SDKService.this);
                    SdkHelper.refreshTokens(SDKService.this);
                    SdkHelper.refreshLogs(SDKService.this);
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
