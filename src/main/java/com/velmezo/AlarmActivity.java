/*
 * Shows a full-screen alert for one prayer, chosen by an index (1 to 6) and a Friday flag passed
 * in the launching intent. onCreate builds the message, then plays the athan, vibrates, or does
 * nothing, depending on that prayer's notification setting and the phone's ringer mode. The athan
 * stops on a shake, the stop button, back navigation or destruction, and each path goes through
 * stopAthan. Banner and interstitial ads load alongside the alert, and the last network shown is
 * stored in AppPreferences.
 */
package com.velmezo;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmezo.config.AppConstants;
import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;
import com.squareup.seismic.ShakeDetector;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;

public class AlarmActivity extends AppCompatActivity implements View.OnClickListener, ShakeDetector.Listener {
    static {
        // Lets vector drawables referenced from resources be inflated through AppCompat on older
        // platforms; being static, it runs once when the class is first loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Read from the launching intent; 1 to 6 select a prayer, and 0 (the default when the extra is
     * missing) means no alarm is played.
     */
    private int prayerIndex;
    private boolean isJomoaa;
    private Button exitButton, stopButton;

    /**
     * Non-null only between playAthan and stopAthan; stopAthan releases it and sets it back to
     * null, so later stops do nothing.
     */
    private MediaPlayer mediaPlayer;
    private AppPreferences preferences;
    private InterstitialAd googleInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    private AdView googleBanner;
    private com.facebook.ads.AdView facebookBanner;

    /**
     * Started in onCreate for every launch, and stopped by stopAthan so a later shake has no
     * effect.
     */
    private ShakeDetector shakeDetector;

    /**
     * Maps the index to a string resource, or to "" for any index outside 1 to 6; onCreate treats
     * "" as "no alarm". Index 3 depends on the flag: 3 with isJomoaa true gives the jomoa name,
     * and 3 with false gives dohr.
     */
    private String getPrayerName(int prayerIndex, boolean isJomoaa) {
        int prayerNameRsc = 0;

        switch (prayerIndex) {
            case 1:
                prayerNameRsc = R.string.fajr;
                break;
            case 2:
                prayerNameRsc = R.string.chorouq;
                break;
            case 3:
                prayerNameRsc = isJomoaa ? R.string.jomoa : R.string.dohr;
                break;
            case 4:
                prayerNameRsc = R.string.asr;
                break;
            case 5:
                prayerNameRsc = R.string.maghrib;
                break;
            case 6:
                prayerNameRsc = R.string.isha;
                break;
        }

        return prayerNameRsc != 0 ? getString(prayerNameRsc) : "";
    }

    private void playAthan() {
        mediaPlayer = new MediaPlayer();
        try {

            Resources res = this.getResources();
            // The default sound is opened first, so an index outside 1 to 6 still plays something.
            // A name with no matching raw resource makes getIdentifier return 0, and opening it
            // throws; the broad catch below turns that into a toast.
            AssetFileDescriptor afd = res.openRawResourceFd(res.getIdentifier("raw/" + AppConstants.DEFAULT_ATHAN_SOUND, null, this.getPackageName()));
            AssetFileDescriptor defaultAfd = afd;

            switch (prayerIndex) {
                case 1:
                    res = this.getResources();
                    afd = res.openRawResourceFd(res.getIdentifier("raw/" + preferences.getAthanFajr(), null, this.getPackageName()));
                    break;

                case 2:
                    res = this.getResources();
                    afd = res.openRawResourceFd(res.getIdentifier("raw/" + preferences.getAthanChorouq(), null, this.getPackageName()));
                    break;

                case 3:
                    res = this.getResources();
                    afd = res.openRawResourceFd(res.getIdentifier("raw/" + preferences.getAthanDohr(), null, this.getPackageName()));
                    break;

                case 4:
                    res = this.getResources();
                    afd = res.openRawResourceFd(res.getIdentifier("raw/" + preferences.getAthanAsr(), null, this.getPackageName()));
                    break;

                case 5:
                    res = this.getResources();
                    afd = res.openRawResourceFd(res.getIdentifier("raw/" + preferences.getAthanMaghrib(), null, this.getPackageName()));
                    break;

                case 6:
                    res = this.getResources();
                    afd = res.openRawResourceFd(res.getIdentifier("raw/" + preferences.getAthanIsha(), null, this.getPackageName()));
                    break;
            }
            // When a prayer-specific sound replaced the default, the default descriptor is no
            // longer used and is closed here; otherwise both names refer to the same descriptor,
            // which is closed in the finally below.
            if (afd != defaultAfd)
                defaultAfd.close();

            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // prepare is synchronous, so the resource has been read before the descriptor is
                // closed in the finally.
                mediaPlayer.prepare();
            } finally {
                afd.close();
            }
            // Reached only if preparing succeeded. An IllegalStateException from the player is
            // only logged, while any other failure is shown to the user as a long toast with its
            // message.
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Safe to call repeatedly. The player is stopped only if it is still playing, but it is always
     * released, which frees it even after the sound has finished on its own.
     */
    private void stopAthan() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();

            mediaPlayer.release();
            mediaPlayer = null;
        }

        if(shakeDetector!=null)
            shakeDetector.stop();
    }

    /**
     * The container is made visible only after an ad arrives, so a failed load leaves it hidden.
     * Recording true on load tells onCreate which network filled the banner last time.
     */
    private void loadGoogleBanner() {
        final RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adView);
        googleBanner = new AdView(this);
        googleBanner.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        googleBanner.setAdSize(AdSize.BANNER);
        adContainer.addView(googleBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        googleBanner.loadAd(adRequest);
        googleBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
                preferences.setLastAdsBannerAdmob(true);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    private void loadFacebookBanner() {
        final RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adView);
        // Uses the 50dp-high banner size; success records false, the counterpart of the Google
        // banner's true.
        facebookBanner = new com.facebook.ads.AdView(this, "", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adContainer.addView(facebookBanner);
        facebookBanner.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adContainer.setVisibility(View.VISIBLE);
                preferences.setLastAdsBannerAdmob(false);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        facebookBanner.loadAd();
    }

    private void loadGoogleInterstitial() {
        googleInterstitial = new InterstitialAd(this);
        googleInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        googleInterstitial.loadAd(new AdRequest.Builder().build());
        // On open, the time and the network are stored for the next selection. On close, a fresh
        // request is made so another ad is ready if this activity shows one again.
        googleInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                preferences.setLastInterstitialLoadTime(System.currentTimeMillis());
                preferences.setLastAdsInterstitialAdmob(true);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                googleInterstitial.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    private void loadFacebookInterstitial() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, "");
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            // Records the same two preferences as the Google listener, with the network flag set
            // to false, but only when the ad is actually displayed.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                preferences.setLastAdsInterstitialAdmob(false);
                preferences.setLastInterstitialLoadTime(System.currentTimeMillis());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        facebookInterstitial.loadAd();
    }

    private void showInterstitial() {
        // Interstitials are limited to the prayer indexes listed in AppConstants; any other index
        // returns without showing anything.
        if (!Arrays.asList(AppConstants.INTERSTITIAL_PRAYER_INDEXES).contains(prayerIndex))
            return;

        if (!"".equals("") && !"YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID".equals("")) {
            // When the last interstitial came from Google (flag true), Facebook is tried, and the
            // other way round; nothing is shown unless the chosen ad has finished loading.
            if (preferences.isLastAdsInterstitialAdmob()) {
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded())
                    facebookInterstitial.show();
            } else {
                if (googleInterstitial != null && googleInterstitial.isLoaded())
                    googleInterstitial.show();
            }
        } else if (!"".equals("") && "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID".equals("")) {
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded())
                facebookInterstitial.show();
        } else if ("".equals("") && !"YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID".equals("")) {
            if (googleInterstitial != null && googleInterstitial.isLoaded())
                googleInterstitial.show();
        }
    }

    @Override
    public void hearShake() {
        stopAthan();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so resources and strings such as the
        // prayer names follow the locale chosen by LocaleHelper.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    public void onBackPressed() {
        // Order matters: the sound is stopped before leaving, MainActivity is started, and this
        // activity is finished. The interstitial is shown last, on top of the new screen.
        stopAthan();

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

        finish();

        showInterstitial();
    }

    @Override
    public void onClick(View v) {
        // Buttons are compared by identity with the fields set in onCreate; a click from any other
        // view is ignored.
        if (v == exitButton) {
            onBackPressed();
        } else if (v == stopButton) {
            stopAthan();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which the platform enforces;
        // full-screen flags hide the status bar for the alert.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_alarm);

        preferences = new AppPreferences(this);

        prayerIndex = getIntent().getIntExtra("TAG_EXTRA_PRAYER_INDEX", 0);
        isJomoaa = getIntent().getBooleanExtra("TAG_EXTRA_PRAYER_ISJOMOAA", false);

        String prayerName = getPrayerName(prayerIndex, isJomoaa);

        // athan
        AudioManager audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // Detection starts before the prayer is checked, so it runs even when no sound will play.
        shakeDetector = new ShakeDetector(this);
        shakeDetector.start(sensorManager);

        TextView alarmText = (TextView) findViewById(R.id.tvPrayer);

        exitButton = (Button) findViewById(R.id.btnExit);
        stopButton = (Button) findViewById(R.id.btnStop);

        // An empty name or an index of 0 skips the message and any sound or vibration; the ads and
        // the buttons below are still set up.
        if (prayerName != null && !prayerName.equals("") && prayerIndex != 0) {

            String alarmMessage = "";

            // The Friday wording is chosen only for index 3 with the flag and its own preference
            // on. Otherwise the general "before X minutes" wording or the plain one is used.
            // Math.abs prints the minutes as a positive number whatever sign the constant has.
            if (prayerIndex == 3 && isJomoaa && preferences.isUseAthanJomoaBeforeXMinutes())
                alarmMessage = String.format(getString(R.string.notification_alarm_jomoa_befor_x_minute), String.valueOf(Math.abs(AppConstants.JOMOA_ATHAN_BEFORE_MINUTES)));
            else if (preferences.isUseAthanBeforeXMinutes())
                alarmMessage = String.format(getString(R.string.notification_alarm_befor_x_minute), prayerName, String.valueOf(Math.abs(AppConstants.ATHAN_BEFORE_MINUTES)));
            else
                alarmMessage = String.format(getString(R.string.notification_alarm), prayerName);

            alarmText.setText(alarmMessage);

            // Each prayer's notification setting means 1 = play the athan, 2 = vibrate only, and
            // any other value = neither. For example, index 4 with getNotificationAsr() returning
            // 2 sets only shouldVibrate.
            boolean shouldPlay = false;
            boolean shouldVibrate = false;

            // fajr
            if (prayerIndex == 1 && preferences.getNotificationFajr() == 1) {
                shouldPlay = true;
            } else if (prayerIndex == 1 && preferences.getNotificationFajr() == 2) {
                shouldVibrate = true;
            }

            // chorouq
            if (prayerIndex == 2 && preferences.getNotificationChorouq() == 1) {
                shouldPlay = true;
            } else if (prayerIndex == 2 && preferences.getNotificationChorouq() == 2) {
                shouldVibrate = true;
            }

            // dohr
            if (prayerIndex == 3 && preferences.getNotificationDohr() == 1) {
                shouldPlay = true;
            } else if (prayerIndex == 3 && preferences.getNotificationDohr() == 2) {
                shouldVibrate = true;
            }

            // asr
            if (prayerIndex == 4 && preferences.getNotificationAsr() == 1) {
                shouldPlay = true;
            } else if (prayerIndex == 4 && preferences.getNotificationAsr() == 2) {
                shouldVibrate = true;
            }

            // maghrib
            if (prayerIndex == 5 && preferences.getNotificationMaghrib() == 1) {
                shouldPlay = true;
            } else if (prayerIndex == 5 && preferences.getNotificationMaghrib() == 2) {
                shouldVibrate = true;
            }

            // Isha
            if (prayerIndex == 6 && preferences.getNotificationIsha() == 1) {
                shouldPlay = true;
            } else if (prayerIndex == 6 && preferences.getNotificationIsha() == 2) {
                shouldVibrate = true;
            }

            if (shouldPlay) {
                // Forced sound, or a normal ringer, plays the athan. Vibrate mode falls back to a
                // 3000 ms vibration, and silent mode does nothing.
                if (preferences.isUseAthanSoundForce() || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    playAthan();
                } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                    Vibrator vibrator = ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
                    vibrator.vibrate(3 * 1000);
                }
            } else if (shouldVibrate) {
                Vibrator vibrator = ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
                vibrator.vibrate(3 * 1000);
            }
        }

        // load ads
        if (Arrays.asList(AppConstants.INTERSTITIAL_PRAYER_INDEXES).contains(prayerIndex)) {
            if (!"".equals("") && !"YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID".equals("")) {
                if (!preferences.isLastAdsInterstitialAdmob()) {
                    loadGoogleInterstitial();
                } else {
                    loadFacebookInterstitial();
                }
            } else if (!"".equals("") && "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID".equals("")) {
                loadFacebookInterstitial();
            } else if ("".equals("") && !"YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID".equals("")) {
                loadGoogleInterstitial();
            }
        }
        if (!"".equals("") && !"YOUR_ADMOB_BANNER_AD_UNIT_ID".equals("")) {
            // When the last banner was not from Google (flag false), Google is requested;
            // otherwise Facebook is requested.
            if (!preferences.isLastAdsBannerAdmob()) {
                loadGoogleBanner();
            } else {
                loadFacebookBanner();
            }
        } else if (!"".equals("") && "YOUR_ADMOB_BANNER_AD_UNIT_ID".equals("")) {
            loadFacebookBanner();
        } else if ("".equals("") && !"YOUR_ADMOB_BANNER_AD_UNIT_ID".equals("")) {
            loadGoogleBanner();
        }

        // Listeners are attached last, after every view lookup, even when no alarm was played.
        exitButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Releases the player and the shake detector even if the user never pressed stop, then
        // destroys whichever banners were created.
        stopAthan();
        if (googleBanner != null) {
            googleBanner.destroy();
        }
        if (facebookBanner != null) {
            facebookBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // restart the activity with the new intent
        finish();
        startActivity(intent);
    }

    @Override
    public void onPause() {
        // Only the Google banner is paused here and resumed in onResume; the Facebook banner is
        // handled only in onDestroy.
        if (googleBanner != null) {
            googleBanner.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (googleBanner != null) {
            googleBanner.resume();
        }
    }
}
