package com.velmezo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.velmezo.R;
import com.velmezo.ui.dialog.AboutDialogFragment;
import com.velmezo.ui.dialog.VoteDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import viewmodel.SettingsViewModel;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private FragmentActivity host;

    private DialogFragment show(DialogFragment dialog) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        dialog.show(host.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void aboutShowsTheVersionAndThePermissions() {
        DialogFragment about = show(new AboutDialogFragment());
        new ViewModelProvider(host).get(SettingsViewModel.class).setLocationGranted(true);
        new ViewModelProvider(host).get(SettingsViewModel.class).setStorageGranted(false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Version 1.16", ((TextView) about.requireView().findViewById(R.id.versionText)).getText().toString());
        assertEquals("granted", ((TextView) about.requireView().findViewById(R.id.firstPermissionText)).getText().toString());
        assertEquals("not granted", ((TextView) about.requireView().findViewById(R.id.secondPermissionText)).getText().toString());
    }

    @Test
    public void voteStarShowsItsRatingAndConfirmOpensTheStore() {
        DialogFragment vote = show(new VoteDialogFragment());
        vote.requireView().findViewById(R.id.star4).performClick();
        assertEquals("Very good", ((TextView) vote.requireView().findViewById(R.id.ratingText)).getText().toString());

        vote.requireView().findViewById(R.id.btnConfirm).performClick();
        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.velmezo", store.getDataString());
    }
}
