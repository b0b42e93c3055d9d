/*
 * Shows and saves the app's settings screen, which also serves as the first onboarding step. On
 * creation it copies each stored choice from AppPreferences into radio groups and switches, then
 * attaches this activity as the single listener for clicks, groups and switches, so each user
 * change is logged to Firebase Analytics and written back. Language and number-format changes
 * restart the activity so the new locale and digits take effect. Consent status moves in a loop:
 * UMP callbacks and the consent button save a ConsentState through SettingsViewModel, its observed
 * state drives updateConsentUi, that method may load and show the consent form, and dismissing the
 * form saves a state again.
 */
package com.velmezo.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import binding.ActivitySettingsBinding;

import com.velmezo.R;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import model.ConsentState;
import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;
import utils.CustomTypefaceSpan;
import viewmodel.SettingsViewModel;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One instance implements all three listener interfaces, so onClick and both onCheckedChanged
 * overloads tell controls apart by comparing the passed view or group with fields of the binding.
 */
public class SettingsActivity extends AppCompatActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    static {
        // Turns on AppCompat support for vector drawables referenced from resources; in a static
        // block it runs once when the class loads, before the first onCreate inflates the layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private ActivitySettingsBinding binding;
    private AppPreferences preferences;
    /**
     * Obtained through ViewModelProvider, so it is scoped to this activity; all consent results
     * are saved through it and read back by the observer set in onCreate.
     */
    private SettingsViewModel viewModel;
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;
    /**
     * Last state delivered to updateConsentUi; onClick sets -2 on this same object and saves it
     * back. It stays null until the first delivery, and in that case the consent button only shows
     * an error toast.
     */
    private ConsentState consentState;
    /**
     * Chosen in onCreate from the saved language; used for the displayed text, the browser intent
     * and the clipboard fallback.
     */
    private String privacyUrl;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Formats the Hijri day and year; onCreate sets at least two integer digits and no grouping,
     * so day 5 prints as 05 and year 1445 prints without a separator.
     */
    private NumberFormat numberFormat;

    /**
     * Asks UMP to refresh consent information; the result arrives asynchronously in
     * onConsentInfoUpdated or onConsentInfoUpdateFailed, and both only save a ConsentState, so the
     * screen changes only through the view-model observer.
     */
    private void loadConsentInfo() {
        ConsentRequestParameters.Builder requestBuilder = new ConsentRequestParameters.Builder();

        // Test devices are only registered in test mode
        if (getResources().getBoolean(R.bool.is_test_mode)) {
            String[] testDevices = getResources().getStringArray(R.array.google_test_device);
            ConsentDebugSettings.Builder debugSettingsBuilder = new ConsentDebugSettings.Builder(this);
            // Each hashed id from the resource array is added so the debug settings act on those
            // devices, and setDebugGeography(1) fixes the geography they are given.
            debugSettingsBuilder.setDebugGeography(1);
            for (String testDevice : testDevices) {
                debugSettingsBuilder.addTestDeviceHashedId(testDevice);
            }
            requestBuilder.setConsentDebugSettings(debugSettingsBuilder.build());
        }

        ConsentRequestParameters request = requestBuilder.build();

        // Kept in a field because onConsentInfoUpdated and onConsentFormDismissed read the status
        // from it later.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                request,
                this::onConsentInfoUpdated,
                this::onConsentInfoUpdateFailed);
    }


    /**
     * Opens the policy in a browser; if no app can handle the view intent, the URL is copied to
     * the clipboard and a toast confirms it. If the clipboard service is missing, nothing visible
     * happens.
     */
    private void openPrivacyPolicy() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(privacyUrl));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(getString(R.string.app_name), privacyUrl);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this, getString(R.string.msg_then_copy_successfully), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Finishes this activity right after starting StartActivity, so this screen is removed from
     * the back stack.
     */
    private void goToStartActivity() {
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Called after a successful refresh. With a form available, the library status is stored
     * unchanged (UMP uses 0 unknown, 1 not required, 2 required, 3 obtained); without one the
     * fixed 1 gives the not-required text and leaves the consent button inactive.
     */
    private void onConsentInfoUpdated() {
        if (consentInformation.isConsentFormAvailable()) {
            ConsentState state = new ConsentState();
            state.setStatus(consentInformation.getConsentStatus());
            viewModel.saveConsentState(state);
        } else {
            // Without a form, consent is treated as not required
            ConsentState state = new ConsentState();
            state.setStatus(1);
            viewModel.saveConsentState(state);
        }
    }

    /**
     * A failed refresh is stored as -1, which updateConsentUi shows as the error text and leaves
     * the button without a click listener.
     */
    private void onConsentInfoUpdateFailed(FormError error) {
        ConsentState state = new ConsentState();
        state.setStatus(-1);
        viewModel.saveConsentState(state);
    }

    /**
     * The form error is ignored and the status is read again from consentInformation, so a user
     * who has just consented moves to 3. If it still reads 2, updateConsentUi requests the form
     * again.
     */
    private void onConsentFormDismissed(FormError error) {
        ConsentState state = new ConsentState();
        state.setStatus(consentInformation.getConsentStatus());
        viewModel.saveConsentState(state);
    }

    /**
     * Keeps the loaded form in a field and shows it at once; onConsentFormDismissed handles what
     * follows.
     */
    private void onConsentFormLoaded(ConsentForm consentForm) {
        this.consentForm = consentForm;
        consentForm.show(
                this,
                this::onConsentFormDismissed);
    }

    /**
     * A form that cannot load is stored as -1, the same as a failed information update.
     */
    private void onConsentFormLoadFailed(FormError error) {
        ConsentState state = new ConsentState();
        state.setStatus(-1);
        viewModel.saveConsentState(state);
    }

    /**
     * Sets the consent text and decides whether the consent button reacts: only statuses 2 and 3
     * attach this activity as its listener. A null state shows the error text, and any value not
     * listed falls to the last branch and reads as not required.
     */
    private void updateConsentUi(ConsentState consentState) {
        String texte;

        if (consentState != null) {
            // Cached so a later press of the consent button can mark this same object for review.
            this.consentState = consentState;

            // -2: review requested from this screen, 2: consent still required
            if (consentState.getStatus() == -2 || consentState.getStatus() == 2) {
                // This runs on every delivery, so each saved -2 or 2 leads to a form load; for -2
                // the branches below also show the updated text while the form loads.
                showPrivacyForm();
            }

            if (consentState.getStatus() == 1) {
                binding.consentButton.setOnClickListener(null);
                texte = getString(R.string.settings_consent_type_not_required);
            } else if (consentState.getStatus() == 3) {
                binding.consentButton.setOnClickListener(this);
                texte = getString(R.string.settings_consent_type_obtained);
            } else if (consentState.getStatus() == 2) {
                binding.consentButton.setOnClickListener(this);
                texte = getString(R.string.settings_consent_type_required);
            } else if (consentState.getStatus() == 0) {
                binding.consentButton.setOnClickListener(null);
                texte = getString(R.string.settings_consent_type_unknown);
            } else if (consentState.getStatus() == -2) {
                binding.consentButton.setOnClickListener(null);
                texte = getString(R.string.settings_consent_type_updated);
            } else if (consentState.getStatus() == -1) {
                binding.consentButton.setOnClickListener(null);
                texte = getString(R.string.settings_consent_error);
            } else {
                binding.consentButton.setOnClickListener(null);
                texte = getString(R.string.settings_consent_type_not_required);
            }
        } else {
            binding.consentButton.setOnClickListener(null);
            texte = getString(R.string.settings_consent_error);
        }

        // Every branch above assigns texte, so it is always set here.
        binding.consentTypeText.setText(texte);
    }

    /**
     * getTop gives the section's offset inside its parent; onCreate posts this call so layout has
     * already run and the offset is known.
     */
    private void scrollToHijriDate() {
        binding.scrollView.scrollTo(0, binding.hijriDateSection.getTop());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferences = new AppPreferences(this);

        super.onCreate(savedInstanceState);

        // The view model must exist before the observer at the end of onCreate is registered and
        // before any consent callback saves into it.
        viewModel = new ViewModelProvider(this).get(SettingsViewModel.class);

        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Always uses the ar locale because it formats only the verse number in the font previews,
        // whatever number format the user chose.
        NumberFormat arabicNumberFormat = NumberFormat.getInstance(new Locale("ar"));
        // The user's number-format choice picks the ar or English locale for numberFormat, which
        // updateHijriDate uses for day and year.
        if (preferences.isUseNumberFormatArabic()) {
            numberFormat = NumberFormat.getInstance(new Locale("ar"));
        } else {
            numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
        }
        numberFormat.setMinimumIntegerDigits(2);
        numberFormat.setGroupingUsed(false);

        //Language
        if (LocaleHelper.getSavedLanguage(this).equals(this.getString(R.string.lang_ar))) {
            // All groups and switches are set from preferences before any listener is attached
            // further down, so these first checks do not save values, log events or call
            // restartActivity. A language group listener would otherwise restart the screen again
            // on each creation. Any saved language other than ar or fr checks English.
            binding.languageGroup.check(binding.langArabic.getId());
        } else if (LocaleHelper.getSavedLanguage(this).equals(this.getString(R.string.lang_fr))) {
            binding.languageGroup.check(binding.langFrench.getId());
        } else {
            binding.languageGroup.check(binding.langEnglish.getId());
        }

        //Quran Font
        if (preferences.getQuranFont() == 10) {
            // Stored font codes 10 to 13 map to the four font buttons; any other value leaves the
            // group with nothing checked.
            binding.content.radioGroupFont.check(binding.content.radioFontMequran.getId());
        } else if (preferences.getQuranFont() == 11) {
            binding.content.radioGroupFont.check(binding.content.radioFontQalam.getId());
        } else if (preferences.getQuranFont() == 12) {
            binding.content.radioGroupFont.check(binding.content.radioFontUthmanTaha.getId());
        } else if (preferences.getQuranFont() == 13) {
            binding.content.radioGroupFont.check(binding.content.radioFontArajozoor.getId());
        }

        // Loaded from asset paths held in string resources; quranSymbole_typeface is used only for
        // the verse-number span below.
        Typeface mequran_typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_quran_mequran));
        Typeface qalam_typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_quran_qalam));
        Typeface uthman_taha_typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_quran_uthaman_taha));
        Typeface arajozoor_typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_quran_arajozoor));
        Typeface quranSymbole_typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_quran_number));

        binding.content.radioFontMequran.setTypeface(mequran_typeface);
        binding.content.radioFontQalam.setTypeface(qalam_typeface);
        binding.content.radioFontUthmanTaha.setTypeface(uthman_taha_typeface);
        binding.content.radioFontArajozoor.setTypeface(arajozoor_typeface);

        // Builds one preview string: a verse text, a space, then the verse number formatted with
        // the ar locale and wrapped in two ornate parenthesis characters.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.baqara_aya_content_2_not_translate)).append(" ");
        builder.append("\uFD3F").append(arabicNumberFormat.format(getResources().getInteger(R.integer.baqara_aya_number_2_not_translate))).append("\uFD3E");

        // The span length is the digit count plus the two brackets. For verse number 255 that is 3
        // + 2 = 5, so the symbol typeface and accent colour cover the last five characters and
        // leave the space before them untouched. This relies on the ar formatter producing as many
        // characters as the plain decimal string.
        int arNumberLength = String.valueOf(getResources().getInteger(R.integer.baqara_aya_number_2_not_translate)).length();
        builder.setSpan(new CustomTypefaceSpan("serif", quranSymbole_typeface), builder.length() - (arNumberLength + 2), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.settings_card_accent_color)), builder.length() - (arNumberLength + 2), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // All four buttons show the same spanned text. Each button's own typeface renders the
        // verse, so the user can compare fonts, while the span's typeface renders the bracketed
        // number.
        binding.content.radioFontMequran.setText(builder, TextView.BufferType.SPANNABLE);
        binding.content.radioFontQalam.setText(builder, TextView.BufferType.SPANNABLE);
        binding.content.radioFontUthmanTaha.setText(builder, TextView.BufferType.SPANNABLE);
        binding.content.radioFontArajozoor.setText(builder, TextView.BufferType.SPANNABLE);

        //Translation & Tafssir
        binding.content.switchTafsir.setChecked(preferences.isUseTafsirMuyassar());
        binding.content.switchTransliteration.setChecked(preferences.isUseTransliteration());
        binding.content.switchLangFr.setChecked(preferences.isUseLangFr());
        binding.content.switchLangEn.setChecked(preferences.isUseLangEn());

        //Size
        if (preferences.getQuranFontSize() == 28) {
            // Sizes 28, 24 and 20 map to large, medium and small; any other stored size leaves no
            // button checked.
            binding.content.radioGroupSize.check(binding.content.radioSizeLarge.getId());
        } else if (preferences.getQuranFontSize() == 24) {
            binding.content.radioGroupSize.check(binding.content.radioSizeMedium.getId());
        } else if (preferences.getQuranFontSize() == 20) {
            binding.content.radioGroupSize.check(binding.content.radioSizeSmall.getId());
        }

        //Vibration
        binding.vibrationSwitch.setChecked(preferences.isVibrationEnabled());

        //Adjust hijri date
        int hijriOffset = preferences.getAdjustHijri();

        // Offsets -2 to 2 each have a button; any other stored value checks the 0 button, and that
        // check does not overwrite the stored value because no listener is attached yet.
        if (hijriOffset == -2) {
            binding.hijriGroup.check(binding.hijriAdjustMinus2.getId());
        } else if (hijriOffset == -1) {
            binding.hijriGroup.check(binding.hijriAdjustMinus1.getId());
        } else if (hijriOffset == 1) {
            binding.hijriGroup.check(binding.hijriAdjustPlus1.getId());
        } else if (hijriOffset == 2) {
            binding.hijriGroup.check(binding.hijriAdjustPlus2.getId());
        } else {
            binding.hijriGroup.check(binding.hijriAdjust0.getId());
        }

        //Number format
        if (preferences.isUseNumberFormatArabic()) {
            // A true Arabic-number preference checks moroccanNumber and false checks
            // easternNumber; onCheckedChanged writes the same mapping back.
            binding.numberGroup.check(binding.moroccanNumber.getId());
        } else {
            binding.numberGroup.check(binding.easternNumber.getId());
        }

        //Privacy policy
        if (LocaleHelper.getSavedLanguage(this).equalsIgnoreCase(getString(R.string.lang_ar))) {
            // The URL follows the saved language through a case-insensitive match; anything other
            // than ar or fr uses the default URL.
            privacyUrl = getResources().getString(R.string.url_privacy_ar);
        } else if (LocaleHelper.getSavedLanguage(this).equalsIgnoreCase(getString(R.string.lang_fr))) {
            privacyUrl = getResources().getString(R.string.url_privacy_fr);
        } else {
            privacyUrl = getResources().getString(R.string.url_privacy);
        }

        // Shows the policy message, then a label and the URL on a second line.
        binding.privacyText.setText(String.format("%s\n%s : %s",
                getString(R.string.settings_msg_privacy_policy),
                getString(R.string.settings_url_app_link),
                privacyUrl));

        // The privacy block is visible only while the onboarding step is 0; the start button sets
        // it to 1, so later visits hide the block.
        if (preferences.getOnboardingStep() == 0) {
            binding.privacyContainer.setVisibility(View.VISIBLE);
        } else {
            binding.privacyContainer.setVisibility(View.GONE);
        }

        //Rate app
        String rateme = getString(R.string.settings_msg_rate_me_google);

        // A boolean resource switches the rate text to the Samsung store; onClick uses the same
        // flag for the store URL.
        if (getResources().getBoolean(R.bool.only_for_samsumg_store)) {
            rateme = getString(R.string.settings_msg_rate_me_samsung);
        }

        binding.rateText.setText(rateme);

        //Listeners
        binding.backButton.setOnClickListener(this);
        binding.startButton.setOnClickListener(this);
        binding.privacyLinkButton.setOnClickListener(this);
        binding.copyLinkButton.setOnClickListener(this);
        binding.rateButton.setOnClickListener(this);

        binding.languageGroup.setOnCheckedChangeListener(this);
        binding.content.radioGroupFont.setOnCheckedChangeListener(this);
        binding.content.radioGroupSize.setOnCheckedChangeListener(this);
        binding.hijriGroup.setOnCheckedChangeListener(this);
        binding.numberGroup.setOnCheckedChangeListener(this);

        binding.content.switchTafsir.setOnCheckedChangeListener(this);
        binding.content.switchTransliteration.setOnCheckedChangeListener(this);
        binding.content.switchLangFr.setOnCheckedChangeListener(this);
        binding.content.switchLangEn.setOnCheckedChangeListener(this);
        binding.vibrationSwitch.setOnCheckedChangeListener(this);

        // The observer is registered after the views are set up so the first delivered state can
        // update the consent text; loadConsentInfo then starts the asynchronous refresh, whose
        // callbacks call saveConsentState.
        viewModel.getConsentState().observe(this, this::updateConsentUi);

        loadConsentInfo();

        //Handle data sent to activity
        Bundle bundle = getIntent().getExtras();

        // An optional TAG_INTENT_EXTRA string selects an action at start; only the Hijri-scroll
        // tag is handled, and a missing or unknown tag leaves the scroll position unchanged.
        if (bundle != null) {
            String tag = bundle.getString("TAG_INTENT_EXTRA");
            if (!TextUtils.isEmpty(tag)) {
                switch (tag) {
                    case "TAG_INTENT_EXTRA_SCROLL_TO_HIJRI_DATE":
                        // Posted so it runs after the first layout pass, when the section's
                        // position is known.
                        binding.scrollView.post(this::scrollToHijriDate);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * The Hijri date is recomputed on every resume so it follows the current day and the stored
     * offset.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //Cal hijri date
        updateHijriDate();
    }

    /**
     * Back goes to StartActivity and finishes this screen, whatever activity opened it.
     */
    @Override
    public void onBackPressed() {
        goToStartActivity();
    }

    /**
     * Dispatches by comparing the view with the bound views; each branch logs its analytics event
     * first.
     */
    @Override
    public void onClick(View view) {
        if (view == binding.rateButton) {
            mFirebaseAnalytics.logEvent("press_rateme", null);

            String packageName = getPackageName();
            String uriLink = "https://play.google.com/store/apps/details?id=" + packageName;

            if (getResources().getBoolean(R.bool.only_for_samsumg_store)) {
                uriLink = "https://apps.samsung.com/appquery/appDetail.as?appId=" + packageName;
            }

            Uri uri = Uri.parse(uriLink);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store page out of the back stack once the user leaves it, and
            // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            try {
                // If no app handles the flagged intent, a chooser is started for a plain view
                // intent of the same URL.
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(uriLink)), null));
            }
        } else if (view == binding.copyLinkButton) {
            mFirebaseAnalytics.logEvent("press_link_app", null);

            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied link is the Play Store address even when the rate button targets the
            // Samsung store.
            ClipData clip = ClipData.newPlainText(getString(R.string.app_name), "https://play.google.com/store/apps/details?id=" + getPackageName());
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            } else {
                // Without a clipboard the method returns early, so the success toast is not shown.
                return;
            }

            Toast.makeText(this, getString(R.string.msg_then_copy_successfully), Toast.LENGTH_SHORT).show();
        } else if (view == binding.consentButton) {
            mFirebaseAnalytics.logEvent("press_data_protection", null);

            if (consentState != null) {
                // Sets -2 on the cached state and saves it; the observer then calls
                // updateConsentUi, which shows the updated text and loads the form.
                consentState.setStatus(-2);
                viewModel.saveConsentState(consentState);
            } else {
                Toast.makeText(this, getString(R.string.settings_consent_error), Toast.LENGTH_SHORT).show();
            }
        } else if (view == binding.privacyLinkButton) {
            mFirebaseAnalytics.logEvent("press_link_privacy", null);
            openPrivacyPolicy();
        } else if (view == binding.startButton) {
            mFirebaseAnalytics.logEvent("press_btn_start", null);
            // Step 1 hides the privacy block here and makes SplashActivity open StartActivity
            // directly on later launches.
            preferences.setOnboardingStep(1);
            goToStartActivity();
        } else if (view == binding.backButton) {
            mFirebaseAnalytics.logEvent("press_btn_back", null);
            goToStartActivity();
        }
    }

    /**
     * Loads the UMP form asynchronously; on success onConsentFormLoaded shows it, and on failure
     * the state is saved as -1.
     */
    public void showPrivacyForm() {
        UserMessagingPlatform.loadConsentForm(
                this,
                this::onConsentFormLoaded,
                this::onConsentFormLoadFailed
        );
    }

    /**
     * Handles the five switches; each logs its new value under the key value and then stores it in
     * the matching preference.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton == binding.content.switchTafsir) {
            //Analytic
            Bundle params = new Bundle();
            params.putBoolean("value", isChecked);
            mFirebaseAnalytics.logEvent("settings_use_quran_tafssir_muyassar", params);

            preferences.setUseTafsirMuyassar(isChecked);
        } else if (compoundButton == binding.content.switchTransliteration) {
            //Analytic
            Bundle params = new Bundle();
            params.putBoolean("value", isChecked);
            mFirebaseAnalytics.logEvent("settings_use_quran_transliteration", params);

            preferences.setUseTransliteration(isChecked);
        } else if (compoundButton == binding.content.switchLangFr) {
            //Analytic
            Bundle params = new Bundle();
            params.putBoolean("value", isChecked);
            mFirebaseAnalytics.logEvent("settings_use_quran_lang_fr", params);

            preferences.setUseLangFr(isChecked);
        } else if (compoundButton == binding.content.switchLangEn) {
            //Analytic
            Bundle params = new Bundle();
            params.putBoolean("value", isChecked);
            mFirebaseAnalytics.logEvent("settings_use_quran_lang_en", params);

            preferences.setUseLangEn(isChecked);
        } else if (compoundButton == binding.vibrationSwitch) {
            //Analytic
            Bundle params = new Bundle();
            params.putBoolean("value", isChecked);
            mFirebaseAnalytics.logEvent("settings_use_vibration", params);

            preferences.setVibrationEnabled(isChecked);
        }
    }

    /**
     * Handles all five radio groups with one params bundle that is logged once after the branch
     * for the group; if no inner branch matches, the event is logged with an empty bundle.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Bundle params = new Bundle();
        if (radioGroup == binding.languageGroup) {
            if (checkedId == binding.langArabic.getId()) {
                params.putString("value", getString(R.string.lang_ar));

                // Picking a language also resets the translation settings: Arabic turns off
                // transliteration and both translations, while English and French turn on
                // transliteration and only their own translation. Tafsir is turned on for all
                // three.
                preferences.setUseTransliteration(false);
                preferences.setUseLangFr(false);
                preferences.setUseLangEn(false);
                preferences.setUseTafsirMuyassar(true);

                // The locale is updated through LocaleHelper before the restart, so the new
                // instance picks it up when attachBaseContext wraps its context.
                LocaleHelper.updateLocale(this, getString(R.string.lang_ar));
                restartActivity();
            } else if (checkedId == binding.langEnglish.getId()) {
                params.putString("value", getString(R.string.lang_en));

                preferences.setUseTransliteration(true);
                preferences.setUseLangFr(false);
                preferences.setUseLangEn(true);
                preferences.setUseTafsirMuyassar(true);

                LocaleHelper.updateLocale(this, getString(R.string.lang_en));
                restartActivity();
            } else if (checkedId == binding.langFrench.getId()) {
                params.putString("value", getString(R.string.lang_fr));

                preferences.setUseTransliteration(true);
                preferences.setUseLangFr(true);
                preferences.setUseLangEn(false);
                preferences.setUseTafsirMuyassar(true);

                LocaleHelper.updateLocale(this, getString(R.string.lang_fr));
                restartActivity();
            }
            // finish only marks the activity to close, so this line still runs after
            // restartActivity and the language change is logged.
            mFirebaseAnalytics.logEvent("settings_change_language", params);
        } else if (radioGroup == binding.content.radioGroupFont) {
            if (checkedId == binding.content.radioFontMequran.getId()) {
                params.putString("value", "mequran");
                // Codes 10 to 13 are the values onCreate reads back to check the font buttons.
                preferences.setQuranFont(10);
            } else if (checkedId == binding.content.radioFontQalam.getId()) {
                params.putString("value", "qalam");
                preferences.setQuranFont(11);
            } else if (checkedId == binding.content.radioFontUthmanTaha.getId()) {
                params.putString("value", "uthman_taha");
                preferences.setQuranFont(12);
            } else if (checkedId == binding.content.radioFontArajozoor.getId()) {
                params.putString("value", "arajozzor");
                preferences.setQuranFont(13);
            }

            mFirebaseAnalytics.logEvent("settings_change_quran_font", params);
        } else if (radioGroup == binding.content.radioGroupSize) {
            if (checkedId == binding.content.radioSizeLarge.getId()) {
                params.putString("value", "large");
                preferences.setQuranFontSize(28);
            } else if (checkedId == binding.content.radioSizeMedium.getId()) {
                params.putString("value", "medium");
                preferences.setQuranFontSize(24);
            } else if (checkedId == binding.content.radioSizeSmall.getId()) {
                params.putString("value", "small");
                preferences.setQuranFontSize(20);
            }

            mFirebaseAnalytics.logEvent("settings_change_quran_size", params);
        } else if (radioGroup == binding.hijriGroup) {
            if (checkedId == binding.hijriAdjustMinus2.getId()) {
                params.putInt("value", -2);
                // The date text is refreshed only when setAdjustHijri returns true; the chosen
                // offset is logged either way.
                if (preferences.setAdjustHijri(-2)) {
                    updateHijriDate();
                }
            } else if (checkedId == binding.hijriAdjustMinus1.getId()) {
                params.putInt("value", -1);
                if (preferences.setAdjustHijri(-1)) {
                    updateHijriDate();
                }
            } else if (checkedId == binding.hijriAdjust0.getId()) {
                params.putInt("value", 0);
                if (preferences.setAdjustHijri(0)) {
                    updateHijriDate();
                }
            } else if (checkedId == binding.hijriAdjustPlus1.getId()) {
                params.putInt("value", 1);
                if (preferences.setAdjustHijri(1)) {
                    updateHijriDate();
                }
            } else if (checkedId == binding.hijriAdjustPlus2.getId()) {
                params.putInt("value", 2);
                if (preferences.setAdjustHijri(2)) {
                    updateHijriDate();
                }
            }

            mFirebaseAnalytics.logEvent("settings_adjust_hijri", params);
        } else if (radioGroup == binding.numberGroup) {
            if (checkedId == binding.moroccanNumber.getId()) {
                params.putString("value", "moroccan_arabic");
                preferences.setUseNumberFormatArabic(true);
                // Both choices restart the screen so onCreate builds numberFormat with the
                // matching locale.
                restartActivity();
            } else if (checkedId == binding.easternNumber.getId()) {
                params.putString("value", "eastern_arabic");
                preferences.setUseNumberFormatArabic(false);
                restartActivity();
            }

            mFirebaseAnalytics.logEvent("settings_change_number_format", params);
        }
    }

    /**
     * Finishes this instance and starts a fresh one without a transition, so onCreate runs all
     * setup again with the new language or number format, including a new consent refresh.
     */
    private void restartActivity() {
        this.finish();
        Intent i = new Intent(this, SettingsActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
    }

    /**
     * Builds the Hijri date text from the current Umm al-Qura date shifted by the stored offset,
     * so an offset of -1 shows yesterday's Hijri day, month and year. The weekday name comes from
     * the current Gregorian calendar, which the offset does not shift.
     */
    private void updateHijriDate() {
        UmmalquraCalendar ummalquraCalendar = new UmmalquraCalendar();
        // add carries into larger fields, so day 1 with an offset of -1 becomes the last day of
        // the previous month, and the year changes when needed.
        ummalquraCalendar.add(Calendar.DAY_OF_YEAR, preferences.getAdjustHijri());

        Calendar now = Calendar.getInstance(TimeZone.getDefault());
        String dateHijri = "";

        try {
            // Arabic uses ar names for weekday and month; French uses a French weekday with an
            // English month name; every other language uses English for both. Day and year always
            // go through numberFormat.
            if (LocaleHelper.getSavedLanguage(this).equalsIgnoreCase(getString(R.string.lang_ar))) {
                dateHijri = now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG_FORMAT, new Locale("ar"))
                        + " "
                        + numberFormat.format(ummalquraCalendar.get(Calendar.DAY_OF_MONTH))
                        + " "
                        + ummalquraCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG_FORMAT, new Locale("ar"))
                        + " "
                        + numberFormat.format(ummalquraCalendar.get(Calendar.YEAR));
            } else if (LocaleHelper.getSavedLanguage(this).equalsIgnoreCase(getString(R.string.lang_fr))) {
                dateHijri = now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG_FORMAT, new Locale("fr"))
                        + " "
                        + numberFormat.format(ummalquraCalendar.get(Calendar.DAY_OF_MONTH))
                        + " "
                        + ummalquraCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG_FORMAT, new Locale("en"))
                        + " "
                        + numberFormat.format(ummalquraCalendar.get(Calendar.YEAR));
            } else {
                dateHijri = now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG_FORMAT, new Locale("en"))
                        + " "
                        + numberFormat.format(ummalquraCalendar.get(Calendar.DAY_OF_MONTH))
                        + " "
                        + ummalquraCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG_FORMAT, new Locale("en"))
                        + " "
                        + numberFormat.format(ummalquraCalendar.get(Calendar.YEAR));
            }
        } catch (Exception e) {

        }

        // An exception while formatting leaves dateHijri as the empty string, so the text view is
        // cleared instead of the screen failing.
        binding.hijriDateText.setText(dateHijri.toUpperCase());
    }

    /**
     * Passes the base context through LocaleHelper before AppCompat uses it, so resources load in
     * the saved language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    /**
     * Keeps only the incoming uiMode and takes every other field, the locale among them, from the
     * context wrapped in attachBaseContext.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

}
