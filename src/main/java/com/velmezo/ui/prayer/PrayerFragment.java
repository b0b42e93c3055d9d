/*
 * Shows the prayer-times screen: the location, the calculation method, the Gregorian and Hijri
 * dates, each prayer time with a running timer, and per-prayer controls for notification mode and
 * minute adjustments. onCreateView reads AppPreferences to build the number formats, the location
 * line and the static controls. onViewCreated then subscribes updateTimes to the activity-scoped
 * PrayerCalendarViewModel, which redraws times, timers, card highlights and error notices for each
 * emitted PrayerTimes. All clicks go to the single onClick, which matches the view by identity,
 * saves the changed preference, refreshes the label or icon, logs an analytics event and, for
 * adjustments, re-arms alarms through rescheduleAthan. prefs, numberFormat and locationText are
 * set in onCreateView and must exist before any updateTimes call.
 */
package com.velmezo.ui.prayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import binding.FragmentPrayerBinding;

import com.velmezo.R;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import org.joda.time.Period;

import scheduler.AthanScheduler;
import model.PrayerTimes;
import navigation.PrayerDirections;
import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;
import util.PrayerNames;
import viewmodel.SettingsViewModel;

/**
 * The fragment is its own click listener for every button on the screen, so onClick has to tell
 * the buttons apart by comparing the view against each binding field in turn.
 */
public class PrayerFragment extends Fragment implements View.OnClickListener {

    /**
     * View binding created in onCreateView; every helper reads views through it, so none of them
     * may run before onCreateView has assigned it.
     */
    private FragmentPrayerBinding binding;

    private AppPreferences prefs;
    private FirebaseAnalytics analytics;
    /**
     * Location line without the timezone suffix, built once in onCreateView. updateTimes appends
     * the timezone to this stored prefix rather than to the TextView's current text, so repeated
     * updates replace the suffix instead of stacking extra lines.
     */
    private String locationText;
    /**
     * Created on each view creation and used only by rescheduleAthan to cancel and re-arm alarms
     * after an adjustment is saved.
     */
    private AthanScheduler athanScheduler;
    /**
     * Formatter shared by the adjustments, clock times, timers, dates and UTC offset: at least two
     * integer digits, no grouping, with Arabic or English digit symbols chosen by preference. For
     * example 5 becomes "05", -3 becomes "-03" and a four-digit year stays four digits with no
     * separator.
     */
    private NumberFormat numberFormat;

    @Override
    public void onAttach(Context context) {
        // Registers a Back handler bound to this fragment as lifecycle owner, so it only
        // intercepts Back while the fragment is started and is dropped when the fragment is
        // destroyed. Routing through navigateBack makes the system Back key and the on-screen back
        // button behave the same.
        super.onAttach(context);

        // Passing true creates the callback already enabled; nothing in this class disables it
        // later.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateBack();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Analytics, preferences and the scheduler are created here rather than in onAttach; every
        // later method reaches them only through these fields.
        analytics = FirebaseAnalytics.getInstance(requireContext());
        prefs = new AppPreferences(requireContext());
        athanScheduler = new AthanScheduler();

        // Inflated without a parent view; the root is returned at the end of this method and
        // becomes the fragment's view.
        binding = FragmentPrayerBinding.inflate(inflater);

        // The digit style follows its own preference, not the app language, so Arabic digits can
        // appear beside English words and Western digits beside Arabic words.
        boolean isAr = prefs.isUseNumberFormatArabic();
        Locale symbolsLocale = isAr ? new Locale("ar") : Locale.ENGLISH;
        numberFormat = NumberFormat.getInstance(symbolsLocale);
        // Two minimum integer digits pad hours, minutes, seconds and days into clock form: 7 hours
        // 3 minutes 9 seconds prints as "07:03:09" once the parts are joined with colons.
        numberFormat.setMinimumIntegerDigits(2);
        numberFormat.setGroupingUsed(false);

        // lat and long
        NumberFormat coordinateFormat = NumberFormat.getInstance(Locale.ENGLISH);
        // Coordinates use a separate English formatter, so they always use a dot separator and
        // Western digits whatever the digit preference. It keeps up to six fraction digits with no
        // grouping and one minimum integer digit, so 5.25 stays "5.25" and -122.4194 stays
        // "-122.4194".
        coordinateFormat.setMaximumFractionDigits(6);
        coordinateFormat.setGroupingUsed(false);

        // Navigation buttons are wired unconditionally here. The notification buttons depend on
        // the athan setting and the adjustment buttons are wired in bindPrayerTimes.
        binding.backButton.setOnClickListener(this);
        binding.locationButton.setOnClickListener(this);
        binding.calendarButton.setOnClickListener(this);
        binding.settingsButton.setOnClickListener(this);

        // With a saved name the line reads "NAME (lat / lon) " in upper case, with a trailing
        // space. For example, a name of Mecca at 21.4225, 39.8262 gives "MECCA (21.4225 / 39.8262)
        // ". An empty name shows only "lat / lon".
        if (!prefs.getLocationName().equals("")) {
            locationText = prefs.getLocationName().toUpperCase() + " (" + coordinateFormat.format(prefs.getLatitude()) + " / " + coordinateFormat.format(prefs.getLongitude()) + ") ";
        } else {
            locationText = coordinateFormat.format(prefs.getLatitude()) + " / " + coordinateFormat.format(prefs.getLongitude());
        }

        // Shown now so the screen has a location before the first PrayerTimes arrives; updateTimes
        // later replaces it with this same text plus a timezone line.
        binding.locationText.setText(locationText);
        // Set here and again in updateTimes, because the timezone-error state replaces this text
        // with an error message and the normal state has to restore it.
        binding.calculationMethodText.setText(PrayerNames.getMethodName(requireContext(), prefs.getCalculationType()));

        // Both helpers read prefs and numberFormat, so they must run after those fields are
        // assigned above.
        updateNotificationIcons();
        bindPrayerTimes();

        return binding.getRoot();
    }

    /**
     * When athan is enabled, sets each of the six notification buttons to the icon for its stored
     * mode and attaches this fragment as listener. Otherwise it removes the listeners and shows
     * the disabled icon. A stored mode outside 0 to 2 leaves that button's icon as inflated. This
     * runs only from onCreateView, so a change to the athan switch appears once the view is
     * created again.
     */
    private void updateNotificationIcons() {
        if (prefs.isUseAthan()) {
            // Modes 0, 1 and 2 map to the same three icons that onClick cycles through, so the
            // icon drawn here matches the one shown after a tap.
            switch (prefs.getNotificationFajr()) {
                case 0: // OFF
                    binding.fajrNotificationButton.setImageResource(R.drawable.ic_prayer_notifications_off);
                    break;
                case 1: // Notifications ON
                    binding.fajrNotificationButton.setImageResource(R.drawable.ic_prayer_notifications);
                    break;
                case 2: // VIBRATION
                    binding.fajrNotificationButton.setImageResource(R.drawable.ic_prayer_vibration);
                    break;
                default:
                    break;
            }

            switch (prefs.getNotificationChorouq()) {
                case 0: // OFF
                    binding.chorouqNotificationButton.setImageResource(R.drawable.ic_prayer_notifications_off);
                    break;
                case 1: // Notifications ON
                    binding.chorouqNotificationButton.setImageResource(R.drawable.ic_prayer_notifications);
                    break;
                case 2: // VIBRATION
                    binding.chorouqNotificationButton.setImageResource(R.drawable.ic_prayer_vibration);
                    break;
                default:
                    break;
            }

            switch (prefs.getNotificationDohr()) {
                case 0: // OFF
                    binding.dohrNotificationButton.setImageResource(R.drawable.ic_prayer_notifications_off);
                    break;
                case 1: // Notifications ON
                    binding.dohrNotificationButton.setImageResource(R.drawable.ic_prayer_notifications);
                    break;
                case 2: // VIBRATION
                    binding.dohrNotificationButton.setImageResource(R.drawable.ic_prayer_vibration);
                    break;
                default:
                    break;
            }

            switch (prefs.getNotificationAsr()) {
                case 0: // OFF
                    binding.asrNotificationButton.setImageResource(R.drawable.ic_prayer_notifications_off);
                    break;
                case 1: // Notifications ON
                    binding.asrNotificationButton.setImageResource(R.drawable.ic_prayer_notifications);
                    break;
                case 2: // VIBRATION
                    binding.asrNotificationButton.setImageResource(R.drawable.ic_prayer_vibration);
                    break;
                default:
                    break;
            }

            switch (prefs.getNotificationMaghrib()) {
                case 0: // OFF
                    binding.maghribNotificationButton.setImageResource(R.drawable.ic_prayer_notifications_off);
                    break;
                case 1: // Notifications ON
                    binding.maghribNotificationButton.setImageResource(R.drawable.ic_prayer_notifications);
                    break;
                case 2: // VIBRATION
                    binding.maghribNotificationButton.setImageResource(R.drawable.ic_prayer_vibration);
                    break;
                default:
                    break;
            }

            switch (prefs.getNotificationIsha()) {
                case 0: // OFF
                    binding.ishaNotificationButton.setImageResource(R.drawable.ic_prayer_notifications_off);
                    break;
                case 1: // Notifications ON
                    binding.ishaNotificationButton.setImageResource(R.drawable.ic_prayer_notifications);
                    break;
                case 2: // VIBRATION
                    binding.ishaNotificationButton.setImageResource(R.drawable.ic_prayer_vibration);
                    break;
                default:
                    break;
            }

            // Click listeners (enabled)
            binding.ishaNotificationButton.setOnClickListener(this);
            // Attaching listeners only in this branch is what makes these buttons respond; onClick
            // has no athan check of its own for notification taps.
            binding.maghribNotificationButton.setOnClickListener(this);
            binding.asrNotificationButton.setOnClickListener(this);
            binding.dohrNotificationButton.setOnClickListener(this);
            binding.chorouqNotificationButton.setOnClickListener(this);
            binding.fajrNotificationButton.setOnClickListener(this);
        } else {
            // Disable click listeners when feature is off
            binding.ishaNotificationButton.setOnClickListener(null);
            // With no listener set, taps on these six buttons never reach onClick, so their stored
            // modes cannot be changed while athan is off.
            binding.maghribNotificationButton.setOnClickListener(null);
            binding.asrNotificationButton.setOnClickListener(null);
            binding.dohrNotificationButton.setOnClickListener(null);
            binding.chorouqNotificationButton.setOnClickListener(null);
            binding.fajrNotificationButton.setOnClickListener(null);

            // Show disabled icon
            binding.ishaNotificationButton.setImageResource(R.drawable.ic_prayer_block_disabled);
            // The disabled icon hides the stored modes without changing them, so turning athan
            // back on shows each prayer's previous mode again.
            binding.maghribNotificationButton.setImageResource(R.drawable.ic_prayer_block_disabled);
            binding.asrNotificationButton.setImageResource(R.drawable.ic_prayer_block_disabled);
            binding.dohrNotificationButton.setImageResource(R.drawable.ic_prayer_block_disabled);
            binding.chorouqNotificationButton.setImageResource(R.drawable.ic_prayer_block_disabled);
            binding.fajrNotificationButton.setImageResource(R.drawable.ic_prayer_block_disabled);
        }
    }

    /**
     * Shows the stored minute offset for each of the six prayers and wires the twelve add and
     * decrease buttons to onClick. It shows no prayer times; those arrive later through
     * updateTimes.
     */
    private void bindPrayerTimes() {
        // Offsets may be negative or zero: -5 shows "-05", 0 shows "00" and 12 shows "12".
        binding.fajrAdjustmentText.setText(numberFormat.format(prefs.getAddToFajr()));
        binding.chorouqAdjustmentText.setText(numberFormat.format(prefs.getAddToChorouq()));
        binding.dohrAdjustmentText.setText(numberFormat.format(prefs.getAddToDohr()));
        binding.asrAdjustmentText.setText(numberFormat.format(prefs.getAddToAsr()));
        binding.maghribAdjustmentText.setText(numberFormat.format(prefs.getAddToMaghrib()));
        binding.ishaAdjustmentText.setText(numberFormat.format(prefs.getAddToIshaa()));

        // onClick rewrites the matching label itself after each saved change, so this method only
        // has to run once per view.
        binding.fajrAddButton.setOnClickListener(this);
        binding.fajrDecreaseButton.setOnClickListener(this);
        binding.chorouqAddButton.setOnClickListener(this);
        binding.chorouqDecreaseButton.setOnClickListener(this);
        binding.dohrAddButton.setOnClickListener(this);
        binding.dohrDecreaseButton.setOnClickListener(this);
        binding.asrAddButton.setOnClickListener(this);
        binding.asrDecreaseButton.setOnClickListener(this);
        binding.maghribAddButton.setOnClickListener(this);
        binding.maghribDecreaseButton.setOnClickListener(this);
        binding.ishaAddButton.setOnClickListener(this);
        binding.ishaDecreaseButton.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView has set up the binding, so the observer below can safely write
        // into the views.
        super.onViewCreated(view, savedInstanceState);

        // Tells the activity-scoped SettingsViewModel, which other fragments of the same activity
        // share, which screen is showing by class name.
        new ViewModelProvider(requireActivity()).get(SettingsViewModel.class).setCurrentFragment(PrayerFragment.class.getName());
        // Tying the observer to the view lifecycle owner means updateTimes runs only while this
        // view exists, and the observer is dropped when the view is destroyed.
        new ViewModelProvider(requireActivity()).get(PrayerCalendarViewModel.class).getPrayerTimes().observe(getViewLifecycleOwner(), this::updateTimes);

        // Runs on every view creation. The check inside does nothing once the app is already
        // exempt.
        requestBatteryOptimizationIgnore();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void navigateBack() {
        // requireView is valid here because Back is only handled while the fragment is started;
        // navigateUp pops this destination from the navigation stack.
        Navigation.findNavController(requireView()).navigateUp();
    }

    @SuppressLint("BatteryLife")
    private void requestBatteryOptimizationIgnore() {
        Intent intent = new Intent();
        String packageName = requireActivity().getPackageName();
        PowerManager powerManager = (PowerManager) requireActivity().getSystemService(Context.POWER_SERVICE);
        // Fails at once with a NullPointerException if the power service is missing, instead of
        // failing on the check below.
        Objects.requireNonNull(powerManager);
        if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The request action needs the target app as a package URI, built from this app's own
            // package name.
            intent.setData(Uri.parse("package:" + packageName));
            startActivity(intent);
        }
    }

    /**
     * Redraws everything derived from a PrayerTimes: the location line with its UTC offset, the
     * Gregorian date with the Hijri date in brackets, and then either the timezone-error state or
     * the full set of times, timers, highlighted card and Isha or Maghrib notices. Each prayer
     * timer counts up from the prayer once now is past it, and counts down to it otherwise, in a
     * different colour for each case.
     */
    private void updateTimes(PrayerTimes times) {
        // Non-negative offsets get an explicit plus sign, because the formatter only adds a minus.
        // With the shared formatter, 3.0 gives "+03", 5.5 gives "+05.5", 0.0 gives "+00" and -4.0
        // gives "-04".
        String offsetText = times.getTimezoneOffset() >= 0.0 ? "+" + numberFormat.format(times.getTimezoneOffset()) : numberFormat.format(times.getTimezoneOffset());
        // Built from the stored locationText rather than the TextView, so each update replaces the
        // timezone line instead of adding another one.
        binding.locationText.setText(String.format("%s\n%s: UTC%s", locationText, getString(R.string.prayer_title_timezone), offsetText));
        // The Hijri date comes from a new calendar, not from times.getNow(), and is then moved by
        // the stored day adjustment; for example, an adjustment of -1 shows the previous Hijri
        // day.
        UmmalquraCalendar hijriToday = new UmmalquraCalendar();
        hijriToday.add(Calendar.DAY_OF_YEAR, prefs.getAdjustHijri());
        String dateText;
        // The language picks the locale for weekday and month names. Arabic uses Arabic names for
        // both calendars. French uses French names for the Gregorian part but English for the
        // Hijri month. Every other language uses English. In all three branches the digits come
        // from numberFormat, so they follow the digit preference instead of the language.
        if (LocaleHelper.getSavedLanguage(requireContext()).equalsIgnoreCase(getString(R.string.lang_ar))) {
            dateText = times.getNow().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, new Locale("ar")) + " " +
                    numberFormat.format(times.getNow().get(Calendar.DAY_OF_MONTH)) + " " +
                    times.getNow().getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("ar")) + " " +
                    numberFormat.format(times.getNow().get(Calendar.YEAR)) + " (" +
                    numberFormat.format(hijriToday.get(Calendar.DAY_OF_MONTH)) + " " +
                    hijriToday.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("ar")) + " " +
                    numberFormat.format(hijriToday.get(Calendar.YEAR)) + ")";
        } else if (LocaleHelper.getSavedLanguage(requireContext()).equalsIgnoreCase(getString(R.string.lang_fr))) {
            dateText = times.getNow().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, new Locale("fr")) + " " +
                    numberFormat.format(times.getNow().get(Calendar.DAY_OF_MONTH)) + " " +
                    times.getNow().getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("fr")) + " " +
                    numberFormat.format(times.getNow().get(Calendar.YEAR)) + " (" +
                    numberFormat.format(hijriToday.get(Calendar.DAY_OF_MONTH)) + " " +
                    hijriToday.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("en")) + " " +
                    numberFormat.format(hijriToday.get(Calendar.YEAR)) + ")";
        } else {
            dateText = times.getNow().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, new Locale("en")) + " " +
                    numberFormat.format(times.getNow().get(Calendar.DAY_OF_MONTH)) + " " +
                    times.getNow().getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("en")) + " " +
                    numberFormat.format(times.getNow().get(Calendar.YEAR)) + " (" +
                    numberFormat.format(hijriToday.get(Calendar.DAY_OF_MONTH)) + " " +
                    hijriToday.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("en")) + " " +
                    numberFormat.format(hijriToday.get(Calendar.YEAR)) + ")";
        }
        // The joined text is upper-cased, giving the shape "WEEKDAY DD MONTH YYYY (DD HIJRIMONTH
        // YYYY)" with two-digit days.
        binding.dateText.setText(dateText.toUpperCase());
        // A timezone error hides the times list and the calendar button, and shows an error in
        // place of the method name. The else branch reverses all three, so the screen recovers
        // when a later PrayerTimes arrives without the error.
        if (times.hasTimezoneError()) {
            binding.calculationMethodText.setText(getString(R.string.prayer_error_timezone));
            // Each visibility is compared before it is set, so no call is made when the view is
            // already in the wanted state.
            if (binding.prayerTimesLayout.getVisibility() != View.GONE) {
                binding.prayerTimesLayout.setVisibility(View.GONE);
            }
            if (binding.calendarButton.getVisibility() != View.GONE) {
                binding.calendarButton.setVisibility(View.GONE);
            }
        } else {
            // The two Isha notices and the Maghrib notice are independent, and each is shown or
            // hidden on every update. Both Isha notices format the same getIshaErrorTime value as
            // two-digit hours and minutes.
            if (times.hasIsha24Error()) {
                binding.ishaError24Text.setVisibility(View.VISIBLE);
                binding.ishaError24Text.setText(String.format(getString(R.string.prayer_message_error_isha_24),
                        String.format("%s:%s", numberFormat.format(times.getIshaErrorTime().get(Calendar.HOUR_OF_DAY)), numberFormat.format(times.getIshaErrorTime().get(Calendar.MINUTE)))));
            } else {
                binding.ishaError24Text.setVisibility(View.GONE);
            }
            if (times.hasIshaError()) {
                binding.ishaErrorText.setVisibility(View.VISIBLE);
                binding.ishaErrorText.setText(String.format(getString(R.string.prayer_message_error_isha),
                        String.format("%s:%s", numberFormat.format(times.getIshaErrorTime().get(Calendar.HOUR_OF_DAY)), numberFormat.format(times.getIshaErrorTime().get(Calendar.MINUTE)))));
            } else {
                binding.ishaErrorText.setVisibility(View.GONE);
            }
            if (times.hasMaghribError()) {
                binding.maghribErrorText.setVisibility(View.VISIBLE);
                binding.maghribErrorText.setText(String.format(getString(R.string.prayer_message_error_maghrib),
                        String.format("%s:%s", numberFormat.format(times.getMaghribErrorTime().get(Calendar.HOUR_OF_DAY)), numberFormat.format(times.getMaghribErrorTime().get(Calendar.MINUTE)))));
            } else {
                binding.maghribErrorText.setVisibility(View.GONE);
            }
            // Restores the method name that an earlier timezone-error update may have replaced.
            binding.calculationMethodText.setText(PrayerNames.getMethodName(requireContext(), prefs.getCalculationType()));
            if (binding.prayerTimesLayout.getVisibility() != View.VISIBLE) {
                binding.prayerTimesLayout.setVisibility(View.VISIBLE);
            }
            if (binding.calendarButton.getVisibility() != View.VISIBLE) {
                binding.calendarButton.setVisibility(View.VISIBLE);
            }
            // All seven cards go back to the normal background first, so a card highlighted by an
            // earlier update is cleared before the checks below choose the current one.
            binding.nightCard.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_bg));
            binding.fajrCard.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_bg));
            binding.chorouqCard.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_bg));
            binding.dohrCard.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_bg));
            binding.maghribCard.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_bg));
            binding.asrCard.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_bg));
            binding.ishaCard.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_bg));

            // The Friday check uses the day of times.getNow(). On Fridays only the title of the
            // midday row changes, and its time still comes from getDohr().
            if (times.getNow().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) { // Friday
                binding.dohrTitle.setText(getString(R.string.prayer_title_jomoa));
            } else {
                binding.dohrTitle.setText(getString(R.string.prayer_title_dohr));
            }
            // Each prayer row uses the same pattern: the time as two-digit hours and minutes, then
            // a timer. Putting the earlier instant first in the Period keeps every field
            // non-negative. For example, Fajr at 05:10:00 with now at 04:02:30 takes the countdown
            // branch and shows "01:07:30".
            binding.fajrTime.setText(String.format("%s:%s", numberFormat.format(times.getFajr().get(Calendar.HOUR_OF_DAY)), numberFormat.format(times.getFajr().get(Calendar.MINUTE))));
            // The Fajr card is highlighted only while now is past Fajr and also before
            // getChorouq().
            if (times.getNow().after(times.getFajr())) {
                Period p = new Period(times.getFajr().getTimeInMillis(), times.getNow().getTimeInMillis());
                binding.fajrTimer.setText(String.format("%s:%s:%s",
                        numberFormat.format(p.getHours()), numberFormat.format(p.getMinutes()), numberFormat.format(p.getSeconds())));
                binding.fajrTimer.setTextColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_timer_color));
                if (times.getNow().before(times.getChorouq())) {
                    binding.fajrCard.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_selected_bg));
                }
            } else {
                // Before Fajr the night card is highlighted instead. The inner check is false only
                // when now equals Fajr to the millisecond, and then neither card is highlighted.
                Period p = new Period(times.getNow().getTimeInMillis(), times.getFajr().getTimeInMillis());
                binding.fajrTimer.setText(String.format("%s:%s:%s",
                        numberFormat.format(p.getHours()), numberFormat.format(p.getMinutes()), numberFormat.format(p.getSeconds())));
                binding.fajrTimer.setTextColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_timer_rest_color));
                if (times.getFajr().after(times.getNow())) {
                    binding.nightCard.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_selected_bg));
                }
            }
            // This row's countdown branch sets no highlight; the time before getChorouq() is
            // covered by the Fajr row's branches.
            binding.chorouqTime.setText(String.format("%s:%s", numberFormat.format(times.getChorouq().get(Calendar.HOUR_OF_DAY)), numberFormat.format(times.getChorouq().get(Calendar.MINUTE))));
            if (times.getNow().after(times.getChorouq())) {
                Period p = new Period(times.getChorouq().getTimeInMillis(), times.getNow().getTimeInMillis());
                binding.chorouqTimer.setText(String.format("%s:%s:%s",
                        numberFormat.format(p.getHours()), numberFormat.format(p.getMinutes()), numberFormat.format(p.getSeconds())));
                binding.chorouqTimer.setTextColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_timer_color));
                if (times.getNow().before(times.getDohr())) {
                    binding.chorouqCard.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_selected_bg));
                }
            } else {
                Period p = new Period(times.getNow().getTimeInMillis(), times.getChorouq().getTimeInMillis());
                binding.chorouqTimer.setText(String.format("%s:%s:%s",
                        numberFormat.format(p.getHours()), numberFormat.format(p.getMinutes()), numberFormat.format(p.getSeconds())));
                binding.chorouqTimer.setTextColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_timer_rest_color));
            }
            // The Dohr card stays highlighted until getAsr(); each card from Fajr to Maghrib ends
            // where the next row's time starts.
            binding.dohrTime.setText(String.format("%s:%s", numberFormat.format(times.getDohr().get(Calendar.HOUR_OF_DAY)), numberFormat.format(times.getDohr().get(Calendar.MINUTE))));
            if (times.getNow().after(times.getDohr())) {
                Period p = new Period(times.getDohr().getTimeInMillis(), times.getNow().getTimeInMillis());
                binding.dohrTimer.setText(String.format("%s:%s:%s",
                        numberFormat.format(p.getHours()), numberFormat.format(p.getMinutes()), numberFormat.format(p.getSeconds())));
                binding.dohrTimer.setTextColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_timer_color));
                if (times.getNow().before(times.getAsr())) {
                    binding.dohrCard.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_selected_bg));
                }
            } else {
                Period p = new Period(times.getNow().getTimeInMillis(), times.getDohr().getTimeInMillis());
                binding.dohrTimer.setText(String.format("%s:%s:%s",
                        numberFormat.format(p.getHours()), numberFormat.format(p.getMinutes()), numberFormat.format(p.getSeconds())));
                binding.dohrTimer.setTextColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_timer_rest_color));
            }
            // The Asr card is highlighted until getMaghrib(), following the same
            // elapsed-or-countdown pattern as the rows above.
            binding.asrTime.setText(String.format("%s:%s", numberFormat.format(times.getAsr().get(Calendar.HOUR_OF_DAY)), numberFormat.format(times.getAsr().get(Calendar.MINUTE))));
            if (times.getNow().after(times.getAsr())) {
                Period p = new Period(times.getAsr().getTimeInMillis(), times.getNow().getTimeInMillis());
                binding.asrTimer.setText(String.format("%s:%s:%s",
                        numberFormat.format(p.getHours()), numberFormat.format(p.getMinutes()), numberFormat.format(p.getSeconds())));
                binding.asrTimer.setTextColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_timer_color));
                if (times.getNow().before(times.getMaghrib())) {
                    binding.asrCard.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_selected_bg));
                }
            } else {
                Period p = new Period(times.getNow().getTimeInMillis(), times.getAsr().getTimeInMillis());
                binding.asrTimer.setText(String.format("%s:%s:%s",
                        numberFormat.format(p.getHours()), numberFormat.format(p.getMinutes()), numberFormat.format(p.getSeconds())));
                binding.asrTimer.setTextColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_timer_rest_color));
            }
            // The Maghrib card is highlighted from getMaghrib() until getIsha().
            binding.maghribTime.setText(String.format("%s:%s", numberFormat.format(times.getMaghrib().get(Calendar.HOUR_OF_DAY)), numberFormat.format(times.getMaghrib().get(Calendar.MINUTE))));
            if (times.getNow().after(times.getMaghrib())) {
                Period p = new Period(times.getMaghrib().getTimeInMillis(), times.getNow().getTimeInMillis());
                binding.maghribTimer.setText(String.format("%s:%s:%s",
                        numberFormat.format(p.getHours()), numberFormat.format(p.getMinutes()), numberFormat.format(p.getSeconds())));
                binding.maghribTimer.setTextColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_timer_color));
                if (times.getNow().before(times.getIsha())) {
                    binding.maghribCard.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_selected_bg));
                }
            } else {
                Period p = new Period(times.getNow().getTimeInMillis(), times.getMaghrib().getTimeInMillis());
                binding.maghribTimer.setText(String.format("%s:%s:%s",
                        numberFormat.format(p.getHours()), numberFormat.format(p.getMinutes()), numberFormat.format(p.getSeconds())));
                binding.maghribTimer.setTextColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_timer_rest_color));
            }
            binding.ishaTime.setText(String.format("%s:%s", numberFormat.format(times.getIsha().get(Calendar.HOUR_OF_DAY)), numberFormat.format(times.getIsha().get(Calendar.MINUTE))));
            if (times.getNow().after(times.getIsha())) {
                Period p = new Period(times.getIsha().getTimeInMillis(), times.getNow().getTimeInMillis());
                binding.ishaTimer.setText(String.format("%s:%s:%s",
                        numberFormat.format(p.getHours()), numberFormat.format(p.getMinutes()), numberFormat.format(p.getSeconds())));
                binding.ishaTimer.setTextColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_timer_color));
                // Isha is the only card whose highlight ends at a separate instant, getIshaEnd(),
                // rather than at the next row's time.
                if (times.getNow().before(times.getIshaEnd())) {
                    binding.ishaCard.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_selected_bg));
                }
            } else {
                Period p = new Period(times.getNow().getTimeInMillis(), times.getIsha().getTimeInMillis());
                binding.ishaTimer.setText(String.format("%s:%s:%s",
                        numberFormat.format(p.getHours()), numberFormat.format(p.getMinutes()), numberFormat.format(p.getSeconds())));
                binding.ishaTimer.setTextColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_timer_rest_color));
            }
            // Arabic and French put the title before the weekday name of tomorrow's Fajr, while
            // English and any other language put the weekday first.
            if (LocaleHelper.getSavedLanguage(requireContext()).equalsIgnoreCase(getString(R.string.lang_ar))) {
                binding.tomorrowFajrTitle.setText(String.format("%s %s", getString(R.string.prayer_title_fajr_tomorrow),
                        times.getTomorrowFajr().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, new Locale("ar"))));
            } else {
                if (LocaleHelper.getSavedLanguage(requireContext()).equalsIgnoreCase(getString(R.string.lang_fr))) {
                    // The French weekday name is taken from the France-specific French locale.
                    binding.tomorrowFajrTitle.setText(String.format("%s %s", getString(R.string.prayer_title_fajr_tomorrow),
                            times.getTomorrowFajr().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, new Locale("fr", "FR"))));
                } else {
                    binding.tomorrowFajrTitle.setText(String.format("%s %s",
                            times.getTomorrowFajr().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, new Locale("en")),
                            getString(R.string.prayer_title_fajr_tomorrow)));
                }
            }
            binding.tomorrowFajrTime.setText(String.format("%s:%s", numberFormat.format(times.getTomorrowFajr().get(Calendar.HOUR_OF_DAY)), numberFormat.format(times.getTomorrowFajr().get(Calendar.MINUTE))));
            // Tomorrow's timer adds a days field and only counts down; if now is not before it,
            // the previous text stays. For example, now at 22:00:00 and Fajr the next day at
            // 05:10:00 gives "00:07:10:00".
            if (times.getNow().before(times.getTomorrowFajr())) {
                Period p = new Period(times.getNow().getTimeInMillis(), times.getTomorrowFajr().getTimeInMillis());
                binding.tomorrowFajrTimer.setText(String.format("%s:%s:%s:%s",
                        numberFormat.format(p.getDays()), numberFormat.format(p.getHours()), numberFormat.format(p.getMinutes()), numberFormat.format(p.getSeconds())));
                binding.tomorrowFajrTimer.setTextColor(ContextCompat.getColor(requireContext(), R.color.prayer_card_timer_rest_color));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == binding.backButton) {
            analytics.logEvent("press_btn_back", null);
            navigateBack();
        } else if (view == binding.calendarButton) {
            analytics.logEvent("press_btn_prayer_calendar", null);
            // The controller is found from the clicked view, and each destination has its own
            // generated direction.
            Navigation.findNavController(view).navigate(PrayerDirections.toPrayerCalendar());
        } else if (view == binding.locationButton) {
            analytics.logEvent("press_btn_prayer_location", null);
            Navigation.findNavController(view).navigate(PrayerDirections.toPrayerLocation());
        } else if (view == binding.settingsButton) {
            analytics.logEvent("press_btn_prayer_settings", null);
            Navigation.findNavController(view).navigate(PrayerDirections.toPrayerSettings());
        } else if (view == binding.fajrNotificationButton) {

            // Each notification tap cycles the mode 0 to 1 to 2 and back to 0, saves it, swaps the
            // icon and puts the new mode in the event's "value" field. For a stored value outside
            // 0 to 2, nothing is saved and the event is logged with an empty bundle.
            Bundle bundle = new Bundle();
            switch (prefs.getNotificationFajr()) {
                case 0: // OFF
                    bundle.putInt("value", 1);
                    prefs.setNotificationFajr(1);
                    binding.fajrNotificationButton.setImageResource(R.drawable.ic_prayer_notifications);
                    break;
                case 1: // Notifications ON
                    bundle.putInt("value", 2);
                    prefs.setNotificationFajr(2);
                    binding.fajrNotificationButton.setImageResource(R.drawable.ic_prayer_vibration);
                    break;
                case 2: // VIBRATION
                    bundle.putInt("value", 0);
                    prefs.setNotificationFajr(0);
                    binding.fajrNotificationButton.setImageResource(R.drawable.ic_prayer_notifications_off);
                    break;
                default:
                    break;
            }
            // Logged after the switch, so the bundle already holds the new mode.
            analytics.logEvent("press_btn_prayer_notification_fajr", bundle);
        } else if (view == binding.chorouqNotificationButton) {

            Bundle bundle = new Bundle();
            // The same three-step cycle as Fajr, using the Chorouq preference, button and event
            // name.
            switch (prefs.getNotificationChorouq()) {
                case 0: // OFF
                    bundle.putInt("value", 1);
                    prefs.setNotificationChorouq(1);
                    binding.chorouqNotificationButton.setImageResource(R.drawable.ic_prayer_notifications);
                    break;
                case 1: // Notifications ON
                    bundle.putInt("value", 2);
                    prefs.setNotificationChorouq(2);
                    binding.chorouqNotificationButton.setImageResource(R.drawable.ic_prayer_vibration);
                    break;
                case 2: // VIBRATION
                    bundle.putInt("value", 0);
                    prefs.setNotificationChorouq(0);
                    binding.chorouqNotificationButton.setImageResource(R.drawable.ic_prayer_notifications_off);
                    break;
                default:
                    break;
            }
            analytics.logEvent("press_btn_prayer_notification_chorouq", bundle);
        } else if (view == binding.dohrNotificationButton) {

            Bundle bundle = new Bundle();
            // The same three-step cycle, using the Dohr preference and button.
            switch (prefs.getNotificationDohr()) {
                case 0: // OFF
                    bundle.putInt("value", 1);
                    prefs.setNotificationDohr(1);
                    binding.dohrNotificationButton.setImageResource(R.drawable.ic_prayer_notifications);
                    break;
                case 1: // Notifications ON
                    bundle.putInt("value", 2);
                    prefs.setNotificationDohr(2);
                    binding.dohrNotificationButton.setImageResource(R.drawable.ic_prayer_vibration);
                    break;
                case 2: // VIBRATION
                    bundle.putInt("value", 0);
                    prefs.setNotificationDohr(0);
                    binding.dohrNotificationButton.setImageResource(R.drawable.ic_prayer_notifications_off);
                    break;
                default:
                    break;
            }
            analytics.logEvent("press_btn_prayer_notification_dohr", bundle);
        } else if (view == binding.asrNotificationButton) {

            Bundle bundle = new Bundle();
            // The same three-step cycle, using the Asr preference and button.
            switch (prefs.getNotificationAsr()) {
                case 0: // OFF
                    bundle.putInt("value", 1);
                    prefs.setNotificationAsr(1);
                    binding.asrNotificationButton.setImageResource(R.drawable.ic_prayer_notifications);
                    break;
                case 1: // Notifications ON
                    bundle.putInt("value", 2);
                    prefs.setNotificationAsr(2);
                    binding.asrNotificationButton.setImageResource(R.drawable.ic_prayer_vibration);
                    break;
                case 2: // VIBRATION
                    bundle.putInt("value", 0);
                    prefs.setNotificationAsr(0);
                    binding.asrNotificationButton.setImageResource(R.drawable.ic_prayer_notifications_off);
                    break;
                default:
                    break;
            }
            analytics.logEvent("press_btn_prayer_notification_asr", bundle);
        } else if (view == binding.maghribNotificationButton) {
            Bundle bundle = new Bundle();
            // The same three-step cycle, using the Maghrib preference and button.
            switch (prefs.getNotificationMaghrib()) {
                case 0: // OFF
                    bundle.putInt("value", 1);
                    prefs.setNotificationMaghrib(1);
                    binding.maghribNotificationButton.setImageResource(R.drawable.ic_prayer_notifications);
                    break;
                case 1: // Notifications ON
                    bundle.putInt("value", 2);
                    prefs.setNotificationMaghrib(2);
                    binding.maghribNotificationButton.setImageResource(R.drawable.ic_prayer_vibration);
                    break;
                case 2: // VIBRATION
                    bundle.putInt("value", 0);
                    prefs.setNotificationMaghrib(0);
                    binding.maghribNotificationButton.setImageResource(R.drawable.ic_prayer_notifications_off);
                    break;
                default:
                    break;
            }
            analytics.logEvent("press_btn_prayer_notification_maghrib", bundle);
        } else if (view == binding.ishaNotificationButton) {
            Bundle bundle = new Bundle();
            // The same three-step cycle, using the Isha preference and button.
            switch (prefs.getNotificationIsha()) {
                case 0: // OFF
                    bundle.putInt("value", 1);
                    prefs.setNotificationIsha(1);
                    binding.ishaNotificationButton.setImageResource(R.drawable.ic_prayer_notifications);
                    break;
                case 1: // Notifications ON
                    bundle.putInt("value", 2);
                    prefs.setNotificationIsha(2);
                    binding.ishaNotificationButton.setImageResource(R.drawable.ic_prayer_vibration);
                    break;
                case 2: // VIBRATION
                    bundle.putInt("value", 0);
                    prefs.setNotificationIsha(0);
                    binding.ishaNotificationButton.setImageResource(R.drawable.ic_prayer_notifications_off);
                    break;
                default:
                    break;
            }
            analytics.logEvent("press_btn_prayer_notification_isha", bundle);
        } else if (view == binding.fajrAddButton) {
            Bundle bundle = new Bundle();
            bundle.putString("value", "add");
            // The event is logged before the limit check, so presses refused at the limit are
            // still counted.
            analytics.logEvent("press_btn_prayer_adjust_fajr", bundle);
            // The limit is an integer resource applied in both directions. With a limit of 30, for
            // example, the offset ranges from -30 to 30; at 30 another add shows a toast and saves
            // nothing.
            if (prefs.getAddToFajr() >= getResources().getInteger(R.integer.max_add_or_decrease_minutes_to_prayer_time)) {
                Toast.makeText(requireContext(), getString(R.string.prayer_message_is_max_adjust_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            // The setter reports whether the value was saved. On false the method returns before
            // the label or alarms change, so the screen keeps showing the stored value.
            if (!prefs.setAddToFajr(prefs.getAddToFajr() + 1)) {
                return;
            }
            // The label reads the value back from prefs rather than using the computed one, so it
            // shows exactly what was saved.
            binding.fajrAdjustmentText.setText(numberFormat.format(prefs.getAddToFajr()));

            // Alarms are rebuilt after every saved change, so the next scheduled athan uses the
            // new offset.
            rescheduleAthan();

        } else if (view == binding.fajrDecreaseButton) {
            Bundle bundle = new Bundle();
            bundle.putString("value", "decrease");
            analytics.logEvent("press_btn_prayer_adjust_fajr", bundle);
            // The mirror of the add check: the offset cannot go below the negative of the same
            // resource limit.
            if (prefs.getAddToFajr() <= -getResources().getInteger(R.integer.max_add_or_decrease_minutes_to_prayer_time)) {
                Toast.makeText(requireContext(), getString(R.string.prayer_message_is_max_adjust_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!prefs.setAddToFajr(prefs.getAddToFajr() - 1)) {
                return;
            }
            binding.fajrAdjustmentText.setText(numberFormat.format(prefs.getAddToFajr()));

            rescheduleAthan();

        } else if (view == binding.chorouqAddButton) {
            // Chorouq, Dohr, Asr, Maghrib and Isha repeat the Fajr add and decrease steps, each
            // with its own preference, label and event name.
            Bundle bundle = new Bundle();
            bundle.putString("value", "add");
            analytics.logEvent("press_btn_prayer_adjust_chorouq", bundle);
            if (prefs.getAddToChorouq() >= getResources().getInteger(R.integer.max_add_or_decrease_minutes_to_prayer_time)) {
                Toast.makeText(requireContext(), getString(R.string.prayer_message_is_max_adjust_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!prefs.setAddToChorouq(prefs.getAddToChorouq() + 1)) {
                return;
            }
            binding.chorouqAdjustmentText.setText(numberFormat.format(prefs.getAddToChorouq()));

            rescheduleAthan();

        } else if (view == binding.chorouqDecreaseButton) {
            Bundle bundle = new Bundle();
            bundle.putString("value", "decrease");
            analytics.logEvent("press_btn_prayer_adjust_chorouq", bundle);
            if (prefs.getAddToChorouq() <= -getResources().getInteger(R.integer.max_add_or_decrease_minutes_to_prayer_time)) {
                Toast.makeText(requireContext(), getString(R.string.prayer_message_is_max_adjust_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!prefs.setAddToChorouq(prefs.getAddToChorouq() - 1)) {
                return;
            }
            binding.chorouqAdjustmentText.setText(numberFormat.format(prefs.getAddToChorouq()));

            rescheduleAthan();

        } else if (view == binding.dohrAddButton) {
            Bundle bundle = new Bundle();
            bundle.putString("value", "add");
            analytics.logEvent("press_btn_prayer_adjust_dohr", bundle);
            if (prefs.getAddToDohr() >= getResources().getInteger(R.integer.max_add_or_decrease_minutes_to_prayer_time)) {
                Toast.makeText(requireContext(), getString(R.string.prayer_message_is_max_adjust_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!prefs.setAddToDohr(prefs.getAddToDohr() + 1)) {
                return;
            }
            binding.dohrAdjustmentText.setText(numberFormat.format(prefs.getAddToDohr()));

            rescheduleAthan();

        } else if (view == binding.dohrDecreaseButton) {
            Bundle bundle = new Bundle();
            bundle.putString("value", "decrease");
            analytics.logEvent("press_btn_prayer_adjust_dohr", bundle);
            if (prefs.getAddToDohr() <= -getResources().getInteger(R.integer.max_add_or_decrease_minutes_to_prayer_time)) {
                Toast.makeText(requireContext(), getString(R.string.prayer_message_is_max_adjust_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!prefs.setAddToDohr(prefs.getAddToDohr() - 1)) {
                return;
            }
            binding.dohrAdjustmentText.setText(numberFormat.format(prefs.getAddToDohr()));

            rescheduleAthan();

        } else if (view == binding.asrAddButton) {
            Bundle bundle = new Bundle();
            bundle.putString("value", "add");
            analytics.logEvent("press_btn_prayer_adjust_asr", bundle);
            if (prefs.getAddToAsr() >= getResources().getInteger(R.integer.max_add_or_decrease_minutes_to_prayer_time)) {
                Toast.makeText(requireContext(), getString(R.string.prayer_message_is_max_adjust_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!prefs.setAddToAsr(prefs.getAddToAsr() + 1)) {
                return;
            }
            binding.asrAdjustmentText.setText(numberFormat.format(prefs.getAddToAsr()));

            rescheduleAthan();

        } else if (view == binding.asrDecreaseButton) {
            Bundle bundle = new Bundle();
            bundle.putString("value", "decrease");
            analytics.logEvent("press_btn_prayer_adjust_asr", bundle);
            if (prefs.getAddToAsr() <= -getResources().getInteger(R.integer.max_add_or_decrease_minutes_to_prayer_time)) {
                Toast.makeText(requireContext(), getString(R.string.prayer_message_is_max_adjust_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!prefs.setAddToAsr(prefs.getAddToAsr() - 1)) {
                return;
            }
            binding.asrAdjustmentText.setText(numberFormat.format(prefs.getAddToAsr()));

            rescheduleAthan();

        } else if (view == binding.maghribAddButton) {
            Bundle bundle = new Bundle();
            bundle.putString("value", "add");
            analytics.logEvent("press_btn_prayer_adjust_maghrib", bundle);
            if (prefs.getAddToMaghrib() >= getResources().getInteger(R.integer.max_add_or_decrease_minutes_to_prayer_time)) {
                Toast.makeText(requireContext(), getString(R.string.prayer_message_is_max_adjust_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!prefs.setAddToMaghrib(prefs.getAddToMaghrib() + 1)) {
                return;
            }
            binding.maghribAdjustmentText.setText(numberFormat.format(prefs.getAddToMaghrib()));

            rescheduleAthan();

        } else if (view == binding.maghribDecreaseButton) {
            Bundle bundle = new Bundle();
            bundle.putString("value", "decrease");
            analytics.logEvent("press_btn_prayer_adjust_maghrib", bundle);
            if (prefs.getAddToMaghrib() <= -getResources().getInteger(R.integer.max_add_or_decrease_minutes_to_prayer_time)) {
                Toast.makeText(requireContext(), getString(R.string.prayer_message_is_max_adjust_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!prefs.setAddToMaghrib(prefs.getAddToMaghrib() - 1)) {
                return;
            }
            binding.maghribAdjustmentText.setText(numberFormat.format(prefs.getAddToMaghrib()));

            rescheduleAthan();

        } else if (view == binding.ishaAddButton) {
            Bundle bundle = new Bundle();
            bundle.putString("value", "add");
            analytics.logEvent("press_btn_prayer_adjust_isha", bundle);
            // The Isha branches use the getAddToIshaa and setAddToIshaa preference methods, the
            // same pair that bindPrayerTimes reads.
            if (prefs.getAddToIshaa() >= getResources().getInteger(R.integer.max_add_or_decrease_minutes_to_prayer_time)) {
                Toast.makeText(requireContext(), getString(R.string.prayer_message_is_max_adjust_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!prefs.setAddToIshaa(prefs.getAddToIshaa() + 1)) {
                return;
            }
            binding.ishaAdjustmentText.setText(numberFormat.format(prefs.getAddToIshaa()));

            rescheduleAthan();

        } else if (view == binding.ishaDecreaseButton) {
            Bundle bundle = new Bundle();
            bundle.putString("value", "decrease");
            analytics.logEvent("press_btn_prayer_adjust_isha", bundle);
            if (prefs.getAddToIshaa() <= -getResources().getInteger(R.integer.max_add_or_decrease_minutes_to_prayer_time)) {
                Toast.makeText(requireContext(), getString(R.string.prayer_message_is_max_adjust_prayer_time), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!prefs.setAddToIshaa(prefs.getAddToIshaa() - 1)) {
                return;
            }
            binding.ishaAdjustmentText.setText(numberFormat.format(prefs.getAddToIshaa()));

            rescheduleAthan();
        }
    }

    /**
     * Cancels existing alarms through the scheduler, then schedules again only when athan is
     * enabled, so each adjustment starts from a cancelled state and leaves nothing armed while
     * athan is off.
     */
    private void rescheduleAthan() {
        athanScheduler.cancelAlarms(requireContext());
        if (prefs.isUseAthan()) {
            athanScheduler.scheduleAlarms(requireContext());
        }
    }
}
