/*
 * Shows a list of name entries as one block of tappable text, copies that text to the clipboard,
 * and captures the text area as a JPEG that it saves to shared Pictures and offers through a share
 * chooser. The list comes from an activity-scoped NamesViewModel through LiveData, and showNames
 * rebuilds the whole text each time it changes. The SettingsViewModel's storage-granted LiveData
 * sets screenshotEnabled, which decides whether the screenshot button captures an image or only
 * asks that view model for a storage rationale. A captured image is shown in a preview overlay
 * that hideTimer hides five seconds after the latest capture.
 */
package com.velmezo.ui.names;

import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import binding.FragmentNamesBinding;

import com.velmezo.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import model.NameItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;

import viewmodel.SettingsViewModel;

import com.velmezo.utils.LocaleHelper;
import utils.ImageUtils;

public class NamesFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView; each button click logs one named event through it before acting.
     */
    private FirebaseAnalytics analytics;
    private FragmentNamesBinding binding;
    /**
     * Hides the screenshot preview when it finishes; each capture cancels and restarts it, so the
     * preview stays up for five seconds after the most recent capture.
     */
    private CountDownTimer hideTimer;
    /**
     * Activity-scoped settings model, assigned in onViewCreated and shared with the host activity.
     */
    private SettingsViewModel viewModel;

    /**
     * Mirrors the last value from getStorageGranted; it stays false until that LiveData delivers,
     * and while false a screenshot tap only requests the storage rationale.
     */
    private boolean screenshotEnabled;
    /**
     * Application name, used as part of the screenshot file name.
     */
    private String sourceName;
    /**
     * Created lazily on the first capture and released in onDestroy.
     */
    private MediaActionSound mediaActionSound;

    /**
     * Writes the bitmap as a JPEG at quality 100 into the shared Pictures directory, then opens a
     * chooser that sends the image's URI. On Android 10 (API 29) and later it inserts a MediaStore
     * row with display name, MIME type and relative path, and writes through the content resolver.
     * Earlier versions write a File directly and expose it through FileProvider. An IOException
     * from opening, writing or closing the stream shows a long toast, and no chooser is opened.
     */
    private void saveAndShareImage(Bitmap image, String filename) {
        OutputStream outputStream;

        try {
            Uri storageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = requireContext().getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                storageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                outputStream = resolver.openOutputStream(Objects.requireNonNull(storageUri));
            } else {
                // Builds the path as the public Pictures directory, a separator, and the file
                // name. A second capture in the same language reuses the name, and
                // FileOutputStream truncates the existing file.
                String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + filename;
                File imageFile = new File(imagesDir);
                outputStream = new FileOutputStream(imageFile);
                // The package name is passed as the FileProvider authority, so a provider with
                // exactly that authority must be declared; otherwise getUriForFile throws
                // IllegalArgumentException.
                storageUri = FileProvider.getUriForFile(requireContext(), requireContext().getApplicationContext().getPackageName(), imageFile);
            }
            // try-with-resources closes the stream even if compress or flush throws, and the share
            // intent is only built after the image is fully written and closed.
            try (OutputStream stream = outputStream) {
                image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                Objects.requireNonNull(stream).flush();
            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, storageUri);
            shareIntent.setType("image/jpeg");
            // A null title lets the system show its default chooser title.
            startActivity(Intent.createChooser(shareIntent, null));

        } catch (IOException e) {
            Toast.makeText(requireContext(), getString(R.string.names_error_save_image), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds one SpannableStringBuilder in which each entry's display text is a clickable span
     * followed by a separator, and a tap on an entry toasts its note. In Arabic the text is the
     * Arabic name and the note is its transliteration. In French or any other language the text is
     * the transliteration and the note is "transliteration: translation", or "transliteration:
     * (not-translated message)" when the French or English field is empty. An empty list produces
     * empty text.
     */
    private void showNames(List<NameItem> list) {
        SpannableStringBuilder message = new SpannableStringBuilder();

        for (int i = 0; i < list.size(); i++) {

            String text, note = "";
            // The saved language is compared case-insensitively with the lang_ar resource; it is
            // read again for every entry and for each branch.
            if (LocaleHelper.getSavedLanguage(requireContext()).equalsIgnoreCase(getString(R.string.lang_ar))) {
                text = list.get(i).getArabic();
                note = list.get(i).getTransliteration();
            } else if (LocaleHelper.getSavedLanguage(requireContext()).equalsIgnoreCase(getString(R.string.lang_fr))) {
                text = list.get(i).getTransliteration();
                if (!TextUtils.isEmpty(list.get(i).getFrench())) {
                    note = new StringBuilder().append(list.get(i).getTransliteration()).append(": ").append(list.get(i).getFrench()).toString();
                } else {
                    note = new StringBuilder().append(list.get(i).getTransliteration()).append(": (")
                            .append(getString(R.string.names_message_not_translate)).append(")").toString();
                }
            } else {
                text = list.get(i).getTransliteration();
                if (!TextUtils.isEmpty(list.get(i).getEnglish())) {
                    note = new StringBuilder().append(list.get(i).getTransliteration()).append(": ").append(list.get(i).getEnglish()).toString();
                } else {
                    note = new StringBuilder().append(list.get(i).getTransliteration()).append(": (")
                            .append(getString(R.string.names_message_not_translate)).append(")").toString();
                }
            }

            // Copied into an effectively final local so the anonymous span can capture it.
            String finalNote = note;
            message.append(text);
            // The span covers exactly the text just appended, because its start is the new length
            // minus the text length. Example: after "A" plus the three-character separator, the
            // length is 4; appending "Bb" gives 6, so the span is [4, 6).
            message.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View textView) {
                    Toast.makeText(requireContext(), finalNote, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Sets both linkColor and the draw color to names_note_color so the entry does
                    // not use the theme link color; turning off underline makes entries read as
                    // plain text.
                    ds.setColor(ds.linkColor = ContextCompat.getColor(requireContext(), R.color.names_note_color));
                    ds.setUnderlineText(false);
                }
            }, message.length() - text.length(), message.length(), 0);

            // Appended after every entry, including the last one, and outside the span, so the
            // separator is not clickable.
            message.append(" ﷻ ");
        }

        // LinkMovementMethod routes taps to the ClickableSpan onClick handlers; without it the
        // spans are drawn but do not respond.
        binding.namesText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.namesText.setText(message, TextView.BufferType.SPANNABLE);
    }

    private void goBack() {
        Navigation.findNavController(requireView()).popBackStack();
    }

    /**
     * The assignment inside the condition keeps screenshotEnabled and the button icon in step on
     * every permission update.
     */
    private void updateScreenshotIcon(Boolean enable) {
        if (!(screenshotEnabled = enable)) {
            binding.screenshotButton.setImageResource(R.drawable.ic_toolbar_screenshot_disabled);
        } else {
            binding.screenshotButton.setImageResource(R.drawable.ic_toolbar_screenshot);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The callback is added with this fragment as lifecycle owner, so it handles back only
        // while the fragment is started and is removed when the fragment is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                goBack();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the binding's views; all three share this
        // listener, which is set in onCreateView.
        if (v == binding.backButton) {
            analytics.logEvent("press_btn_back", null);
            goBack();
        } else if (v == binding.copyButton) {
            analytics.logEvent("press_btn_names_copy", null);
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the displayed characters, separators included, as plain text without spans,
            // labelled with the app name.
            ClipData clip = ClipData.newPlainText(getString(R.string.app_name), String.valueOf(binding.namesText.getText()));
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
                Toast.makeText(requireContext(), getString(R.string.msg_then_copy_successfully), Toast.LENGTH_SHORT).show();
            }
        } else if (v == binding.screenshotButton) {
            analytics.logEvent("press_btn_names_screenshot", null);
            if (screenshotEnabled) {
                // Cancels any running countdown before the new capture, so an earlier timer cannot
                // hide the new preview early; it is started again after feedback is given.
                hideTimer.cancel();
                // Renders captureLayout at its current laid-out width and height, so the image
                // matches what is on screen.
                Bitmap screenshot = ImageUtils.createBitmapFromView(binding.captureLayout, binding.captureLayout.getWidth(), binding.captureLayout.getHeight());
                binding.screenshotImage.setImageBitmap(screenshot);
                binding.screenshotPreview.setVisibility(View.VISIBLE);

                // Feedback follows the ringer mode: the shutter sound in normal mode, a 500 ms
                // vibration in vibrate mode, and nothing in silent mode or when AudioManager is
                // unavailable.
                AudioManager audioManager = (AudioManager) requireContext().getSystemService(Context.AUDIO_SERVICE);
                if (mediaActionSound == null) {
                    mediaActionSound = new MediaActionSound();
                }
                if (audioManager != null) {
                    if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                        mediaActionSound.play(MediaActionSound.SHUTTER_CLICK);
                    } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                        Vibrator vibrator = (Vibrator) requireContext().getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(500);
                        }
                    }
                }

                hideTimer.start();
                // The name is "names_of_allah_by_" + app name + "_" + lower-cased saved language +
                // ".jpeg". For example, app name Foo and language EN give
                // names_of_allah_by_Foo_en.jpeg.
                saveAndShareImage(screenshot, new StringBuilder("names_of_allah_by_")
                        .append(sourceName).append("_").append(LocaleHelper.getSavedLanguage(requireContext()).toLowerCase())
                        .append(".jpeg").toString());
            } else {
                // Without storage access, no capture happens; the tap only raises the rationale
                // flag in the shared settings model.
                viewModel.setShowStorageRationale(true);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        analytics = FirebaseAnalytics.getInstance(requireContext());
        sourceName = getString(R.string.app_name);
        // Inflated without a parent; the fragment manager attaches the returned root.
        binding = FragmentNamesBinding.inflate(inflater);

        // Five-second countdown with one-second ticks; the ticks do nothing, and only onFinish
        // hides the preview.
        hideTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                binding.screenshotPreview.setVisibility(View.GONE);
            }
        };

        binding.backButton.setOnClickListener(this);
        binding.copyButton.setOnClickListener(this);
        binding.screenshotButton.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released in onDestroy rather than onDestroyView, so one MediaActionSound serves every
        // view this fragment instance creates.
        if (mediaActionSound != null) {
            mediaActionSound.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Activity-scoped, so the same SettingsViewModel instance is shared with the activity and
        // other fragments.
        viewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
        viewModel.setCurrentFragment(NamesFragment.class.getName());

        // Observing with the view lifecycle owner stops delivery when the view is destroyed and
        // delivers the latest list to a recreated view, so showNames runs again on each
        // recreation.
        new ViewModelProvider(requireActivity()).get(NamesViewModel.class).getNames().observe(getViewLifecycleOwner(), this::showNames);
        // Each storage-permission change updates both screenshotEnabled and the button icon.
        viewModel.getStorageGranted().observe(getViewLifecycleOwner(), this::updateScreenshotIcon);
    }
}
