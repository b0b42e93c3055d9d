/*
 * Lets the user change the prayer and athan settings and keeps scheduled alarms in step with each
 * change. Every control reads its starting state from an AppPreferences object in onCreate, and
 * only afterwards gets a listener, so the restore does not trigger saves or toasts. Each listener
 * writes its value back to the same AppPreferences. Changes that affect timing (athan on/off,
 * force mode, calculation method, the before-minutes options) end in updateAlarms. updateAlarms
 * cancels both alarm paths and then schedules through AlarmReceiver or AthanAlarmJob, depending on
 * the saved flags.
 */
package com.velmezo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velmezo.config.AppConstants;
import com.velmezo.scheduler.AlarmReceiver;
import com.velmezo.scheduler.AthanAlarmJob;
import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * A single onClick handles the radio buttons and the two image buttons, comparing the clicked view
 * by identity. The switches instead get their own anonymous OnCheckedChangeListener inside
 * onCreate.
 */
public class PrayerSettingsActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton athanButton, newLocationButton;
    private SwitchCompat useAthanSwitch, forceSoundSwitch, beforeMinutesSwitch, jomoaBeforeSwitch, forceAthanSwitch;
    private RadioButton karachiRadio, isnaRadio, mwlRadio, makkahRadio, egyptRadio, tehranRadio;
    private RadioButton moroccoRadio, tunisiaRadio, windowRadio, notificationRadio;
    /**
     * Created in onCreate and shared by every listener. Each handler writes to it before calling
     * updateAlarms, which reads the flags back, so the write must come first.
     */
    private AppPreferences settings;
    /**
     * Formats the minute counts shown in titles and toasts. Its locale comes from the
     * Arabic-number preference read in onCreate.
     */
    private NumberFormat numberFormat;
    /**
     * AthanAlarmJob and AlarmReceiver are two separate scheduling paths. updateAlarms keeps at
     * most one of them active at a time.
     */
    private AthanAlarmJob scheduler;
    private AlarmReceiver alarmReceiver;

    static {
        // Runs once when the class loads, before any instance inflates its layout. This lets
        // AppCompat load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Cancels first and then reschedules from the current preferences, so switching between force
     * and normal mode never leaves the old path's alarms running. If athan is off, both are
     * cancelled and nothing new is scheduled.
     */
    private void updateAlarms() {
        alarmReceiver.cancelAlarm(PrayerSettingsActivity.this);
        scheduler.cancelAlarms(PrayerSettingsActivity.this);

        // The flags are read after the caller has stored its change, so the new value decides
        // which path is used.
        if (settings.isUseAthan()) {
            if (settings.isUseAthanForce()) {
                // Force mode goes through AlarmReceiver.scheduleNextAlarm. Otherwise
                // AthanAlarmJob.scheduleAlarms is used.
                alarmReceiver.scheduleNextAlarm(PrayerSettingsActivity.this);
            } else {
                scheduler.scheduleAlarms(PrayerSettingsActivity.this);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity goes through the context returned by
        // LocaleHelper.wrapContext.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back always starts PrayerActivity and finishes this screen, instead of returning to
        // whatever activity launched it.
        Intent intent = new Intent(PrayerSettingsActivity.this, PrayerActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Set by the branches that fall through to the single toast at the end. Branches that
        // return early never assign it.
        CharSequence text;
        if (view == athanButton) {
            // Opening the athan screen requires athan to be enabled and the window type to be
            // selected. If either is missing, a hint string is shown as the toast instead.
            if (!settings.isUseAthan() || !settings.isTypeAthanWindow()) {
                text = getString(R.string.enable_use_athan_first);
            } else {
                Intent intent = new Intent(PrayerSettingsActivity.this, PrayerAthanActivity.class);
                // Passes a fixed index of 1 under this extra key to PrayerAthanActivity.
                intent.putExtra("TAG_EXTRA_PRAYER_INDEX", 1);
                startActivity(intent);
                finish();
                return;
            }
        } else if (view == newLocationButton) {
            Intent intent = new Intent(PrayerSettingsActivity.this, PrayerLocationActivity.class);
            // Opens PrayerLocationActivity with the new-location flag set, then finishes this
            // screen.
            intent.putExtra("TAG_EXTRA_NEW_LOCATION", true);
            startActivity(intent);
            finish();
            return;
        } else if (view == windowRadio || view == notificationRadio) {
            // Both type radios share this branch, and the stored flag is taken from the window
            // radio's checked state. Tapping notification therefore stores false.
            if (windowRadio.isChecked()) {
                settings.setTypeAthanWindow(true);
            } else {
                settings.setTypeAthanWindow(false);
            }
            // Changing the athan type only saves the flag. It neither reschedules alarms nor shows
            // a toast.
            return;
        } else if (view == karachiRadio) {
            // Each method radio stores a fixed code: 1 to 6 for the first six, then 8 and 9 for
            // the last two. These must match the switch in onCreate that restores the checked
            // radio. The alarms are then rebuilt, and the radio's own label becomes the toast
            // text.
            settings.setCalculationType(1);
            updateAlarms();
            text = karachiRadio.getText();
        } else if (view == isnaRadio) {
            settings.setCalculationType(2);
            updateAlarms();
            text = isnaRadio.getText();
        } else if (view == mwlRadio) {
            settings.setCalculationType(3);
            updateAlarms();
            text = mwlRadio.getText();
        } else if (view == makkahRadio) {
            settings.setCalculationType(4);
            updateAlarms();
            text = makkahRadio.getText();
        } else if (view == egyptRadio) {
            settings.setCalculationType(5);
            updateAlarms();
            text = egyptRadio.getText();
        } else if (view == tehranRadio) {
            settings.setCalculationType(6);
            updateAlarms();
            text = tehranRadio.getText();
        } else if (view == moroccoRadio) {
            settings.setCalculationType(8);
            updateAlarms();
            text = moroccoRadio.getText();
        } else if (view == tunisiaRadio) {
            settings.setCalculationType(9);
            updateAlarms();
            text = tunisiaRadio.getText();
        } else {
            // Any other view that uses this listener is ignored.
            return;
        }
        Toast.makeText(PrayerSettingsActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_settings);

        this.scheduler = new AthanAlarmJob();
        this.alarmReceiver = new AlarmReceiver();
        this.settings = new AppPreferences(PrayerSettingsActivity.this);
        // Uses an Arabic locale when the preference is set and English otherwise.
        this.numberFormat = NumberFormat.getInstance(this.settings.isUseNumberFormatArabic() ? new Locale("ar") : Locale.ENGLISH);
        // With at least two integer digits and no grouping, a value of -5 passed through Math.abs
        // shows as 05, and 1200 stays 1200.
        this.numberFormat.setMinimumIntegerDigits(2);
        this.numberFormat.setGroupingUsed(false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's up arrow is sent to onBackPressed, so it leads to the same PrayerActivity
        // screen as the hardware back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // conf title
        ((TextView) findViewById(R.id.tvTitleUseAthanBeforXMinutes))
                .setText(String.format(
                        getString(R.string.settings_use_athan_befor_x_minute),
                        numberFormat.format(Math.abs(AppConstants.ATHAN_BEFORE_MINUTES))
                ));
        ((TextView) findViewById(R.id.tvTitleUseAthanJomoaBeforXMinutes))
                .setText(String.format(
                        getString(R.string.settings_use_athan_jomoaa_befor_x_minute),
                        numberFormat.format(Math.abs(AppConstants.JOMOA_ATHAN_BEFORE_MINUTES))
                ));

        // configuration items
        windowRadio = (RadioButton) findViewById(R.id.rbAthanWindow);
        // Fetched before the state restore and before listener registration, because both steps
        // use these fields.
        notificationRadio = (RadioButton) findViewById(R.id.rbAthanNotification);
        tunisiaRadio = (RadioButton) findViewById(R.id.rbTypeTunisie);
        moroccoRadio = (RadioButton) findViewById(R.id.rbTypeMaroc);
        tehranRadio = (RadioButton) findViewById(R.id.rbTypeTahran);
        egyptRadio = (RadioButton) findViewById(R.id.rbTypeEgypt);
        makkahRadio = (RadioButton) findViewById(R.id.rbTypeMakkah);
        mwlRadio = (RadioButton) findViewById(R.id.rbTypeMwl);
        isnaRadio = (RadioButton) findViewById(R.id.rbTypeIsna);
        karachiRadio = (RadioButton) findViewById(R.id.rbTypeKaratchi);
        newLocationButton = (ImageButton) findViewById(R.id.ibNewLocation);
        athanButton = (ImageButton) findViewById(R.id.ibUseAthan);
        useAthanSwitch = (SwitchCompat) findViewById(R.id.switchUseAthan);
        forceSoundSwitch = (SwitchCompat) findViewById(R.id.switchUseForceAthanSound);
        beforeMinutesSwitch = (SwitchCompat) findViewById(R.id.switchUseBeforXMinutes);
        jomoaBeforeSwitch = (SwitchCompat) findViewById(R.id.switchUseAthanJomoaBeforXMinutes);
        forceAthanSwitch = (SwitchCompat) findViewById(R.id.switchUseAthanForce);

        LinearLayout useAthanForceContainer = (LinearLayout) findViewById(R.id.containerUseAthanForce);
        // The force-athan option is shown only on Lollipop (API 21) and later. Below that, its
        // container is GONE, but the switch is still restored and listened to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            useAthanForceContainer.setVisibility(LinearLayout.VISIBLE);
        } else {
            useAthanForceContainer.setVisibility(LinearLayout.GONE);
        }

        // Checks the radio that matches the stored code. A code outside 1 to 6, 8 and 9 leaves
        // every method radio unchecked.
        switch (settings.getCalculationType()) {
            case 1:
                karachiRadio.setChecked(true);
                break;
            case 2:
                isnaRadio.setChecked(true);
                break;
            case 3:
                mwlRadio.setChecked(true);
                break;
            case 4:
                makkahRadio.setChecked(true);
                break;
            case 5:
                egyptRadio.setChecked(true);
                break;
            case 6:
                tehranRadio.setChecked(true);
                break;
            case 8:
                moroccoRadio.setChecked(true);
                break;
            case 9:
                tunisiaRadio.setChecked(true);
                break;
        }

        // add click listeners
        windowRadio.setOnClickListener(this);
        // These views use click listeners rather than checked-change listeners. Restoring their
        // checked state above therefore never reaches onClick.
        notificationRadio.setOnClickListener(this);
        tunisiaRadio.setOnClickListener(this);
        moroccoRadio.setOnClickListener(this);
        tehranRadio.setOnClickListener(this);
        egyptRadio.setOnClickListener(this);
        makkahRadio.setOnClickListener(this);
        mwlRadio.setOnClickListener(this);
        isnaRadio.setOnClickListener(this);
        karachiRadio.setOnClickListener(this);
        athanButton.setOnClickListener(this);
        newLocationButton.setOnClickListener(this);

        // check if athan enabled
        if (settings.isUseAthan()) {
            // The dependent switches and the type radios are enabled only when athan is on. The
            // useAthanSwitch listener applies the same rule at runtime.
            useAthanSwitch.setChecked(true);
            jomoaBeforeSwitch.setEnabled(true);
            beforeMinutesSwitch.setEnabled(true);
            forceSoundSwitch.setEnabled(true);
            forceAthanSwitch.setEnabled(true);

            windowRadio.setEnabled(true);
            notificationRadio.setEnabled(true);
        } else {
            useAthanSwitch.setChecked(false);
            jomoaBeforeSwitch.setEnabled(false);
            beforeMinutesSwitch.setEnabled(false);
            forceSoundSwitch.setEnabled(false);
            forceAthanSwitch.setEnabled(false);

            windowRadio.setEnabled(false);
            notificationRadio.setEnabled(false);
        }

        // check athan type
        if (settings.isTypeAthanWindow()) {
            // Exactly one of the two type radios is checked, matching the stored window flag.
            windowRadio.setChecked(true);
        } else {
            notificationRadio.setChecked(true);
        }

        // force athan sound
        if (settings.isUseAthanSoundForce()) {
            forceSoundSwitch.setChecked(true);
        } else {
            forceSoundSwitch.setChecked(false);
        }

        // athan before prayer time
        if (settings.isUseAthanBeforeXMinutes()) {
            beforeMinutesSwitch.setChecked(true);
        } else {
            beforeMinutesSwitch.setChecked(false);
        }

        // check athan jomoa early
        if (settings.isUseAthanJomoaBeforeXMinutes()) {
            jomoaBeforeSwitch.setChecked(true);
        } else {
            jomoaBeforeSwitch.setChecked(false);
        }

        // force athan
        if (settings.isUseAthanForce()) {
            forceAthanSwitch.setChecked(true);
        } else {
            forceAthanSwitch.setChecked(false);
        }

        // config listeners
        forceAthanSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    // The switch listeners are attached only after every setChecked call above.
                    // Attaching them earlier would make the restore write the preferences again,
                    // show toasts and reschedule alarms.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The flag is saved before updateAlarms runs, so the rebuild uses the new
                        // mode.
                        settings.setUseAthanForce(isChecked);

                        Toast.makeText(
                                PrayerSettingsActivity.this,

                                isChecked ? getString(R.string.result_use_athan_force_true) :
                                        getString(R.string.result_use_athan_force_false),

                                Toast.LENGTH_SHORT
                        ).show();

                        // Changing force mode moves the alarms from one scheduling path to the
                        // other.
                        updateAlarms();
                    }
                }
        );

        useAthanSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Saved first, because updateAlarms at the end reads isUseAthan to decide
                        // whether to schedule anything.
                        settings.setUseAthan(isChecked);
                        Toast.makeText(
                                PrayerSettingsActivity.this,

                                isChecked ? getString(R.string.athan_true) :
                                        getString(R.string.athan_false),

                                Toast.LENGTH_SHORT
                        ).show();

                        // The same enable rule as in onCreate. Turning athan off greys out every
                        // option that depends on it.
                        if (isChecked) {
                            windowRadio.setEnabled(true);
                            notificationRadio.setEnabled(true);
                            jomoaBeforeSwitch.setEnabled(true);
                            beforeMinutesSwitch.setEnabled(true);
                            forceSoundSwitch.setEnabled(true);
                            forceAthanSwitch.setEnabled(true);
                        } else {
                            windowRadio.setEnabled(false);
                            notificationRadio.setEnabled(false);
                            jomoaBeforeSwitch.setEnabled(false);
                            beforeMinutesSwitch.setEnabled(false);
                            forceSoundSwitch.setEnabled(false);
                            forceAthanSwitch.setEnabled(false);
                        }

                        // Turning athan off leaves both paths cancelled. Turning it on schedules
                        // through whichever path the force flag selects.
                        updateAlarms();
                    }
                }
        );

        forceSoundSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The forced-sound flag is only saved and announced, with a long toast. It
                        // does not trigger updateAlarms.
                        settings.setUseAthanSoundForce(isChecked);
                        Toast.makeText(
                                PrayerSettingsActivity.this,

                                isChecked ? getString(R.string.athan_sound_force_true) :
                                        getString(R.string.athan_sound_force_false),

                                Toast.LENGTH_LONG
                        ).show();
                    }
                }
        );

        beforeMinutesSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The toast for the enabled state shows the minute count formatted the
                        // same way as the title set in onCreate.
                        settings.setUseAthanBeforeXMinutes(isChecked);

                        Toast.makeText(
                                PrayerSettingsActivity.this,

                                isChecked ? String.format(
                                        getString(R.string.athan_before_x_minutes_true),
                                        numberFormat.format(Math.abs(AppConstants.ATHAN_BEFORE_MINUTES))
                                ) :
                                        getString(R.string.athan_before_x_minutes_false),

                                Toast.LENGTH_SHORT
                        ).show();

                        // Alarm times depend on this flag, so the alarms are rebuilt with it.
                        updateAlarms();
                    }
                }
        );

        jomoaBeforeSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Mirrors the before-minutes switch, but uses JOMOA_ATHAN_BEFORE_MINUTES and the
                        // Friday-specific strings.
                        settings.setUseAthanJomoaBeforeXMinutes(isChecked);

                        Toast.makeText(
                                PrayerSettingsActivity.this,

                                isChecked ? String.format(
                                        getString(R.string.athan_jomoa_before_x_minutes_true),
                                        numberFormat.format(Math.abs(AppConstants.JOMOA_ATHAN_BEFORE_MINUTES))
                                ) :
                                        getString(R.string.athan_jomoa_before_x_minutes_false),

                                Toast.LENGTH_SHORT
                        ).show();

                        // The alarms are rebuilt so the new early-Friday setting takes effect.
                        updateAlarms();
                    }
                }
        );
    }
}
