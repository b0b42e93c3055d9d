/*
 * Re-creates athan alarms through AthanScheduler on device broadcasts. Boot only schedules, and
 * only when athan is enabled. Time, time zone and package replacement first cancel the alarms,
 * then schedule when athan is enabled. A null or other action does nothing.
 */
package com.velmezo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import scheduler.AthanScheduler;

import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;

//reschedule athan alarms after boot, time or time zone changes and app updates
public class DeviceReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Context deviceContext = LocaleHelper.wrapContext(context);
		AppPreferences settings = new AppPreferences(deviceContext);
		
		String action = intent.getAction();
		
		AthanScheduler scheduler = new AthanScheduler();
		
		if( action != null && action.equals( Intent.ACTION_BOOT_COMPLETED )) {
			if( !settings.isUseAthan() ) {
				return;
			}
		} else if( action != null && (action.equals( Intent.ACTION_TIMEZONE_CHANGED ) 
																|| action.equals( Intent.ACTION_TIME_CHANGED )
																|| action.equals( Intent.ACTION_MY_PACKAGE_REPLACED ))) {
			//time, time zone or package change
			scheduler.cancelAlarms( deviceContext );
			// Cancelling before this check means a disabled athan still has its old alarms
			// cleared.
			if( !settings.isUseAthan() ) {
				return;
			}
		}else{
			return;
		}
		
		scheduler.scheduleAlarms( deviceContext );
	}

}
