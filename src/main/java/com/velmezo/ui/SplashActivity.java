package com.velmezo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velmezo.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import d2.DatabaseCopier;
import r2.AppPreferences;
import r2.DeviceStorage;

import java.util.concurrent.Executors;

public class SplashActivity extends AppCompatActivity {

    private AppPreferences preferences;

    private void onCopyFinished(boolean copySucceeded) {
        if (copySucceeded) {
            openNextScreen();
        } else {
            Toast.makeText(this, getString(R.string.splash_error_copying_db), Toast.LENGTH_SHORT).show();
        }
    }

    private void copyDatabaseInBackground(DatabaseCopier copier) {
        boolean copySucceeded = copier.wasCopySuccessful();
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
        DatabaseCopier copier = new DatabaseCopier(this);

        if (copier.isDatabaseReady()) {
            openNextScreen();
        } else {
            Executors.newSingleThreadExecutor().execute(() -> copyDatabaseInBackground(copier));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(DeviceStorage.wrapContext(newBase));
    }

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
