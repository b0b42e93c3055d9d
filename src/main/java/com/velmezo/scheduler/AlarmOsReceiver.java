/*
 * Restores athan alarms after boot, clock or timezone changes and app updates when the athan
 * setting is on, using AlarmReceiver's exact alarm under the force setting and AthanAlarmJob
 * otherwise.
 */
package com.velmezo.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;

public class AlarmOsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context _context, Intent intent) {
        // The wrapped context carries the app's chosen locale into both schedulers.
        Context context = LocaleHelper.wrapContext(_context);
        AppPreferences prefs = new AppPreferences(context);
        String action = intent.getAction();
        AthanAlarmJob athanAlarmJob = new AthanAlarmJob();
        AlarmReceiver alarmReceiver = new AlarmReceiver();

        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            if (!prefs.isUseAthan())
                return;
            else if (prefs.isUseAthanForce())
                alarmReceiver.scheduleNextAlarm(context);
            else
                athanAlarmJob.scheduleAlarms(context);
        } else if (action.equals(Intent.ACTION_TIMEZONE_CHANGED) || action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            // Both paths are cancelled first because their trigger times were fixed as absolute
            // instants under the old clock or zone; this also clears whichever path the settings
            // no longer pick.
            athanAlarmJob.cancelAlarms(context);
            alarmReceiver.cancelAlarm(context);
            if (!prefs.isUseAthan())
                return;
            else if (prefs.isUseAthanForce())
                alarmReceiver.scheduleNextAlarm(context);
            else
                athanAlarmJob.scheduleAlarms(context);
        }
    }
}
