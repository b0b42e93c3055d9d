/*
 * Shows an audio screen made of a category list and an audio list, both filled from an
 * AudioViewModel scoped to the activity and shared with it. onCreateView builds the binding,
 * layout managers and adapters. onViewCreated then marks the view model active and observes five
 * LiveData streams, so every observer callback relies on those views already existing. Category
 * and audio clicks are logged to Firebase Analytics and handed back to the view model, whose
 * updated LiveData then drive the scrolling, the title texts and the list contents. The on-screen
 * back button and the system back press both navigate up, and onDestroy marks the view model
 * inactive again.
 */
package com.velmezo.ui.audio;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velmezo.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import binding.FragmentAudioBinding;
import model.AudioItem;
import model.PlayerStatus;
import model.Category;
import viewmodel.SettingsViewModel;
import com.velmezo.utils.LocaleHelper;

import java.util.List;

import adapter.AudioAdapter;
import adapter.CategoryAdapter;

public class AudioFragment extends Fragment implements View.OnClickListener, CategoryAdapter.OnCategoryClickListener, AudioAdapter.OnAudioClickListener {


    /**
     * Created in onCreateView and read by every observer and click handler.
     */
    private FragmentAudioBinding binding;
    private AudioViewModel audioViewModel;
    private CategoryAdapter categoryAdapter;
    private AudioAdapter audioAdapter;
    /**
     * Both layout managers are kept as fields so the observers can scroll each list to the
     * position stored on the selected item.
     */
    private LinearLayoutManager categoryLayoutManager;
    private LinearLayoutManager audioLayoutManager;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Looks the NavController up from this fragment's view, so it needs the view to exist. The
     * back button and the system back callback both use it.
     */
    private void navigateUp() {
        NavController navController = Navigation.findNavController(requireView());
        navController.navigateUp();
    }

    /**
     * A null category means nothing is selected, so the generic audio title is shown and the
     * subtitle hidden. Otherwise the category list scrolls to the category's stored position. The
     * Arabic title and subtitle are used only when the saved language equals the lang_ar string;
     * any other saved language gets the English texts.
     */
    private void showCategory(Category category) {
        if (category != null) {
            categoryLayoutManager.scrollToPosition(category.getPosition());

            if (LocaleHelper.getSavedLanguage(requireContext()).equals(getString(R.string.lang_ar))) {
                binding.titleText.setText(category.getTitleAr());
                binding.subtitleText.setText(category.getSubtitleAr());
            } else {
                binding.titleText.setText(category.getTitleEn());
                binding.subtitleText.setText(category.getSubtitleEn());
            }

            // Needed because a previous null category hid the subtitle.
            binding.subtitleText.setVisibility(View.VISIBLE);
        } else {
            binding.titleText.setText(getText(R.string.title_audio));
            binding.subtitleText.setVisibility(View.GONE);
        }
    }

    /**
     * Only scrolls; the list contents change through submitAudios.
     */
    private void scrollToAudio(AudioItem audioItem) {
        if (audioItem != null) {
            audioLayoutManager.scrollToPosition(audioItem.getPosition());
        }
    }

    /**
     * A null list is ignored, so the adapter keeps showing its current items instead of being
     * emptied.
     */
    private void submitCategories(List<Category> categories) {
        if (categories != null) {
            categoryAdapter.submitList(categories);
        }
    }

    private void submitAudios(List<AudioItem> audios) {
        if (audios != null) {
            audioAdapter.submitList(audios);
        }
    }


    /**
     * Maps a player status code onto the alert row. A null status hides the alert, the same as the
     * hiding codes. A code that matches no branch leaves the alert exactly as the last status set
     * it.
     */
    private void showStatus(PlayerStatus status) {
        if (status != null) {
            // codes 1000 and 1100 hide the alert
            if (status.getCode() == 1000 || status.getCode() == 1100) {
                binding.alertText.setText("");
                binding.alertIcon.setImageResource(R.drawable.ic_alert_alert);
                binding.alertLayout.setVisibility(View.GONE);
            } else if (status.getCode() == 1001) {
                // Each visible branch sets visibility, icon and text together, using the wait,
                // alert or error icon.
                binding.alertLayout.setVisibility(View.VISIBLE);
                binding.alertIcon.setImageResource(R.drawable.ic_alert_wait);
                binding.alertText.setText(getString(R.string.audio_warn_please_wait_db));
            } else if (status.getCode() == 1002) {
                binding.alertLayout.setVisibility(View.VISIBLE);
                binding.alertIcon.setImageResource(R.drawable.ic_alert_alert);
                binding.alertText.setText(getString(R.string.audio_error_db_empty));
            } else if (status.getCode() == 1003) {
                binding.alertLayout.setVisibility(View.VISIBLE);
                binding.alertIcon.setImageResource(R.drawable.ic_alert_error);
                binding.alertText.setText(getString(R.string.audio_error_load_db));
            } else if (status.getCode() == 1004) {
                binding.alertLayout.setVisibility(View.VISIBLE);
                binding.alertIcon.setImageResource(R.drawable.ic_alert_error);
                binding.alertText.setText(getString(R.string.audio_error_use_db));
            } else if (status.getCode() == 1101) {
                binding.alertLayout.setVisibility(View.VISIBLE);
                binding.alertIcon.setImageResource(R.drawable.ic_alert_error);
                binding.alertText.setText(getString(R.string.audio_error_player_type_source));
            } else if (status.getCode() == 1103) {
                binding.alertLayout.setVisibility(View.VISIBLE);
                binding.alertIcon.setImageResource(R.drawable.ic_alert_error);
                binding.alertText.setText(getString(R.string.audio_error_player_type_other));
            }
        } else {
            binding.alertText.setText("");
            binding.alertIcon.setImageResource(R.drawable.ic_alert_alert);
            binding.alertLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Logs click_audio with the name lowercased and spaces turned into underscores, e.g. "Morning
     * Rain" becomes "morning_rain". A null or empty name only skips the logging; the selection
     * still reaches the view model.
     */
    @Override
    public void onAudioClick(AudioItem audioItem) {
        if (audioItem != null) {
            if (!TextUtils.isEmpty(audioItem.getName())) {
                Bundle bundle = new Bundle();
                String name = audioItem.getName().replace(" ", "_").toLowerCase();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
                firebaseAnalytics.logEvent("click_audio", bundle);
            }
            audioViewModel.selectAudio(audioItem);
        }
    }

    /**
     * The logged name always comes from the English title, whatever language is displayed, so
     * analytics values do not depend on the locale.
     */
    @Override
    public void onCategoryClick(Category category) {
        if (category != null) {
            if (!TextUtils.isEmpty(category.getTitleEn())) {
                Bundle bundle = new Bundle();
                String categoryName = category.getTitleEn().replace(" ", "_").toLowerCase();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, categoryName);
                firebaseAnalytics.logEvent("click_audio_category", bundle);
            }
            audioViewModel.selectCategory(category);
        }
    }

    /**
     * Registering with this fragment as lifecycle owner means the dispatcher calls the callback
     * only while the fragment is at least started, and drops it when the fragment is destroyed.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                navigateUp();
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so any other view is ignored.
        if (view == binding.btnBack) {
            firebaseAnalytics.logEvent("press_btn_back", null);
            navigateUp();
        }
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the adapters get their listeners, because the click handlers use it.
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        binding = FragmentAudioBinding.inflate(inflater);
        binding.btnBack.setOnClickListener(this);

        // The category list is vertical and not reversed; the audio list below uses
        // LinearLayoutManager's default, which is also vertical.
        categoryLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        categoryAdapter = new CategoryAdapter(getContext());
        categoryAdapter.setListener(this);
        // Tells RecyclerView that adapter changes never change the list's own size, so it can skip
        // a full relayout on each update.
        binding.categoryRecycler.setHasFixedSize(true);
        binding.categoryRecycler.setLayoutManager(categoryLayoutManager);
        binding.categoryRecycler.setAdapter(categoryAdapter);
        // With no item animator, submitted list changes appear without change animations.
        binding.categoryRecycler.setItemAnimator(null);

        audioLayoutManager = new LinearLayoutManager(requireContext());
        audioAdapter = new AudioAdapter(getContext());
        audioAdapter.setListener(this);
        binding.audioRecycler.setHasFixedSize(true);
        binding.audioRecycler.setLayoutManager(audioLayoutManager);
        binding.audioRecycler.setAdapter(audioAdapter);
        binding.audioRecycler.setItemAnimator(null);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Clears the active flag set in onViewCreated; the activity-scoped view model outlives
        // this fragment.
        audioViewModel.setActive(false);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Records this fragment's class name as the current screen in the activity-scoped settings
        // view model.
        new ViewModelProvider(requireActivity()).get(SettingsViewModel.class).setCurrentFragment(AudioFragment.class.getName());


        // Scoped to the activity, so the same instance and its state survive when this fragment is
        // recreated.
        audioViewModel = new ViewModelProvider(requireActivity()).get(AudioViewModel.class);
        audioViewModel.setActive(true);

        // Observers are tied to the view lifecycle, so they stop with the view and are not doubled
        // when it is recreated. LiveData delivers current values at once, which restores the
        // status, selection and lists.
        audioViewModel.getStatus().observe(getViewLifecycleOwner(), this::showStatus);
        audioViewModel.getCategory().observe(getViewLifecycleOwner(), this::showCategory);
        audioViewModel.getAudio().observe(getViewLifecycleOwner(), this::scrollToAudio);
        audioViewModel.getCategories().observe(getViewLifecycleOwner(), this::submitCategories);
        audioViewModel.getAudios().observe(getViewLifecycleOwner(), this::submitAudios);
    }
}
