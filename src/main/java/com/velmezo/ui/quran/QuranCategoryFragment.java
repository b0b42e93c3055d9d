/*
 * Shows four ways of splitting the Quran (sura, hizb, juz and page) as tabs that share one
 * RecyclerView, and opens the reader at the item the user picks. onCreateView sets up the number
 * format, the adapters and the click wiring. onViewCreated then observes the activity-scoped
 * ReadingViewModel: its four list streams feed the update*List methods, which build display items
 * and link each to its neighbours, and its category-selection stream restyles the tabs, swaps the
 * adapter and restores a saved scroll position. Tab clicks only send a new selection to the view
 * model, so the selection observer is the one place where the tab look changes. Item clicks store
 * a ReadingPosition, ask the view model to move to that number and then open the reader in read or
 * list mode.
 */
package com.velmezo.ui.quran;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import binding.FragmentQuranCategoryBinding;

import com.velmezo.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import model.CategorySelection;
import model.HizbItem;
import model.JuzItem;
import model.PageItem;
import model.SuraItem;

import model.ReadingPosition;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import directions.QuranDirections;

import viewmodel.SettingsViewModel;

import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;

import adapter.HizbAdapter;
import adapter.JuzAdapter;
import adapter.PageAdapter;
import adapter.SuraAdapter;

/** Quran categories fragment to navigate to Quranic chapters (Hizb / Juz / Sura . . ) */
public class QuranCategoryFragment extends Fragment
        implements View.OnClickListener,
        SuraAdapter.OnSuraClickListener,
        JuzAdapter.OnJuzClickListener,
        HizbAdapter.OnHizbClickListener,
        PageAdapter.OnPageClickListener {

    /**
     * Shared with the activity and fetched in onViewCreated, so it is still null while
     * onCreateView runs.
     */
    private ReadingViewModel quranViewModel;
    private FragmentQuranCategoryBinding binding;
    /**
     * Chosen once per view creation from the Arabic-number preference, so every count and number
     * shown in the lists uses the same locale's digits.
     */
    private NumberFormat numberFormat;
    private AppPreferences preferences;
    /**
     * One layout manager serves all four adapters, so its scroll calls act on whichever list is
     * currently attached.
     */
    private LinearLayoutManager layoutManager;
    private SuraAdapter suraAdapter;
    private JuzAdapter juzAdapter;
    private HizbAdapter hizbAdapter;
    private PageAdapter pageAdapter;
    private FirebaseAnalytics analytics;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        analytics = FirebaseAnalytics.getInstance(requireContext());

        preferences = new AppPreferences(requireContext());
        // Only a true preference gives the Arabic locale; every other case falls back to English
        // formatting.
        Locale locale = preferences.isUseNumberFormatArabic() ? new Locale("ar") : Locale.ENGLISH;
        numberFormat = NumberFormat.getInstance(locale);

        // The binding has to exist before updateReadModeIcon runs, because that method writes into
        // binding.readModeButton.
        binding = FragmentQuranCategoryBinding.inflate(inflater);
        // Sets the starting icon from the saved read-mode preference; the preferences field
        // assigned above must already be set.
        updateReadModeIcon();

        binding.backButton.setOnClickListener(this);
        binding.toolbar.setOnClickListener(this);
        binding.hizbTab.setOnClickListener(this);
        binding.juzTab.setOnClickListener(this);
        binding.suraTab.setOnClickListener(this);
        binding.pageTab.setOnClickListener(this);
        binding.readModeButton.setOnClickListener(this);
        // Created once per view and passed to the RecyclerView below, so later scrollToPosition
        // calls move the visible list.
        layoutManager = new LinearLayoutManager(requireActivity());

        // New adapters are built each time the view is created; the observers registered in
        // onViewCreated submit their lists to these instances.
        suraAdapter = new SuraAdapter(getContext());
        suraAdapter.setListener(this);

        juzAdapter = new JuzAdapter(getContext());
        juzAdapter.setListener(this);

        hizbAdapter = new HizbAdapter(getContext());
        hizbAdapter.setListener(this);

        pageAdapter = new PageAdapter(getContext());
        pageAdapter.setListener(this);

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.settingsButton.setOnClickListener(this);

        return binding.getRoot();
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so other screens see which fragment is current and that the
        // banner is hidden here.
        SettingsViewModel settingsViewModel =
                new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
        settingsViewModel.setCurrentFragment(QuranCategoryFragment.class.getName());
        settingsViewModel.setShowBanner(false);

        // Scoped to the activity, so a recreated view gets the same instance back, and LiveData
        // hands the latest lists and selection to the new observers straight away.
        quranViewModel = new ViewModelProvider(requireActivity()).get(ReadingViewModel.class);

        // Tying observers to the view lifecycle stops updates once the view is destroyed, while
        // the binding and adapters they touch are tied to that view.
        quranViewModel.getSuraList().observe(getViewLifecycleOwner(), this::updateSuraList);
        quranViewModel.getHizbList().observe(getViewLifecycleOwner(), this::updateHizbList);
        quranViewModel.getJuzList().observe(getViewLifecycleOwner(), this::updateJuzList);
        quranViewModel.getPageList().observe(getViewLifecycleOwner(), this::updatePageList);
        quranViewModel
                .getCategorySelection()
                .observe(getViewLifecycleOwner(), this::updateCategorySelection);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Enabled from the start, so this callback replaces the default back behaviour with the
        // same navigate-up path as the toolbar back button.
        OnBackPressedCallback callback =
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        navigateBack();
                    }
                };
        // Passing the fragment as lifecycle owner keeps the callback active only while the
        // fragment is started, and removes it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    private void navigateBack() {
        // requireView throws if there is no view, so this is only safe to call between
        // onCreateView and onDestroyView.
        NavController navController = Navigation.findNavController(requireView());
        navController.navigateUp();
    }

    private void navigateToReader(View view) {
        NavController navController = Navigation.findNavController(view);

        // The preference is read when the item is clicked, so a toggle made a moment earlier on
        // this screen already picks the destination.
        boolean readMode = preferences.isReadMode();
        NavDirections navDirections =
                readMode
                        ? QuranDirections.toQuranReadMode()
                        : QuranDirections.toQuranListMode();
        navController.navigate(navDirections);
    }

    /**
     * Updates the tab label with the item count, for example three items give "label (3)" in the
     * chosen digits. For each source item it then builds a new SuraItem, fills in the display
     * fields and links it to its neighbours before submitting the list.
     */
    private void updateSuraList(@NonNull List<SuraItem> items) {
        // Update tab text
        binding.suraTab.setText(
                String.format(
                        "%s (%s)",
                        getString(R.string.quran_action_suwar), numberFormat.format(items.size())));

        List<SuraItem> suraItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            SuraItem item = items.get(i);
            SuraItem sura = new SuraItem(item);
            sura.setNumberText(numberFormat.format(sura.getNumber()));

            // Title depends on the app language
            if (LocaleHelper.getSavedLanguage(requireContext())
                    .equalsIgnoreCase(getString(R.string.lang_en))) {
                // English language, display english name
                sura.setTitle(String.format("%s (%s)", sura.getName(), sura.getEnglishName()));
            } else if (LocaleHelper.getSavedLanguage(requireContext())
                    .equalsIgnoreCase(getString(R.string.lang_fr))) {
                // French shows the name together with the French name, in the same pattern as the
                // English branch.
                sura.setTitle(String.format("%s (%s)", sura.getName(), sura.getFrenchName()));
            } else {
                // Any other language, display the arabic name only
                sura.setTitle(String.format("%s", sura.getArabicName()));

            }

            // Set number of aya in this sura
            sura.setAyaText(
                    String.format(
                            "%s: %s",
                            getString(R.string.quran_msg_number_aya),
                            numberFormat.format(sura.getAyaCount())));

            // Index i-1 is the item added on the previous pass. For input A, B, C the loop gives
            // B.previous = A, then A.next = B, C.previous = B and B.next = C. The first item gets
            // no previous from this loop, and the last item gets no next.
            if (i != 0) sura.setPrevious(suraItems.get(i - 1));
            suraItems.add(sura);
            // Runs after the add, so the link goes from the earlier item forward to the new one.
            if (i > 0) suraItems.get(i - 1).setNext(sura);
        }
        // Hands over the new list of built items; the observed source list is never passed to the
        // adapter.
        suraAdapter.submitList(suraItems);
    }

    /**
     * Same steps as updateSuraList, except the title is always built from the hizb label, the
     * number label and the formatted number, whatever the language.
     */
    private void updateHizbList(@NonNull List<HizbItem> items) {
        // Update tab text
        binding.hizbTab.setText(
                String.format(
                        "%s (%s)",
                        getString(R.string.quran_action_ahzab),
                        numberFormat.format(items.size())));

        List<HizbItem> hizbItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            HizbItem item = items.get(i);
            HizbItem hizb = new HizbItem(item);
            // Set hizb title with its number
            hizb.setTitle(
                    String.format(
                            "%s %s %s",
                            getString(R.string.quran_msg_hizb),
                            getString(R.string.quran_msg_number),
                            numberFormat.format(hizb.getNumber())));
            // Set number of aya in this hizb
            hizb.setAyaText(
                    String.format(
                            "%s: %s",
                            getString(R.string.quran_msg_number_aya),
                            numberFormat.format(hizb.getAyaCount())));

            // Links neighbours exactly as in the sura list: previous is set before the add, next
            // on the earlier item after it.
            if (i != 0) hizb.setPrevious(hizbItems.get(i - 1));
            hizbItems.add(hizb);
            if (i > 0) hizbItems.get(i - 1).setNext(hizb);
        }
        hizbAdapter.submitList(hizbItems);
    }

    /**
     * Same steps as updateHizbList, using the juz label for the title and the juz count in the tab
     * text.
     */
    private void updateJuzList(@NonNull List<JuzItem> juzs) {
        // Update tab text
        binding.juzTab.setText(
                String.format(
                        "%s (%s)",
                        getString(R.string.quran_action_ajza), numberFormat.format(juzs.size())));

        List<JuzItem> juzItems = new ArrayList<>();
        for (int i = 0; i < juzs.size(); i++) {
            JuzItem item = juzs.get(i);
            JuzItem juz = new JuzItem(item);
            // Set juz title with its number
            juz.setTitle(
                    String.format(
                            "%s %s %s",
                            getString(R.string.quran_msg_juz),
                            getString(R.string.quran_msg_number),
                            numberFormat.format(juz.getNumber())));
            // Set number of aya in this juz
            juz.setAyaText(
                    String.format(
                            "%s: %s",
                            getString(R.string.quran_msg_number_aya),
                            numberFormat.format(juz.getAyaCount())));

            // Builds the same previous and next chain as the other lists, with no link before the
            // first item or after the last.
            if (i != 0) juz.setPrevious(juzItems.get(i - 1));
            juzItems.add(juz);
            if (i > 0) juzItems.get(i - 1).setNext(juz);
        }
        juzAdapter.submitList(juzItems);
    }

    /**
     * Same steps as the other list builders, using the page label for the title and the page count
     * in the tab text.
     */
    private void updatePageList(@NonNull List<PageItem> pages) {
        // Update tab text
        binding.pageTab.setText(
                String.format(
                        "%s (%s)",
                        getString(R.string.quran_action_pages), numberFormat.format(pages.size())));

        List<PageItem> pageItems = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            PageItem item = pages.get(i);
            PageItem page = new PageItem(item);
            // Set page title with its number
            page.setTitle(
                    String.format(
                            "%s %s %s",
                            getString(R.string.quran_msg_page),
                            getString(R.string.quran_msg_number),
                            numberFormat.format(page.getNumber())));
            // Set number of aya in this page
            page.setAyaText(
                    String.format(
                            "%s: %s",
                            getString(R.string.quran_msg_number_aya),
                            numberFormat.format(page.getAyaCount())));

            // Neighbour linking follows the same order as the other three list builders.
            if (i != 0) page.setPrevious(pageItems.get(i - 1));
            pageItems.add(page);
            if (i > 0) pageItems.get(i - 1).setNext(page);
        }
        pageAdapter.submitList(pageItems);
    }

    /**
     * Four independent checks, each styling its tab as selected or unselected. If several flags
     * are true, the last adapter set wins, so page beats juz, juz beats hizb and hizb beats sura.
     * If none is true, the adapter already attached stays. Each saved position is turned into a
     * zero-based index by subtracting one, so a stored 5 scrolls to row 4.
     */
    private void updateCategorySelection(@NonNull CategorySelection selection) {
        if (selection.isSuraSelected()) {
            // Selected tab color
            binding.suraTab.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.sub_toolbar_selected_color));

            // Update tab background
            binding.suraTab.setBackground(
                    ContextCompat.getDrawable(requireContext(), R.drawable.border_toolbar_category));

            // Switch recycle view adapter to sura
            binding.recyclerView.setAdapter(suraAdapter);
            // Restore the last visible sura
            layoutManager.scrollToPosition(preferences.getLastSuraPosition() - 1);
        } else {
            // Unselected tab color
            binding.suraTab.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.sub_toolbar_unselected_color));
            // A null background removes the selected border drawable set in the branch above.
            binding.suraTab.setBackground(null);
        }
        if (selection.isHizbSelected()) {
            // Selected tab color
            binding.hizbTab.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.sub_toolbar_selected_color));

            // Update tab background
            binding.hizbTab.setBackground(
                    ContextCompat.getDrawable(requireContext(), R.drawable.border_toolbar_category));

            // Switch recycle view adapter to hizb
            binding.recyclerView.setAdapter(hizbAdapter);
            // Restore the last visible hizb
            layoutManager.scrollToPosition(preferences.getLastHizbPosition() - 1);
        } else {
            // Unselected tab color
            binding.hizbTab.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.sub_toolbar_unselected_color));
            // Clears the hizb border when another tab is selected.
            binding.hizbTab.setBackground(null);
        }
        if (selection.isJuzSelected()) {
            // Selected tab color
            binding.juzTab.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.sub_toolbar_selected_color));

            // Update tab background
            binding.juzTab.setBackground(
                    ContextCompat.getDrawable(requireContext(), R.drawable.border_toolbar_category));

            // Switch recycle view adapter to juz
            binding.recyclerView.setAdapter(juzAdapter);
            // Restore the last visible juz
            layoutManager.scrollToPosition(preferences.getLastJuzPosition() - 1);
        } else {
            // Unselected tab color
            binding.juzTab.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.sub_toolbar_unselected_color));
            // Clears the juz border when another tab is selected.
            binding.juzTab.setBackground(null);
        }
        if (selection.isPageSelected()) {
            // Selected tab color
            binding.pageTab.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.sub_toolbar_selected_color));

            // Update tab background
            binding.pageTab.setBackground(
                    ContextCompat.getDrawable(
                            requireContext(), R.drawable.border_toolbar_category));

            // Switch recycle view adapter to page
            binding.recyclerView.setAdapter(pageAdapter);
            // Restore the last visible page
            layoutManager.scrollToPosition(preferences.getLastPagePosition() - 1);
        } else {
            // Unselected tab color
            binding.pageTab.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.sub_toolbar_unselected_color));
            // Clears the page border when another tab is selected.
            binding.pageTab.setBackground(null);
        }
    }

    /**
     * Mirrors the saved read-mode flag. It runs at view creation and again after each toggle, so
     * the icon always matches the preference.
     */
    private void updateReadModeIcon() {
        if (preferences.isReadMode()) {
            binding.readModeButton.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_read_mode));
        } else {
            binding.readModeButton.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_toolbar_list_mode));
        }
    }

    /**
     * Tells controls apart by comparing the view against the binding's views. A view that matches
     * none of them does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view == binding.backButton) {
            analytics.logEvent("press_btn_back", null);
            navigateBack();
        } else if (view == binding.toolbar) {
            analytics.logEvent("press_toolbar", null);
            // Scrolls whichever list is attached back to its first row, because all adapters share
            // this layout manager.
            layoutManager.scrollToPosition(0);
        } else if (view == binding.suraTab) {
            analytics.logEvent("press_btn_quran_sura", null);
            // Exactly one flag is true. The change only reaches the screen through the
            // category-selection observer.
            CategorySelection categorySelection = new CategorySelection(true, false, false, false);
            quranViewModel.selectCategory(categorySelection);
        } else if (view == binding.hizbTab) {
            analytics.logEvent("press_btn_quran_hizb", null);
            CategorySelection categorySelection = new CategorySelection(false, true, false, false);
            quranViewModel.selectCategory(categorySelection);
        } else if (view == binding.juzTab) {
            analytics.logEvent("press_btn_quran_juz", null);
            CategorySelection categorySelection = new CategorySelection(false, false, true, false);
            quranViewModel.selectCategory(categorySelection);
        } else if (view == binding.pageTab) {
            analytics.logEvent("press_btn_quran_page", null);
            CategorySelection categorySelection = new CategorySelection(false, false, false, true);
            quranViewModel.selectCategory(categorySelection);
        } else if (view == binding.readModeButton) {
            Bundle bundle = new Bundle();
            // Flips the stored flag, then reads it back below, so the icon, the toast and the
            // analytics value all show the new state.
            preferences.setReadMode(!preferences.isReadMode());
            updateReadModeIcon();
            if (preferences.isReadMode()) {
                // The analytics value records the state after the toggle.
                bundle.putBoolean("value", true);
                Toast.makeText(
                                requireContext(),
                                getString(R.string.quran_action_reading_mode_is_enabled),
                                Toast.LENGTH_LONG)
                        .show();
            } else {
                bundle.putBoolean("value", false);
                Toast.makeText(
                                requireContext(),
                                getString(R.string.quran_action_reading_mode_disabled),
                                Toast.LENGTH_LONG)
                        .show();
            }
            analytics.logEvent("press_btn_quran_read_mode", bundle);
        } else if (view == binding.settingsButton) {
            analytics.logEvent("press_btn_quran_settings", null);
            // Opens settings through the controller found from the clicked button.
            Navigation.findNavController(view).navigate(QuranDirections.toSettings());
        }
    }

    /**
     * A null juz is ignored. Otherwise the click is logged, a position marking only the juz as
     * selected is stored, the view model is asked to move to the juz number, and then the reader
     * opens.
     */
    @Override
    public void onJuzClick(View view, @Nullable JuzItem juz) {
        if (juz != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("read_mode", preferences.isReadMode());
            bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, juz.getNumber());
            analytics.logEvent("click_quran_juz", bundle);

            // Update reading position
            ReadingPosition position = new ReadingPosition();
            // Only the juz flag is set on this new position; the other flags keep whatever
            // ReadingPosition's constructor gives them.
            position.setJuzSelected(true);
            position.setJuz(juz);
            quranViewModel.setPosition(position);

            // Both view-model calls happen before navigate, so they are already made when the
            // reader destination opens.
            quranViewModel.navigateToJuz(juz.getNumber());
            navigateToReader(view);
        }
    }

    @Override
    public void onHizbClick(View view, @Nullable HizbItem hizb) {
        // Same sequence as onJuzClick, with a hizb position and hizb navigation.
        if (hizb != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("read_mode", preferences.isReadMode());
            bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, hizb.getNumber());
            analytics.logEvent("click_quran_hizb", bundle);

            // Update reading position
            ReadingPosition position = new ReadingPosition();
            position.setHizbSelected(true);
            position.setHizb(hizb);
            quranViewModel.setPosition(position);

            // Runs after the position is stored and before the navigation call.
            quranViewModel.navigateToHizb(hizb.getNumber());
            navigateToReader(view);
        }
    }

    @Override
    public void onSuraClick(View view, @Nullable SuraItem sura) {
        // Same sequence as the other item clicks, except that analytics uses the sura name instead
        // of its number.
        if (sura != null) {
            // An empty name skips only the analytics event; the position update and the navigation
            // still happen.
            if (!TextUtils.isEmpty(sura.getName())) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("read_mode", preferences.isReadMode());
                // Spaces become underscores and the text is lowercased, so "Ab Cd" is logged as
                // "ab_cd".
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,
                        sura.getName().replace(" ", "_").toLowerCase());
                analytics.logEvent("click_quran_sura", bundle);
            }

            // Update reading position
            ReadingPosition position = new ReadingPosition();
            position.setSuraSelected(true);
            position.setSura(sura);
            quranViewModel.setPosition(position);

            // Navigation uses the sura number, not the name, so a nameless sura still opens.
            quranViewModel.navigateToSura(sura.getNumber());
            navigateToReader(view);
        }
    }

    @Override
    public void onPageClick(View view, @Nullable PageItem page) {
        // Same sequence as onJuzClick, with a page position and page navigation.
        if (page != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("read_mode", preferences.isReadMode());
            bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, page.getNumber());
            analytics.logEvent("click_quran_page", bundle);

            // Update reading position
            ReadingPosition position = new ReadingPosition();
            position.setPageSelected(true);
            position.setPage(page);
            quranViewModel.setPosition(position);

            // Called after setPosition and before navigateToReader, in the same order as the other
            // item handlers.
            quranViewModel.navigateToPage(page.getNumber());
            navigateToReader(view);
        }
    }
}
