/*
 * Builds a month table of prayer times for the location saved in preferences, with one row per day
 * showing the day number and the fajr, dhuhr, asr, maghrib and isha times. onCreate sets up the
 * formatters, views and the current month and year, then calls showMonth on a Calendar that the
 * next and previous buttons move one month at a time through onClick. For each day, showMonth
 * configures the shared PrayerTimeCalculator, copies the adjusted times into per-day hour and
 * minute fields, and renders those fields as a row. A banner from one of two ad networks is loaded
 * into the same container, and which network last loaded is saved to preferences. The back key and
 * the toolbar's up button both hand off to PrayerActivity and finish this screen.
 */
package com.velmezo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velmezo.config.AppConstants;
import com.velmezo.prayertimes.PrayerTimeCalculator;
import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class PrayerCalendarActivity extends AppCompatActivity implements View.OnClickListener {

    static {
        // Runs once when the class loads, before any instance exists, so compat vector-drawable
        // resource lookup is on before this screen's layout inflates.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * day, month and year describe the month being shown and are set at the top of showMonth.
     * month is 1-based (1 to 12), and day is the calendar's day of month. Inside showMonth's loop
     * a local `day` shadows this field.
     */
    private int day;
    private int month;
    private int year;
    /**
     * The single Calendar that onClick moves by whole months; it starts at the current instant.
     */
    private Calendar calendar;
    private com.google.android.gms.ads.AdView googleAdView;
    private AdView facebookAdView;
    /**
     * Reassigned on every day of showMonth's loop from PrayerTimeCalculator.getInstance().
     */
    private PrayerTimeCalculator prayerTimes;
    private AppPreferences settings;
    private TextView infoView;
    private ImageButton nextMonthButton;
    private ImageButton lastMonthButton;
    private TableLayout calendarTable;
    /**
     * Captured once in onCreate with a 1-based month. showMonth uses these and this.day to find
     * today's row, which must match on day, month and year.
     */
    private int currentMonth;
    private int currentYear;
    private SimpleDateFormat englishDateFormat;
    private SimpleDateFormat arabicDateFormat;
    private TimeZone timeZone;
    /**
     * Zone offset in hours as a double, so a +05:30 zone gives 5.5. It is set first for the
     * current instant, then overwritten per day in showMonth.
     */
    private double timeZoneOffset;
    /**
     * Zero width with weight 1, so the six cells of every row share its width equally. One
     * instance is reused for all cells.
     */
    private TableRow.LayoutParams rowLayoutParams;
    /**
     * Scratch values for the day currently being rendered. showMonth writes all ten before it
     * builds that day's row, and sets them all to 0 when the calculator returns null for a time.
     */
    private int fajrHour;
    private int fajrMinute;
    private int dhuhrHour;
    private int dhuhrMinute;
    private int asrHour;
    private int asrMinute;
    private int maghribHour;
    private int maghribMinute;
    private int ishaHour;
    private int ishaMinute;
    /**
     * twoDigitFormat pads day, hour and minute to two digits without grouping, in Arabic or
     * English digits. decimalFormat prints coordinates with up to six fraction digits.
     */
    private NumberFormat twoDigitFormat;
    private NumberFormat decimalFormat;

    /**
     * Creates a banner view, adds it to the R.id.adView container and requests an ad. The
     * container is only made visible once onAdLoaded runs.
     */
    private void loadGoogleAd() {

        final RelativeLayout adContainer = findViewById(R.id.adView);

        googleAdView = new com.google.android.gms.ads.AdView(this);
        googleAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        googleAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

        adContainer.addView(googleAdView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        googleAdView.loadAd(adRequest);

        googleAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                adContainer.setVisibility(View.VISIBLE);
                // Records that this network loaded last. onCreate reads this flag to pick the
                // other network on the next launch.
                settings.setLastAdsBannerAdmob(true);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Clears the table and rebuilds it for the month held by the given calendar: header text
     * first, then one row per day from 1 to the month's actual length. It also resets the year,
     * month and day fields from that calendar, so callers must move the calendar before calling.
     */
    private void showMonth(Calendar calendar) {
        this.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so +1 gives 1 to 12. That is the form passed to setDate
        // and compared with currentMonth. The GregorianCalendar built per day subtracts 1 again.
        this.month = calendar.get(Calendar.MONTH) + 1;

        this.day = calendar.get(Calendar.DAY_OF_MONTH);

        // Without this, each month switch would append its rows under the previous month's rows.
        calendarTable.removeAllViews();

        // The header language follows the saved app language. The second line is the saved
        // location name in upper case, or, when the name is empty, "lat/lon" from decimalFormat;
        // for example, latitude 33.5 and longitude -7.25 give "33.5/-7.25".
        if (LocaleHelper.getSavedLanguage(this).equals("ar")) {
            infoView.setText(arabicDateFormat.format(calendar.getTime()) + "\n" + (!settings.getLocationName().equals("") ? settings.getLocationName().toUpperCase() : decimalFormat.format(settings.getLatitude()) + "/" + decimalFormat.format(settings.getLongitude())));
        } else {
            infoView.setText(englishDateFormat.format(calendar.getTime()) + "\n" + (!settings.getLocationName().equals("") ? settings.getLocationName().toUpperCase() : decimalFormat.format(settings.getLatitude()) + "/" + decimalFormat.format(settings.getLongitude())));
        }

        // getActualMaximum gives 28 to 31 for the shown month, so February of a leap year yields
        // 29 rows.
        for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            // The same instance may be shared, so every input (date, location, zone, method, DST)
            // is set again for each day before calculate.
            prayerTimes = PrayerTimeCalculator.getInstance();

            prayerTimes.setDate(this.year, this.month, day);

            prayerTimes.setLocation(this.settings.getLatitude(), this.settings.getLongitude());

            // The offset of this day, which differs from today's across a daylight-saving change
            this.timeZoneOffset = (this.timeZone.getOffset(new GregorianCalendar(this.year, this.month - 1, day, 12, 0).getTimeInMillis()) / 1000.0) / 60 / 60;
            // Milliseconds become hours through /1000/60/60; for example, 19800000 ms gives 5.5.
            // Sampling at noon takes the offset from the middle of the day being computed.
            prayerTimes.setTimeZone(this.timeZoneOffset);

            // Types 8 and 9 are calculated with method 7 and shifted by fixed minute offsets below
            if (this.settings.getCalculationType() == 8 || this.settings.getCalculationType() == 9) {
                prayerTimes.setCalculationMethod(7);
            } else {
                prayerTimes.setCalculationMethod(this.settings.getCalculationType());
            }

            // TimeZone.getOffset already includes any daylight saving in effect on that date, so
            // no separate DST amount is given.
            prayerTimes.setDst(0);

            prayerTimes.calculate();

            // If fajr, dhuhr, maghrib or isha is null, the row falls through to the zero branch
            // and shows 00:00 for all five times.
            if (prayerTimes.getFajr() != null && prayerTimes.getDhuhr() != null && prayerTimes.getMaghrib() != null && prayerTimes.getIsha() != null) {

                // For type 8, the time from method 7 is shifted first by the user's per-prayer
                // minute setting and then by that type's fixed constant. Hour and minute are read
                // from two separate calls of the same chain.
                if (this.settings.getCalculationType() == 8) {
                    this.fajrHour = prayerTimes.getFajr().plusMinutes(settings.getAddToFajr()).plusMinutes(AppConstants.METHOD8_FAJR_OFFSET_MINUTES).getHour();
                    this.fajrMinute = prayerTimes.getFajr().plusMinutes(settings.getAddToFajr()).plusMinutes(AppConstants.METHOD8_FAJR_OFFSET_MINUTES).getMinute();
                    this.dhuhrHour = prayerTimes.getDhuhr().plusMinutes(settings.getAddToDohr()).plusMinutes(AppConstants.METHOD8_DHUHR_OFFSET_MINUTES).getHour();
                    this.dhuhrMinute = prayerTimes.getDhuhr().plusMinutes(settings.getAddToDohr()).plusMinutes(AppConstants.METHOD8_DHUHR_OFFSET_MINUTES).getMinute();
                    this.asrHour = prayerTimes.getAsr().plusMinutes(settings.getAddToAsr()).plusMinutes(AppConstants.METHOD8_ASR_OFFSET_MINUTES).getHour();
                    this.asrMinute = prayerTimes.getAsr().plusMinutes(settings.getAddToAsr()).plusMinutes(AppConstants.METHOD8_ASR_OFFSET_MINUTES).getMinute();
                    this.maghribHour = prayerTimes.getMaghrib().plusMinutes(settings.getAddToMaghrib()).plusMinutes(AppConstants.METHOD8_MAGHRIB_OFFSET_MINUTES).getHour();
                    this.maghribMinute = prayerTimes.getMaghrib().plusMinutes(settings.getAddToMaghrib()).plusMinutes(AppConstants.METHOD8_MAGHRIB_OFFSET_MINUTES).getMinute();
                    this.ishaHour = prayerTimes.getIsha().plusMinutes(settings.getAddToIshaa()).plusMinutes(AppConstants.METHOD8_ISHA_OFFSET_MINUTES).getHour();
                    this.ishaMinute = prayerTimes.getIsha().plusMinutes(settings.getAddToIshaa()).plusMinutes(AppConstants.METHOD8_ISHA_OFFSET_MINUTES).getMinute();
                } else if (this.settings.getCalculationType() == 9) {
                    this.fajrHour = prayerTimes.getFajr().plusMinutes(settings.getAddToFajr()).plusMinutes(AppConstants.METHOD9_FAJR_OFFSET_MINUTES).getHour();
                    this.fajrMinute = prayerTimes.getFajr().plusMinutes(settings.getAddToFajr()).plusMinutes(AppConstants.METHOD9_FAJR_OFFSET_MINUTES).getMinute();
                    this.dhuhrHour = prayerTimes.getDhuhr().plusMinutes(settings.getAddToDohr()).plusMinutes(AppConstants.METHOD9_DHUHR_OFFSET_MINUTES).getHour();
                    this.dhuhrMinute = prayerTimes.getDhuhr().plusMinutes(settings.getAddToDohr()).plusMinutes(AppConstants.METHOD9_DHUHR_OFFSET_MINUTES).getMinute();
                    this.asrHour = prayerTimes.getAsr().plusMinutes(settings.getAddToAsr()).plusMinutes(AppConstants.METHOD9_ASR_OFFSET_MINUTES).getHour();
                    this.asrMinute = prayerTimes.getAsr().plusMinutes(settings.getAddToAsr()).plusMinutes(AppConstants.METHOD9_ASR_OFFSET_MINUTES).getMinute();
                    this.maghribHour = prayerTimes.getMaghrib().plusMinutes(settings.getAddToMaghrib()).plusMinutes(AppConstants.METHOD9_MAGHRIB_OFFSET_MINUTES).getHour();
                    this.maghribMinute = prayerTimes.getMaghrib().plusMinutes(settings.getAddToMaghrib()).plusMinutes(AppConstants.METHOD9_MAGHRIB_OFFSET_MINUTES).getMinute();
                    this.ishaHour = prayerTimes.getIsha().plusMinutes(settings.getAddToIshaa()).plusMinutes(AppConstants.METHOD9_ISHA_OFFSET_MINUTES).getHour();
                    this.ishaMinute = prayerTimes.getIsha().plusMinutes(settings.getAddToIshaa()).plusMinutes(AppConstants.METHOD9_ISHA_OFFSET_MINUTES).getMinute();
                } else {
                    // Every other type gets only the user's per-prayer minute adjustment on top of
                    // the calculator's time.
                    this.fajrHour = prayerTimes.getFajr().plusMinutes(settings.getAddToFajr()).getHour();
                    this.fajrMinute = prayerTimes.getFajr().plusMinutes(settings.getAddToFajr()).getMinute();
                    this.dhuhrHour = prayerTimes.getDhuhr().plusMinutes(settings.getAddToDohr()).getHour();
                    this.dhuhrMinute = prayerTimes.getDhuhr().plusMinutes(settings.getAddToDohr()).getMinute();
                    this.asrHour = prayerTimes.getAsr().plusMinutes(settings.getAddToAsr()).getHour();
                    this.asrMinute = prayerTimes.getAsr().plusMinutes(settings.getAddToAsr()).getMinute();
                    this.maghribHour = prayerTimes.getMaghrib().plusMinutes(settings.getAddToMaghrib()).getHour();
                    this.maghribMinute = prayerTimes.getMaghrib().plusMinutes(settings.getAddToMaghrib()).getMinute();
                    this.ishaHour = prayerTimes.getIsha().plusMinutes(settings.getAddToIshaa()).getHour();
                    this.ishaMinute = prayerTimes.getIsha().plusMinutes(settings.getAddToIshaa()).getMinute();
                }

            } else {
                // These zeros are rendered as "00:00" by twoDigitFormat below.
                this.fajrHour = 0;
                this.fajrMinute = 0;
                this.dhuhrHour = 0;
                this.dhuhrMinute = 0;
                this.asrHour = 0;
                this.asrMinute = 0;
                this.maghribHour = 0;
                this.maghribMinute = 0;
                this.ishaHour = 0;
                this.ishaMinute = 0;
            }

            TableRow tableRow = new TableRow(this);
            // The row fills the table's width; its cells divide that width through
            // rowLayoutParams.
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(layoutParams);

            // day
            TextView textView1 = new TextView(this);
            TextView textView2 = new TextView(this);
            TextView textView3 = new TextView(this);
            TextView textView4 = new TextView(this);
            TextView textView5 = new TextView(this);
            TextView textView6 = new TextView(this);


            // Padding is in pixels, 7 above and below each cell.
            textView1.setPadding(0, 7, 0, 7);
            textView2.setPadding(0, 7, 0, 7);
            textView3.setPadding(0, 7, 0, 7);
            textView4.setPadding(0, 7, 0, 7);
            textView5.setPadding(0, 7, 0, 7);
            textView6.setPadding(0, 7, 0, 7);

            textView1.setGravity(Gravity.CENTER);
            textView2.setGravity(Gravity.CENTER);
            textView3.setGravity(Gravity.CENTER);
            textView4.setGravity(Gravity.CENTER);
            textView5.setGravity(Gravity.CENTER);
            textView6.setGravity(Gravity.CENTER);

            // Column order is day, fajr, dhuhr, asr, maghrib, isha, matching the order the cells
            // are added to the row. Each number is padded, so 5 becomes "05", and times read like
            // "05:07".
            textView1.setText(twoDigitFormat.format(day));
            textView2.setText(String.format("%s:%s", twoDigitFormat.format(this.fajrHour), twoDigitFormat.format(this.fajrMinute)));
            textView3.setText(String.format("%s:%s", twoDigitFormat.format(this.dhuhrHour), twoDigitFormat.format(this.dhuhrMinute)));
            textView4.setText(String.format("%s:%s", twoDigitFormat.format(this.asrHour), twoDigitFormat.format(this.asrMinute)));
            textView5.setText(String.format("%s:%s", twoDigitFormat.format(this.maghribHour), twoDigitFormat.format(this.maghribMinute)));
            textView6.setText(String.format("%s:%s", twoDigitFormat.format(this.ishaHour), twoDigitFormat.format(this.ishaMinute)));

            int dayTextColor;
            int timeTextColor;
            // Even and odd days get different row and day-cell backgrounds for striping. The text
            // colors chosen in both branches are the same.
            if (day % 2 == 0) {
                textView1.setBackgroundColor(ContextCompat.getColor(this, R.color.calendar_table_day_two_bg));
                tableRow.setBackgroundColor(ContextCompat.getColor(this, R.color.calendar_table_row_two_bg));

                timeTextColor = R.color.calendar_table_tr_color;
                dayTextColor = R.color.calendar_table_day_color;
            } else {

                textView1.setBackgroundColor(ContextCompat.getColor(this, R.color.calendar_table_day_one_bg));
                tableRow.setBackgroundColor(ContextCompat.getColor(this, R.color.calendar_table_row_one_bg));

                timeTextColor = R.color.calendar_table_tr_color;
                dayTextColor = R.color.calendar_table_day_color;
            }

            // Today's row is bolded and given the selected color. All three of day, month and year
            // must match, so the same day number in another month or year stays plain.
            if (day == this.day && this.month == this.currentMonth && this.year == this.currentYear) {
                textView1.setTypeface(null, Typeface.BOLD);
                textView2.setTypeface(null, Typeface.BOLD);
                textView3.setTypeface(null, Typeface.BOLD);
                textView4.setTypeface(null, Typeface.BOLD);
                textView5.setTypeface(null, Typeface.BOLD);
                textView6.setTypeface(null, Typeface.BOLD);

                timeTextColor = R.color.calendar_table_tr_selected_color;
                // The fajr cell gets its color set directly in both branches, while the other time
                // cells take timeTextColor below.
                textView2.setTextColor(ContextCompat.getColor(this, R.color.calendar_table_tr_selected_color));
                dayTextColor = R.color.calendar_table_tr_selected_color;
            } else {
                textView2.setTextColor(ContextCompat.getColor(this, R.color.calendar_table_tr_color));
            }


            // These colors are applied after the today check, so its color overrides take effect.
            textView1.setTextColor(ContextCompat.getColor(this, dayTextColor));
            textView3.setTextColor(ContextCompat.getColor(this, timeTextColor));
            textView4.setTextColor(ContextCompat.getColor(this, timeTextColor));
            textView5.setTextColor(ContextCompat.getColor(this, timeTextColor));
            textView6.setTextColor(ContextCompat.getColor(this, timeTextColor));

            tableRow.addView(textView1, this.rowLayoutParams);
            tableRow.addView(textView2, this.rowLayoutParams);
            tableRow.addView(textView3, this.rowLayoutParams);
            tableRow.addView(textView4, this.rowLayoutParams);
            tableRow.addView(textView5, this.rowLayoutParams);
            tableRow.addView(textView6, this.rowLayoutParams);

            // Rows are appended in day order, so the table reads from day 1 downward.
            calendarTable.addView(tableRow);
        }
    }

    /**
     * Creates a banner 50 dp high, adds it to the same R.id.adView container and loads it. The
     * container is shown only on onAdLoaded, and onError leaves it as it was.
     */
    private void loadFacebookAd() {

        final RelativeLayout adContainer = findViewById(R.id.adView);

        facebookAdView = new AdView(this, "", AdSize.BANNER_HEIGHT_50);

        adContainer.addView(facebookAdView);

        facebookAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

                adContainer.setVisibility(View.VISIBLE);
                // Stores false, so onCreate picks the other network on the next launch.
                settings.setLastAdsBannerAdmob(false);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });


        facebookAdView.loadAd();
    }

    private void goToPrayerScreen() {
        // finish removes this screen, so returning from PrayerActivity does not land back on the
        // calendar.
        startActivity(new Intent(this, PrayerActivity.class));
        finish();
    }

    private boolean hasLocationPermission() {
        // Either fine or coarse location permission is enough.
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before any resource is read, so strings and layouts come from the
        // language LocaleHelper holds.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    public void onBackPressed() {

        // Replaces the default back behaviour with a switch to PrayerActivity.
        goToPrayerScreen();
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by identity against the two stored buttons. Calendar.add carries over
        // year boundaries, so December + 1 becomes January of the next year.
        if (v == this.nextMonthButton) {
            this.calendar.add(Calendar.MONTH, 1);
            this.showMonth(calendar);
        } else if (v == this.lastMonthButton) {
            this.calendar.add(Calendar.MONTH, -1);
            this.showMonth(calendar);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_calendar);

        // Without location permission the screen hands off to PrayerActivity.
        if (!hasLocationPermission()) {
            goToPrayerScreen();
        }

        this.settings = new AppPreferences(this);

        // The preference picks the digit style of twoDigitFormat and the locale of
        // arabicDateFormat ("ar", or "ar" with region "MA"). Whether the header uses
        // arabicDateFormat at all depends on LocaleHelper's saved language in showMonth.
        if (settings.isUseNumberFormatArabic()) {
            this.arabicDateFormat = new SimpleDateFormat("MMMM yyyy", new Locale("ar"));

            this.twoDigitFormat = NumberFormat.getInstance(new Locale("ar"));
            this.twoDigitFormat.setMinimumIntegerDigits(2);
            this.twoDigitFormat.setGroupingUsed(false);
        } else {
            this.arabicDateFormat = new SimpleDateFormat("MMMM yyyy", new Locale("ar", "MA"));

            this.twoDigitFormat = NumberFormat.getInstance(Locale.ENGLISH);
            this.twoDigitFormat.setMinimumIntegerDigits(2);
            this.twoDigitFormat.setGroupingUsed(false);
        }

        // An English locale keeps coordinates in Western digits with a '.' separator whatever the
        // digit preference is. For example, 33.123456789 prints as 33.123457.
        this.decimalFormat = NumberFormat.getInstance(Locale.ENGLISH);
        this.decimalFormat.setMaximumFractionDigits(6);
        this.decimalFormat.setGroupingUsed(false);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Non-null here because setSupportActionBar has just installed the toolbar as the action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The toolbar's navigation icon takes the same path as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.infoView = findViewById(R.id.tvInfo);
        this.nextMonthButton = findViewById(R.id.ibNextMonth);
        this.lastMonthButton = findViewById(R.id.ibLastMonth);
        this.calendarTable = findViewById(R.id.tablePrayerCalendar);

        // The device's default zone. showMonth takes a fresh offset from it for each day.
        this.timeZone = TimeZone.getDefault();

        Date currentTime = new java.util.Date();
        long milliSeconds= currentTime.getTime();

        this.timeZoneOffset = (this.timeZone.getOffset(milliSeconds) / 1000.0) / 60 / 60;


        this.englishDateFormat = new SimpleDateFormat("MMMM yyyy", new Locale("en", "US"));
        // currentMonth and currentYear are captured from this calendar before any button moves it,
        // so they keep pointing at today.
        this.calendar = Calendar.getInstance();
        this.currentMonth = this.calendar.get(Calendar.MONTH) + 1;
        this.currentYear = this.calendar.get(Calendar.YEAR);

        this.nextMonthButton.setOnClickListener(this);
        this.lastMonthButton.setOnClickListener(this);

        // Must be created before showMonth, which uses it for every cell.
        this.rowLayoutParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0F);
        // Runs after the settings, formatters, views, zone and rowLayoutParams are set, since
        // showMonth reads all of them.
        showMonth(this.calendar);

        if (!"".equals("") && !"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX".equals("")) {

            // When this branch runs, the network other than the one that last loaded is tried, so
            // the two alternate across launches.
            if (settings.isLastAdsBannerAdmob()) {
                loadFacebookAd();
            } else {

                loadGoogleAd();
            }
        } else {
            if (!"".equals("") && "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX".equals("")) {

                loadFacebookAd();
            } else {
                if ("".equals("") && !"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX".equals("")) {

                    loadGoogleAd();
                }
            }
        }
    }

    @Override
    public void onDestroy() {

        // Both banners are released before super.onDestroy, and each is checked for null because
        // at most one may have been created.
        if (googleAdView != null) {
            googleAdView.destroy();
        }

        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only the Google banner view is paused here, and resumed in onResume.
        if (googleAdView != null) {
            googleAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Permission is checked again on every resume, since it may have been revoked while the
        // screen was in the background.
        if (!hasLocationPermission()) {
            goToPrayerScreen();
        }

        if (googleAdView != null) {
            googleAdView.resume();
        }
    }

}
