/*
 * Gives the athan screen a back button, six text views named after prayers and a recycler view,
 * all resolved once when the binding is constructed. These fields carry no nullness annotation,
 * unlike the earlier bindings, but they are filled the same way and stay fixed after construction.
 */
package binding;

import android.widget.Button;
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

/** Binding of layout/fragment_prayer_athan.xml. */
public class FragmentPrayerAthanBinding extends BaseBinding {

    public final Button btnBack;
    public final TextView tvFajr;
    public final TextView tvChorouq;
    public final TextView tvDohr;
    public final TextView tvAsr;
    public final TextView tvMaghrib;
    public final TextView tvIsha;
    public final RecyclerView recyclerView;

    /**
     * Each lookup returns null if root has no view with that id, so the layout must define all
     * eight ids.
     */
    public FragmentPrayerAthanBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        btnBack = root.findViewById(R.id.btnBack);
        tvFajr = root.findViewById(R.id.tvFajr);
        tvChorouq = root.findViewById(R.id.tvChorouq);
        tvDohr = root.findViewById(R.id.tvDohr);
        tvAsr = root.findViewById(R.id.tvAsr);
        tvMaghrib = root.findViewById(R.id.tvMaghrib);
        tvIsha = root.findViewById(R.id.tvIsha);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    @NonNull
    public static FragmentPrayerAthanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null. When attachToParent is true, the root is added to parent as part of
     * inflation.
     */
    @NonNull
    public static FragmentPrayerAthanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_prayer_athan, parent, attachToParent, null);
    }

    @NonNull
    public static FragmentPrayerAthanBinding bind(@NonNull View view) {
        return (FragmentPrayerAthanBinding) DataBindingUtil.bind(view);
    }
}
