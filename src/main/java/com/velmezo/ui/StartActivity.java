/*
 * Runs the app's single host screen: a mini audio player bar, an adaptive banner slot, and a
 * coordinator layout that carries permission snackbars. onCreate counts the launch, builds a
 * two-digit number formatter, optionally starts the ads SDK, then connects LiveData from
 * SettingsViewModel and AudioViewModel to private handlers that redraw the player controls and
 * show or hide the banner, and finally schedules athan alarms and checks for updates before
 * setting the content view. SettingsViewModel works in both directions: the activity reads the
 * current screen name, click count, banner flag and rationale flags from it, and writes back
 * permission grants, activity results and update availability. The fields isError, isPlayerVisible
 * and currentFragment are shared across handlers: they decide whether icon updates apply and
 * whether the banner may appear.
 */
package com.velmezo.ui;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.velmezo.R;
import com.velmezo.service.AthanService;
import com.velmezo.ui.audio.AudioViewModel;
import com.velmezo.ui.dua.DuaFragment;
import com.velmezo.ui.prayer.PrayerCalendarFragment;
import com.velmezo.ui.qibla.QiblaFragment;
import com.velmezo.ui.quran.QuranCategoryFragment;
import com.velmezo.ui.quran.QuranModeListFragment;
import com.velmezo.ui.quran.QuranModeReadFragment;
import com.velmezo.ui.quran.QuranSettingsFragment;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;

import binding.ActivityStartBinding;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import model.ActivityResultEvent;
import model.AudioTrack;
import model.PlayerStatus;
import scheduler.AthanScheduler;
import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;
import util.PrayerNames;
import viewmodel.SettingsViewModel;

public class StartActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    static {
        // Runs once at class load, before any instance inflates views, so AppCompat can load
        // vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private ActivityStartBinding binding;
    private SettingsViewModel viewModel;
    private AudioViewModel audioViewModel;
    private NumberFormat numberFormat;
    /**
     * isError is set by onPlayerStatus; while it is true, the play, previous and next icon
     * updaters leave the error icons in place. isPlayerVisible is set by onTrackChanged and keeps
     * the banner hidden while the player bar is shown.
     */
    private boolean isError = false, isPlayerVisible;
    private FirebaseAnalytics analytics;
    /**
     * Class name of the screen currently shown, as published by the view model; the banner checks
     * call equals on it, so it needs a value before the first banner update or ad callback
     * arrives.
     */
    private String currentFragment;
    private AppPreferences settings;
    /**
     * Holds a loaded interstitial that is ready to show; it is null while none is loaded and again
     * once one has been shown.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created only by loadBannerAd, so it stays null when ads are off or no banner key is set;
     * every lifecycle method checks it before use.
     */
    private AdView adView;

    /**
     * Asks Play Core for update info unless the only_for_samsumg_store flag is set; the answer
     * arrives asynchronously in onAppUpdateStatus, and only a success listener is attached.
     */
    private void checkForUpdates() {
        if (!getResources().getBoolean(R.bool.only_for_samsumg_store)) {
            AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::onAppUpdateStatus);
        }
    }

    /**
     * Called from onResume, so grants changed in system settings while the activity was paused
     * reach the view model.
     */
    private void syncPermissionState() {
        viewModel.setStorageGranted(hasStoragePermission());
        viewModel.setLocationGranted(hasLocationPermission());
    }

    /**
     * The adaptive banner API takes a width in dp, so the pixel width is divided by density and
     * truncated; for example, 1080 px at density 2.75 gives 392.7, which becomes 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this, adWidth);
    }

    private boolean hasLocationPermission() {
        // Either fine or coarse location counts as granted.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void onAppUpdateStatus(AppUpdateInfo value) {
        // Only UPDATE_AVAILABLE gives true; every other availability state, including an update
        // already in progress, gives false.
        viewModel.setUpdateAvailable(value.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE);
    }

    private void onAdsInitialized(InitializationStatus value) {
        // Both ad loads start from the SDK's initialization callback; the status passed in is not
        // inspected.
        loadInterstitialAd();
        loadBannerAd();
    }

    private void setCurrentFragment(String value) {
        currentFragment = value;
    }

    private void updatePlayIcon(Boolean value) {
        // While the player is in the error state, the play/pause button keeps its error icon.
        if (!isError) {
            if (value) {
                binding.btnMediaPlayPause.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_player_media_pause));
            } else {
                binding.btnMediaPlayPause.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_player_media_play));
            }
        }
    }

    private void updateRepeatIcon(Boolean value) {
        if (value) {
            binding.btnMediaRepeat.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.ic_player_media_repeat_enabled));
        } else {
            binding.btnMediaRepeat.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.ic_player_media_repeat));
        }
    }

    private void updateProgress(Long value) {
        // Position feeds both the seek bar and the thin progress bar, whose shared maximum comes
        // from updateDuration, so both values must use the same unit.
        binding.sbMediaProgress.setProgress(value.intValue());
        binding.progressMedia.setProgress(value.intValue());
        // formatTime gets the activity's formatter, so the displayed numbers follow its two-digit
        // minimum and its chosen locale.
        binding.txtMediaPosition.setText(PrayerNames.formatTime(
                value, numberFormat, true));
    }

    private void updateSecondaryProgress(Long value) {
        // The buffered position is shown as secondary progress on both bars.
        binding.sbMediaProgress.setSecondaryProgress(value.intValue());
        binding.progressMedia.setSecondaryProgress(value.intValue());
    }

    private void updateDuration(Long value) {
        // Sets the range of both bars; position and buffered values arriving later are drawn
        // against this maximum.
        binding.sbMediaProgress.setMax(value.intValue());
        binding.progressMedia.setMax(value.intValue());
        binding.txtMediaDuration.setText(PrayerNames.formatTime(
                value, numberFormat, true));
    }

    private void onTrackChanged(AudioTrack value) {
        // A non-null, active track shows the bar, and setShowBanner(false) flows back through the
        // observer into updateBannerVisibility. A null or inactive track hides the bar and asks
        // for the banner again.
        if (value != null && value.isActive()) {
            isPlayerVisible = true;
            viewModel.setShowBanner(false);
            binding.layoutPlayer.setVisibility(View.VISIBLE);
            // The toast uses the Arabic titles when the saved language equals the lang_ar string,
            // and the English titles otherwise, in the form "title . info title . info subtitle".
            Toast.makeText(this, LocaleHelper.getSavedLanguage(this).equals(getString(R.string.lang_ar))
                    ? String.format("%s . %s . %s",
                    value.getTitleAr(),
                    value.getInfo().getTitleAr(),
                    value.getInfo().getSubtitleAr())
                    : String.format("%s . %s . %s",
                    value.getTitleEn(),
                    value.getInfo().getTitleEn(),
                    value.getInfo().getSubtitleEn()), Toast.LENGTH_SHORT).show();
        } else {
            isPlayerVisible = false;
            binding.layoutPlayer.setVisibility(View.GONE);
            viewModel.setShowBanner(true);
        }
    }

    private void updateBannerVisibility(Boolean value) {
        // false pauses the ad and hides the container at once. true only resumes and requests a
        // fresh ad when the banner is allowed. The container itself is made visible later, by
        // onAdLoaded or onAdImpression.
        if (!value) {
            if (adView != null) {
                adView.pause();
            }
            binding.adViewContainer.setVisibility(View.GONE);
        } else if (!currentFragment.equals(QuranCategoryFragment.class.getName())
                && !currentFragment.equals(QuranSettingsFragment.class.getName())
                && !currentFragment.equals(QuranModeListFragment.class.getName())
                && !currentFragment.equals(QiblaFragment.class.getName())
                && !currentFragment.equals(QuranModeReadFragment.class.getName())
                && !currentFragment.equals(DuaFragment.class.getName())
                && !currentFragment.equals(PrayerCalendarFragment.class.getName())
                && !isPlayerVisible
                && adView != null
                && binding.adViewContainer.getVisibility() != View.VISIBLE) {
            adView.resume();
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    private void maybeShowInterstitial(Integer value) {
        // With N as the integer resource, a count one short of a multiple of N shows a notice
        // toast and the next count shows the interstitial. If N were 5, count 4 toasts and count 5
        // shows; a count of 0 also passes the second test. An N of 0 would make % throw
        // ArithmeticException.
        if ((value + 1) % getResources().getInteger(R.integer.admob_repeat_interstitial_clicks) == 0) {
            if (interstitialAd != null) {
                Toast.makeText(this, getString(R.string.pub_comming_soon),
                        Toast.LENGTH_SHORT).show();
            }
        }
        if (value % getResources().getInteger(R.integer.admob_repeat_interstitial_clicks) == 0) {
            if (interstitialAd != null) {
                // Shows only when an ad has finished loading; otherwise the click passes with no
                // ad.
                interstitialAd.show(this);
            }
        }
    }

    private void onShowLocationRationale(Boolean value) {
        if (value) {
            showLocationRationale();
        }
    }

    private void onShowStorageRationale(Boolean value) {
        if (value) {
            showStorageRationale();
        }
    }

    private void onPlayerStatus(PlayerStatus value) {
        // Null or code 1100 clears the error flag and reattaches the control listeners. 1101 or
        // 1103 swaps in error icons and detaches them. Any other code changes nothing. Normal
        // icons return only when the next playing, next or previous value is emitted after the
        // flag is cleared.
        if (value == null || value.getCode() == 1100) {
            isError = false;
            binding.btnMediaNext.setOnClickListener(this);
            binding.btnMediaPrevious.setOnClickListener(this);
            binding.btnMediaPlayPause.setOnClickListener(this);
        } else if (value.getCode() == 1101 || value.getCode() == 1103) {
            isError = true;
            binding.btnMediaPrevious.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_player_media_error));
            binding.btnMediaNext.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_player_media_error));
            binding.btnMediaPlayPause.setImageDrawable(ContextCompat.getDrawable(this,
                    R.drawable.ic_player_media_error));
            binding.btnMediaNext.setOnClickListener(null);
            binding.btnMediaPrevious.setOnClickListener(null);
            binding.btnMediaPlayPause.setOnClickListener(null);
        }
    }

    private void updateLoadingState(Boolean value) {
        // The loading spinner and the progress bar swap places, so exactly one of them is visible.
        if (value) {
            binding.progressMedia.setVisibility(View.GONE);
            binding.progressLoading.setVisibility(View.VISIBLE);
        } else {
            binding.progressMedia.setVisibility(View.VISIBLE);
            binding.progressLoading.setVisibility(View.GONE);
        }
    }

    private void updatePreviousIcon(Boolean value) {
        // Skipped in the error state so the error icon set by onPlayerStatus stays.
        if (!isError) {
            if (value) {
                binding.btnMediaPrevious.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_player_media_previous));
            } else {
                binding.btnMediaPrevious.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_player_media_previous_disabled));
            }
        }
    }

    private void updateNextIcon(Boolean value) {
        // Same error-state rule as the previous-button icon.
        if (!isError) {
            if (value) {
                binding.btnMediaNext.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_player_media_next));
            } else {
                binding.btnMediaNext.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_player_media_next_disabled));
            }
        }
    }

    /**
     * The unused View parameter lets this method serve as the Snackbar action's click listener.
     * Request code 1002 is matched in onRequestPermissionsResult.
     */
    private void requestLocationPermission(View view) {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                1002);
    }

    /**
     * Request code 1001 routes the storage result in onRequestPermissionsResult.
     */
    private void requestStoragePermission(View view) {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1001);
    }

    private void loadBannerAd() {
        // Proceeds when either banner key is non-empty. The google key is used unless
        // only_for_samsumg_store is set.
        if (!TextUtils.isEmpty(getResources().getString(R.string.admob_mediation_banner_key_for_google))
                || (!TextUtils.isEmpty(getResources().getString(R.string.admob_mediation_banner_key_for_samsung)))) {

            String adUnitId = getString(R.string.admob_mediation_banner_key_for_google);
            if (getResources().getBoolean(R.bool.only_for_samsumg_store)) {
                adUnitId = getString(R.string.admob_mediation_banner_key_for_samsung);
            }
            adView = new AdView(this);
            adView.setAdUnitId(adUnitId);
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            // The ad view is added to the container here, but the container stays as it is until a
            // listener callback decides to show it.
            binding.adViewContainer.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Applies the same screen, player and visibility conditions as
                    // updateBannerVisibility before revealing the freshly loaded banner.
                    if (!currentFragment.equals(QuranCategoryFragment.class.getName())
                            && !currentFragment.equals(QuranSettingsFragment.class.getName())
                            && !currentFragment.equals(QuranModeListFragment.class.getName())
                            && !currentFragment.equals(QiblaFragment.class.getName())
                            && !currentFragment.equals(QuranModeReadFragment.class.getName())
                            && !currentFragment.equals(DuaFragment.class.getName())
                            && !currentFragment.equals(PrayerCalendarFragment.class.getName())
                            && !isPlayerVisible
                            && adView != null
                            && binding.adViewContainer.getVisibility() != View.VISIBLE) {
                        binding.adViewContainer.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    // A failed load hides the slot so no empty space is left.
                    binding.adViewContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    // An impression repeats the same check, so the slot can still appear if the
                    // conditions were not met at load time.
                    if (!currentFragment.equals(QuranCategoryFragment.class.getName())
                            && !currentFragment.equals(QuranSettingsFragment.class.getName())
                            && !currentFragment.equals(QuranModeListFragment.class.getName())
                            && !currentFragment.equals(QiblaFragment.class.getName())
                            && !currentFragment.equals(QuranModeReadFragment.class.getName())
                            && !currentFragment.equals(DuaFragment.class.getName())
                            && !currentFragment.equals(PrayerCalendarFragment.class.getName())
                            && !isPlayerVisible
                            && adView != null
                            && binding.adViewContainer.getVisibility() != View.VISIBLE) {
                        binding.adViewContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void loadInterstitialAd() {
        // Uses the same key choice as the banner. A loaded ad is kept in interstitialAd, and the
        // content callback attached to it starts the next load.
        if (!TextUtils.isEmpty(getString(R.string.admob_mediation_interstitial_key_for_google))
                || (!TextUtils.isEmpty(getString(R.string.admob_mediation_interstitial_key_for_samsung)))) {
            String adUnitId = getString(R.string.admob_mediation_interstitial_key_for_google);
            if (getResources().getBoolean(R.bool.only_for_samsumg_store)) {
                adUnitId = getString(R.string.admob_mediation_interstitial_key_for_samsung);
            }
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, adUnitId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            interstitialAd = ad;
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Cleared as soon as the ad shows, so maybeShowInterstitial
                                    // cannot show the same ad twice.
                                    interstitialAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // A failed show starts a fresh load, which replaces the stored
                                    // ad when it arrives.
                                    loadInterstitialAd();
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // After dismissal a new ad is loaded, ready for the next
                                    // multiple of the click interval.
                                    loadInterstitialAd();
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // A load failure leaves the field null, so no interstitial shows until
                            // another load is started.
                            interstitialAd = null;
                        }
                    });
        }
    }

    private void showLocationRationale() {
        // An indefinite snackbar stays until its action is pressed, and the action runs the
        // location permission request.
        Snackbar mSnackbar = Snackbar
                .make(binding.coordinatorLayout, R.string.permission_location_ask,
                        Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", this::requestLocationPermission)
                .setActionTextColor(ContextCompat.getColor(this,
                        R.color.snackbar_btn_color));

        View mView = mSnackbar.getView();
        mView.setBackgroundColor(ContextCompat.getColor(this, R.color.snackbar_bg));
        TextView mTextView = mView.findViewById(R.id.snackbar_text);
        mTextView.setTextColor(ContextCompat.getColor(this, R.color.snackbar_color));
        // Lets the rationale text wrap to five lines instead of being cut short.
        mTextView.setMaxLines(5);
        mSnackbar.show();
    }

    private void showStorageRationale() {
        // Same styling and behaviour as the location rationale, but the action requests storage
        // permission.
        Snackbar mSnackbar = Snackbar
                .make(binding.coordinatorLayout, R.string.permission_storage_ask,
                        Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", this::requestStoragePermission)
                .setActionTextColor(ContextCompat.getColor(this,
                        R.color.snackbar_btn_color));

        View mView = mSnackbar.getView();
        mView.setBackgroundColor(ContextCompat.getColor(this, R.color.snackbar_bg));
        TextView mTextView = mView.findViewById(R.id.snackbar_text);
        mTextView.setTextColor(ContextCompat.getColor(this, R.color.snackbar_color));
        mTextView.setMaxLines(5);
        mSnackbar.show();
    }

    private void scheduleAthanIfEnabled() {
        // A latitude or longitude of exactly 0 is treated as "no location saved", and no alarms
        // are scheduled.
        if (settings.isUseAthan()
                && settings.getLatitude() != 0
                && settings.getLongitude() != 0) {
            boolean athanEnabled = true;
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            // If notifications are off for the app, or on API 26+ the athan channel's importance
            // is NONE, the athan setting is switched off in preferences. It stays off on later
            // launches, not just this one.
            if (notificationManagerCompat.areNotificationsEnabled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager notificationManager = (NotificationManager)
                            getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationChannel mChannel = null;
                    if (notificationManager != null) {
                        mChannel = notificationManager
                                .getNotificationChannel(getString(R.string.notification_channel_athan_id));
                    }
                    if (mChannel != null && mChannel
                            .getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        settings.setUseAthan(false);
                        athanEnabled = false;
                    }
                }
            } else {
                settings.setUseAthan(false);
                athanEnabled = false;
            }
            // Alarms are scheduled only if more than 60000 ms have passed since the stored last
            // prayer time; for example, a prayer 30 seconds ago skips scheduling.
            if (athanEnabled && (System.currentTimeMillis() - settings.getLastPrayerTime() > 60 * 1000)) {
                AthanScheduler athanScheduler = new AthanScheduler();
                athanScheduler.scheduleAlarms(this);
            }
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Keeps only the incoming uiMode (day/night) and takes everything else from the base
        // context's configuration, so the configuration of the context wrapped in
        // attachBaseContext is not replaced by AppCompat's override.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper before the activity uses any resources.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result as an event object to the view model, for whatever observes it.
        viewModel.setActivityResult(new ActivityResultEvent(requestCode,
                resultCode, data));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // A click on the seek bar seeks to its current progress. The other buttons map one-to-one
        // to player actions, and each is logged to analytics first.
        if (v == binding.sbMediaProgress) {
            analytics.logEvent("press_btn_media_sb_progress", null);
            audioViewModel.seekTo(binding.sbMediaProgress.getProgress());
        } else if (v == binding.btnMediaStop) {
            analytics.logEvent("press_btn_media_stop", null);
            audioViewModel.stop(null);
        } else if (v == binding.btnMediaRepeat) {
            analytics.logEvent("press_btn_media_repeat", null);
            audioViewModel.toggleRepeat();
        } else if (v == binding.btnMediaNext) {
            analytics.logEvent("press_btn_media_next", null);
            audioViewModel.playNext();
        } else if (v == binding.btnMediaPrevious) {
            analytics.logEvent("press_btn_media_previous", null);
            audioViewModel.playPrevious();
        } else if (v == binding.btnMediaPlayPause) {
            analytics.logEvent("press_btn_media_play_pause", null);
            audioViewModel.togglePlayPause();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Analytics, preferences and the number formatter are prepared before super.onCreate. The
        // launch count is incremented once per activity creation, including recreations.
        analytics = FirebaseAnalytics.getInstance(this);

        settings = new AppPreferences(this);
        settings.setLaunchCount(settings.getLaunchCount() + 1);

        isPlayerVisible = false;

        // A minimum of two integer digits turns 5 into "05". When the Arabic number setting is on,
        // the formatter uses the Arabic locale's digits.
        numberFormat = NumberFormat.getInstance(settings.isUseNumberFormatArabic()
                ? new Locale("ar") : Locale.ENGLISH);
        numberFormat.setMinimumIntegerDigits(2);

        super.onCreate(savedInstanceState);

        binding = ActivityStartBinding.inflate(getLayoutInflater());

        // Ads start only when use_pub is true and the app id is non-empty. In test mode the test
        // device ids are registered before initialization so they apply to the first requests.
        if (getResources().getBoolean(R.bool.use_pub) &&
                !getResources().getString(R.string.admob_app_id).equals("")) {

            if (getResources().getBoolean(R.bool.is_test_mode)) {
                List<String> testDeviceIds = Arrays.asList(getResources().getStringArray(R.array.google_test_device));
                RequestConfiguration configuration =
                        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                MobileAds.setRequestConfiguration(configuration);
            }

            MobileAds.initialize(this, this::onAdsInitialized);

            // Sets the ads SDK's app volume to 0.3.
            MobileAds.setAppVolume(0.3f);
        }

        // Both view models are scoped to this activity and survive configuration changes. Each
        // observer below redirects one LiveData to a private handler.
        viewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
        viewModel.getCurrentFragment().observe(this, this::setCurrentFragment);
        viewModel.getShowBanner().observe(this, this::updateBannerVisibility);
        viewModel.getClickCount().observe(this, this::maybeShowInterstitial);
        viewModel.getShowLocationRationale().observe(this, this::onShowLocationRationale);
        viewModel.getShowStorageRationale().observe(this, this::onShowStorageRationale);

        audioViewModel = new ViewModelProvider(this).get(AudioViewModel.class);
        audioViewModel.getPlayerStatus().observe(this, this::onPlayerStatus);
        audioViewModel.getIsLoading().observe(this, this::updateLoadingState);
        audioViewModel.getHasPrevious().observe(this, this::updatePreviousIcon);
        audioViewModel.getHasNext().observe(this, this::updateNextIcon);
        audioViewModel.getIsPlaying().observe(this, this::updatePlayIcon);
        audioViewModel.getIsRepeat().observe(this, this::updateRepeatIcon);
        audioViewModel.getPosition().observe(this, this::updateProgress);
        audioViewModel.getBufferedPosition().observe(this, this::updateSecondaryProgress);
        audioViewModel.getDuration().observe(this, this::updateDuration);
        audioViewModel.getCurrentTrack().observe(this, this::onTrackChanged);

        // The seek bar seeks only when a drag ends (onStopTrackingTouch), not on every progress
        // change.
        binding.sbMediaProgress.setOnSeekBarChangeListener(this);
        binding.btnMediaStop.setOnClickListener(this);
        binding.btnMediaNext.setOnClickListener(this);
        binding.btnMediaPrevious.setOnClickListener(this);
        binding.btnMediaPlayPause.setOnClickListener(this);
        binding.btnMediaRepeat.setOnClickListener(this);

        // Athan scheduling and the update check run on each creation, before the layout is
        // attached.
        scheduleAthanIfEnabled();

        checkForUpdates();

        // The content view is set last. The observers registered above deliver their values once
        // the lifecycle starts, after this point.
        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // The banner is destroyed before super.onDestroy tears down the activity.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            // Pausing the banner here matches the resume call in onResume.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Only the first grant result is read; for the location request that is coarse location, the
     * first entry of the requested array. Both branches log the outcome to analytics and clear the
     * rationale flag so the snackbar is not requested again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1002) {
            Bundle bundleP = new Bundle();
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager
                    .PERMISSION_GRANTED) {
                viewModel.setLocationGranted(true);
                bundleP.putBoolean("value", true);
            } else {
                viewModel.setLocationGranted(false);
                bundleP.putBoolean("value", false);
            }
            analytics.logEvent("permissions_location", bundleP);
            viewModel.setShowLocationRationale(false);
        } else if (requestCode == 1001) {
            Bundle bundleP = new Bundle();
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager
                    .PERMISSION_GRANTED) {
                viewModel.setStorageGranted(true);
                bundleP.putBoolean("value", true);
            } else {
                viewModel.setStorageGranted(false);
                bundleP.putBoolean("value", false);
            }
            analytics.logEvent("permissions_storage", bundleP);
            viewModel.setShowStorageRationale(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Permission state is refreshed on each resume.
        syncPermissionState();
        // An intent carrying TAG_ATHAN_SERVICE_KILLME stops the athan. The extra is then removed
        // so later resumes with the same intent do not stop it again.
        if (getIntent().getBooleanExtra("TAG_ATHAN_SERVICE_KILLME", false)) {
            AthanService.stopAthan();
            getIntent().removeExtra("TAG_ATHAN_SERVICE_KILLME");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The player seeks to the position where the user released the thumb, in the same unit as
        // the duration set on the bar.
        audioViewModel.seekTo(seekBar.getProgress());
    }
}
