/*
 * Holds app-wide state: one instance reachable statically, a lazily built Volley request queue,
 * locale wrapping of the base context, and startup setup of the default font and the job
 * scheduler.
 */
package com.velmezo.application;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.velmezo.scheduler.AlarmJobCreator;
import com.velmezo.utils.FontHelper;
import com.velmezo.utils.LocaleHelper;
import com.evernote.android.job.JobManager;
import com.google.android.gms.ads.MobileAds;

public class MainApplication extends Application {
		
	private RequestQueue requestQueue;
	
	public static final String TAG = MainApplication.class.getSimpleName();
	private static MainApplication instance;

	public static synchronized MainApplication getInstance() {
	    // Null until onCreate has run.
	    return instance;
	}

	public <T> void addToRequestQueue(Request<T> request) {
	    // The shared tag lets every queued request be cancelled together with cancelAll(TAG).
	    request.setTag(TAG);
	    getRequestQueue().add(request);
	}

	@Override
	protected void attachBaseContext(Context base) {
	    // Runs before onCreate, so resources are resolved through whatever context
	    // LocaleHelper.wrapContext returns.
	    super.attachBaseContext(LocaleHelper.wrapContext(base));
	}

	public RequestQueue getRequestQueue() {
	    if (requestQueue == null) {
	        // Built on first use with the application context, so the queue is not bound to any
	        // activity.
	        requestQueue = Volley.newRequestQueue(getApplicationContext());
	
	    }
	
	    return requestQueue;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		String language = LocaleHelper.getSavedLanguage(this);
		if (language.equalsIgnoreCase("")) {
			
		}
		
		FontHelper.setDefaultFont(this, "SERIF", "fonts/Tajawal-Light.ttf");

		String id = "";
		if (!id.equals("")) {
			MobileAds.initialize(this, id);
		}

		// Registers AlarmJobCreator with the Evernote job manager, which asks its creators to
		// build jobs by tag.
		JobManager.create(this).addJobCreator(new AlarmJobCreator());
	}
}
