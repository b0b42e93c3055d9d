/*
 * Holds direct references to the start screen's views so callers can reach them without repeated
 * lookups. A caller gets an instance from one of the static inflate methods or from bind, and the
 * data binding library then builds the object. Its constructor resolves every field once from the
 * root view. Because the binding hooks inherited from BaseBinding do nothing, the object carries
 * no variables and never refreshes anything, so it only holds view references fixed at
 * construction.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/activity_start.xml. */
public class ActivityStartBinding extends BaseBinding {

    @NonNull
    public final ImageButton btnMediaPlayPause;
    @NonNull
    public final ImageButton btnMediaNext;
    @NonNull
    public final ImageButton btnMediaPrevious;
    @NonNull
    public final ImageButton btnMediaRepeat;
    @NonNull
    public final ImageButton btnMediaStop;
    @NonNull
    public final SeekBar sbMediaProgress;
    @NonNull
    public final ProgressBar progressMedia;
    @NonNull
    public final ProgressBar progressLoading;
    @NonNull
    public final TextView txtMediaPosition;
    @NonNull
    public final TextView txtMediaDuration;
    @NonNull
    public final LinearLayout layoutPlayer;
    @NonNull
    public final FrameLayout adViewContainer;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * Each field is found by id under root, so the inflated layout must contain a view with each
     * id and of the declared widget type. findViewById returns null for a missing id, and a view
     * of another class makes the assignment throw ClassCastException.
     */
    public ActivityStartBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        btnMediaPlayPause = root.findViewById(R.id.btnMediaPlayPause);
        btnMediaNext = root.findViewById(R.id.btnMediaNext);
        btnMediaPrevious = root.findViewById(R.id.btnMediaPrevious);
        btnMediaRepeat = root.findViewById(R.id.btnMediaRepeat);
        btnMediaStop = root.findViewById(R.id.btnMediaStop);
        sbMediaProgress = root.findViewById(R.id.sbMediaProgress);
        progressMedia = root.findViewById(R.id.progressMedia);
        progressLoading = root.findViewById(R.id.progressLoading);
        txtMediaPosition = root.findViewById(R.id.txtMediaPosition);
        txtMediaDuration = root.findViewById(R.id.txtMediaDuration);
        layoutPlayer = root.findViewById(R.id.layoutPlayer);
        adViewContainer = root.findViewById(R.id.adViewContainer);
        coordinatorLayout = root.findViewById(R.id.coordinatorLayout);
    }

    /**
     * Uses the three-argument inflate with no parent and no attaching, so the caller must add the
     * returned root view to a container.
     */
    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_start, parent, attachToParent, null);
    }

    @NonNull
    public static ActivityStartBinding bind(@NonNull View view) {
        return (ActivityStartBinding) DataBindingUtil.bind(view);
    }
}
