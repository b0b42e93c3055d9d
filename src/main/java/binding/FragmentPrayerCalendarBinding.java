/*
 * Gives the calendar screen its navigation and screenshot buttons, a capture layout, texts for
 * month title, location and calculation method, a recycler view, and a screenshot frame with its
 * image view. The twelve fields are set once from root by id when the library builds the binding
 * through inflate or bind. The inherited bindings are empty, so the caller must update the month
 * title and the list itself on each month change.
 */
package binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/fragment_prayer_calendar.xml. */
public class FragmentPrayerCalendarBinding extends BaseBinding {

    public final Button btnBack;
    public final ImageButton btnScreenshot;
    /**
     * The previous, month and next controls are three Buttons looked up separately. The binding
     * keeps no month state, so moving between months is entirely the caller's work.
     */
    public final Button btnPreviousMonth;
    public final Button btnMonth;
    public final Button btnNextMonth;
    public final LinearLayout layoutCapture;
    public final TextView tvMonthTitle;
    public final TextView tvLocation;
    public final TextView tvCalculationMethod;
    public final RecyclerView recyclerView;
    public final FrameLayout layoutScreenshot;
    public final ImageView ivScreenshot;

    /**
     * A missing id leaves its field null, and a mismatched widget class throws ClassCastException
     * during construction.
     */
    public FragmentPrayerCalendarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        btnBack = root.findViewById(R.id.btnBack);
        btnScreenshot = root.findViewById(R.id.btnScreenshot);
        btnPreviousMonth = root.findViewById(R.id.btnPreviousMonth);
        btnMonth = root.findViewById(R.id.btnMonth);
        btnNextMonth = root.findViewById(R.id.btnNextMonth);
        layoutCapture = root.findViewById(R.id.layoutCapture);
        tvMonthTitle = root.findViewById(R.id.tvMonthTitle);
        tvLocation = root.findViewById(R.id.tvLocation);
        tvCalculationMethod = root.findViewById(R.id.tvCalculationMethod);
        recyclerView = root.findViewById(R.id.recyclerView);
        layoutScreenshot = root.findViewById(R.id.layoutScreenshot);
        ivScreenshot = root.findViewById(R.id.ivScreenshot);
    }

    @NonNull
    public static FragmentPrayerCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is false and a parent is given, parent is used only for the root's
     * layout parameters.
     */
    @NonNull
    public static FragmentPrayerCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_prayer_calendar, parent, attachToParent, null);
    }

    @NonNull
    public static FragmentPrayerCalendarBinding bind(@NonNull View view) {
        return (FragmentPrayerCalendarBinding) DataBindingUtil.bind(view);
    }
}
