/*
 * Gives the audio screen typed access to its back button, title and subtitle, an alert area with
 * icon and text, and two recycler views, all resolved once at construction. Callers obtain it
 * through inflate or bind and then drive each view themselves, because the inherited bindings do
 * nothing and no variables can be set.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/fragment_audio.xml. */
public class FragmentAudioBinding extends BaseBinding {

    @NonNull
    public final Button btnBack;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final LinearLayout alertLayout;
    @NonNull
    public final ImageView alertIcon;
    @NonNull
    public final TextView alertText;
    /**
     * These are two distinct recycler views, and each needs its own adapter and layout manager set
     * by the caller before it can show items.
     */
    @NonNull
    public final RecyclerView categoryRecycler;
    @NonNull
    public final RecyclerView audioRecycler;

    /**
     * Each lookup is independent, so a missing id yields null only for that field.
     */
    public FragmentAudioBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        btnBack = root.findViewById(R.id.btnBack);
        titleText = root.findViewById(R.id.titleText);
        subtitleText = root.findViewById(R.id.subtitleText);
        alertLayout = root.findViewById(R.id.alertLayout);
        alertIcon = root.findViewById(R.id.alertIcon);
        alertText = root.findViewById(R.id.alertText);
        categoryRecycler = root.findViewById(R.id.categoryRecycler);
        audioRecycler = root.findViewById(R.id.audioRecycler);
    }

    /**
     * Inflates with a null parent and false, so the returned root view is not attached anywhere.
     */
    @NonNull
    public static FragmentAudioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_audio, parent, attachToParent, null);
    }

    @NonNull
    public static FragmentAudioBinding bind(@NonNull View view) {
        return (FragmentAudioBinding) DataBindingUtil.bind(view);
    }
}
