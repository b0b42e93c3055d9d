/*
 * A zakat calculator screen: it reads a balance and a gold price, picks a Hijri or Gregorian rate,
 * and shows the zakat due when the balance reaches nisab. Clicks never compute the result
 * directly. Calculate stores a ZakatInput in the activity-scoped ZakatViewModel, and Reset stores
 * null. The LiveData observer registered in onViewCreated then calls showResult, which either
 * locks and fills the form or resets it. onCreateView must run first, because it sets the binding,
 * preferences, vibrator and numberFormat that the click handler and showResult use.
 */
package com.velmezo.ui.zakat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import binding.FragmentZakatBinding;

import com.velmezo.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import model.ZakatInput;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;

import viewmodel.SettingsViewModel;

import com.velmezo.utils.AppPreferences;

public class ZakatFragment extends Fragment implements View.OnClickListener{

    private FragmentZakatBinding binding;
    private ZakatViewModel viewModel;
    private Vibrator vibrator;
    private FirebaseAnalytics analytics;
    private AppPreferences preferences;
    private NumberFormat numberFormat;

    private void navigateBack() {
        Navigation.findNavController(requireView()).navigateUp();
    }

    /**
     * Restores an editable, empty form with Hijri selected and the result hidden. It runs at view
     * creation and whenever the view model holds null.
     */
    private void resetInputs() {
        binding.textResult.setText("");
        binding.textResult.setVisibility(View.GONE);

        binding.editBalance.setEnabled(true);
        binding.editGoldPrice.setEnabled(true);

        binding.radioGregorianYear.setEnabled(true);
        binding.radioHijriYear.setEnabled(true);

        binding.radioHijriYear.setChecked(true);

        binding.editBalance.setText("");
        binding.editGoldPrice.setText("");
    }

    /**
     * A null input means the view model was cleared by Reset, so the form goes back to its
     * editable state instead.
     */
    private void showResult(ZakatInput input) {
        if (input == null) {
            resetInputs();
            return;
        }

        // Inputs are locked so the shown result cannot drift from the values beside it; only
        // resetInputs unlocks them again.
        binding.editBalance.setEnabled(false);
        binding.editGoldPrice.setEnabled(false);

        binding.radioGregorianYear.setEnabled(false);
        binding.radioHijriYear.setEnabled(false);

        // Fields are rewritten with two fixed decimals in the chosen locale, for example 50
        // becomes 50.00 in English.
        binding.editBalance.setText(numberFormat.format(input.getBalance()));
        binding.editGoldPrice.setText(numberFormat.format(input.getGoldPrice()));

        float zakatFactor;
        RadioButton radioButton;

        if (input.isHijriYear()) {
            // 2.5 % for a Hijri year
            zakatFactor = 2.50f / 100.0f;
            radioButton = binding.radioHijriYear;

        } else {
            // 2.575 % for a Gregorian year
            zakatFactor = 0.02575f;
            radioButton = binding.radioGregorianYear;
        }
        radioButton.setChecked(true);

        String value;
        // Nisab: the value of 85 units of gold at the given price
        float nisab = (85.0f * input.getGoldPrice());

        // The comparison uses >=, so a balance exactly equal to nisab still owes zakat.
        if (input.getBalance() >= nisab) {
            float result = (zakatFactor * input.getBalance());
            value = String.format(
                    getString(R.string.zakat_result),
                    numberFormat.format(nisab),
                    numberFormat.format(result)
            );
        } else {
            value = getString(R.string.zakat_result_no_nissab);
        }

        binding.textResult.setVisibility(View.VISIBLE);
        binding.textResult.setText(value);
    }

    /**
     * Error feedback is a 100 ms pulse and confirmation a 20 ms one. Nothing vibrates when the
     * preference is off or no vibrator service was returned.
     */
    private void vibrate(boolean isError) {
        if (preferences.isVibrationEnabled()) {
            if (vibrator != null) {
                vibrator.vibrate(isError ? 100 : 20);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateBack();
            }
        };

        // Registering with this fragment as lifecycle owner ties the callback's life to the
        // fragment's. While active, it turns the system back press into the same navigateUp as the
        // back button.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == (binding.buttonBack.getId())) {
            analytics.logEvent("press_btn_back", null);

            navigateBack();

        } else if (v.getId() == (binding.buttonCalculate.getId())) {
            analytics.logEvent("press_btn_zakat_calculator", null);

            // Each field is checked separately so every empty one gets its own error mark; with
            // both empty, the error vibration fires twice.
            if (TextUtils.isEmpty(Objects.requireNonNull(binding.editGoldPrice.getText()).toString().trim())) {
                binding.editGoldPrice.setError(getString(R.string.zakat_error_field_cant_be_empty));
                vibrate(true);
            }

            if (TextUtils.isEmpty(Objects.requireNonNull(binding.editBalance.getText()).toString().trim())) {
                binding.editBalance.setError(getString(R.string.zakat_error_field_cant_be_empty));
                vibrate(true);
            }

            // Both fields are re-checked here so that any empty one stops the calculation before
            // parsing.
            if (TextUtils.isEmpty(Objects.requireNonNull(binding.editGoldPrice.getText()).toString().trim())
                    || TextUtils.isEmpty(Objects.requireNonNull(binding.editBalance.getText()).toString().trim())) {
                return;
            }

            vibrate(false);

            ZakatInput input = new ZakatInput();

            float gold;
            float balance;
            // Text that is not a valid float ends the click with an error vibration, and the view
            // model is left unchanged.
            try {
                gold = Float.parseFloat(Objects.requireNonNull(binding.editGoldPrice.getText()).toString());
                balance = Float.parseFloat(Objects.requireNonNull(binding.editBalance.getText()).toString());
            } catch (NumberFormatException e) {
                vibrate(true);
                return;
            }
            // Any selection other than Gregorian, including no checked button, counts as a Hijri
            // year.
            boolean hasHijriYear = binding.radioGroupYear.getCheckedRadioButtonId() != binding.radioGregorianYear.getId();

            input.setGoldPrice(gold);
            input.setBalance(balance);
            input.setHijriYear(hasHijriYear);

            // The result appears only once the observer delivers this value to showResult.
            viewModel.setZakatInput(input);

        } else if (v.getId() == (binding.buttonReset.getId())) {
            analytics.logEvent("press_btn_zakat_reset", null);

            vibrate(false);

            // Storing null makes the observer call resetInputs through showResult.
            viewModel.setZakatInput(null);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        analytics = FirebaseAnalytics.getInstance(requireContext());

        binding = FragmentZakatBinding.inflate(inflater);

        preferences = new AppPreferences(requireContext());
        vibrator = (Vibrator) requireContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The numberFormat is fixed to two decimals without grouping for amounts. The rateFormat
        // keeps the locale defaults, so the rate labels read 2.5 and 2.575.
        Locale locale = preferences.isUseNumberFormatArabic() ? new Locale("ar") : Locale.ENGLISH;
        numberFormat = NumberFormat.getInstance(locale);
        NumberFormat rateFormat = NumberFormat.getInstance(locale);
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setGroupingUsed(false);

        resetInputs();

        binding.radioHijriYear.setText(String.format("%s (%s %%)",
                getString(R.string.zakat_action_hijri_year),
                rateFormat.format(2.5f))
        );

        binding.radioGregorianYear.setText(String.format("%s (%s %%)",
                getString(R.string.zakat_action_gregorian_year),
                rateFormat.format(2.575f))
        );

        binding.textResult.setVisibility(View.GONE);

        binding.buttonCalculate.setOnClickListener(this);
        binding.buttonReset.setOnClickListener(this);
        binding.buttonBack.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SettingsViewModel settingsViewModel =
                new ViewModelProvider(requireActivity())
                        .get(SettingsViewModel.class);
        // Records this screen as the current one in the activity-shared settings view model.
        settingsViewModel.setCurrentFragment(ZakatFragment.class.getName());

        viewModel =
                new ViewModelProvider(requireActivity())
                        .get(ZakatViewModel.class);
        // The observer is bound to the view lifecycle because showResult writes to the binding,
        // which exists only while the view does.
        viewModel.getZakatInput().observe(getViewLifecycleOwner(), this::showResult);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
