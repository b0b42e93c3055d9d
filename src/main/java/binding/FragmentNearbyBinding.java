/*
 * Provides the nearby screen's back and refresh buttons and a status area made of a layout, an
 * icon and a text, each found once by id at construction. The layout has no variables or
 * expressions, so the caller sets the status icon and text directly on these fields.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/fragment_nearby.xml. */
public class FragmentNearbyBinding extends BaseBinding {

    @NonNull
    public final Button backButton;
    @NonNull
    public final Button refreshButton;
    @NonNull
    public final LinearLayout statusLayout;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView statusText;

    /**
     * Lookups search the whole tree under root, so statusIcon and statusText are found whether or
     * not they are children of statusLayout.
     */
    public FragmentNearbyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        backButton = root.findViewById(R.id.backButton);
        refreshButton = root.findViewById(R.id.refreshButton);
        statusLayout = root.findViewById(R.id.statusLayout);
        statusIcon = root.findViewById(R.id.statusIcon);
        statusText = root.findViewById(R.id.statusText);
    }

    @NonNull
    public static FragmentNearbyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNearbyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_nearby, parent, attachToParent, null);
    }

    /**
     * The cast fails with ClassCastException when the binding for view is of another class.
     */
    @NonNull
    public static FragmentNearbyBinding bind(@NonNull View view) {
        return (FragmentNearbyBinding) DataBindingUtil.bind(view);
    }
}
