/*
 * Holds the back button, distance text and alert row views of the qibla screen, resolved once by
 * id when the binding is built. The inflate overloads and bind obtain instances through the data
 * binding library with the fragment_qibla layout.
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

/** Binding of layout/fragment_qibla.xml. */
public class FragmentQiblaBinding extends BaseBinding {

    @NonNull
    public final Button btnBack;
    @NonNull
    public final TextView distanceText;
    @NonNull
    public final LinearLayout alertContainer;
    @NonNull
    public final ImageView alertIcon;
    @NonNull
    public final TextView alertText;

    /**
     * alertContainer, alertIcon and alertText are separate fields, so showing the alert row and
     * filling in its icon and text take separate calls.
     */
    public FragmentQiblaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        btnBack = root.findViewById(R.id.btnBack);
        distanceText = root.findViewById(R.id.distanceText);
        alertContainer = root.findViewById(R.id.alertContainer);
        alertIcon = root.findViewById(R.id.alertIcon);
        alertText = root.findViewById(R.id.alertText);
    }

    @NonNull
    public static FragmentQiblaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates fragment_qibla with no DataBindingComponent; the one-argument form reaches this
     * with a null parent and false.
     */
    @NonNull
    public static FragmentQiblaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_qibla, parent, attachToParent, null);
    }

    @NonNull
    public static FragmentQiblaBinding bind(@NonNull View view) {
        return (FragmentQiblaBinding) DataBindingUtil.bind(view);
    }
}
