/*
 * Shows the dua categories in a grid that the user can reorder by dragging, and opens the dua list
 * for a tapped category. Categories arrive from an activity-scoped DuaViewModel LiveData. Each
 * emission is rearranged using the id order saved in AppPreferences before it reaches the adapter.
 * A tap stores the category in that shared view model and asks it to load the category's duas
 * before navigating. DuaFragment, which gets the same activity-scoped view model, therefore sees
 * the selection. Both the system back press and the back button navigate up.
 */
package com.velmezo.ui.dua;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import binding.FragmentDuaCategoryBinding;

import com.velmezo.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import model.DuaCategory;

import java.util.Collections;
import java.util.List;

import viewmodel.SettingsViewModel;

import com.velmezo.utils.AppPreferences;
import utils.ReorderCallback;

import adapter.DuaCategoryAdapter;

import directions.DuaCategoryFragmentDirections;

public class DuaCategoryFragment extends Fragment implements DuaCategoryAdapter.OnItemClickListener, View.OnClickListener {

    private FragmentDuaCategoryBinding binding;

    private AppPreferences preferences;
    private FirebaseAnalytics analytics;

    private DuaViewModel viewModel;
    private DuaCategoryAdapter categoryAdapter;

    private void navigateBack() {
        Navigation.findNavController(requireView()).navigateUp();
    }

    /**
     * Runs on every LiveData emission and changes the received list in place. Each category whose
     * id appears in the saved list gets its position there as its order, and the list is then
     * sorted. Categories missing from the saved list keep whatever order value they already had.
     * TextUtils.isEmpty also covers a null saved value, in which case the list is submitted
     * unchanged.
     */
    private void applySavedOrder(List<DuaCategory> categories) {
        // the saved order is a comma-separated list of category ids
        if (!TextUtils.isEmpty(preferences.getSavedOrder())) {
            String[] ids = preferences.getSavedOrder().split(",");
            // The inner loop scans every saved id, so a duplicated id ends up with its last
            // position. For example, with saved "5,2,9", the category with id 2 gets order 1 and
            // id 9 gets order 2.
            for (int i = 0; i < categories.size(); i++) {
                for (int j = 0; j < ids.length; j++) {
                    if (ids[j].equals(String.valueOf(categories.get(i).getId()))) {
                        categories.get(i).setOrder(j);
                    }
                }
            }
            // Sorting uses DuaCategory's natural ordering, so the order values set above only
            // matter if that ordering compares them.
            Collections.sort(categories);
        }
        categoryAdapter.submitList(categories);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The callback is always enabled, so the back press is fully handled here by navigating
        // up. Registering it with this fragment as owner ties its removal to the fragment's
        // lifecycle.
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
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Analytics, preferences and the adapter must be ready before onViewCreated registers the
        // observer, because applySavedOrder uses both preferences and categoryAdapter.
        analytics = FirebaseAnalytics.getInstance(requireContext());
        preferences = new AppPreferences(requireContext());

        binding = FragmentDuaCategoryBinding.inflate(inflater);

        binding.btnBack.setOnClickListener(this);

        categoryAdapter = new DuaCategoryAdapter(getContext());
        categoryAdapter.setListener(this);

        binding.rvCategories.setHasFixedSize(true);
        binding.rvCategories.setAdapter(categoryAdapter);
        // large devices use their own number of columns
        if (getResources().getBoolean(R.bool.is_large)) {

            binding.rvCategories.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.number_of_columns_categories_adkar_in_large_device)));
        } else {
            binding.rvCategories.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.number_of_columns_categories_adkar)));
        }

        // Dragging is handled by ReorderCallback, which is given the adapter so it can act on the
        // list the adapter shows.
        ItemTouchHelper.Callback callback = new ReorderCallback(categoryAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(binding.rvCategories);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoping the providers to the activity lets this fragment and DuaFragment share one
        // DuaViewModel and one SettingsViewModel.
        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        SettingsViewModel settingsViewModel = provider.get(SettingsViewModel.class);
        settingsViewModel.setCurrentFragment(DuaCategoryFragment.class.getName());

        viewModel = provider.get(DuaViewModel.class);
        viewModel.getCategories().observe(getViewLifecycleOwner(), this::applySavedOrder);
    }

    @Override
    public void onItemClick(View view, DuaCategory category) {
        if (category != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, category.getId());
            analytics.logEvent("click_dua_category", bundle);

            // The selection and the load request are made before navigating, so the dua screen's
            // observers find the data when they attach.
            viewModel.setSelectedCategory(category);
            viewModel.loadDuas(category);

            Navigation.findNavController(view).navigate(
                    DuaCategoryFragmentDirections.actionToDua()
            );
        }
    }
}
