/*
 * Startup screen that makes sure the database handled by QuranDatabaseHelper exists before moving
 * on. If it already exists, the next screen opens at once; otherwise a single background thread
 * copies it and hands the result back to the UI thread. The next screen is SettingsActivity while
 * the onboarding step is 0 and StartActivity after that.
 */
package com.velmezo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velmezo.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.velmezo.database.QuranDatabaseHelper;
import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SplashActivity extends AppCompatActivity {

    private AppPreferences preferences;

    /**
     * On failure only a toast appears; the splash stays open and no copy is retried.
     */
    private void onCopyFinished(boolean copySucceeded) {
        if (copySucceeded) {
            openNextScreen();
        } else {
            Toast.makeText(this, getString(R.string.splash_error_copying_db), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the executor thread; runOnUiThread hands the result back because starting activities
     * and showing toasts must happen on the main thread.
     */
    private void copyDatabaseInBackground(QuranDatabaseHelper copier) {
        boolean copySucceeded = copier.copyDatabaseIfNeeded();
        runOnUiThread(() -> onCopyFinished(copySucceeded));
    }

    private void openNextScreen() {
        Intent intent;

        if (preferences.getOnboardingStep() == 0) {
            intent = new Intent(this, SettingsActivity.class);
        } else {
            intent = new Intent(this, StartActivity.class);
        }

        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FirebaseAnalytics.getInstance(this);

        super.onCreate(savedInstanceState);

        preferences = new AppPreferences(this);
        QuranDatabaseHelper copier = new QuranDatabaseHelper(this);

        if (copier.databaseExists()) {
            openNextScreen();
        } else {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> copyDatabaseInBackground(copier));
            // shutdown right after execute still lets the queued copy finish; it only refuses new
            // tasks, so the thread ends once the copy is done.
            executor.shutdown();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    /**
     * Keeps the override's uiMode and takes the rest from the locale-wrapped base context, as
     * SettingsActivity does.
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
