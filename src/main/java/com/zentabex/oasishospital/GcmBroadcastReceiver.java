/*
 * Forwards each broadcast it receives to GCMNotificationIntentService under a wake lock held by
 * WakefulBroadcastReceiver, then reports a RESULT_OK result code.
 */
package com.zentabex.oasishospital;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.zentabex.oasishospital.support.GCMNotificationIntentService;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(),
                GCMNotificationIntentService.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, intent.setComponent(comp));
        setResultCode(Activity.RESULT_OK);
    }
}
