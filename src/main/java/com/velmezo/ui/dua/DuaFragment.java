/*
 * Lists the duas of the category selected in the activity-scoped DuaViewModel, with per-dua copy,
 * increment, decrement and reset controls. The title and the copied text depend on the language
 * saved by LocaleHelper. Counter changes modify the Dua objects and pass the list held in duas to
 * viewModel.saveDuas. onPause also writes the positive counters to AppPreferences as a
 * comma-separated string of id:count pairs. The duas field is set only by the LiveData observer,
 * so reset-all does nothing until a list has arrived. Tapping the toolbar scrolls back to the
 * first item.
 */
package com.velmezo.ui.dua;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import binding.FragmentDuaBinding;

import com.velmezo.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import model.Dua;
import model.DuaCategory;

import java.util.List;

import viewmodel.SettingsViewModel;

import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;

import adapter.DuaAdapter;

public class DuaFragment extends Fragment implements DuaAdapter.OnItemActionListener, View.OnClickListener {

    private FragmentDuaBinding binding;

    private FirebaseAnalytics analytics;
    private AppPreferences preferences;

    private DuaAdapter duaAdapter;
    private DuaViewModel viewModel;
    private LinearLayoutManager layoutManager;

    private List<Dua> duas;

    private void navigateBack() {
        Navigation.findNavController(requireView()).navigateUp();
    }

    /**
     * An Arabic or French saved language picks that name. Any other language falls back to the
     * English name.
     */
    private void showCategoryTitle(DuaCategory category) {
        if (LocaleHelper.getSavedLanguage(getContext()).equalsIgnoreCase(getString(R.string.lang_ar))) {
            binding.tvTitle.setText(category.getArabicName());
        } else if (LocaleHelper.getSavedLanguage(getContext()).equalsIgnoreCase(getString(R.string.lang_fr))) {
            binding.tvTitle.setText(category.getFrenchName());
        } else {
            binding.tvTitle.setText(category.getEnglishName());
        }
    }

    private void setDuas(List<Dua> duas) {
        this.duas = duas;
        duaAdapter.submitList(duas);
    }

    @Override
    public void onItemAction(View view, Dua dua) {
        if (dua != null) {
            if (view.getId() == R.id.ib_copy) {
                Bundle bundle = new Bundle();
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, dua.getId());
                analytics.logEvent("press_btn_dua_copy", bundle);

                // The copied text is the trimmed title and the trimmed body joined by a colon and
                // a newline. English and French pick those fields, and every other language uses
                // the Arabic fields.
                String duaToCopy;
                if (LocaleHelper.getSavedLanguage(getContext()).equalsIgnoreCase(getString(R.string.lang_en))) {
                    duaToCopy = dua.getEnglishTitle().trim() + ":\n" + dua.getEnglishText().trim();
                } else if (LocaleHelper.getSavedLanguage(getContext()).equalsIgnoreCase(getString(R.string.lang_fr))) {
                    duaToCopy = dua.getFrenchTitle().trim() + ":\n" + dua.getFrenchText().trim();
                } else {
                    duaToCopy = dua.getArabicTitle().trim() + ":\n" + dua.getArabicText().trim();
                }
                ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(getString(R.string.app_name), duaToCopy);
                // The confirmation toast appears only when the clipboard service was obtained and
                // the clip was set.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), getString(R.string.msg_then_copy_successfully), Toast.LENGTH_LONG).show();
                }
            } else if (view.getId() == R.id.ib_plus) {
                // Increments have no upper bound. The whole list is saved, not just this dua.
                int counter = dua.getCounter() + 1;
                dua.setCounter(counter);
                viewModel.saveDuas(duas);

                Bundle bundle = new Bundle();
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, dua.getId());
                analytics.logEvent("press_btn_dua_plus", bundle);
            } else if (view.getId() == R.id.ib_minus) {
                int counter = dua.getCounter() - 1;
                // A counter already at zero is left unchanged and nothing is saved, but the minus
                // event is still logged.
                if (counter >= 0) {
                    dua.setCounter(counter);
                    viewModel.saveDuas(duas);
                }

                Bundle bundle = new Bundle();
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, dua.getId());
                analytics.logEvent("press_btn_dua_minus", bundle);
            } else if (view.getId() == R.id.tv_counter) {
                // Tapping the counter text resets only this dua to zero.
                dua.setCounter(0);
                viewModel.saveDuas(duas);

                Bundle bundle = new Bundle();
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, dua.getId());
                analytics.logEvent("press_btn_dua_reset", bundle);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateBack();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnBack) {
            analytics.logEvent("press_btn_back", null);
            navigateBack();
        } else if (v == binding.toolbar) {
            analytics.logEvent("press_toolbar", null);
            layoutManager.scrollToPosition(0);
        } else if (v == binding.btnResetAll && duas != null) {
            preferences.setDuaCounters("");

            for (int i = 0; i < duas.size(); i++) {
                duas.get(i).setCounter(0);
            }
            viewModel.saveDuas(duas);

            analytics.logEvent("press_btn_dua_reset_all", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preferences = new AppPreferences(requireContext());
        analytics = FirebaseAnalytics.getInstance(requireContext());

        binding = FragmentDuaBinding.inflate(inflater);

        binding.btnBack.setOnClickListener(this);
        binding.toolbar.setOnClickListener(this);
        binding.btnResetAll.setOnClickListener(this);

        duaAdapter = new DuaAdapter(getContext());

        binding.rvDuas.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(requireActivity());
        binding.rvDuas.setLayoutManager(layoutManager);
        binding.rvDuas.setAdapter(duaAdapter);
        duaAdapter.setListener(this);
        // Removing the item animator means counter updates redraw without change animations.
        binding.rvDuas.setItemAnimator(null);

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();

        // get all counters to store in the settings
        if (duas != null && !duas.isEmpty()) {
            String countersSaved = null;
            for (int i = 0; i < duas.size(); i++) {
                if (duas.get(i).getCounter() > 0) {
                    if (countersSaved == null) {
                        countersSaved = String.format("%s:%s", duas.get(i).getId(), duas.get(i).getCounter());
                    } else {
                        countersSaved = String.format("%s,%s:%s", countersSaved, duas.get(i).getId(), duas.get(i).getCounter());
                    }
                }
            }
            // An empty or not-yet-loaded list skips this write, so the previously stored string is
            // left as it was.
            preferences.setDuaCounters(countersSaved);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        SettingsViewModel settingsViewModel = provider.get(SettingsViewModel.class);
        settingsViewModel.setCurrentFragment(DuaFragment.class.getName());
        // Banner display is turned off on this screen through the shared settings view model.
        settingsViewModel.setShowBanner(false);

        viewModel = provider.get(DuaViewModel.class);
        // The title and the list are driven separately by the category and duas LiveData, and both
        // observers are bound to the view lifecycle.
        viewModel.getCategory().observe(getViewLifecycleOwner(), this::showCategoryTitle);
        viewModel.getDuas().observe(getViewLifecycleOwner(), this::setDuas);
    }
}
