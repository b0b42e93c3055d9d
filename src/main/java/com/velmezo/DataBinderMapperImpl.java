/*
 * Maps layout resource ids and view tags to the data binding classes for each layout. A static
 * table turns each of the 32 R.layout ids into a local number from 1 to 32 with no gaps.
 * getDataBinder looks up that number, checks that the root view's tag names the same layout in the
 * form "layout/<name>_0", and constructs the matching binding with the given component.
 * getLayoutId goes the other way, from a tag back to an R.layout id through reflection, and
 * returns 0 for anything not in the table. collectDependencies names the library's base adapters
 * mapper as the only further mapper.
 */
package com.velmezo;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.ActivitySettingsBinding;
import binding.ActivityStartBinding;
import binding.DialogFragmentAboutBinding;
import binding.DialogFragmentVoteBinding;
import binding.FragmentAudioBinding;
import binding.FragmentDuaBinding;
import binding.FragmentDuaCategoryBinding;
import binding.FragmentMisbahaBinding;
import binding.FragmentNamesBinding;
import binding.FragmentNearbyBinding;
import binding.FragmentPrayerBinding;
import binding.FragmentPrayerAthanBinding;
import binding.FragmentPrayerCalendarBinding;
import binding.FragmentPrayerLocationBinding;
import binding.FragmentPrayerSettingsBinding;
import binding.FragmentQiblaBinding;
import binding.FragmentQuranCategoryBinding;
import binding.FragmentQuranModeListBinding;
import binding.FragmentQuranModeReadBinding;
import binding.FragmentQuranSettingsBinding;
import binding.FragmentStartBinding;
import binding.FragmentZakatBinding;
import binding.IncludeSettingsQuranBinding;
import binding.ItemAudioBinding;
import binding.ItemAudioCategoryBinding;
import binding.ItemDirectionBinding;
import binding.ItemDuaBinding;
import binding.ItemDuaCategoryBinding;
import binding.ItemPrayerAthanBinding;
import binding.ItemPrayerCalendarBinding;
import binding.ItemQuranBinding;
import binding.ItemQuranCategoryBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state: every lookup reads the static layoutIds table, which is filled once
 * when the class is initialized and not changed afterwards.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers run from 1 to 32 with no gaps, and each matches exactly one case in
     * getDataBinder. None may be 0, because SparseIntArray.get returns 0 for an absent key, and
     * both getLayoutId and getDataBinder read a result of 0 or less as "not a layout of this
     * mapper".
     */
    private static final int LAYOUT_ACTIVITYSETTINGS = 1;
    private static final int LAYOUT_ACTIVITYSTART = 2;
    private static final int LAYOUT_DIALOGFRAGMENTABOUT = 3;
    private static final int LAYOUT_DIALOGFRAGMENTVOTE = 4;
    private static final int LAYOUT_FRAGMENTAUDIO = 5;
    private static final int LAYOUT_FRAGMENTDUA = 6;
    private static final int LAYOUT_FRAGMENTDUACATEGORY = 7;
    private static final int LAYOUT_FRAGMENTMISBAHA = 8;
    private static final int LAYOUT_FRAGMENTNAMES = 9;
    private static final int LAYOUT_FRAGMENTNEARBY = 10;
    private static final int LAYOUT_FRAGMENTPRAYER = 11;
    private static final int LAYOUT_FRAGMENTPRAYERATHAN = 12;
    private static final int LAYOUT_FRAGMENTPRAYERCALENDAR = 13;
    private static final int LAYOUT_FRAGMENTPRAYERLOCATION = 14;
    private static final int LAYOUT_FRAGMENTPRAYERSETTINGS = 15;
    private static final int LAYOUT_FRAGMENTQIBLA = 16;
    private static final int LAYOUT_FRAGMENTQURANCATEGORY = 17;
    private static final int LAYOUT_FRAGMENTQURANMODELIST = 18;
    private static final int LAYOUT_FRAGMENTQURANMODEREAD = 19;
    private static final int LAYOUT_FRAGMENTQURANSETTINGS = 20;
    private static final int LAYOUT_FRAGMENTSTART = 21;
    private static final int LAYOUT_FRAGMENTZAKAT = 22;
    private static final int LAYOUT_INCLUDESETTINGSQURAN = 23;
    private static final int LAYOUT_ITEMAUDIO = 24;
    private static final int LAYOUT_ITEMAUDIOCATEGORY = 25;
    private static final int LAYOUT_ITEMDIRECTION = 26;
    private static final int LAYOUT_ITEMDUA = 27;
    private static final int LAYOUT_ITEMDUACATEGORY = 28;
    private static final int LAYOUT_ITEMPRAYERATHAN = 29;
    private static final int LAYOUT_ITEMPRAYERCALENDAR = 30;
    private static final int LAYOUT_ITEMQURAN = 31;
    private static final int LAYOUT_ITEMQURANCATEGORY = 32;

    /**
     * Keys are R.layout resource ids and values are the local numbers above. It is sized for the
     * 32 entries put in the static block below.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(32);

    static {
        // Adding a layout needs three things: a new constant, a new put here and a new case in
        // getDataBinder. Without the put or without the case, getDataBinder returns null for that
        // layout instead of a binding.
        layoutIds.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
        layoutIds.put(R.layout.activity_start, LAYOUT_ACTIVITYSTART);
        layoutIds.put(R.layout.dialog_fragment_about, LAYOUT_DIALOGFRAGMENTABOUT);
        layoutIds.put(R.layout.dialog_fragment_vote, LAYOUT_DIALOGFRAGMENTVOTE);
        layoutIds.put(R.layout.fragment_audio, LAYOUT_FRAGMENTAUDIO);
        layoutIds.put(R.layout.fragment_dua, LAYOUT_FRAGMENTDUA);
        layoutIds.put(R.layout.fragment_dua_category, LAYOUT_FRAGMENTDUACATEGORY);
        layoutIds.put(R.layout.fragment_misbaha, LAYOUT_FRAGMENTMISBAHA);
        layoutIds.put(R.layout.fragment_names, LAYOUT_FRAGMENTNAMES);
        layoutIds.put(R.layout.fragment_nearby, LAYOUT_FRAGMENTNEARBY);
        layoutIds.put(R.layout.fragment_prayer, LAYOUT_FRAGMENTPRAYER);
        layoutIds.put(R.layout.fragment_prayer_athan, LAYOUT_FRAGMENTPRAYERATHAN);
        layoutIds.put(R.layout.fragment_prayer_calendar, LAYOUT_FRAGMENTPRAYERCALENDAR);
        layoutIds.put(R.layout.fragment_prayer_location, LAYOUT_FRAGMENTPRAYERLOCATION);
        layoutIds.put(R.layout.fragment_prayer_settings, LAYOUT_FRAGMENTPRAYERSETTINGS);
        layoutIds.put(R.layout.fragment_qibla, LAYOUT_FRAGMENTQIBLA);
        layoutIds.put(R.layout.fragment_quran_category, LAYOUT_FRAGMENTQURANCATEGORY);
        layoutIds.put(R.layout.fragment_quran_mode_list, LAYOUT_FRAGMENTQURANMODELIST);
        layoutIds.put(R.layout.fragment_quran_mode_read, LAYOUT_FRAGMENTQURANMODEREAD);
        layoutIds.put(R.layout.fragment_quran_settings, LAYOUT_FRAGMENTQURANSETTINGS);
        layoutIds.put(R.layout.fragment_start, LAYOUT_FRAGMENTSTART);
        layoutIds.put(R.layout.fragment_zakat, LAYOUT_FRAGMENTZAKAT);
        layoutIds.put(R.layout.include_settings_quran, LAYOUT_INCLUDESETTINGSQURAN);
        layoutIds.put(R.layout.item_audio, LAYOUT_ITEMAUDIO);
        layoutIds.put(R.layout.item_audio_category, LAYOUT_ITEMAUDIOCATEGORY);
        layoutIds.put(R.layout.item_direction, LAYOUT_ITEMDIRECTION);
        layoutIds.put(R.layout.item_dua, LAYOUT_ITEMDUA);
        layoutIds.put(R.layout.item_dua_category, LAYOUT_ITEMDUACATEGORY);
        layoutIds.put(R.layout.item_prayer_athan, LAYOUT_ITEMPRAYERATHAN);
        layoutIds.put(R.layout.item_prayer_calendar, LAYOUT_ITEMPRAYERCALENDAR);
        layoutIds.put(R.layout.item_quran, LAYOUT_ITEMQURAN);
        layoutIds.put(R.layout.item_quran_category, LAYOUT_ITEMQURANCATEGORY);
    }

    /**
     * Turns a tag such as "layout/item_dua_0" back into its R.layout id. Returns 0 for null, for a
     * tag without the "layout/" prefix or the "_0" suffix, for a name with no matching R.layout
     * field, and for an id that has no entry in layoutIds.
     */
    @Override
    public int getLayoutId(String tag) {
        // The prefix and suffix checks run first, so reflection only runs for tags already in the
        // layout form.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        try {
            // Cuts off the 7 characters of "layout/" and the 2 of "_0". For example,
            // "layout/item_dua_0" has length 17, so substring(7, 15) gives "item_dua". getField
            // finds that public static field on R.layout, and getInt(null) reads it without an
            // instance.
            int id = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
            // R.layout may hold a field for a layout that has no binding here. Such an id is
            // absent from layoutIds, so get returns 0 and the method answers 0 instead of the id.
            return layoutIds.get(id) > 0 ? id : 0;
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /**
     * Only id 0 has a name, "_all"; every other id gives null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }

    /**
     * Each call builds a new one-element list. It holds the base adapters mapper of the data
     * binding library, the only mapper this one names as a dependency.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a single root view. The switch key comes from layoutId, not from the
     * tag; the tag only confirms it. Returns null when layoutId has no entry in layoutIds and
     * throws RuntimeException when the view has no tag. Throws IllegalArgumentException when the
     * tag names another layout or suffix, for example layoutId for fragment_dua with a view tagged
     * "layout/fragment_dua_category_0".
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An absent resource id comes back as 0, which skips straight to the final return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is compared with equals against a string. A tag of any other object type
            // therefore never matches and ends in the IllegalArgumentException of its case.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every value in layoutIds has a case, and every case either returns or throws. No
            // case falls through into the next, so the switch has no default.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYSETTINGS: {
                    // Only the exact tag with suffix "_0" is accepted.
                    // "layout/activity_settings_1" is rejected even though it names the same
                    // layout.
                    if ("layout/activity_settings_0".equals(tag)) {
                        return new ActivitySettingsBinding(bindingComponent, view);
                    }
                    // The message names the layout expected from layoutId and appends the tag
                    // actually found, so a mismatch between the two shows both sides.
                    throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSTART: {
                    if ("layout/activity_start_0".equals(tag)) {
                        return new ActivityStartBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_start is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGFRAGMENTABOUT: {
                    if ("layout/dialog_fragment_about_0".equals(tag)) {
                        return new DialogFragmentAboutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_fragment_about is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGFRAGMENTVOTE: {
                    if ("layout/dialog_fragment_vote_0".equals(tag)) {
                        return new DialogFragmentVoteBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_fragment_vote is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTAUDIO: {
                    if ("layout/fragment_audio_0".equals(tag)) {
                        return new FragmentAudioBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_audio is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTDUA: {
                    if ("layout/fragment_dua_0".equals(tag)) {
                        return new FragmentDuaBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dua is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTDUACATEGORY: {
                    if ("layout/fragment_dua_category_0".equals(tag)) {
                        return new FragmentDuaCategoryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dua_category is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMISBAHA: {
                    if ("layout/fragment_misbaha_0".equals(tag)) {
                        return new FragmentMisbahaBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_misbaha is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNAMES: {
                    if ("layout/fragment_names_0".equals(tag)) {
                        return new FragmentNamesBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_names is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNEARBY: {
                    if ("layout/fragment_nearby_0".equals(tag)) {
                        return new FragmentNearbyBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_nearby is invalid. Received: " + tag);
                }
                // Matching uses the whole string, not a prefix. A view tagged
                // "layout/fragment_prayer_athan_0" fails this case even though its tag begins with
                // "layout/fragment_prayer".
                case  LAYOUT_FRAGMENTPRAYER: {
                    if ("layout/fragment_prayer_0".equals(tag)) {
                        return new FragmentPrayerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_prayer is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPRAYERATHAN: {
                    if ("layout/fragment_prayer_athan_0".equals(tag)) {
                        return new FragmentPrayerAthanBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_prayer_athan is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPRAYERCALENDAR: {
                    if ("layout/fragment_prayer_calendar_0".equals(tag)) {
                        return new FragmentPrayerCalendarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_prayer_calendar is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPRAYERLOCATION: {
                    if ("layout/fragment_prayer_location_0".equals(tag)) {
                        return new FragmentPrayerLocationBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_prayer_location is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPRAYERSETTINGS: {
                    if ("layout/fragment_prayer_settings_0".equals(tag)) {
                        return new FragmentPrayerSettingsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_prayer_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTQIBLA: {
                    if ("layout/fragment_qibla_0".equals(tag)) {
                        return new FragmentQiblaBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_qibla is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTQURANCATEGORY: {
                    if ("layout/fragment_quran_category_0".equals(tag)) {
                        return new FragmentQuranCategoryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_quran_category is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTQURANMODELIST: {
                    if ("layout/fragment_quran_mode_list_0".equals(tag)) {
                        return new FragmentQuranModeListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_quran_mode_list is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTQURANMODEREAD: {
                    if ("layout/fragment_quran_mode_read_0".equals(tag)) {
                        return new FragmentQuranModeReadBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_quran_mode_read is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTQURANSETTINGS: {
                    if ("layout/fragment_quran_settings_0".equals(tag)) {
                        return new FragmentQuranSettingsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_quran_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSTART: {
                    if ("layout/fragment_start_0".equals(tag)) {
                        return new FragmentStartBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_start is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTZAKAT: {
                    if ("layout/fragment_zakat_0".equals(tag)) {
                        return new FragmentZakatBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_zakat is invalid. Received: " + tag);
                }
                case  LAYOUT_INCLUDESETTINGSQURAN: {
                    if ("layout/include_settings_quran_0".equals(tag)) {
                        return new IncludeSettingsQuranBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_settings_quran is invalid. Received: " + tag);
                }
                // Item layouts follow the same rule as the others: each root view passed in must
                // carry its own tag. A view tagged "layout/item_audio_category_0" reaching this
                // case with the item_audio layoutId is rejected.
                case  LAYOUT_ITEMAUDIO: {
                    if ("layout/item_audio_0".equals(tag)) {
                        return new ItemAudioBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_audio is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMAUDIOCATEGORY: {
                    if ("layout/item_audio_category_0".equals(tag)) {
                        return new ItemAudioCategoryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_audio_category is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMDIRECTION: {
                    if ("layout/item_direction_0".equals(tag)) {
                        return new ItemDirectionBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_direction is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMDUA: {
                    if ("layout/item_dua_0".equals(tag)) {
                        return new ItemDuaBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_dua is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMDUACATEGORY: {
                    if ("layout/item_dua_category_0".equals(tag)) {
                        return new ItemDuaCategoryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_dua_category is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMPRAYERATHAN: {
                    if ("layout/item_prayer_athan_0".equals(tag)) {
                        return new ItemPrayerAthanBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_prayer_athan is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMPRAYERCALENDAR: {
                    if ("layout/item_prayer_calendar_0".equals(tag)) {
                        return new ItemPrayerCalendarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_prayer_calendar is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMQURAN: {
                    if ("layout/item_quran_0".equals(tag)) {
                        return new ItemQuranBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_quran is invalid. Received: " + tag);
                }
                // Highest local number, 32. A new layout would take 33, with its constant and put
                // added above.
                case  LAYOUT_ITEMQURANCATEGORY: {
                    if ("layout/item_quran_category_0".equals(tag)) {
                        return new ItemQuranCategoryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_quran_category is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutId has no entry in layoutIds, since every case that matched has
        // already returned or thrown.
        return null;
    }

    /**
     * Overload for several root views. A null or empty array gives null. For a known layoutId, the
     * first view must have a tag, or a RuntimeException is thrown.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only views[0] is inspected; the tags of the other views are never read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every path that does not throw ends here, so this overload never yields a binding.
        // Bindings come only from the single-view getDataBinder.
        return null;
    }
}
