/*
 * Holds the vote button and the directions list of the start screen, resolved by id under the root
 * passed to the constructor. inflate and bind create or find instances through the data binding
 * library with the fragment_start layout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/fragment_start.xml. */
public class FragmentStartBinding extends BaseBinding {

    @NonNull
    public final Button btnVote;
    /**
     * The binding sets nothing on this list, so the adapter and layout choice stay with the
     * caller.
     */
    @NonNull
    public final RecyclerView recyclerDirections;

    public FragmentStartBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        btnVote = root.findViewById(R.id.btnVote);
        recyclerDirections = root.findViewById(R.id.recyclerDirections);
    }

    @NonNull
    public static FragmentStartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates fragment_start with a null DataBindingComponent; the root joins parent only when
     * attachToParent is true and a parent is given.
     */
    @NonNull
    public static FragmentStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_start, parent, attachToParent, null);
    }

    @NonNull
    public static FragmentStartBinding bind(@NonNull View view) {
        return (FragmentStartBinding) DataBindingUtil.bind(view);
    }
}
