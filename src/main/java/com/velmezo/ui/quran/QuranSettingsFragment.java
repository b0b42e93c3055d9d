/*
 * Shows the Quran reading options and stores them in AppPreferences: four switches for tafsir,
 * transliteration, French and English, one radio group choosing one of four Quran fonts and
 * another choosing one of three text sizes. onCreateView first copies the stored values into the
 * widgets and only then registers the fragment as listener for every control. After that, each
 * user change goes through one of the onCheckedChanged overloads, which logs a FirebaseAnalytics
 * event and writes the new value. The system back press and the on-screen back button both end in
 * navigateUp.
 */
package com.velmezo.ui.quran;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import binding.FragmentQuranSettingsBinding;

import com.velmezo.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.NumberFormat;
import java.util.Locale;

import viewmodel.SettingsViewModel;

import com.velmezo.utils.AppPreferences;
import utils.CustomTypefaceSpan;

public class QuranSettingsFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    private FragmentQuranSettingsBinding binding;
    private AppPreferences settings;
    private FirebaseAnalytics analytics;

    /**
     * Pops this destination off the navigation stack; requireView means it must only run while the
     * fragment has a view.
     */
    private void navigateUp() {
        Navigation.findNavController(requireView()).navigateUp();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The callback is created enabled (true), so it takes over system back presses from the
        // activity's default handling while the fragment is at least started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                navigateUp();
            }
        };
        // Passing this fragment as lifecycle owner removes the callback when the fragment is
        // destroyed, so it does not outlive the screen.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Tells the four switches apart by comparing object identity with the binding's widgets. Each
     * branch logs an event whose only parameter is the new boolean under "value", then stores the
     * flag. A button matching none of them is ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == binding.content.switchTafsir) {
            Bundle params = new Bundle();
            params.putBoolean("value", isChecked);
            analytics.logEvent("settings_use_quran_tafssir_muyassar",
                    params);
            settings.setUseTafsirMuyassar(isChecked);

        } else if (buttonView == binding.content.switchTransliteration) {
            Bundle params = new Bundle();
            params.putBoolean("value", isChecked);
            analytics.logEvent("settings_use_quran_transliteration",
                    params);
            settings.setUseTransliteration(isChecked);

        } else if (buttonView == binding.content.switchLangFr) {
            Bundle params = new Bundle();
            params.putBoolean("value", isChecked);
            analytics.logEvent("settings_use_quran_lang_fr",
                    params);

            settings.setUseLangFr(isChecked);
        } else if (buttonView == binding.content.switchLangEn) {
            Bundle params = new Bundle();
            params.putBoolean("value", isChecked);
            analytics.logEvent("settings_use_quran_lang_en",
                    params);

            settings.setUseLangEn(isChecked);
        }
    }


    /**
     * Maps the checked radio id to a stored code. The fonts Mequran, Qalam, Uthman Taha and
     * Arajozoor become 10, 11, 12 and 13, and the sizes large, medium and small become 28, 24 and
     * 20. These codes must match the checks in onCreateView, or a saved choice will not be shown
     * again.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == binding.content.radioGroupFont) {
            Bundle params = new Bundle();
            if (checkedId == binding.content.radioFontMequran.getId()) {
                params.putString("value", "mequran");
                settings.setQuranFont(10);

            } else if (checkedId == binding.content.radioFontQalam.getId()) {
                params.putString("value", "qalam");
                settings.setQuranFont(11);

            } else if (checkedId == binding.content.radioFontUthmanTaha.getId()) {
                params.putString("value", "uthman_taha");
                settings.setQuranFont(12);
            } else if (checkedId == binding.content.radioFontArajozoor.getId()) {
                params.putString("value", "arajozzor");
                settings.setQuranFont(13);
            }
            // The event is logged whatever the id. If the id matched no button, for example -1
            // when the group is cleared, the bundle stays empty and no preference is written.
            analytics.logEvent("settings_change_quran_font",
                    params);

        } else if (group == binding.content.radioGroupSize) {
            Bundle params = new Bundle();
            if (checkedId == binding.content.radioSizeLarge.getId()) {
                params.putString("value", "large");
                settings.setQuranFontSize(28);

            } else if (checkedId == binding.content.radioSizeMedium.getId()) {
                params.putString("value", "medium");
                settings.setQuranFontSize(24);

            } else if (checkedId == binding.content.radioSizeSmall.getId()) {
                params.putString("value", "small");
                settings.setQuranFontSize(20);
            }
            // As for fonts, an unmatched id logs this event with an empty bundle and leaves the
            // stored size unchanged.
            analytics.logEvent("settings_change_quran_size",
                    params);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener. It logs the press and then
        // navigates up, the same as the system back press.
        if (v == binding.btnBack) {
            analytics.logEvent("press_btn_back",
                    null);
            navigateUp();
        }

    }

    @SuppressLint({"RestrictedApi", "NonConstantResourceId"})
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both objects are created before any listener is registered, since every callback uses
        // them.
        analytics = FirebaseAnalytics.getInstance(requireContext());
        settings = new AppPreferences(requireContext());

        binding = FragmentQuranSettingsBinding.inflate(inflater);

        Typeface quranNumberTypeFace = Typeface.createFromAsset(requireContext().getAssets(), getString(R.string.font_quran_number));

        // Formats the sample aya number using the Arabic locale's conventions.
        NumberFormat arabicNumberFormat = NumberFormat.getInstance(new Locale("ar"));
        // The widgets are set from preferences before the listeners are attached at the end of
        // this method, so these setChecked and check calls neither log events nor write
        // preferences back.
        binding.content.switchTafsir.setChecked(settings.isUseTafsirMuyassar());
        binding.content.switchTransliteration.setChecked(settings.isUseTransliteration());
        binding.content.switchLangFr.setChecked(settings.isUseLangFr());
        binding.content.switchLangEn.setChecked(settings.isUseLangEn());


        // A stored font code outside 10 to 13 leaves no font radio checked.
        if (settings.getQuranFont() == 10) {
            binding.content.radioGroupFont.check(binding.content.radioFontMequran.getId());
        } else if (settings.getQuranFont() == 11) {
            binding.content.radioGroupFont.check(binding.content.radioFontQalam.getId());
        } else if (settings.getQuranFont() == 12) {
            binding.content.radioGroupFont.check(binding.content.radioFontUthmanTaha.getId());
        } else if (settings.getQuranFont() == 13) {
            binding.content.radioGroupFont.check(binding.content.radioFontArajozoor.getId());
        }


        Typeface mequranTypeFace = Typeface.createFromAsset(requireContext().getAssets(), getString(R.string.font_quran_mequran));
        Typeface qalamTypeFace = Typeface.createFromAsset(requireContext().getAssets(), getString(R.string.font_quran_qalam));
        Typeface uthmanTahaTypeFace = Typeface.createFromAsset(requireContext().getAssets(), getString(R.string.font_quran_uthaman_taha));
        Typeface arajozoorTypeFace = Typeface.createFromAsset(requireContext().getAssets(), getString(R.string.font_quran_arajozoor));

        // Each font button gets its own typeface, so the identical sample text set below previews
        // that button's font.
        binding.content.radioFontMequran.setTypeface(mequranTypeFace);
        binding.content.radioFontQalam.setTypeface(qalamTypeFace);
        binding.content.radioFontUthmanTaha.setTypeface(uthmanTahaTypeFace);
        binding.content.radioFontArajozoor.setTypeface(arajozoorTypeFace);

        // setting font sample
        SpannableStringBuilder fontSampleTxt = new SpannableStringBuilder();
        // The sample text is the aya content, then a space, then the Arabic-formatted aya number
        // between two single characters.
        fontSampleTxt.append(getString(R.string.baqara_aya_content_2_not_translate))
                .append(" ");
        fontSampleTxt.append("\ufd3f");
        fontSampleTxt.append(arabicNumberFormat.format(getResources().getInteger(R.integer.baqara_aya_number_2_not_translate)));
        fontSampleTxt.append("\ufd3e");

        // The span length is the number's digit count as plain decimal plus 2 for the two
        // surrounding characters, assuming the Arabic-formatted number has the same count. For
        // example, a number of 255 gives 3 + 2 = 5, so both spans cover the last five characters.
        int ayaNumberLength = String.valueOf(getResources().getInteger(R.integer.baqara_aya_number_2_not_translate)).length() + 2;
        // The number typeface and the accent colour go on the same tail range, and the aya text
        // before it is left to each button's own typeface.
        fontSampleTxt.setSpan(new CustomTypefaceSpan("serif", quranNumberTypeFace), fontSampleTxt.length() - ayaNumberLength, fontSampleTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fontSampleTxt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.settings_card_accent_color)), fontSampleTxt.length() - ayaNumberLength, fontSampleTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same builder is given to all four buttons, passed with BufferType.SPANNABLE so the
        // spans are kept.
        binding.content.radioFontMequran.setText(fontSampleTxt, TextView.BufferType.SPANNABLE);
        binding.content.radioFontQalam.setText(fontSampleTxt, TextView.BufferType.SPANNABLE);
        binding.content.radioFontUthmanTaha.setText(fontSampleTxt, TextView.BufferType.SPANNABLE);
        binding.content.radioFontArajozoor.setText(fontSampleTxt, TextView.BufferType.SPANNABLE);

        // The size codes 28, 24 and 20 mirror the writes in the radio handler. Any other stored
        // size leaves no size radio checked.
        if (settings.getQuranFontSize() == 28) {
            binding.content.radioGroupSize.check(binding.content.radioSizeLarge.getId());
        } else if (settings.getQuranFontSize() == 24) {
            binding.content.radioGroupSize.check(binding.content.radioSizeMedium.getId());
        } else if (settings.getQuranFontSize() == 20) {
            binding.content.radioGroupSize.check(binding.content.radioSizeSmall.getId());
        }

        binding.btnBack.setOnClickListener(this);
        binding.content.radioGroupFont.setOnCheckedChangeListener(this);
        binding.content.radioGroupSize.setOnCheckedChangeListener(this);
        binding.content.switchTafsir.setOnCheckedChangeListener(this);
        binding.content.switchTransliteration.setOnCheckedChangeListener(this);
        binding.content.switchLangFr.setOnCheckedChangeListener(this);
        binding.content.switchLangEn.setOnCheckedChangeListener(this);
        return binding.getRoot();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel is scoped to the host activity, so the values set here are shared with it.
        // This screen records itself as the current fragment and hides the banner.
        SettingsViewModel settingsViewModel = new ViewModelProvider(requireActivity())
                .get(SettingsViewModel.class);
        settingsViewModel.setCurrentFragment(QuranSettingsFragment.class.getName());
        settingsViewModel.setShowBanner(false);
    }
}
