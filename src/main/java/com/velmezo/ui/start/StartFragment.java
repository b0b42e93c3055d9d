/*
 * Builds the start screen's grid of eleven feature shortcuts and sends a tap on each to its
 * destination. buildDirections rebuilds the grid whenever the activity-scoped SettingsViewModel
 * delivers a location or storage permission value. The three location-based shortcuts (prayer
 * times, qibla and nearby) are enabled only while locationReady is true, and a saved order from
 * AppPreferences decides the sequence. Tapping a location shortcut while no location is ready asks
 * the ViewModel to show the location rationale instead of navigating. Most other taps call
 * resetState before navigating.
 */
package com.velmezo.ui.start;

import adapter.DirectionsAdapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import binding.FragmentStartBinding;

import com.velmezo.R;
import com.velmezo.ui.SettingsActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import model.DirectionItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import main.StartFragmentDirections;
import viewmodel.SettingsViewModel;

import com.velmezo.utils.AppPreferences;
import utils.DirectionsTouchCallback;

public class StartFragment extends Fragment implements View.OnClickListener, DirectionsAdapter.OnDirectionClickListener {

    private FragmentStartBinding binding;
    private AppPreferences settings;
    private DirectionsAdapter adapter;
    private FirebaseAnalytics analytics;
    private SettingsViewModel viewModel;
    /**
     * Holds the last value delivered by the location observer; it is read both when building the
     * grid and when a location shortcut is tapped.
     */
    private boolean locationReady;

    /**
     * Calls reset on the shared ViewModel; used before most navigations from the grid.
     */
    private void resetState() {
        viewModel.reset();
    }

    /**
     * Stores the availability and rebuilds the grid so the location-based items switch their
     * enabled state.
     */
    private void onLocationChanged(Boolean available) {
        locationReady = available;
        buildDirections();
    }

    /**
     * The delivered value is ignored; any storage-permission update simply rebuilds the grid with
     * the current locationReady.
     */
    private void onRefreshRequested(Boolean ready) {
        buildDirections();
    }

    /**
     * Creates fresh items on every call, so positions set from an earlier saved order never carry
     * over. The default positions run from 1 to 13, with 8 and 10 unused.
     */
    private void buildDirections() {
        ArrayList<DirectionItem> baseItems = new ArrayList<>();
        DirectionItem prayers = new DirectionItem("a1", getString(R.string.main_action_prayer_times), getString(R.string.content_description_prayer_time), 1, R.drawable.icon_prayers, R.drawable.icon_prayers_disabled, true, false);
        DirectionItem quran = new DirectionItem("b1", getString(R.string.main_action_quran), getString(R.string.content_description_quran), 2, R.drawable.icon_quran, R.drawable.icon_quran, false, false);
        DirectionItem duaa = new DirectionItem("b2", getString(R.string.main_action_dua), getString(R.string.content_description_dua), 3, R.drawable.icon_dua, R.drawable.icon_dua, false, false);
        DirectionItem masbaha = new DirectionItem("c1", getString(R.string.main_action_misbaha), getString(R.string.content_description_misbaha), 4, R.drawable.icon_misbaha, R.drawable.icon_misbaha, false, false);
        DirectionItem zakat = new DirectionItem("c2", getString(R.string.main_action_zakat), getString(R.string.content_description_zakat), 5, R.drawable.icon_zakat, R.drawable.icon_zakat, false, false);
        DirectionItem qibla = new DirectionItem("a2", getString(R.string.main_action_qibla), getString(R.string.content_description_qibla), 6, R.drawable.icon_qibla, R.drawable.icon_qibla_disabled, true, false);
        DirectionItem audio = new DirectionItem("d1", getString(R.string.main_action_audio), getString(R.string.content_description_audio), 7, R.drawable.icon_audio, R.drawable.icon_audio_disabled, false, false);
        DirectionItem nearby = new DirectionItem("a3", getString(R.string.main_action_nearby), getString(R.string.content_description_nearby), 9, R.drawable.icon_nearby, R.drawable.icon_nearby_disabled, true, false);
        DirectionItem alama = new DirectionItem("b4", getString(R.string.main_action_names), getString(R.string.content_description_names), 11, R.drawable.icon_names, R.drawable.icon_names, false, false);
        // This local variable shadows the preferences field of the same name, which is why the
        // rest of the method reaches preferences through this.settings.
        DirectionItem settings = new DirectionItem("c6", getString(R.string.main_action_settings), getString(R.string.content_description_settings), 12, R.drawable.icon_settings, R.drawable.icon_settings, false, false);
        DirectionItem about = new DirectionItem("c4", getString(R.string.main_action_about), getString(R.string.content_description_about), 13, R.drawable.icon_about, R.drawable.icon_about, false, false);

        // Only these three items depend on location; all the others are enabled unconditionally
        // below.
        if (locationReady) {
            nearby.setEnabled(true);
            qibla.setEnabled(true);
            prayers.setEnabled(true);
        } else {
            nearby.setEnabled(false);
            qibla.setEnabled(false);
            prayers.setEnabled(false);
        }

        audio.setEnabled(true);
        zakat.setEnabled(true);
        masbaha.setEnabled(true);
        duaa.setEnabled(true);
        quran.setEnabled(true);
        alama.setEnabled(true);
        settings.setEnabled(true);
        about.setEnabled(true);

        baseItems.add(prayers);
        baseItems.add(quran);
        baseItems.add(duaa);
        baseItems.add(masbaha);
        baseItems.add(zakat);
        baseItems.add(qibla);
        baseItems.add(audio);
        baseItems.add(nearby);
        baseItems.add(alama);
        baseItems.add(settings);
        baseItems.add(about);

        // The saved order is a comma-separated list of item ids, and an item found at index j gets
        // position j. For example, "b1,a1" gives Quran 0 and prayer times 1, while unlisted items
        // keep their defaults from 3 upward. If an id appears twice the later index wins, and
        // unknown ids match nothing.
        if (!TextUtils.isEmpty(this.settings.getDirectionsOrder())) {
            String[] itemIds = this.settings.getDirectionsOrder().split(",");
            for (int i = 0; i < baseItems.size(); i++) {
                for (int j = 0; j < itemIds.length; j++) {
                    if (itemIds[j].equals(String.valueOf(baseItems.get(i).getId()))) {
                        baseItems.get(i).setPosition(j);
                    }
                }
            }
        }
        // The final order comes from DirectionItem's natural ordering, and the adapter receives
        // the whole list at once.
        Collections.sort(baseItems);
        adapter.setItems(baseItems);
    }

    /**
     * Dispatches on the item id. A null item is ignored and an unknown id returns with no effect.
     * Each branch logs its press event first, including taps on location items while no location
     * is ready.
     */
    @Override
    public void onDirectionClicked(View v, DirectionItem item) {
        if (item == null) {
            return;
        }
        switch (item.getId()) {
            case "a1":
                analytics.logEvent("press_direction_prayertimes", null);
                if (locationReady) {
                    // Coordinates that are both exactly 0 count as no saved location, so the user
                    // goes to location setup first; no reset is done on that path.
                    if(this.settings.getLatitude() == 0 && this.settings.getLongitude() == 0) {
                        Navigation.findNavController(v).navigate(StartFragmentDirections.toLocationSetup());
                    } else {
                        resetState();
                        Navigation.findNavController(v).navigate(StartFragmentDirections.toPrayerTimes());
                    }
                    return;
                }
                // Breaking here instead of returning leads to the rationale request after the
                // switch.
                break;
            case "a2":
                analytics.logEvent("press_direction_qibla", null);
                if (locationReady) {
                    resetState();
                    Navigation.findNavController(v).navigate(StartFragmentDirections.toQibla());
                    return;
                }
                break;
            case "a3":
                analytics.logEvent("press_direction_nearby", null);
                if (locationReady) {
                    resetState();
                    Navigation.findNavController(v).navigate(StartFragmentDirections.toNearby());
                    return;
                }

                break;
            case "b1":
                analytics.logEvent("press_direction_quran", null);
                resetState();
                Navigation.findNavController(v).navigate(StartFragmentDirections.toQuran());

                return;
            case "b2":
                analytics.logEvent("press_direction_dua", null);
                resetState();
                Navigation.findNavController(v).navigate(StartFragmentDirections.toDua());
                return;
            case "b4":
                analytics.logEvent("press_direction_names", null);
                resetState();
                Navigation.findNavController(v).navigate(StartFragmentDirections.toNames());
                return;
            case "c1":
                analytics.logEvent("press_direction_misbaha", null);
                resetState();
                Navigation.findNavController(v).navigate(StartFragmentDirections.toMisbaha());
                return;
            case "c2":
                analytics.logEvent("press_direction_zakat", null);
                resetState();
                Navigation.findNavController(v).navigate(StartFragmentDirections.toZakat());
                return;
            case "c4":
                analytics.logEvent("press_direction_about", null);
                // Unlike the other in-app destinations, About is reached without resetState.
                Navigation.findNavController(v).navigate(StartFragmentDirections.toAbout());
                return;
            case "c6":
                analytics.logEvent("press_direction_settings", null);
                // Settings is a separate activity. The host activity is finished after starting
                // it, so leaving settings does not come back to this screen.
                startActivity(new Intent(requireActivity(), SettingsActivity.class));
                requireActivity().finish();
                return;
            case "d1":
                analytics.logEvent("press_direction_audio", null);
                resetState();
                Navigation.findNavController(v).navigate(StartFragmentDirections.toAudio());
                return;
            default:
                return;
        }

        // reached only by location-based directions while no location is available
        viewModel.setShowLocationRationale(true);
    }

    @Override
    public void onClick(View v) {
        // Only the vote button uses this listener; taps on the grid arrive through
        // onDirectionClicked.
        if (v == binding.btnVote) {
            analytics.logEvent("press_direction_vote", null);
            Navigation.findNavController(v).navigate(StartFragmentDirections.toVote());
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        analytics = FirebaseAnalytics.getInstance(requireContext());
        settings = new AppPreferences(requireContext());

        binding = FragmentStartBinding.inflate(inflater);

        binding.btnVote.setOnClickListener(this);
        // The adapter must exist before the observers are attached in onViewCreated, because every
        // delivered value calls buildDirections, which fills it.
        adapter = new DirectionsAdapter(getContext());
        adapter.setOnDirectionClickListener(this);
        binding.recyclerDirections.setHasFixedSize(true);
        binding.recyclerDirections.setAdapter(adapter);
        // The column count comes from resources, with a separate integer for devices flagged as
        // large.
        if (getResources().getBoolean(R.bool.is_large)) {
            binding.recyclerDirections.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.number_of_columns_directions_in_large_device)));
        } else {
            binding.recyclerDirections.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.number_of_columns_directions)));
        }
        // Attaches DirectionsTouchCallback to the grid through an ItemTouchHelper, which handles
        // touch gestures on the items.
        DirectionsTouchCallback callback = new DirectionsTouchCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(binding.recyclerDirections);


        Locale date_locale = settings.isUseNumberFormatArabic() ? new Locale("ar") : Locale.ENGLISH;
        java.text.NumberFormat f = java.text.NumberFormat.getInstance(date_locale);
        f.setMinimumIntegerDigits(2);
        f.setGroupingUsed(false);

        java.text.NumberFormat f2 = java.text.NumberFormat.getInstance(Locale.ENGLISH);
        f2.setMaximumFractionDigits(6);
        f2.setGroupingUsed(false);

        return binding.getRoot();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These are released with the view. The observers were registered with the view lifecycle
        // owner, so they stop with the view, which is why the adapter can be nulled here.
        binding = null;
        adapter = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel is scoped to the host activity and shared with it. This screen marks
        // itself as the current fragment, shows the banner and clears the title.
        viewModel = new ViewModelProvider(requireActivity())
                .get(SettingsViewModel.class);
        viewModel.setCurrentFragment(StartFragment.class.getName());
        viewModel.setShowBanner(true);
        viewModel.setTitle(null);
        // LiveData gives an active observer its latest value if one is set, so the grid is built
        // here as soon as either value exists; until then, buildDirections has not run.
        viewModel.getLocationGranted().observe(getViewLifecycleOwner(), this::onLocationChanged);
        viewModel.getStorageGranted().observe(getViewLifecycleOwner(), this::onRefreshRequested);
    }
}
