/*
 * Drives the prayer settings screen: it reads stored prayer and athan options from AppPreferences
 * into switches and radio groups, then saves each user change back, logs it to Firebase Analytics
 * and reschedules athan alarms through AthanScheduler. When the screen is built, it checks whether
 * the system allows notifications and whether the athan channel is blocked. If either is off, the
 * athan option is forced off and locked, and an error line opens the matching system settings
 * page. All listeners are attached only after the initial values are shown, so filling in the
 * screen never counts as a user change. The back button and the system back gesture both navigate
 * up.
 */
package com.velmezo.ui.prayer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import binding.FragmentPrayerSettingsBinding;

import com.velmezo.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import scheduler.AthanScheduler;

import java.text.NumberFormat;
import java.util.Locale;

import directions.PrayerSettingsDirections;

import viewmodel.SettingsViewModel;

import com.velmezo.utils.AppPreferences;

/**
 * One object serves as the click listener and as the listener for both radio groups and switches;
 * each callback tells its source apart by comparing the view against the binding fields.
 */
public class PrayerSettingsFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener{

    /**
     * Assigned in onCreateView and read by every handler, so handlers depend on the view having
     * been created first.
     */
    private FragmentPrayerSettingsBinding binding;

    /**
     * Created in onCreateView rather than in a field initializer because requireContext needs the
     * fragment to be attached.
     */
    private FirebaseAnalytics analytics;
    private AppPreferences preferences;
    private AthanScheduler scheduler;

    /**
     * Built once per view from the Arabic-numbers preference and reused for every minute count
     * shown in switch labels and toasts.
     */
    private NumberFormat numberFormat;
    /**
     * Recomputed in onCreateView and read later in onClick to decide which settings page to open;
     * it can only become false on API 26 and above.
     */
    private boolean channelEnabled = true;
    /**
     * False when the app's notifications are switched off as a whole; the system checks this
     * before the channel.
     */
    private boolean notificationsEnabled = true;

    public PrayerSettingsFragment() { }


    /**
     * Used by both the on-screen back button and the system back callback, so the two always
     * behave the same.
     */
    private void navigateBack(){
        Navigation.findNavController(requireView()).navigateUp();
    }

    /**
     * Alarms are always cancelled first, so turning the athan off or changing a timing setting
     * leaves no stale alarms. New ones are scheduled only when the athan is still enabled.
     */
    private void rescheduleAthan(){
        scheduler.cancelAlarms(requireContext());
        if (preferences.isUseAthan())
            scheduler.scheduleAlarms(requireContext());
    }

    /**
     * Reads the stored athan flag and syncs the dependent views. When it is off, the select row
     * loses its click listener and shows the disabled icon and error text. The three sub-switches
     * are greyed out but keep their checked state. Calling setChecked with the value the switch
     * already holds fires no listener, so this is safe to call from the switch's own handler.
     */
    private void updateSettingsViews(){
        boolean useAthan = preferences.isUseAthan();
        if (useAthan) {
            binding.selectAthanLayout.setOnClickListener(this);
            binding.selectAthanIcon.setImageResource(R.drawable.ic_settings_notifications);
            binding.selectAthanText.setText(R.string.prayer_settings_action_select_athan);
            binding.useAthanSwitch.setChecked(useAthan);
        } else {
            binding.selectAthanLayout.setOnClickListener(null);
            binding.selectAthanIcon.setImageResource(R.drawable.ic_prayer_block_disabled);
            binding.selectAthanText.setText(R.string.prayer_settings_action_select_athan_error);
            binding.useAthanSwitch.setChecked(useAthan);
        }
        binding.athanJomoaBeforeSwitch.setEnabled(useAthan);
        binding.athanBeforeSwitch.setEnabled(useAthan);
        binding.forceSoundSwitch.setEnabled(useAthan);
    }


    /**
     * The callback is registered with this fragment as lifecycle owner, so it is active only while
     * the fragment is and is removed when the fragment is destroyed.
     */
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
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        analytics = FirebaseAnalytics.getInstance(requireContext());
        preferences = new AppPreferences(requireContext());
        scheduler = new AthanScheduler();

        // Inflated without a parent; the root is returned below and added to the container by the
        // fragment manager.
        binding = FragmentPrayerSettingsBinding.inflate(inflater);

        // Two minimum integer digits with grouping off turn a resource value of 5 into "05" and 10
        // into "10", in the digits of the chosen locale.
        numberFormat = NumberFormat.getInstance((preferences.isUseNumberFormatArabic()) ? new Locale("ar") : Locale.ENGLISH);
        numberFormat.setMinimumIntegerDigits(2);
        numberFormat.setGroupingUsed(false);

        /*Check whether notifications and the athan channel are enabled*/
        channelEnabled = true;
        notificationsEnabled = true;
        // A global notification block is checked first, so when both are off the error message and
        // the settings shortcut target the app-wide switch.
        if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            notificationsEnabled = false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A missing manager or a channel not yet created leaves channelEnabled true; only a
            // channel whose importance the user set to none counts as blocked.
            NotificationManager notificationManager = (NotificationManager) requireContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = null;
            if (notificationManager != null) {
                notificationChannel = notificationManager.getNotificationChannel(getString(R.string.notification_channel_athan_id));
            }
            if ((notificationChannel != null) && (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE)) {
                channelEnabled = false;
            }
        }

        // In the normal case the error line is hidden and not clickable, and the athan switch is
        // usable.
        if (notificationsEnabled && channelEnabled){
            binding.athanErrorText.setVisibility(View.GONE);
            binding.athanErrorText.setOnClickListener(null);
            binding.useAthanSwitch.setEnabled(true);
        } else {
            // notificationsEnabled being true here means the channel is the cause, so the channel
            // message is chosen; otherwise the app-wide message is shown.
            binding.athanErrorText.setText((notificationsEnabled) ? R.string.prayer_settings_action_use_athan_error_channel : R.string.prayer_settings_action_use_athan_error_notification);
            // The stored flag is forced off before updateSettingsViews runs, so the switch shows
            // unchecked and the athan sub-options are greyed out while notifications cannot be
            // delivered.
            preferences.setUseAthan(false);
            binding.useAthanSwitch.setEnabled(false);
            binding.athanErrorText.setVisibility(View.VISIBLE);
            binding.athanErrorText.setOnClickListener(this);
        }

        // Called after the stored flag may have been changed above, so the views reflect the
        // corrected value.
        updateSettingsViews();

        // These setChecked calls happen before the listeners are attached further down, so loading
        // stored values does not save, log or reschedule anything.
        binding.forceSoundSwitch.setChecked(preferences.isUseAthanSoundForce());
        binding.athanBeforeSwitch.setChecked(preferences.isUseAthanBeforeXMinutes());
        // Math.abs means a resource stored as a negative offset, for example -10, is still shown
        // as "10" in the label's placeholder.
        binding.athanBeforeSwitch.setText(
                String.format(getString(R.string.prayer_settings_action_use_athan_befor_x_minute),
                        numberFormat.format(Math.abs(getResources().getInteger(R.integer.use_athan_before_x_minutes)))));
        binding.athanJomoaBeforeSwitch.setChecked(preferences.isUseAthanJomoaBeforeXMinutes());
        binding.athanJomoaBeforeSwitch.setText(
                String.format(getString(R.string.prayer_settings_action_use_athan_jomoaa_befor_x_minute),
                        numberFormat.format(Math.abs(getResources().getInteger(R.integer.use_athan_jomoa_before_x_minutes)))));

        /*Show saved preferences*/
        if (preferences.getCalculationType() == 1) {
            binding.calculationMethodGroup.check(binding.calculationType1Button.getId());
        } else if (preferences.getCalculationType() == 2) {
            binding.calculationMethodGroup.check(binding.calculationType2Button.getId());
        } else if (preferences.getCalculationType() == 3) {
            binding.calculationMethodGroup.check(binding.calculationType3Button.getId());
        } else if (preferences.getCalculationType() == 4) {
            binding.calculationMethodGroup.check(binding.calculationType4Button.getId());
        } else if (preferences.getCalculationType() == 7) {
            binding.calculationMethodGroup.check(binding.calculationType7Button.getId());
        } else if (preferences.getCalculationType() == 5) {
            binding.calculationMethodGroup.check(binding.calculationType5Button.getId());
        } else if (preferences.getCalculationType() == 51) {
            binding.calculationMethodGroup.check(binding.calculationType51Button.getId());
        } else if (preferences.getCalculationType() == 6) {
            binding.calculationMethodGroup.check(binding.calculationType6Button.getId());
        } else if (preferences.getCalculationType() == 8) {
            binding.calculationMethodGroup.check(binding.calculationType8Button.getId());
        } else if (preferences.getCalculationType() == 9) {
            binding.calculationMethodGroup.check(binding.calculationType9Button.getId());
        } else if (preferences.getCalculationType() == 11) {
            binding.calculationMethodGroup.check(binding.calculationType11Button.getId());
        } else if (preferences.getCalculationType() == 10) {
            binding.calculationMethodGroup.check(binding.calculationType10Button.getId());
        } else if (preferences.getCalculationType() == 102) {
            binding.calculationMethodGroup.check(binding.calculationType102Button.getId());
        } else if (preferences.getCalculationType() == 101) {
            binding.calculationMethodGroup.check(binding.calculationType101Button.getId());
        }else if (preferences.getCalculationType() == 12) {
            binding.calculationMethodGroup.check(binding.calculationType12Button.getId());
        }else if (preferences.getCalculationType() == 13) {
            binding.calculationMethodGroup.check(binding.calculationType13Button.getId());
        }

        // Any stored value other than 1, including an unset default, shows the first juristic
        // option.
        if (preferences.getJuristicMethod() == 1) {
            binding.juristicMethodGroup.check(binding.juristicMethod1Button.getId());
        } else {
            binding.juristicMethodGroup.check(binding.juristicMethod0Button.getId());
        }

        // Values other than 1 and -1 fall back to the no-offset button, so the screen always shows
        // exactly one daylight choice.
        if (preferences.getDaylightSaving() == 1) {
            binding.daylightGroup.check(binding.daylightPlusOneButton.getId());
        } else if (preferences.getDaylightSaving() == -1) {
            binding.daylightGroup.check(binding.daylightMinusOneButton.getId());
        } else {
            binding.daylightGroup.check(binding.daylightNoneButton.getId());
        }

        /*Show daylight saving time if found*/
        if (TextUtils.isEmpty(getString(R.string.prayer_settings_message_daylight_saving_time)))
            binding.daylightSavingMessage.setVisibility(View.GONE);
        else
            binding.daylightSavingMessage.setVisibility(View.VISIBLE);

        // Listeners are attached last on purpose; attaching them earlier would make the setup
        // calls above run the save, log and reschedule code.
        binding.backButton.setOnClickListener(this);

        binding.useAthanSwitch.setOnCheckedChangeListener(this);
        binding.forceSoundSwitch.setOnCheckedChangeListener(this);
        binding.athanBeforeSwitch.setOnCheckedChangeListener(this);
        binding.athanJomoaBeforeSwitch.setOnCheckedChangeListener(this);

        binding.calculationMethodGroup.setOnCheckedChangeListener(this);
        binding.juristicMethodGroup.setOnCheckedChangeListener(this);
        binding.daylightGroup.setOnCheckedChangeListener(this);

        return binding.getRoot();
    }

    /**
     * The activity-scoped view model stores this fragment's class name, so other screens of the
     * same activity can see which settings page is showing.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new ViewModelProvider(requireActivity()).get(SettingsViewModel.class)
                .setCurrentFragment(PrayerSettingsFragment.class.getName());
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity against the binding, which is valid only while this
        // view's binding is current.
        if (v == binding.backButton) {
            analytics.logEvent("press_btn_back", null);
            navigateBack();
        } else if (v == binding.athanErrorText) {
            analytics.logEvent("press_btn_prayer_settings_error", null);
            /*Send intent to settings*/
            Intent intent = null;
            // With notifications off, API 26 and above open the app's notification page. Older
            // versions have no such page and open the app details screen instead.
            if (!notificationsEnabled) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getPackageName());
                } else {
                    intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + requireContext().getPackageName()));
                }
            } else if (!channelEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, getString(R.string.notification_channel_athan_id));
            }
            // If neither condition holds, no intent is built and the click does nothing beyond the
            // analytics event.
            if (intent != null) {
                startActivity(intent);
            }
        } else if (v == binding.selectAthanLayout) {
            analytics.logEvent("press_btn_prayer_settings_athan", null);
            // This row only has a click listener while the athan is enabled, so this navigation
            // cannot happen with the athan off.
            Navigation.findNavController(v).navigate(PrayerSettingsDirections.actionSelectAthan());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The athan switch saves the flag, refreshes the dependent views and then falls through to
        // reschedule. Enabling it schedules alarms and disabling it only cancels them.
        if (buttonView == binding.useAthanSwitch) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("value", isChecked);
            analytics.logEvent("prayer_settings_use_athan", bundle);
            /*Save preferences*/
            preferences.setUseAthan(isChecked);
            Toast.makeText(requireContext(), getString((isChecked) ? R.string.prayer_settings_message_athan_enabled : R.string.prayer_settings_message_athan_disabled), Toast.LENGTH_SHORT).show();
            updateSettingsViews();
        } else if (buttonView == binding.forceSoundSwitch) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("value", isChecked);
            analytics.logEvent("prayer_settings_use_force_sound", bundle);
            /*Save preferences*/
            preferences.setUseAthanSoundForce(isChecked);
            Toast.makeText(requireContext(), getString((isChecked) ? R.string.prayer_settings_message_athan_sound_force_enabled : R.string.prayer_settings_message_athan_sound_force_disabled), Toast.LENGTH_LONG).show();
            return;
        } else if (buttonView == binding.athanBeforeSwitch) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("value", isChecked);
            analytics.logEvent("prayer_settings_use_athan_bef_xmin", bundle);
            /*Save preferences*/
            if (!preferences.setUseAthanBeforeXMinutes(isChecked))
                return;
            // The enabled message uses the same absolute, two-digit minute count as the switch
            // label, so both show the same number.
            Toast.makeText(requireContext(),
                    (isChecked) ? String.format(getString(R.string.prayer_settings_message_athan_before_x_minutes_enabled),
                            numberFormat.format(Math.abs(getResources().getInteger(R.integer.use_athan_before_x_minutes))))
                            : getString(R.string.prayer_settings_message_athan_before_x_minutes_disabled), Toast.LENGTH_SHORT).show();
        } else if (buttonView == binding.athanJomoaBeforeSwitch) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("value", isChecked);
            analytics.logEvent("prayer_settings_use_athan_jom_bef_xmin", bundle);
            /*Save preferences*/
            if (!preferences.setUseAthanJomoaBeforeXMinutes(isChecked))
                return;
            Toast.makeText(requireContext(),
                    (isChecked) ? String.format(getString(R.string.prayer_settings_message_athan_jomoa_before_x_minutes_enabled),
                    numberFormat.format(Math.abs(getResources().getInteger(R.integer.use_athan_jomoa_before_x_minutes)))) :
                            getString(R.string.prayer_settings_message_athan_jomoa_before_x_minutes_disabled), Toast.LENGTH_SHORT).show();
        } else {
            // An unknown source returns before rescheduling, so only the listed switches can move
            // alarms.
            return;
        }

        /*Reschedule*/
        rescheduleAthan();
    }

    /**
     * Each group stores the chosen code, reschedules and then logs it. A checked id that matches
     * no button, such as -1 when a group is cleared, leaves the stored value unchanged but still
     * reschedules and logs an event with an empty bundle.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The code written here for each button matches the code read in onCreateView, so a saved
        // choice shows on the same button when the screen is reopened.
        if (group == binding.calculationMethodGroup) {
            Bundle bundle = new Bundle();
            if (checkedId == binding.calculationType1Button.getId()) {
                bundle.putInt("value", 1);
                preferences.setCalculationType(1);
            } else if (checkedId == binding.calculationType2Button.getId()) {
                bundle.putInt("value", 2);
                preferences.setCalculationType(2);
            } else if (checkedId == binding.calculationType3Button.getId()) {
                bundle.putInt("value", 3);
                preferences.setCalculationType(3);
            } else if (checkedId == binding.calculationType4Button.getId()) {
                bundle.putInt("value", 4);
                preferences.setCalculationType(4);
            } else if (checkedId == binding.calculationType7Button.getId()) {
                bundle.putInt("value", 7);
                preferences.setCalculationType(7);
            } else if (checkedId == binding.calculationType5Button.getId()) {
                bundle.putInt("value", 5);
                preferences.setCalculationType(5);
            } else if (checkedId == binding.calculationType6Button.getId()) {
                bundle.putInt("value", 6);
                preferences.setCalculationType(6);
            } else if (checkedId == binding.calculationType8Button.getId()) {
                bundle.putInt("value", 8);
                preferences.setCalculationType(8);
            } else if (checkedId == binding.calculationType9Button.getId()) {
                bundle.putInt("value", 9);
                preferences.setCalculationType(9);
            } else if (checkedId == binding.calculationType11Button.getId()) {
                bundle.putInt("value", 11);
                preferences.setCalculationType(11);
            } else if (checkedId == binding.calculationType10Button.getId()) {
                bundle.putInt("value", 10);
                preferences.setCalculationType(10);
            } else if (checkedId == binding.calculationType102Button.getId()) {
                bundle.putInt("value", 102);
                preferences.setCalculationType(102);
            } else if (checkedId == binding.calculationType101Button.getId()) {
                bundle.putInt("value", 101);
                preferences.setCalculationType(101);
            } else if (checkedId == binding.calculationType12Button.getId()) {
                bundle.putInt("value", 12);
                preferences.setCalculationType(12);
            } else if (checkedId == binding.calculationType13Button.getId()) {
                bundle.putInt("value", 13);
                preferences.setCalculationType(13);
            } else if (checkedId == binding.calculationType51Button.getId()) {
                bundle.putInt("value", 51);
                preferences.setCalculationType(51);
            }
            /*Reschedule*/
            rescheduleAthan();

            analytics.logEvent("prayer_settings_change_type_calcul", bundle);
        }
        else if (group == binding.juristicMethodGroup) {
            Bundle bundle = new Bundle();
            // Only codes 0 and 1 are written here, while the loading code treats any value other
            // than 1 as 0.
            if (checkedId == binding.juristicMethod0Button.getId()) {
                bundle.putInt("value", 0);
                preferences.setJuristicMethod(0);
            } else if (checkedId == binding.juristicMethod1Button.getId()) {
                bundle.putInt("value", 1);
                preferences.setJuristicMethod(1);
            }
            /*Reschedule*/
            rescheduleAthan();

            analytics.logEvent("prayer_settings_change_juristic_method", bundle);
        }
        else if (group == binding.daylightGroup) {
            Bundle bundle = new Bundle();
            // Offsets of +1, -1 and 0 are stored as signed integers, and the same values are sent
            // as the analytics value.
            if (checkedId == binding.daylightPlusOneButton.getId()) {
                bundle.putInt("value", 1);
                preferences.setDaylightSaving(1);
            } else if (checkedId == binding.daylightMinusOneButton.getId()) {
                bundle.putInt("value", -1);
                preferences.setDaylightSaving(-1);
            } else if (checkedId == binding.daylightNoneButton.getId()) {
                bundle.putInt("value", 0);
                preferences.setDaylightSaving(0);
            }
            /*Reschedule*/
            rescheduleAthan();

            analytics.logEvent("prayer_settings_change_daylight", bundle);
        }
    }

    /**
     * Adds no behaviour beyond the base class; all state is set up in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
