/*
 * Collects the back button, toolbar, previous and next buttons, title and list of the Quran mode
 * list screen. The constructor gives the root to BaseBinding and then resolves each one by id. The
 * inflate overloads and bind create or find instances through the data binding library with the
 * fragment_quran_mode_list layout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.velmezo.R;

/** Binding of layout/fragment_quran_mode_list.xml. */
public class FragmentQuranModeListBinding extends BaseBinding {

    @NonNull
    public final Button backButton;
    @NonNull
    public final LinearLayout toolbar;
    /**
     * previous and next are ImageButtons while back is a Button. The layout must use matching
     * classes for these ids, or the constructor's assignments throw ClassCastException.
     */
    @NonNull
    public final ImageButton previousButton;
    @NonNull
    public final ImageButton nextButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Looks up ids in declaration order with findViewById, which searches the whole tree under
     * root, so how the views nest in the layout does not affect these lookups.
     */
    public FragmentQuranModeListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        backButton = root.findViewById(R.id.backButton);
        toolbar = root.findViewById(R.id.toolbar);
        previousButton = root.findViewById(R.id.previousButton);
        nextButton = root.findViewById(R.id.nextButton);
        titleText = root.findViewById(R.id.titleText);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    @NonNull
    public static FragmentQuranModeListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentQuranModeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_quran_mode_list, parent, attachToParent, null);
    }

    /**
     * Finds the binding already tied to a view inflated from this layout; a view from another
     * layout makes the cast throw.
     */
    @NonNull
    public static FragmentQuranModeListBinding bind(@NonNull View view) {
        return (FragmentQuranModeListBinding) DataBindingUtil.bind(view);
    }
}
