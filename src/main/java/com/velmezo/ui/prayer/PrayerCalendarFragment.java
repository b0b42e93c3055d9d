/*
 * Shows a month of prayer times for the saved location, lets the user move between months, and
 * lets them share a screenshot of the table. onCreateView reads AppPreferences to fill in the
 * calculation method name and a location line with coordinates and the device's UTC offset, then
 * sets up the list. onViewCreated asks the activity-scoped PrayerCalendarViewModel for the month
 * held in the calendar field and observes its items. Each emitted list refreshes the adapter and,
 * through updateTitle, the month title and the monthYearKey used later in the screenshot file
 * name. Capture works only after the shared settings view model reports storage access; otherwise
 * a tap asks that view model to show a rationale.
 */
package com.velmezo.ui.prayer;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import binding.FragmentPrayerCalendarBinding;

import com.velmezo.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import viewmodel.SettingsViewModel;

import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;
import util.PrayerNames;

import adapter.CalendarAdapter;

public class PrayerCalendarFragment extends Fragment implements View.OnClickListener {

    // Binding & Adapter.
    private FragmentPrayerCalendarBinding binding;
    private CalendarAdapter adapter;
    /**
     * Activity-scoped, so loaded months are requested from a view model shared with other
     * fragments of the same activity.
     */
    private PrayerCalendarViewModel viewModel;
    /**
     * The month currently shown. The month buttons either change it in place or replace it, and
     * always before calling loadMonth, because updateTitle reads this field when the resulting
     * items arrive.
     */
    private Calendar calendar;

    // Format used.
    private NumberFormat localizedNumberFormat;
    /**
     * Used only for the year in monthYearKey, so the file name keeps Western digits whatever the
     * display language.
     */
    private NumberFormat englishNumberFormat;

    /**
     * Mirrors the storage-granted LiveData. It is false until the first value arrives, and while
     * false a tap raises the rationale instead of capturing.
     */
    private boolean screenshotEnabled;
    /**
     * Created once per onCreateView. Each capture cancels and restarts it, so the preview stays up
     * for a fresh 5 seconds.
     */
    private CountDownTimer hideTimer;
    /**
     * Created lazily on the first audible capture and released in onDestroy.
     */
    private MediaActionSound shutterSound;

    // Shared.
    private SettingsViewModel settingsViewModel;

    // Analytics.
    private FirebaseAnalytics analytics;
    /**
     * English lower-case month name, an underscore, then the year. It is set in updateTitle, so it
     * stays null until the first item list arrives.
     */
    private String monthYearKey;

    // On Create View.

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Analytics.
        analytics = FirebaseAnalytics.getInstance(requireContext());

        // Initialize the Preferences object.
        AppPreferences preferences = new AppPreferences(requireContext());

        // our calendar object.
        calendar = Calendar.getInstance();

        // Bindings.
        binding = FragmentPrayerCalendarBinding.inflate(inflater);

        // Hide the screenshot preview after 5 sec.
        hideTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // nothing..
            }

            @Override
            public void onFinish() {
                // Hides the preview 5000 ms after start; the 1000 ms ticks do nothing.
                binding.layoutScreenshot.setVisibility(View.GONE);
            }
        };

        // The locale number format.
        // Depending on the selected language.
        localizedNumberFormat = NumberFormat.getInstance(preferences.isUseNumberFormatArabic() ? new Locale("ar") : Locale.ENGLISH);
        // At least two integer digits and no grouping, in the chosen locale's digits: a year
        // prints as its four digits, and a UTC offset of 1 prints as 01.
        localizedNumberFormat.setMinimumIntegerDigits(2);
        localizedNumberFormat.setGroupingUsed(false);

        // English number format.
        englishNumberFormat = NumberFormat.getInstance(new Locale("en"));
        englishNumberFormat.setGroupingUsed(false);


        // Coordinates number format.
        NumberFormat coordinateFormat = NumberFormat.getInstance(Locale.ENGLISH);
        // Up to six decimals with rounding; for example, a latitude of 12.3456789 shows as
        // 12.345679.
        coordinateFormat.setMaximumFractionDigits(6);
        coordinateFormat.setGroupingUsed(false);

        // Callback buttons.
        binding.btnBack.setOnClickListener(this);
        binding.btnNextMonth.setOnClickListener(this);
        binding.btnPreviousMonth.setOnClickListener(this);
        binding.btnMonth.setOnClickListener(this);
        binding.btnScreenshot.setOnClickListener(this);

        // Update the calculation method name.
        binding.tvCalculationMethod.setText(PrayerNames.getMethodName(requireContext(),
                preferences.getCalculationType()));

        // Display latitude, longitude and time zone.
        String locationText = coordinateFormat.format(preferences.getLatitude()) + " / " + coordinateFormat.format(preferences.getLongitude());
        // An empty saved name leaves only the coordinates; otherwise the name is upper-cased and
        // the coordinates follow in parentheses.
        if (!preferences.getLocationName().equals(""))
            locationText = preferences.getLocationName().toUpperCase() + " (" + locationText + ")";

        // Time zone offset.
        String timezone = TimeZone.getDefault().getOffset(new Date().getTime()) / (1000 * 60 * 60.0) >= 0 ?
                ("UTC+" + localizedNumberFormat.format(TimeZone.getDefault().getOffset(new Date().getTime()) / (1000 * 60 * 60.0))) :
                ("UTC" + localizedNumberFormat.format(TimeZone.getDefault().getOffset(new Date().getTime()) / (1000 * 60 * 60.0)));

        // The time-zone text above uses the offset at the current instant, so daylight saving is
        // included. Hours are the offset in ms divided by 3,600,000.0: 19,800,000 ms gives 5.5 and
        // prints UTC+05.5, while -18,000,000 gives -5 and prints UTC-05, because the formatter
        // supplies the minus sign. A zero offset takes the plus branch and prints UTC+00.
        binding.tvLocation.setText(String.format("%s\n%s: %s", locationText, getString(R.string.prayer_title_timezone), timezone));

        // Adapter.
        adapter = new CalendarAdapter(requireContext());

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);


        return binding.getRoot();
    }


    // On view created.
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set use of settings view model.
        settingsViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
        settingsViewModel.setCurrentFragment(PrayerCalendarFragment.class.getName());

        // Asks the shared settings view model to hide the banner while this screen is shown.
        settingsViewModel.setShowBanner(false);

        // View model.
        viewModel = new ViewModelProvider(requireActivity()).get(PrayerCalendarViewModel.class);
        // Loads the month held by calendar, which onCreateView set to the current date, before the
        // observers are attached.
        viewModel.loadMonth(calendar);

        // Observe the items.
        viewModel.getItems().observe(getViewLifecycleOwner(), this::updateItems);

        // Screenshot button state.
        settingsViewModel.getStorageGranted().observe(getViewLifecycleOwner(), this::updateScreenshotButton);
    }

    // On Attach.
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        OnBackPressedCallback callback = new OnBackPressedCallback(true){
            @Override
            public void handleOnBackPressed() {
                navigateBack();
            }
        };
        // Tied to this fragment's lifecycle, so system back navigates up only while this screen is
        // at least started.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

    }

    // On resume.
    @Override
    public void onResume() {
        super.onResume();
    }

    // On destroy.
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shutter sound only if a capture created one.
        if (shutterSound != null) shutterSound.release();
    }


    // On Click.
    @Override
    public void onClick(View v) {

        // Btn Back.
        if (v == binding.btnBack) {
            analytics.logEvent("press_btn_back", null);
            navigateBack();

        } else if (v == binding.btnMonth) {
            analytics.logEvent("press_btn_prayer_calendar_this_month", null);
            // Replaces calendar with a fresh instance at the current date, which returns the view
            // to this month.
            calendar = Calendar.getInstance();
            viewModel.loadMonth(calendar);

        } else if (v == binding.btnNextMonth) {
            analytics.logEvent("press_btn_prayer_calendar_next_month", null);
            // Calendar.add clamps the day when needed: the 31st moved forward into a 30-day month
            // becomes the 30th, and the field keeps that new day for later moves.
            calendar.add(Calendar.MONTH, 1);
            viewModel.loadMonth(calendar);

        } else if (v == binding.btnPreviousMonth) {
            analytics.logEvent("press_btn_prayer_calendar_previous_month", null);
            calendar.add(Calendar.MONTH, -1);
            viewModel.loadMonth(calendar);

        } else if (v == binding.btnScreenshot) {

            analytics.logEvent("press_btn_prayer_calendar_screenshot", null);

            // Without storage access, the tap only raises the rationale flag on the settings view
            // model. With it, the layout is captured, previewed, signalled, then saved and shared
            // under a name like prayer_times_<monthYearKey>__<saved language in lower case>.jpeg.
            if (screenshotEnabled) {

                // Cancelling first lets a repeated capture restart the full 5-second preview
                // instead of hiding early.
                hideTimer.cancel();

                // Perform the screenshot and display the image.
                Bitmap bmp = PrayerNames.captureView(binding.layoutCapture, binding.layoutCapture.getWidth(), binding.layoutCapture.getHeight());
                binding.ivScreenshot.setImageBitmap(bmp);
                binding.layoutScreenshot.setVisibility(View.VISIBLE);

                // Play screenshot effect.
                AudioManager mgr = (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
                // Plays a sound only in normal ringer mode, vibrates for 500 ms in vibrate mode,
                // and does nothing in silent mode or when the audio service is unavailable.
                if (shutterSound == null) shutterSound = new MediaActionSound();
                if (mgr != null) {
                    if (mgr.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
                        shutterSound.play(MediaActionSound.SHUTTER_CLICK);
                    else if (mgr.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                        Vibrator vibrator = (Vibrator) requireContext().getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null)
                            vibrator.vibrate(500);
                    }
                }

                // Count down timer.
                hideTimer.start();

                // Save the image to Gallery.
                saveAndShareBitmap(bmp, "prayer_times_" + monthYearKey + "__" + LocaleHelper.getSavedLanguage(requireContext()).toLowerCase() + ".jpeg");

            } else settingsViewModel.setShowStorageRationale(true);
        }
    }


    // Actions ---------------------------------------------------------------------------------------------------


    // Navigate back.
    private void navigateBack() {
        Navigation.findNavController(requireView()).navigateUp();
    }


    // Update items.
    private void updateItems(List itemList) {
        // Rows are replaced first, then the title and monthYearKey are rebuilt from calendar for
        // the same emission.
        adapter.setItems(itemList);
        updateTitle();
    }


    // Update title.
    private void updateTitle() {

        String title;
        // The month name is in Arabic or French when the saved language matches those resource
        // strings, ignoring case, and in English otherwise. The year uses localizedNumberFormat in
        // every branch.
        if (LocaleHelper.getSavedLanguage(requireContext()).equalsIgnoreCase(getString(R.string.lang_ar)))
            title = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("ar")) +
                    " " + localizedNumberFormat.format(calendar.get(Calendar.YEAR));
        else if (LocaleHelper.getSavedLanguage(requireContext()).equalsIgnoreCase(getString(R.string.lang_fr)))
            title = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("fr")) +
                    " " + localizedNumberFormat.format(calendar.get(Calendar.YEAR));
        else
            title = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("en")) +
                    " " + localizedNumberFormat.format(calendar.get(Calendar.YEAR));


        // Always built from the English month name and the English formatter, so file names match
        // across languages apart from the language suffix.
        this.monthYearKey = Objects.requireNonNull(calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, new Locale("en")))
                .toLowerCase() + "_" + englishNumberFormat.format(calendar.get(Calendar.YEAR));
        // Both the month button and the title view show the title upper-cased.
        binding.btnMonth.setText(title.toUpperCase());
        binding.tvMonthTitle.setText(title.toUpperCase());
    }


    // Update the screenshot enabled/disabled button.
    private void updateScreenshotButton(Boolean enabled) {
        screenshotEnabled = enabled;
        // Switches the toolbar icon between the enabled and disabled screenshot drawables to match
        // the stored flag.
        binding.btnScreenshot.setImageResource(screenshotEnabled ? R.drawable.ic_toolbar_screenshot : R.drawable.ic_toolbar_screenshot_disabled);
    }


    // Save and share the screenshot.
    private void saveAndShareBitmap(Bitmap bitmap, String filename) {

        try {

            Uri uri; // location of the saved image.
            OutputStream stream;

            // Location... android 10 devices and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                // Content resolver.
                ContentResolver resolver = requireContext().getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                // On Android 10 and later, the image is inserted into MediaStore under the
                // Pictures relative path, and the returned content URI is both written to and
                // shared.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

                // Image uri and stream.
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // A null insert result stops here with an exception before any stream is opened.
                Objects.requireNonNull(uri);
                stream = resolver.openOutputStream(uri);
            }
            // devices running lower than android 10.
            else {
                // Older devices write the file straight into the public Pictures directory and
                // wrap it in a FileProvider URI whose authority is the app's package name.
                String imagesDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString() + File.separator + filename;

                File image = new File(imagesDir);
                stream = new FileOutputStream(image);

                // file provider.
                uri = FileProvider.getUriForFile(requireContext(), requireContext().getApplicationContext().getPackageName(), image);
            }

            // compress to an image jpeg.
            try (OutputStream out = Objects.requireNonNull(stream)) {
                // Quality 100 is the highest JPEG quality. The try-with-resources block closes the
                // stream after the flush, before sharing starts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }

            // share dialog.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/jpeg");
            // The chooser has no title, and the saved image's URI is attached as EXTRA_STREAM with
            // a JPEG type.
            startActivity(Intent.createChooser(shareIntent, null));


        } catch (IOException e) {
            // An IOException while creating or writing the image shows a long toast and skips
            // sharing.
            Toast.makeText(requireContext(), getString(R.string.quran_error_save_image), Toast.LENGTH_LONG).show();
        }
    }

}
