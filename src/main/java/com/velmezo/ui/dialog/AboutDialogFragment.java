/*
 * Full-screen about dialog that shows the app version and the state of two permissions, driven by
 * three LiveData streams from the activity-scoped SettingsViewModel. When an update is flagged,
 * the version line gains a colored bold notice, shakes sideways and becomes a link to the app's
 * store page. Otherwise it goes back to plain text that does nothing when tapped. The observers
 * are registered in onViewCreated, after onCreateView has inflated the binding they write to.
 */
package com.velmezo.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import binding.DialogFragmentAboutBinding;

import com.velmezo.R;

import viewmodel.SettingsViewModel;

public class AboutDialogFragment extends DialogFragment implements View.OnClickListener {


    private DialogFragmentAboutBinding binding;

    /**
     * The version line ends in a newline, so the notice sits on its own line. Both spans start at
     * length minus notice length, so they cover only the notice: "Version 1.16\n" is 13 chars, and
     * a 10-char notice spans 13 to 23.
     */
    private void showUpdateAvailable(Boolean updateAvailable) {
        if (updateAvailable) {
            SpannableStringBuilder builder = new SpannableStringBuilder();

            String version = String.format("Version %s\n", "1.16");
            builder.append(version);

            String text = "(" + getString(R.string.about_update_available) + ")";
            builder.append(text);

            int color = ContextCompat.getColor(requireContext(), R.color.about_alert_color);
            builder.setSpan(new ForegroundColorSpan(color), builder.length() - text.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), builder.length() - text.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            binding.versionText.setOnClickListener(this);
            binding.versionText.setText(builder);

            // Moves the text between -6 and +6 pixels horizontally, 200 ms each way, reversing
            // forever until the other branch calls clearAnimation. With fillAfter false, no offset
            // is left behind when it stops.
            TranslateAnimation animate = new TranslateAnimation(-6, 6, 0, 0);
            animate.setDuration(200);
            animate.setFillAfter(false);
            animate.setRepeatCount(Animation.INFINITE);
            animate.setRepeatMode(Animation.REVERSE);

            binding.versionText.startAnimation(animate);
        } else {
            // Removing the listener means onClick is never reached from the version text while no
            // update is flagged.
            binding.versionText.setOnClickListener(null);
            binding.versionText.clearAnimation();
            binding.versionText.setText(String.format("Version %s", "1.16"));
        }
    }

    /**
     * The first text follows the location permission and the second follows the storage
     * permission, as wired in onViewCreated.
     */
    private void updateFirstPermissionText(Boolean hasPermission) {
        binding.firstPermissionText.setText(hasPermission ? getString(R.string.about_msg_permission_granted) : getString(R.string.about_msg_permission_ungranted));
    }

    private void updateSecondPermissionText(Boolean hasPermission) {
        binding.secondPermissionText.setText(hasPermission ? getString(R.string.about_msg_permission_granted) : getString(R.string.about_msg_permission_ungranted));
    }


    @Override
    public void onClick(View view) {
        // Tries the market: scheme first. If no app handles it, a chooser opens the Google Play
        // web page for the same package.
        if (view == binding.versionText) {
            Uri uri = Uri.parse("market://details?id=" + requireActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Opens the store as its own document in a separate task, kept out of history.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException error) {
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName())), null));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no frame and a fullscreen, no-title theme, the dialog covers the whole screen.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DialogFragmentAboutBinding.inflate(inflater);
        // Plain version text shown until the first update-available value arrives.
        binding.versionText.setText(String.format("Version %s", "1.16"));
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SettingsViewModel settingsViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
        settingsViewModel.getUpdateAvailable().observe(getViewLifecycleOwner(), this::showUpdateAvailable);
        settingsViewModel.getLocationGranted().observe(getViewLifecycleOwner(), this::updateFirstPermissionText);
        settingsViewModel.getStorageGranted().observe(getViewLifecycleOwner(), this::updateSecondPermissionText);
    }
}
