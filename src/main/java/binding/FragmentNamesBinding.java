/*
 * Gives the names screen access to its back and copy buttons, a screenshot button, the names text,
 * a capture layout, and a screenshot preview frame with an image view. All seven references are
 * set once when the library builds the binding through inflate or bind. The inherited no-op
 * bindings leave all content and visibility to the caller.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/fragment_names.xml. */
public class FragmentNamesBinding extends BaseBinding {

    @NonNull
    public final Button backButton;
    @NonNull
    public final Button copyButton;
    /**
     * screenshotButton is an ImageButton while the other two are Buttons, so the layout must use
     * those exact widget classes for the assignments to succeed.
     */
    @NonNull
    public final ImageButton screenshotButton;
    @NonNull
    public final TextView namesText;
    @NonNull
    public final LinearLayout captureLayout;
    @NonNull
    public final ImageView screenshotImage;
    @NonNull
    public final FrameLayout screenshotPreview;

    public FragmentNamesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        backButton = root.findViewById(R.id.backButton);
        copyButton = root.findViewById(R.id.copyButton);
        screenshotButton = root.findViewById(R.id.screenshotButton);
        namesText = root.findViewById(R.id.namesText);
        captureLayout = root.findViewById(R.id.captureLayout);
        screenshotImage = root.findViewById(R.id.screenshotImage);
        screenshotPreview = root.findViewById(R.id.screenshotPreview);
    }

    /**
     * Inflates without a parent, so the caller attaches the root.
     */
    @NonNull
    public static FragmentNamesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNamesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_names, parent, attachToParent, null);
    }

    @NonNull
    public static FragmentNamesBinding bind(@NonNull View view) {
        return (FragmentNamesBinding) DataBindingUtil.bind(view);
    }
}
