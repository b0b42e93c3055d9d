/*
 * Exposes the counter screen's back, reset, increment and decrement buttons, three counter text
 * views and a progress bar. The constructor looks each one up once. The object never writes to
 * them, because the inherited bindings are empty, so the counting code must update the texts and
 * the progress bar itself on each change.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/fragment_misbaha.xml. */
public class FragmentMisbahaBinding extends BaseBinding {

    @NonNull
    public final Button btnBack;
    @NonNull
    public final Button btnReset;
    @NonNull
    public final Button btnIncrement;
    @NonNull
    public final Button btnDecrement;
    @NonNull
    public final TextView tvMaxCounter;
    @NonNull
    public final TextView tvTotalCounter;
    @NonNull
    public final TextView tvCounter;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * All eight views are resolved from root by id. The declared widget types must match the
     * layout, or the assignments throw ClassCastException.
     */
    public FragmentMisbahaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        btnBack = root.findViewById(R.id.btnBack);
        btnReset = root.findViewById(R.id.btnReset);
        btnIncrement = root.findViewById(R.id.btnIncrement);
        btnDecrement = root.findViewById(R.id.btnDecrement);
        tvMaxCounter = root.findViewById(R.id.tvMaxCounter);
        tvTotalCounter = root.findViewById(R.id.tvTotalCounter);
        tvCounter = root.findViewById(R.id.tvCounter);
        progressBar = root.findViewById(R.id.progressBar);
    }

    @NonNull
    public static FragmentMisbahaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMisbahaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_misbaha, parent, attachToParent, null);
    }

    /**
     * Returns the binding DataBindingUtil finds or creates for view, cast to this class.
     */
    @NonNull
    public static FragmentMisbahaBinding bind(@NonNull View view) {
        return (FragmentMisbahaBinding) DataBindingUtil.bind(view);
    }
}
