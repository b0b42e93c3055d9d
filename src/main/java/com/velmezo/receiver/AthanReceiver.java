/*
 * Stops the athan through AthanService.stopAthan when the broadcast's boolean extra
 * "TAG_ATHAN_SERVICE_KILLME" is true. A missing extra counts as false and does nothing.
 */
package com.velmezo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velmezo.service.AthanService;

public class AthanReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive( Context context, Intent intent ) {
		boolean killme = intent.getBooleanExtra( "TAG_ATHAN_SERVICE_KILLME", false );
		if( killme ) {
			AthanService.stopAthan();
		}
	}

}
