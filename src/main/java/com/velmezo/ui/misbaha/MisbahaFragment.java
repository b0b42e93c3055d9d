/*
 * Implements a tap counter whose running total and round size are kept only in AppPreferences.
 * Every increment, decrement, reset or round-size toggle writes there and then redraws through
 * updateCounter, which derives the in-round count from the total. Tapping the round-size label
 * switches between two integer resources. Vibration, when enabled, is longer at round boundaries.
 * The digits use an Arabic or an English NumberFormat, depending on a preference, with zero
 * padding and no grouping.
 */
package com.velmezo.ui.misbaha;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import binding.FragmentMisbahaBinding;

import com.velmezo.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.NumberFormat;
import java.util.Locale;

import viewmodel.SettingsViewModel;

import com.velmezo.utils.AppPreferences;

public class MisbahaFragment extends Fragment implements View.OnClickListener {

    private FragmentMisbahaBinding binding;

    private Vibrator vibrator;
    private AppPreferences preferences;
    private FirebaseAnalytics analytics;

    private NumberFormat totalFormat;
    private NumberFormat roundFormat;

    /**
     * The long pulse fires whenever the total is a multiple of the round size, including zero. A
     * reset, or a decrement pressed at zero, therefore also gives the long pulse. The round size
     * must be nonzero because it is used as a modulus here and in updateCounter.
     */
    private void vibrate() {
        if (preferences.isVibrationEnabled() && vibrator != null) {
            if (preferences.getCounter() % preferences.getMaxCounter() == 0) {
                vibrator.vibrate(200);
            } else {
                vibrator.vibrate(30);
            }
        }
    }

    private void navigateBack() {
        Navigation.findNavController(requireView()).navigateUp();
    }

    private void decrement() {
        // The total never goes below zero. At zero nothing is written or redrawn, but vibrate
        // still runs.
        if (preferences.getCounter() > 0) {
            preferences.setCounter(preferences.getCounter() - 1);
            updateCounter();
        }
        vibrate();
    }

    private void increment() {
        preferences.setCounter(preferences.getCounter() + 1);
        updateCounter();
        vibrate();
    }

    private void reset() {
        preferences.setCounter(0);
        updateCounter();
        vibrate();

        Toast.makeText(requireContext(), getString(R.string.misbaha_msg_reset_with_succes), Toast.LENGTH_SHORT).show();
    }

    private void updateCounter() {
        binding.tvMaxCounter.setText(roundFormat.format(preferences.getMaxCounter()));
        binding.progressBar.setMax(preferences.getMaxCounter());

        // A completed round shows the full round size instead of zero, so the bar stays full until
        // the next tap. With a round size of 33, a total of 33 gives round 33, a total of 34 gives
        // 1, and a total of 0 gives 0. The bar maximum is reset on every call because the round
        // size can change.
        int round;
        if (preferences.getCounter() % preferences.getMaxCounter() == 0 && preferences.getCounter() > 0) {
            round = preferences.getMaxCounter();
        } else {
            round = preferences.getCounter() % preferences.getMaxCounter();
        }

        binding.tvTotalCounter.setText(totalFormat.format(preferences.getCounter()));
        binding.tvCounter.setText(roundFormat.format(round));
        binding.progressBar.setProgress(round);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateBack();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnBack) {
            analytics.logEvent("press_btn_back", null);
            navigateBack();
        } else if (v == binding.btnReset) {
            analytics.logEvent("press_btn_misbaha_reset", null);
            reset();
        } else if (v == binding.btnIncrement) {
            analytics.logEvent("press_btn_misbaha_increment", null);
            increment();
        } else if (v == binding.btnDecrement) {
            analytics.logEvent("press_btn_misbaha_decrement", null);
            decrement();
        } else if (v == binding.tvMaxCounter) {
            Bundle bundle = new Bundle();
            // Only an exact match with the misbaha_max_counter_33 resource switches to the _99
            // resource. Any other stored value, including _99, is set to the _33 resource. The
            // total is not changed, only how it is split into rounds.
            if (preferences.getMaxCounter() == getResources().getInteger(R.integer.misbaha_max_counter_33)) {
                bundle.putInt(FirebaseAnalytics.Param.VALUE, getResources().getInteger(R.integer.misbaha_max_counter_99));
                preferences.setMaxCounter(getResources().getInteger(R.integer.misbaha_max_counter_99));
            } else {
                bundle.putInt(FirebaseAnalytics.Param.VALUE, getResources().getInteger(R.integer.misbaha_max_counter_33));
                preferences.setMaxCounter(getResources().getInteger(R.integer.misbaha_max_counter_33));
            }

            analytics.logEvent("press_btn_misbaha_indicator", bundle);
            updateCounter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        analytics = FirebaseAnalytics.getInstance(requireContext());
        preferences = new AppPreferences(requireContext());
        if (preferences.isUseNumberFormatArabic()) {
            roundFormat = NumberFormat.getInstance(new Locale("ar"));
            totalFormat = NumberFormat.getInstance(new Locale("ar"));
        } else {
            roundFormat = NumberFormat.getInstance(Locale.ENGLISH);
            totalFormat = NumberFormat.getInstance(Locale.ENGLISH);

        }
        // Round values are padded to at least two digits and totals to at least four, without
        // grouping separators. With the English format, 7 shows as "07" and "0007".
        roundFormat.setMinimumIntegerDigits(2);
        roundFormat.setGroupingUsed(false);
        totalFormat.setMinimumIntegerDigits(4);
        totalFormat.setGroupingUsed(false);

        binding = FragmentMisbahaBinding.inflate(inflater);

        // The vibrator service may be null, which vibrate checks before use.
        vibrator = (Vibrator) requireContext().getSystemService(Context.VIBRATOR_SERVICE);

        binding.btnBack.setOnClickListener(this);
        binding.btnReset.setOnClickListener(this);
        binding.btnIncrement.setOnClickListener(this);
        binding.btnDecrement.setOnClickListener(this);
        binding.tvMaxCounter.setOnClickListener(this);

        // This initial draw needs the formats and the binding created above, so it must stay after
        // them.
        updateCounter();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        SettingsViewModel settingsViewModel = provider.get(SettingsViewModel.class);
        settingsViewModel.setCurrentFragment(MisbahaFragment.class.getName());
    }
}
