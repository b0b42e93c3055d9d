/*
 * Shows the ayahs of one selected sura, page, juz or hizb in a scrolling list, with a toolbar
 * whose next and previous buttons step to the neighbouring unit. An activity-scoped
 * ReadingViewModel supplies both the current position and the ayah list. updateNavigation stores
 * each position in the state field and rebuilds the toolbar, and scrollToCurrentItem hands each
 * list to the adapter and jumps to the saved bookmark when it falls in the shown unit. Button
 * presses build a fresh position and pass it to the view model through setPosition and a
 * navigateTo call. Bookmarks are written to AppPreferences, and the screen is kept awake from view
 * creation until the fragment is destroyed.
 */
package com.velmezo.ui.quran;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import binding.FragmentQuranModeListBinding;

import com.velmezo.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import model.AyahItem;
import model.ReadingPosition;

import java.util.List;

import viewmodel.SettingsViewModel;

import com.velmezo.utils.AppPreferences;

import adapter.QuranAdapter;

/**
 * Serves as its own click listener for the back button, toolbar, next and previous views, and as
 * the adapter's bookmark listener, so onClick tells callers apart by comparing the clicked view
 * with the binding fields.
 */
public class QuranModeListFragment extends Fragment implements QuranAdapter.BookmarkListener, View.OnClickListener {

    private AppPreferences settings;
    private FragmentQuranModeListBinding binding;
    private QuranAdapter adapter;
    /**
     * Replaced each time a new ayah list arrives, so the toolbar's scroll-to-top always acts on
     * the manager currently attached to the list.
     */
    private LinearLayoutManager layoutManager;
    private FirebaseAnalytics analytics;
    private ReadingViewModel viewModel;
    /**
     * Last position received from the view model, and null until the first one arrives; onClick
     * and scrollToCurrentItem both read it, so they do nothing mode-specific before then.
     */
    private ReadingPosition state;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The callback is enabled from the start and routes through navigateBack, so the system
        // back press and the toolbar back button behave the same.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateBack();
            }
        };
        // Registering with this fragment as lifecycle owner means the callback only intercepts
        // back while the fragment is started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onClick(View view) {
        if (view == binding.backButton) {
            analytics.logEvent("press_btn_back", null);
            navigateBack();
        } else if (view == binding.toolbar) {
            analytics.logEvent("press_toolbar", null);
            // Jumps to the first ayah without animation.
            layoutManager.scrollToPosition(0);
        } else if (view == binding.nextButton) {
            analytics.logEvent("press_btn_quran_next_lm", null);
            // Guards a tap arriving before any position was observed; in practice the next and
            // previous listeners are only attached by updateNavigation, after state is set.
            if (state == null) return;

            // Modes are checked in the order sura, page, juz, hizb, so if several flags were set
            // only the first match moves. A new ReadingPosition carrying just that flag and unit
            // is built rather than mutating state; for example, with sura selected and a non-null
            // next, rp holds that next sura and navigateToSura receives its number.
            if (state.isSuraSelected() && state.getSura() != null && state.getSura().getNext() != null) {
                ReadingPosition rp = new ReadingPosition();
                rp.setSuraSelected(true);
                rp.setSura(state.getSura().getNext());
                viewModel.setPosition(rp);
                viewModel.navigateToSura(rp.getSura().getNumber());

            } else if (state.isPageSelected() && state.getPage() != null && state.getPage().getNext() != null) {
                ReadingPosition rp = new ReadingPosition();
                rp.setPageSelected(true);
                rp.setPage(state.getPage().getNext());
                viewModel.setPosition(rp);
                viewModel.navigateToPage(rp.getPage().getNumber());

            } else if (state.isJuzSelected() && state.getJuz() != null && state.getJuz().getNext() != null) {
                ReadingPosition rp = new ReadingPosition();
                rp.setJuzSelected(true);
                rp.setJuz(state.getJuz().getNext());
                viewModel.setPosition(rp);
                viewModel.navigateToJuz(rp.getJuz().getNumber());

            } else if (state.isHizbSelected() && state.getHizb() != null && state.getHizb().getNext() != null) {
                ReadingPosition rp = new ReadingPosition();
                rp.setHizbSelected(true);
                rp.setHizb(state.getHizb().getNext());
                viewModel.setPosition(rp);
                viewModel.navigateToHizb(rp.getHizb().getNumber());
            }

        } else if (view == binding.previousButton) {
            analytics.logEvent("press_btn_quran_previous_lm", null);
            if (state == null) return;

            // Mirrors the next branch with getPrevious, in the same mode order; when the current
            // unit has no previous one, nothing happens.
            if (state.isSuraSelected() && state.getSura() != null && state.getSura().getPrevious() != null) {
                ReadingPosition rp = new ReadingPosition();
                rp.setSuraSelected(true);
                rp.setSura(state.getSura().getPrevious());
                viewModel.setPosition(rp);
                viewModel.navigateToSura(rp.getSura().getNumber());

            } else if (state.isPageSelected() && state.getPage() != null && state.getPage().getPrevious() != null) {
                ReadingPosition rp = new ReadingPosition();
                rp.setPageSelected(true);
                rp.setPage(state.getPage().getPrevious());
                viewModel.setPosition(rp);
                viewModel.navigateToPage(rp.getPage().getNumber());

            } else if (state.isJuzSelected() && state.getJuz() != null && state.getJuz().getPrevious() != null) {
                ReadingPosition rp = new ReadingPosition();
                rp.setJuzSelected(true);
                rp.setJuz(state.getJuz().getPrevious());
                viewModel.setPosition(rp);
                viewModel.navigateToJuz(rp.getJuz().getNumber());

            } else if (state.isHizbSelected() && state.getHizb() != null && state.getHizb().getPrevious() != null) {
                ReadingPosition rp = new ReadingPosition();
                rp.setHizbSelected(true);
                rp.setHizb(state.getHizb().getPrevious());
                viewModel.setPosition(rp);
                viewModel.navigateToHizb(rp.getHizb().getNumber());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        analytics = FirebaseAnalytics.getInstance(requireContext());
        binding = FragmentQuranModeListBinding.inflate(inflater);
        // Preferences hold the bookmark that onBookmarkClick writes and scrollToCurrentItem reads
        // back.
        settings = new AppPreferences(requireActivity());

        // Next and previous are deliberately not wired here; updateNavigation attaches or removes
        // their listener depending on whether a neighbour exists.
        binding.backButton.setOnClickListener(this);
        binding.toolbar.setOnClickListener(this);

        adapter = new QuranAdapter(getContext());
        binding.recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(requireActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        // Bookmark taps from list rows arrive in onBookmarkClick.
        adapter.setListener(this);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the keep-screen-on flag added in onViewCreated; without this the activity would
        // stay awake after leaving the reader.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Activity-scoped, so the host and other screens can see which fragment is current and
        // that the banner is hidden here.
        SettingsViewModel settingsViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
        settingsViewModel.setCurrentFragment(QuranModeListFragment.class.getName());
        settingsViewModel.setShowBanner(false);

        // Shared with the activity, so the position and ayahs chosen elsewhere are what this
        // screen observes.
        viewModel = new ViewModelProvider(requireActivity()).get(ReadingViewModel.class);

        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and re-register with the next view. scrollToCurrentItem relies on state, so a list
        // observed before any position shows without jumping to the bookmark.
        viewModel.getPosition().observe(getViewLifecycleOwner(), this::updateNavigation);
        viewModel.getAyahs().observe(getViewLifecycleOwner(), this::scrollToCurrentItem);
    }

    @Override
    public void onBookmarkClick(AyahItem item) {
        // A null item is ignored and leaves the saved bookmark untouched.
        if (item != null) {
            // One bookmark is stored for all four modes at once, overwriting the previous one, so
            // whichever mode is opened later can locate it; the sura index is taken from the ayah
            // number.
            settings.setSavedPage(item.getPageNumber());
            settings.setSavedPageIndex(item.getPageIndex());
            settings.setSavedSura(item.getSuraNumber());
            settings.setSavedSuraIndex(item.getAyahNumber());
            settings.setSavedHizb(item.getHizbNumber());
            settings.setSavedHizbIndex(item.getHizbIndex());
            settings.setSavedJuz(item.getJuzNumber());
            settings.setSavedJuzIndex(item.getJuzIndex());
            Bundle b = new Bundle();
            b.putInt("item_id", item.getId());
            analytics.logEvent("click_quran_bookmark_lm", b);
            if (adapter != null) {
                // Rebinds every row after the preferences change, since any row may need to
                // redraw.
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void navigateBack() {
        // Navigates up in the nav graph rather than finishing the activity.
        Navigation.findNavController(requireView()).navigateUp();
    }

    private void updateNavigation(ReadingPosition state) {
        // A null emission is ignored, keeping the previous state and toolbar.
        if (state == null) return;

        // Stored before the UI work so later taps and list updates use this position.
        this.state = state;

        // Uses the same mode priority as onClick. Each button either gets this fragment as
        // listener, a tooltip naming the neighbour and the active icon, or loses its listener and
        // shows the disabled icon; for example, with the first sura, getPrevious is null, so
        // previous becomes inert.
        if (state.isSuraSelected() && state.getSura() != null) {
            if (state.getSura().getNext() != null) {
                TooltipCompat.setTooltipText(binding.nextButton, state.getSura().getNext().getName());
                binding.nextButton.setOnClickListener(this);
                binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_next));
            } else {
                binding.nextButton.setOnClickListener(null);
                binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_empty_disabled));
            }
            if (state.getSura().getPrevious() != null) {
                TooltipCompat.setTooltipText(binding.previousButton, state.getSura().getPrevious().getName());
                binding.previousButton.setOnClickListener(this);
                binding.previousButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_previous));
            } else {
                binding.previousButton.setOnClickListener(null);
                binding.previousButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_empty_disabled));
            }
            // The toolbar title names the unit being read.
            binding.titleText.setText(state.getSura().getName());

        } else if (state.isPageSelected() && state.getPage() != null) {
            if (state.getPage().getNext() != null) {
                TooltipCompat.setTooltipText(binding.nextButton, state.getPage().getNext().getName());
                binding.nextButton.setOnClickListener(this);
                binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_next));
            } else {
                binding.nextButton.setOnClickListener(null);
                binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_empty_disabled));
            }
            if (state.getPage().getPrevious() != null) {
                TooltipCompat.setTooltipText(binding.previousButton, state.getPage().getPrevious().getName());
                binding.previousButton.setOnClickListener(this);
                binding.previousButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_previous));
            } else {
                binding.previousButton.setOnClickListener(null);
                binding.previousButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_empty_disabled));
            }
            binding.titleText.setText(state.getPage().getName());

        } else if (state.isJuzSelected() && state.getJuz() != null) {
            if (state.getJuz().getNext() != null) {
                TooltipCompat.setTooltipText(binding.nextButton, state.getJuz().getNext().getName());
                binding.nextButton.setOnClickListener(this);
                binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_next));
            } else {
                binding.nextButton.setOnClickListener(null);
                binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_empty_disabled));
            }
            if (state.getJuz().getPrevious() != null) {
                TooltipCompat.setTooltipText(binding.previousButton, state.getJuz().getPrevious().getName());
                binding.previousButton.setOnClickListener(this);
                binding.previousButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_previous));
            } else {
                binding.previousButton.setOnClickListener(null);
                binding.previousButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_empty_disabled));
            }
            binding.titleText.setText(state.getJuz().getName());

        } else if (state.isHizbSelected() && state.getHizb() != null) {
            if (state.getHizb().getNext() != null) {
                TooltipCompat.setTooltipText(binding.nextButton, state.getHizb().getNext().getName());
                binding.nextButton.setOnClickListener(this);
                binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_next));
            } else {
                binding.nextButton.setOnClickListener(null);
                binding.nextButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_empty_disabled));
            }
            if (state.getHizb().getPrevious() != null) {
                TooltipCompat.setTooltipText(binding.previousButton, state.getHizb().getPrevious().getName());
                binding.previousButton.setOnClickListener(this);
                binding.previousButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_previous));
            } else {
                binding.previousButton.setOnClickListener(null);
                binding.previousButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_empty_disabled));
            }
            binding.titleText.setText(state.getHizb().getName());
        }
    }

    private void scrollToCurrentItem(List<AyahItem> items) {
        // The adapter receives the full list for the current unit before any scroll is applied.
        adapter.setItems(items);

        // A fresh layout manager starts at the top, so a list without a matching bookmark opens at
        // its first ayah instead of keeping the old scroll offset.
        layoutManager = new LinearLayoutManager(requireActivity());
        binding.recyclerView.setLayoutManager(layoutManager);

        // Saved indices are one-based
        if (state != null) {
            // Scrolls only when the shown unit is the bookmarked one. For example, a bookmark with
            // saved sura 2 and sura index 5, while viewing sura 2, scrolls to position 4; viewing
            // sura 3 leaves the list at the top.
            if (state.isSuraSelected() && state.getSura() != null && state.getSura().getNumber() == settings.getSavedSura()) {
                layoutManager.scrollToPosition(settings.getSavedSuraIndex() - 1);
            } else if (state.isPageSelected() && state.getPage() != null && state.getPage().getNumber() == settings.getSavedPage()) {
                layoutManager.scrollToPosition(settings.getSavedPageIndex() - 1);
            } else if (state.isJuzSelected() && state.getJuz() != null && state.getJuz().getNumber() == settings.getSavedJuz()) {
                layoutManager.scrollToPosition(settings.getSavedJuzIndex() - 1);
            } else if (state.isHizbSelected() && state.getHizb() != null && state.getHizb().getNumber() == settings.getSavedHizb()) {
                layoutManager.scrollToPosition(settings.getSavedHizbIndex() - 1);
            }
        }
    }
}
