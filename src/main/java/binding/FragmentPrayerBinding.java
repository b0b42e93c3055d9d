/*
 * Exposes the main prayer screen's views as typed fields: header buttons and texts, three error
 * texts, and a container of cards. There are six prayer cards named fajr, chorouq, dohr, asr,
 * maghrib and isha, plus a night card for tomorrow's fajr. The constructor resolves all
 * fifty-eight fields by id from the root once, in declaration order, and nothing updates them
 * afterwards because the inherited binding methods are empty. Callers obtain the object from
 * inflate or bind and then set times, timers and button handlers directly on the fields.
 */
package binding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/fragment_prayer.xml. */
public class FragmentPrayerBinding extends BaseBinding {

    /**
     * The header has four buttons and separate texts for location, calculation method and date,
     * each updated only by the caller.
     */
    public final Button backButton;
    public final Button locationButton;
    public final Button calendarButton;
    public final Button settingsButton;
    public final TextView locationText;
    public final TextView calculationMethodText;
    public final TextView dateText;
    /**
     * There are three separate error texts, one for maghrib and two for isha, and each is its own
     * view, so the caller decides which ones are visible.
     */
    public final TextView maghribErrorText;
    public final TextView ishaErrorText;
    public final TextView ishaError24Text;
    public final LinearLayout prayerTimesLayout;
    /**
     * The six prayer cards share one pattern: a card layout, a time text, a timer text, a
     * notification image button, and decrease and add buttons around an adjustment text. Code that
     * loops over prayers must address each set by name, since nothing here groups them.
     */
    public final LinearLayout fajrCard;
    public final TextView fajrTime;
    public final TextView fajrTimer;
    public final ImageButton fajrNotificationButton;
    public final Button fajrDecreaseButton;
    /**
     * The binding neither stores nor changes any adjustment value, so the handlers on the decrease
     * and add buttons must rewrite this text themselves.
     */
    public final TextView fajrAdjustmentText;
    public final Button fajrAddButton;
    public final LinearLayout chorouqCard;
    public final TextView chorouqTime;
    public final TextView chorouqTimer;
    public final ImageButton chorouqNotificationButton;
    public final Button chorouqDecreaseButton;
    public final TextView chorouqAdjustmentText;
    public final Button chorouqAddButton;
    public final LinearLayout dohrCard;
    /**
     * Dohr is the only card with a title field, so of the six prayer headings only its heading is
     * reachable through this binding.
     */
    public final TextView dohrTitle;
    public final TextView dohrTime;
    public final TextView dohrTimer;
    public final ImageButton dohrNotificationButton;
    public final Button dohrDecreaseButton;
    public final TextView dohrAdjustmentText;
    public final Button dohrAddButton;
    public final LinearLayout asrCard;
    public final TextView asrTime;
    public final TextView asrTimer;
    public final ImageButton asrNotificationButton;
    public final Button asrDecreaseButton;
    public final TextView asrAdjustmentText;
    public final Button asrAddButton;
    public final LinearLayout maghribCard;
    public final TextView maghribTime;
    public final TextView maghribTimer;
    public final ImageButton maghribNotificationButton;
    public final Button maghribDecreaseButton;
    public final TextView maghribAdjustmentText;
    public final Button maghribAddButton;
    public final LinearLayout ishaCard;
    public final TextView ishaTime;
    public final TextView ishaTimer;
    public final ImageButton ishaNotificationButton;
    public final Button ishaDecreaseButton;
    public final TextView ishaAdjustmentText;
    public final Button ishaAddButton;
    /**
     * The night card has its own title, time and timer but no notification or adjustment controls.
     */
    public final LinearLayout nightCard;
    public final TextView tomorrowFajrTitle;
    public final TextView tomorrowFajrTime;
    public final TextView tomorrowFajrTimer;

    /**
     * Every lookup is independent and unchecked. A missing id leaves only that field null, and a
     * view whose class differs from the field type makes the constructor throw ClassCastException,
     * so the layout and these field types must change together.
     */
    public FragmentPrayerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        backButton = root.findViewById(R.id.backButton);
        locationButton = root.findViewById(R.id.locationButton);
        calendarButton = root.findViewById(R.id.calendarButton);
        settingsButton = root.findViewById(R.id.settingsButton);
        locationText = root.findViewById(R.id.locationText);
        calculationMethodText = root.findViewById(R.id.calculationMethodText);
        dateText = root.findViewById(R.id.dateText);
        maghribErrorText = root.findViewById(R.id.maghribErrorText);
        ishaErrorText = root.findViewById(R.id.ishaErrorText);
        ishaError24Text = root.findViewById(R.id.ishaError24Text);
        prayerTimesLayout = root.findViewById(R.id.prayerTimesLayout);
        fajrCard = root.findViewById(R.id.fajrCard);
        fajrTime = root.findViewById(R.id.fajrTime);
        fajrTimer = root.findViewById(R.id.fajrTimer);
        // The notification buttons are ImageButtons while the adjustment buttons are Buttons, and
        // the layout must keep those classes.
        fajrNotificationButton = root.findViewById(R.id.fajrNotificationButton);
        fajrDecreaseButton = root.findViewById(R.id.fajrDecreaseButton);
        fajrAdjustmentText = root.findViewById(R.id.fajrAdjustmentText);
        fajrAddButton = root.findViewById(R.id.fajrAddButton);
        chorouqCard = root.findViewById(R.id.chorouqCard);
        chorouqTime = root.findViewById(R.id.chorouqTime);
        chorouqTimer = root.findViewById(R.id.chorouqTimer);
        chorouqNotificationButton = root.findViewById(R.id.chorouqNotificationButton);
        chorouqDecreaseButton = root.findViewById(R.id.chorouqDecreaseButton);
        chorouqAdjustmentText = root.findViewById(R.id.chorouqAdjustmentText);
        chorouqAddButton = root.findViewById(R.id.chorouqAddButton);
        dohrCard = root.findViewById(R.id.dohrCard);
        dohrTitle = root.findViewById(R.id.dohrTitle);
        dohrTime = root.findViewById(R.id.dohrTime);
        dohrTimer = root.findViewById(R.id.dohrTimer);
        dohrNotificationButton = root.findViewById(R.id.dohrNotificationButton);
        dohrDecreaseButton = root.findViewById(R.id.dohrDecreaseButton);
        dohrAdjustmentText = root.findViewById(R.id.dohrAdjustmentText);
        dohrAddButton = root.findViewById(R.id.dohrAddButton);
        asrCard = root.findViewById(R.id.asrCard);
        asrTime = root.findViewById(R.id.asrTime);
        asrTimer = root.findViewById(R.id.asrTimer);
        asrNotificationButton = root.findViewById(R.id.asrNotificationButton);
        asrDecreaseButton = root.findViewById(R.id.asrDecreaseButton);
        asrAdjustmentText = root.findViewById(R.id.asrAdjustmentText);
        asrAddButton = root.findViewById(R.id.asrAddButton);
        maghribCard = root.findViewById(R.id.maghribCard);
        maghribTime = root.findViewById(R.id.maghribTime);
        maghribTimer = root.findViewById(R.id.maghribTimer);
        maghribNotificationButton = root.findViewById(R.id.maghribNotificationButton);
        maghribDecreaseButton = root.findViewById(R.id.maghribDecreaseButton);
        maghribAdjustmentText = root.findViewById(R.id.maghribAdjustmentText);
        maghribAddButton = root.findViewById(R.id.maghribAddButton);
        ishaCard = root.findViewById(R.id.ishaCard);
        ishaTime = root.findViewById(R.id.ishaTime);
        ishaTimer = root.findViewById(R.id.ishaTimer);
        ishaNotificationButton = root.findViewById(R.id.ishaNotificationButton);
        ishaDecreaseButton = root.findViewById(R.id.ishaDecreaseButton);
        ishaAdjustmentText = root.findViewById(R.id.ishaAdjustmentText);
        ishaAddButton = root.findViewById(R.id.ishaAddButton);
        nightCard = root.findViewById(R.id.nightCard);
        tomorrowFajrTitle = root.findViewById(R.id.tomorrowFajrTitle);
        tomorrowFajrTime = root.findViewById(R.id.tomorrowFajrTime);
        tomorrowFajrTimer = root.findViewById(R.id.tomorrowFajrTimer);
    }

    /**
     * Inflates with no parent and attachToParent false, so the caller must add the returned root
     * to a container.
     */
    @NonNull
    public static FragmentPrayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPrayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_prayer, parent, attachToParent, null);
    }

    /**
     * The cast throws ClassCastException if the binding returned for view is of another class.
     */
    @NonNull
    public static FragmentPrayerBinding bind(@NonNull View view) {
        return (FragmentPrayerBinding) DataBindingUtil.bind(view);
    }
}
