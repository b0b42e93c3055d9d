/*
 * Lets the user choose which athan sound plays for each prayer tab, and lets them preview sounds.
 * onCreateView builds the AthanItem list from two parallel string-array resources and wires the
 * six tab views and the back button to onClick. onViewCreated hands that list to an
 * activity-scoped PrayerAthanViewModel, and its items LiveData then drives the adapter. The field
 * selectedIndex holds the current tab: onClick changes it, updateTabColors repaints the tabs from
 * it, and onItemClick reads it to choose which preference to write. Tab indices are 0, 1, 2, 3, 5
 * and 6, and onClick, onItemClick and updateTabColors must all use these same numbers.
 */
package com.velmezo.ui.prayer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import binding.FragmentPrayerAthanBinding;

import com.velmezo.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import model.AthanItem;

import java.util.ArrayList;
import java.util.List;

import viewmodel.SettingsViewModel;

import com.velmezo.utils.AppPreferences;

import adapter.AthanListAdapter;

/**
 * Serves both as the click listener for the tabs and back button and as the adapter's item
 * listener, so both kinds of event act on this one instance's selectedIndex.
 */
public class PrayerAthanFragment extends Fragment
        implements View.OnClickListener, AthanListAdapter.AthanItemClickListener {

    // Variables
    private FragmentPrayerAthanBinding binding;
    /**
     * Obtained from the activity's ViewModelProvider, so it is shared across fragments of the same
     * activity and outlives this fragment's view; it stays null until onViewCreated runs.
     */
    private PrayerAthanViewModel viewModel;

    /**
     * Created anew in each onCreateView and filled only through updateList when the view model
     * emits items.
     */
    private AthanListAdapter adapter;
    /**
     * Current tab index (0 to 3, 5 or 6). It is reset to 0 in each onCreateView, so a rebuilt view
     * starts on the first tab.
     */
    private int selectedIndex;

    // ArrayList
    private ArrayList<AthanItem> items;

    /**
     * Receives the chosen file for a prayer through the setter matching selectedIndex in
     * onItemClick.
     */
    private AppPreferences athanPreferences;
    private FirebaseAnalytics analytics;


    // Create View ----------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        analytics = FirebaseAnalytics.getInstance(requireContext());

        // Initialize the preferences objects.
        athanPreferences = new AppPreferences(requireContext());

        // Set selected type index to default value (Fajr).
        selectedIndex = 0;

        // Initialize the binding.
        binding = FragmentPrayerAthanBinding.inflate(inflater);

        // Set click listener when user select the tabs.
        binding.btnBack.setOnClickListener(this);
        // All six tabs share this fragment as their listener, and onClick tells them apart by
        // comparing the view reference against the binding's fields.
        binding.tvFajr.setOnClickListener(this);
        binding.tvChorouq.setOnClickListener(this);
        binding.tvDohr.setOnClickListener(this);
        binding.tvAsr.setOnClickListener(this);
        binding.tvMaghrib.setOnClickListener(this);
        binding.tvIsha.setOnClickListener(this);



        // Athan Adapter.
        adapter = new AthanListAdapter(getContext());

        // Item click listener.
        adapter.setOnItemClickListener(PrayerAthanFragment.this);

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // With no item animator, list updates from the view model redraw rows without change
        // animations.
        binding.recyclerView.setItemAnimator(null);


        // Athan types.
        if(items == null) {

            // files.
            items = new ArrayList<>();
            // Runs only while items is null, so if the fragment instance keeps its fields while
            // its view is rebuilt, the list is built once and reused. The arrays are read in
            // parallel: title i labels file i, and the loop runs over the files array's length.
            String[] files = getResources().getStringArray(R.array.prayer_athan_files_not_translate);
            String[] titles = getResources().getStringArray(R.array.prayer_athan_titles);
            for(int i = 0; i < files.length; i++) {
                AthanItem item = new AthanItem();
                item.setFile(files[i]);
                // A null or empty title falls back to a numbered label; for example, an empty
                // third entry (i = 2) becomes the fallback string followed by " 3".
                item.setTitle(
                        titles[i] == null || titles[i].equals("") ?
                                getString(R.string.prayer_athan_title_if_null) + " " + (i + 1) :
                                titles[i]
                );
                items.add(item);
            }
        }


        return binding.getRoot();
    }
    // -------------------------------------------------------------------------------------------------


    // On View created.
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set use of settings view model.
        SettingsViewModel settingsViewModel = new ViewModelProvider(requireActivity()).get(SettingsViewModel.class);
        settingsViewModel.setCurrentFragment(PrayerAthanFragment.class.getName());


        // The list built in onCreateView is handed over first, then the tab is painted and the
        // selection for selectedIndex is sent. The observer registered last pushes each emitted
        // list into the adapter via updateList, and it is tied to the view lifecycle so it stops
        // when the view is destroyed.
        viewModel = new ViewModelProvider(requireActivity()).get(PrayerAthanViewModel.class);
        viewModel.setItems(items);

        // Type Colors update when user select the button.
        updateTabColors();

        // Selected Athan type.
        viewModel.selectPrayer(selectedIndex);

        // On Athan item select or selected changed.
        viewModel.getItems().observe(getViewLifecycleOwner(), this::updateList);

    }
    // -------------------------------------------------------------------------------------------------



    // On attach.
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        OnBackPressedCallback callback = new OnBackPressedCallback(true){
            @Override
            public void handleOnBackPressed() {
                navigateBack();
            }
        };
        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is at least started and is removed when it is destroyed. System back then
        // navigates up the same way as the back button.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

    }
    // -------------------------------------------------------------------------------------------------


    // On resume.
    @Override
    public void onResume() {
        super.onResume();
    }
    // -------------------------------------------------------------------------------------------------

    @Override
    public void onItemClick(View view, AthanItem item) {

        // Track Select btn.
        if(view.getId() == R.id.ib_select) {

            // The bundle carries the chosen file as the item id. It is built before the switch so
            // that every branch logs it.
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item.getFile());

            // Select the athan file to be used.
            switch (selectedIndex) {
                // Each case writes the file to that prayer's preference, sends the same index to
                // the view model again, and logs an event named after the prayer. A selectedIndex
                // outside 0 to 3, 5 and 6 matches no case, so nothing is saved or logged.
                case 0:
                    athanPreferences.setAthanFajr(item.getFile());
                    viewModel.selectPrayer(0);
                    analytics.logEvent("click_prayer_athan_fajr", bundle);
                    break;
                case 1:
                    athanPreferences.setAthanChorouq(item.getFile());
                    viewModel.selectPrayer(1);
                    analytics.logEvent("click_prayer_athan_chorouq", bundle);
                    break;
                case 2:
                    athanPreferences.setAthanDohr(item.getFile());
                    viewModel.selectPrayer(2);
                    analytics.logEvent("click_prayer_athan_dohr", bundle);
                    break;
                case 3:
                    athanPreferences.setAthanAsr(item.getFile());
                    viewModel.selectPrayer(3);
                    analytics.logEvent("click_prayer_athan_asr", bundle);
                    break;
                case 5:
                    athanPreferences.setAthanMaghrib(item.getFile());
                    viewModel.selectPrayer(5);
                    analytics.logEvent("click_prayer_athan_maghrib", bundle);
                    break;
                case 6:
                    athanPreferences.setAthanIsha(item.getFile());
                    viewModel.selectPrayer(6);
                    analytics.logEvent("click_prayer_athan_isha", bundle);
                    break;
            }
        }

        // Play btn.
        else if(view.getId() == R.id.ib_play) {

            // Playback goes through the view model, and onDestroy calls stopAthan on the same view
            // model.
            viewModel.playAthan(item);
        }
    }


    // On Click.
    @Override
    public void onClick(View v) {

        // Select the action to do depend on selected item.
        // The user navigate back.
        if (v == binding.btnBack) {

            // Logged with a null parameter bundle, then handled exactly like system back.
            analytics.logEvent("press_btn_back", null);

            navigateBack();

        } else {

            // Maps the tapped tab to its index; any other view returns early and leaves
            // selectedIndex unchanged.
            int index;
            if(v == binding.tvFajr) index = 0;
            else if(v == binding.tvChorouq) index = 1;
            else if(v == binding.tvDohr) index = 2;
            else if(v == binding.tvAsr) index = 3;
            else if(v == binding.tvMaghrib) index = 5;
            else if(v == binding.tvIsha) index = 6;
            else return;

            // The field is updated first because updateTabColors reads it here and onItemClick
            // reads it on later taps.
            selectedIndex = index;
            updateTabColors();
            viewModel.selectPrayer(selectedIndex);
        }
    }


    // Actions ------------------------------------------------------------------------------------------

    // Navigate back.
    private void navigateBack() {
        // Finds the NavController from this fragment's view, so the view must exist; requireView
        // throws otherwise.
        Navigation.findNavController(requireView()).navigateUp();
    }


    // Update list.
    private void updateList(List<AthanItem> itemList) {
        // Receives each list emitted by the view model's items LiveData.
        adapter.setItems(itemList);
    }



    // Type color.
    private void updateTabColors() {

        // Type textview colors.
        binding.tvFajr.setTextColor(ContextCompat.getColor(requireContext(), R.color.sub_toolbar_unselected_color));
        // All six tabs are first reset to the unselected color with no background, so only the tab
        // matched below ends up highlighted. An index with no case leaves every tab unselected.
        binding.tvFajr.setBackground(null);

        binding.tvChorouq.setTextColor(ContextCompat.getColor(requireContext(), R.color.sub_toolbar_unselected_color));
        binding.tvChorouq.setBackground(null);

        binding.tvDohr.setTextColor(ContextCompat.getColor(requireContext(), R.color.sub_toolbar_unselected_color));
        binding.tvDohr.setBackground(null);

        binding.tvAsr.setTextColor(ContextCompat.getColor(requireContext(), R.color.sub_toolbar_unselected_color));
        binding.tvAsr.setBackground(null);

        binding.tvMaghrib.setTextColor(ContextCompat.getColor(requireContext(), R.color.sub_toolbar_unselected_color));
        binding.tvMaghrib.setBackground(null);

        binding.tvIsha.setTextColor(ContextCompat.getColor(requireContext(), R.color.sub_toolbar_unselected_color));
        binding.tvIsha.setBackground(null);

        // Update the selected item.
        switch (selectedIndex) {
            // The highlight combines the selected text color with the border drawable. The case
            // numbers here must match those in onClick.
            case 0:
                binding.tvFajr.setTextColor(ContextCompat.getColor(requireContext(), R.color.sub_toolbar_selected_color));
                binding.tvFajr.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.border_toolbar_category));
                break;
            case 1:
                binding.tvChorouq.setTextColor(ContextCompat.getColor(requireContext(), R.color.sub_toolbar_selected_color));
                binding.tvChorouq.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.border_toolbar_category));
                break;
            case 2:
                binding.tvDohr.setTextColor(ContextCompat.getColor(requireContext(), R.color.sub_toolbar_selected_color));
                binding.tvDohr.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.border_toolbar_category));
                break;
            case 3:
                binding.tvAsr.setTextColor(ContextCompat.getColor(requireContext(), R.color.sub_toolbar_selected_color));
                binding.tvAsr.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.border_toolbar_category));
                break;
            case 5:
                binding.tvMaghrib.setTextColor(ContextCompat.getColor(requireContext(), R.color.sub_toolbar_selected_color));
                binding.tvMaghrib.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.border_toolbar_category));
                break;
            case 6:
                binding.tvIsha.setTextColor(ContextCompat.getColor(requireContext(), R.color.sub_toolbar_selected_color));
                binding.tvIsha.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.border_toolbar_category));
                break;
        }

    }


    // OnDestroy.
    @Override
    public void onDestroy() {
        // Stops athan playback through the view model when the fragment is destroyed, before the
        // superclass call.
        viewModel.stopAthan();
        super.onDestroy();
    }


}
