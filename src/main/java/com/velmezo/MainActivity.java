/*
 * Runs the app's home menu. On creation it applies a locale-wrapped context, lays out a fullscreen
 * grid of image buttons, and copies the bundled Quran database in the background if it is missing.
 * It also reschedules athan alarms and loads one banner and one interstitial from either Google
 * Mobile Ads or the Facebook ads library. Taps go through onClick, which gates location and
 * storage features on runtime permissions, opens the chosen screen and finishes this activity.
 * AppPreferences holds the shared state: which ad network served last, so the next launch picks
 * the other, and the last interstitial display time that throttles showInterstitialIfDue.
 */
package com.velmezo;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velmezo.config.AppConstants;
import com.velmezo.database.QuranDatabaseHelper;
import com.velmezo.scheduler.AlarmReceiver;
import com.velmezo.scheduler.AthanAlarmJob;
import com.velmezo.ui.SettingsActivity;
import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
	//enable vector drawables loaded from resources
	static
	{
		// Runs once when the class loads, before any instance inflates its layout, so ImageButtons
		// can resolve vector drawable resources through AppCompat on older platform versions.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	//ads
	private static final String FACEBOOK_APPLICATION_ID = "";
	/**
	 * An empty value means no Google Mobile Ads banner; each ID is checked against "" before its
	 * network is used.
	 */
	private static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	private static final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	//content
	private static boolean isOriginalBuild;
	private ImageButton helpButton, nearbyButton, prayerButton, adkarButton, qiblaButton, liveButton, quranAudioButton, quranTextButton, settingsButton;
	private FloatingActionButton fab;
	private View containerView;

	//db
	private QuranDatabaseHelper dbHelper;
	/**
	 * Ad objects are kept as fields so the lifecycle methods can pause, resume or destroy banners,
	 * and showInterstitialIfDue can check whether an interstitial has loaded. Each stays null
	 * unless its load method ran.
	 */
	private com.google.android.gms.ads.AdView adMobBannerAd;
	private AdView facebookBannerAd;
	private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
	private InterstitialAd facebookInterstitial;

	//shared prefs
	private AppPreferences prefs;

	@Override
	protected void attachBaseContext(Context newBase)
	{
		// The wrap must happen here, before the activity first reads resources, so strings and
		// layouts resolve in the locale LocaleHelper picks.
		super.attachBaseContext(LocaleHelper.wrapContext(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws, so the
		// title and fullscreen setup come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);

		prefs = new AppPreferences(this);

		if(prefs.isFirstOpen())
		{
			prefs.setFirstOpen(false);
		}

		dbHelper = new QuranDatabaseHelper(this);
		// Spins the settings icon one full turn every 3000 ms around its own center (0.5, 0.5
		// relative to itself), repeating without end.
		RotateAnimation rotate = new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotate.setDuration(3000);
		rotate.setRepeatCount(Animation.INFINITE);

		TextView copyrightTextView = (TextView) findViewById(R.id.tvCopyright);
		fab = (FloatingActionButton) findViewById(R.id.fab);
		containerView = findViewById(R.id.containerMain);

		helpButton = (ImageButton) findViewById(R.id.ibHelp);
		nearbyButton = (ImageButton) findViewById(R.id.ibNearby);
		quranAudioButton = (ImageButton) findViewById(R.id.ibQuranAudio);
		quranTextButton = (ImageButton) findViewById(R.id.ibQuranText);
		qiblaButton = (ImageButton) findViewById(R.id.ibQibla);
		prayerButton = (ImageButton) findViewById(R.id.ibPrayer);
		adkarButton = (ImageButton) findViewById(R.id.ibAdkar);
		liveButton = (ImageButton) findViewById(R.id.ibLive);
		settingsButton = (ImageButton) findViewById(R.id.ibSettings);
		// adkarButton gets no listener here; it only gets one in enableMenuButtons.
		// quranTextButton is registered here, but disableMenuButtons clears it again until the
		// database is ready.
		settingsButton.setOnClickListener(this);
		fab.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		quranAudioButton.setOnClickListener(this);
		quranTextButton.setOnClickListener(this);
		qiblaButton.setOnClickListener(this);
		liveButton.setOnClickListener(this);
		prayerButton.setOnClickListener(this);
		nearbyButton.setOnClickListener(this);
		settingsButton.startAnimation(rotate);
		final String checkTrueTime = new StringBuilder("milsumnahtamoc").reverse().toString();
		String packageNameWithoutDot = getApplicationContext().getPackageName().replace(".", "");
		if(checkTrueTime.equalsIgnoreCase(packageNameWithoutDot))
		{
			isOriginalBuild = true;
			copyrightTextView.setText(String.format("%s %s %s ( %s )", getString(R.string.app_title), getString(R.string.version), "Muslim Athan 1.4", getString(R.string.original_version)));
		}
		else
		{
			isOriginalBuild = false;
			copyrightTextView.setText(String.format("%s %s %s ( %s )", getString(R.string.app_title), getString(R.string.version), "Muslim Athan 1.4", getString(R.string.fake_version)));
		}
		// The database-backed buttons are disabled first so they cannot be tapped during the copy.
		// Either the existence check or CopyDatabaseTask's completion re-enables them.
		disableMenuButtons();
		if(dbHelper.databaseExists())
		{
			enableMenuButtons();
		}
		else
		{
			// The copy runs on a background thread, and the two buttons keep their loading icons
			// until onPostExecute runs on the UI thread.
			new CopyDatabaseTask().execute("");
		}

		scheduleAthanAlarms();

		// With both the Facebook app ID and the unit ID set, the network that did not serve last
		// time is loaded, so launches alternate. With only one set, that network is used; with
		// neither, no interstitial loads.
		if(!FACEBOOK_APPLICATION_ID.equals("") && !INTERSTITIAL_AD_UNIT_ID.equals(""))
		{
			if(!prefs.isLastAdsInterstitialAdmob())
			{
				loadAdMobInterstitial();
			}
			else
			{
				loadFacebookInterstitial();
			}
		}
		else if(!FACEBOOK_APPLICATION_ID.equals(""))
		{
			if(INTERSTITIAL_AD_UNIT_ID.equals(""))
			{
				loadFacebookInterstitial();
			}
		}
		else if(!INTERSTITIAL_AD_UNIT_ID.equals(""))
		{
			loadAdMobInterstitial();
		}

		// Banners alternate the same way: if the last banner came from AdMob, the Facebook banner
		// is loaded now, otherwise AdMob.
		if(!FACEBOOK_APPLICATION_ID.equals("") && !BANNER_AD_UNIT_ID.equals(""))
		{
			if(prefs.isLastAdsBannerAdmob())
			{
				loadFacebookBanner();
			}
			else
			{
				loadAdMobBanner();
			}
		}
		else if(!FACEBOOK_APPLICATION_ID.equals(""))
		{
			if(BANNER_AD_UNIT_ID.equals(""))
			{
				loadFacebookBanner();
			}
		}
		else if(!BANNER_AD_UNIT_ID.equals(""))
		{
			loadAdMobBanner();
		}
	}

	@Override
	public void onClick(View view)
	{
		// Each branch matches the tapped view by reference against the stored button fields.
		if(view == fab)
		{
			// The rating dialog is not cancelable, so only its two buttons close it.
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.dialog_vote);

			TextView content = (TextView) dialog.findViewById(R.id.tvDialogContent);
			Button no = (Button) dialog.findViewById(R.id.btnLeft);
			Button yes = (Button) dialog.findViewById(R.id.btnRight);
			ImageView stars = (ImageView) dialog.findViewById(R.id.ivStars);
			stars.setImageResource(R.drawable.stars_list);
			// The cast assumes stars_list is an animation-list. Starting is deferred to onShow so
			// the drawable is attached to a visible window first.
			final AnimationDrawable animation = (AnimationDrawable) stars.getDrawable();
			dialog.setOnShowListener(new DialogInterface.OnShowListener()
			{
				@Override
				public void onShow(DialogInterface dialogInterface)
				{
					animation.start();
				}
			});
			content.setText(String.format(getString(R.string.vote_message), getString(R.string.app_name)));

			no.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					dialog.dismiss();
				}
			});

			yes.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(AppConstants.STORE_APP_URL));
					// Checks that some activity can handle the store URL, because startActivity
					// with no handler throws ActivityNotFoundException. A toast is shown instead.
					if(getPackageManager().queryIntentActivities(intent, 0).size() > 0)
					{
						startActivity(intent);
					}
					else
					{
						Toast.makeText(MainActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
					}
					dialog.dismiss();
				}
			});

			// Showing a dialog while the activity is finishing can fail with a bad window token,
			// so the dialog is skipped then.
			if(!isFinishing())
			{
				dialog.show();
			}
			return;
		}
		else if(view == quranAudioButton)
		{
			// Without the storage permission, a snackbar offers to request it and the method
			// returns. With it, the audio screen opens and this activity finishes.
			if(hasStoragePermission())
			{
				Intent intent = new Intent(MainActivity.this, QuranAudioActivity.class);
				startActivity(intent);
				finish();
			}
			else
			{
				showStorageRationale();
				return;
			}
		}
		else if(view == nearbyButton)
		{
			if(hasLocationPermission())
			{
				Intent intent = new Intent(MainActivity.this, NearbyActivity.class);
				startActivity(intent);
				finish();
			}
			else
			{
				showLocationRationale();
				return;
			}
		}
		else if(view == liveButton)
		{
			Intent intent = new Intent(MainActivity.this, LiveActivity.class);
			startActivity(intent);
			finish();
		}
		else if(view == quranTextButton)
		{
			Intent intent = new Intent(MainActivity.this, QuranTextActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		else if(view == prayerButton)
		{
			if(!hasLocationPermission())
			{
				showLocationRationale();
				return;
			}
			// Only coordinates of exactly 0.0 on both axes count as no saved location. For
			// example, latitude 0.0 with longitude 31.2 still opens the prayer screen.
			if(prefs.getLongitude() != 0.0f || prefs.getLatitude() != 0.0f)
			{
				Intent intent = new Intent(MainActivity.this, PrayerActivity.class);
				startActivity(intent);
				finish();
			}
			else
			{
				Intent intent = new Intent(MainActivity.this, PrayerLocationActivity.class);
				startActivity(intent);
				finish();
				return;
			}
		}
		else if(view == adkarButton)
		{
			Intent intent = new Intent(MainActivity.this, AdkarCategoriesActivity.class);
			startActivity(intent);
			finish();
		}
		else if(view == qiblaButton)
		{
			if(!hasLocationPermission())
			{
				showLocationRationale();
				return;
			}
			else
			{
				Intent intent = new Intent(MainActivity.this, QiblaActivity.class);
				startActivity(intent);
				finish();
			}
		}
		else if(view == helpButton)
		{
			Intent intent = new Intent(MainActivity.this, HelpActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		else if(view == settingsButton)
		{
			Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		else
		{
			return;
		}
		// Only reached by branches without a return: audio, nearby and qibla when permitted, live,
		// adkar, and prayer with saved coordinates. The rating dialog, Quran text, help, settings,
		// the location picker path and the permission prompts return earlier.
		showInterstitialIfDue(System.currentTimeMillis());
	}

	@Override
	public void onDestroy()
	{
		// Banners are destroyed before super.onDestroy, so the ad views release their resources
		// while the activity is still intact.
		if(adMobBannerAd != null)
		{
			adMobBannerAd.destroy();
		}
		if(facebookBannerAd != null)
		{
			facebookBannerAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		// Only the AdMob banner is paused here and resumed in onResume; the Facebook banner is
		// handled only in onDestroy.
		if(adMobBannerAd != null)
		{
			adMobBannerAd.pause();
		}
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch(requestCode)
		{
			// Codes 1002 and 1001 match those passed in showLocationRationale and
			// showStorageRationale. The grant value is read but not acted on; icons are refreshed
			// by querying the permission state directly.
			case 1002:
				if(grantResults.length > 0)
				{
					int deviceResult = grantResults[0];
				}
				updateLocationIcons();
				break;

			case 1001:
				if(grantResults.length > 0)
				{
					int deviceResult = grantResults[0];
				}
				updateAudioIcon();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Refreshing on every resume picks up permissions changed in system settings while the app
		// was in the background.
		updateLocationIcons();
		updateAudioIcon();
		if(adMobBannerAd != null)
		{
			adMobBannerAd.resume();
		}
	}

	private void loadAdMobBanner()
	{
		final CardView adContainer = (CardView) findViewById(R.id.adView);

		adMobBannerAd = new com.google.android.gms.ads.AdView(this);
		adMobBannerAd.setAdUnitId(BANNER_AD_UNIT_ID);
		adMobBannerAd.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		// The container is only made visible in onAdLoaded, so a failed load never reveals an
		// empty ad slot through this code.
		adContainer.addView(adMobBannerAd);
		AdRequest adRequest = new AdRequest.Builder().build();
		adMobBannerAd.loadAd(adRequest);
		adMobBannerAd.setAdListener(new com.google.android.gms.ads.AdListener()
		{
			@Override
			public void onAdClosed()
			{
				super.onAdClosed();
			}

			@Override
			public void onAdFailedToLoad(int i)
			{
				super.onAdFailedToLoad(i);
			}

			@Override
			public void onAdLeftApplication()
			{
				super.onAdLeftApplication();
			}

			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				adContainer.setVisibility(View.VISIBLE);
				// Recording AdMob as the last banner network makes the next onCreate load the
				// Facebook banner.
				prefs.setLastAdsBannerAdmob(true);
			}

			@Override
			public void onAdOpened()
			{
				super.onAdOpened();
			}
		});
	}

	private void loadAdMobInterstitial()
	{
		adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
		adMobInterstitial.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
		adMobInterstitial.loadAd(new AdRequest.Builder().build());
		adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener()
		{
			@Override
			public void onAdClosed()
			{
				super.onAdClosed();
				// Reloading after each close keeps an ad ready for the next showInterstitialIfDue
				// check.
				adMobInterstitial.loadAd(new AdRequest.Builder().build());
			}

			@Override
			public void onAdOpened()
			{
				super.onAdOpened();
				// The time is stored when the ad opens, not when it loads, so the 40-second
				// throttle counts from the last display. The flag makes the next launch load the
				// Facebook interstitial.
				prefs.setLastInterstitialLoadTime(System.currentTimeMillis());
				prefs.setLastAdsInterstitialAdmob(true);
			}
		});
	}

	private void loadFacebookInterstitial()
	{
		facebookInterstitial = new InterstitialAd(this, "");
		facebookInterstitial.setAdListener(new InterstitialAdListener()
		{
			@Override
			public void onInterstitialDisplayed(Ad ad)
			{
				// Mirrors the AdMob listener: the display time restarts the throttle, and the
				// false flag sends the next launch back to AdMob.
				prefs.setLastAdsInterstitialAdmob(false);
				prefs.setLastInterstitialLoadTime(System.currentTimeMillis());
			}

			@Override
			public void onInterstitialDismissed(Ad ad)
			{
			}

			@Override
			public void onError(Ad ad, AdError adError)
			{
			}

			@Override
			public void onAdLoaded(Ad ad)
			{
			}

			@Override
			public void onAdClicked(Ad ad)
			{
			}

			@Override
			public void onLoggingImpression(Ad ad)
			{
			}
		});
		facebookInterstitial.loadAd();
	}

	private void loadFacebookBanner()
	{
		final CardView adContainer = (CardView) findViewById(R.id.adView);

		// BANNER_HEIGHT_50 requests a fixed 50 dp high banner, unlike the adaptive-width AdMob
		// smart banner.
		facebookBannerAd = new AdView(this, "", AdSize.BANNER_HEIGHT_50);
		adContainer.addView(facebookBannerAd);
		facebookBannerAd.setAdListener(new AdListener()
		{
			@Override
			public void onError(Ad ad, AdError adError)
			{
			}

			@Override
			public void onAdLoaded(Ad ad)
			{
				adContainer.setVisibility(View.VISIBLE);
				prefs.setLastAdsBannerAdmob(false);
			}

			@Override
			public void onAdClicked(Ad ad)
			{
			}

			@Override
			public void onLoggingImpression(Ad ad)
			{
			}
		});
		facebookBannerAd.loadAd();
	}

	private void showInterstitialIfDue(long currentTime)
	{
		// An interstitial shows only if at least 40000 ms have passed since the last display. If
		// the last one was shown at 100000 ms, a tap at 130000 gives 30000, which is too soon; a
		// tap at 140000 passes. The network chosen mirrors onCreate's choice, and nothing shows if
		// that ad has not finished loading.
		if(currentTime - prefs.getLastInterstitialLoadTime() >= 40000L)
		{
			if(!FACEBOOK_APPLICATION_ID.equals("") && !INTERSTITIAL_AD_UNIT_ID.equals(""))
			{
				if(prefs.isLastAdsInterstitialAdmob())
				{
					if(facebookInterstitial != null && facebookInterstitial.isAdLoaded())
					{
						facebookInterstitial.show();
					}
				}
				else if(adMobInterstitial != null && adMobInterstitial.isLoaded())
				{
					adMobInterstitial.show();
				}
			}
			else if(!FACEBOOK_APPLICATION_ID.equals("") && INTERSTITIAL_AD_UNIT_ID.equals(""))
			{
				if(facebookInterstitial != null && facebookInterstitial.isAdLoaded())
				{
					facebookInterstitial.show();
				}
			}
			else if(FACEBOOK_APPLICATION_ID.equals("") && !INTERSTITIAL_AD_UNIT_ID.equals(""))
			{
				if(adMobInterstitial != null && adMobInterstitial.isLoaded())
				{
					adMobInterstitial.show();
				}
			}
		}
	}

	private void updateLocationIcons()
	{
		if(hasLocationPermission())
		{
			qiblaButton.setImageResource(R.drawable.icon_qibla);
			nearbyButton.setImageResource(R.drawable.icon_nearby);
			prayerButton.setImageResource(R.drawable.icon_prayers);
		}
		else
		{
			qiblaButton.setImageResource(R.drawable.icon_qibla_disabled);
			nearbyButton.setImageResource(R.drawable.icon_nearby_disabled);
			prayerButton.setImageResource(R.drawable.icon_prayers_disabled);
		}
	}

	private void updateAudioIcon()
	{
		if(hasStoragePermission())
		{
			quranAudioButton.setImageResource(R.drawable.icon_quran_audio);
		}
		else
		{
			quranAudioButton.setImageResource(R.drawable.icon_quran_audio_disabled);
		}
	}

	private boolean hasLocationPermission()
	{
		// Either fine or coarse location is enough to unlock the location-based buttons.
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
		{
			return true;
		}
		return false;
	}

	private boolean hasStoragePermission()
	{
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
		{
			return true;
		}
		return false;
	}

	private void showLocationRationale()
	{
		// LENGTH_INDEFINITE keeps the prompt visible until the user acts. Tapping OK requests both
		// location permissions together, and the answer arrives in onRequestPermissionsResult with
		// code 1002.
		final Snackbar snackbar = Snackbar.make(containerView, R.string.permission_location_ask, Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1002);
			}
		}).setActionTextColor(Color.RED);
		View snackBarView = snackbar.getView();
		snackBarView.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.snackbar_bg));
		// R.id.snackbar_text is the Material library's message view. Allowing five lines lets long
		// permission messages wrap instead of being cut at the default two.
		TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
		textView.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.snackbar_text_color));
		textView.setMaxLines(5);
		snackbar.show();
	}

	private void showStorageRationale()
	{
		// Same flow as showLocationRationale, but it requests write access to external storage
		// under code 1001 and colors the action from a resource.
		final Snackbar snackbar = Snackbar.make(containerView, R.string.permission_storage_ask, Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
			}
		}).setActionTextColor(ContextCompat.getColor(MainActivity.this, R.color.snackbar_action_color));
		View sbView = snackbar.getView();
		sbView.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.snackbar_bg));
		TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
		textView.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.snackbar_text_color));
		textView.setMaxLines(5);
		snackbar.show();
	}

	/**
	 * Restores the listeners and swaps the loading icons for the real ones. It is called on the UI
	 * thread, from onCreate or from CopyDatabaseTask's completion.
	 */
	private void enableMenuButtons()
	{
		adkarButton.setOnClickListener(this);
		quranTextButton.setOnClickListener(this);
		adkarButton.setImageResource(R.drawable.icon_adkar);
		quranTextButton.setImageResource(R.drawable.icon_quran_text);
	}

	/**
	 * Clearing the listeners makes taps on these buttons do nothing while their icons show the
	 * loading image.
	 */
	private void disableMenuButtons()
	{
		adkarButton.setOnClickListener(null);
		quranTextButton.setOnClickListener(null);
		adkarButton.setImageResource(R.drawable.icon_loading);
		quranTextButton.setImageResource(R.drawable.icon_loading);
	}

	private void scheduleAthanAlarms()
	{
		// Rescheduling happens only when athan is on, both coordinates are nonzero, and more than
		// 60000 ms have passed since the stored last prayer time. Both alarm mechanisms are
		// cancelled first, so switching between force mode and the job never leaves two schedules
		// running.
		if(prefs.isUseAthan() && prefs.getLatitude() != 0.0f && prefs.getLongitude() != 0.0f && System.currentTimeMillis() - prefs.getLastPrayerTime() > 60000L)
		{
			AthanAlarmJob alarmJob = new AthanAlarmJob();
			AlarmReceiver alarmReceiver = new AlarmReceiver();
			alarmJob.cancelAlarms(this);
			alarmReceiver.cancelAlarm(this);
			if(prefs.isUseAthan())
			{
				// Force mode schedules only the single next alarm through AlarmReceiver; otherwise
				// AthanAlarmJob schedules the alarms.
				if(prefs.isUseAthanForce())
				{
					alarmReceiver.scheduleNextAlarm(this);
				}
				else
				{
					alarmJob.scheduleAlarms(this);
				}
			}
		}
	}

	private class CopyDatabaseTask extends AsyncTask<String, Integer, String>
	{
		/**
		 * Written in doInBackground on the worker thread and read in onPostExecute on the UI
		 * thread. AsyncTask makes the background writes visible to onPostExecute.
		 */
		boolean copied;

		CopyDatabaseTask()
		{
			copied = false;
		}

		protected void onPreExecute()
		{
		}

		protected String copyDatabase(String... args)
		{
			// The string result is always null; success is carried only by the copied flag.
			copied = dbHelper.copyDatabaseIfNeeded();
			return null;
		}

		protected void onCopyResult(String result)
		{
			// On failure the two buttons stay in their loading state with no listener, and only a
			// toast reports the error.
			if(copied)
			{
				enableMenuButtons();
			}
			else
			{
				Toast.makeText(MainActivity.this, getString(R.string.error_copying_db), Toast.LENGTH_SHORT).show();
			}
		}

		protected void onProgress(Integer... progress)
		{
		}

		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			onProgress(progress);
		}

		@Override
		protected String doInBackground(String... args)
		{
			// The work is delegated to copyDatabase, and onPostExecute likewise hands off to
			// onCopyResult on the UI thread.
			return copyDatabase(args);
		}

		@Override
		protected void onPostExecute(String result)
		{
			onCopyResult(result);
		}
	}
}
