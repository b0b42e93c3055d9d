/*
 * Exposes the six text views of one calendar row, a day label and five columns named after the
 * prayers, each found once by id under the root when the binding is built. Static factories
 * inflate the row layout or bind an existing view.
 */
package binding;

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

/** Binding of layout/item_prayer_calendar.xml. */
public class ItemPrayerCalendarBinding extends BaseBinding {

    public final TextView tvDay;
    public final TextView tvFajr;
    public final TextView tvDohr;
    public final TextView tvAsr;
    public final TextView tvMaghrib;
    public final TextView tvIsha;

    public ItemPrayerCalendarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        tvDay = root.findViewById(R.id.tvDay);
        tvFajr = root.findViewById(R.id.tvFajr);
        tvDohr = root.findViewById(R.id.tvDohr);
        tvAsr = root.findViewById(R.id.tvAsr);
        tvMaghrib = root.findViewById(R.id.tvMaghrib);
        tvIsha = root.findViewById(R.id.tvIsha);
    }

    @NonNull
    public static ItemPrayerCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPrayerCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing attachToParent true adds the row to parent at once; RecyclerView rows must pass
        // false and let the list attach them.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_prayer_calendar, parent, attachToParent, null);
    }

    @NonNull
    public static ItemPrayerCalendarBinding bind(@NonNull View view) {
        // Throws ClassCastException if the view was inflated from a different binding layout.
        return (ItemPrayerCalendarBinding) DataBindingUtil.bind(view);
    }
}
