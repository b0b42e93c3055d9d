/*
 * Holds the dua list screen's views: a toolbar with back and reset-all buttons, a title and one
 * recycler view. The data binding library creates the object from inflate or bind. The constructor
 * fills every field a single time, and the references never change afterwards.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/fragment_dua.xml. */
public class FragmentDuaBinding extends BaseBinding {

    @NonNull
    public final Button btnBack;
    @NonNull
    public final LinearLayout toolbar;
    @NonNull
    public final Button btnResetAll;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final RecyclerView rvDuas;

    public FragmentDuaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        btnBack = root.findViewById(R.id.btnBack);
        // The toolbar and the buttons are each looked up from root, which searches the whole tree,
        // so the buttons are found whether or not they sit inside the toolbar.
        toolbar = root.findViewById(R.id.toolbar);
        btnResetAll = root.findViewById(R.id.btnResetAll);
        tvTitle = root.findViewById(R.id.tvTitle);
        rvDuas = root.findViewById(R.id.rvDuas);
    }

    @NonNull
    public static FragmentDuaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDuaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_dua, parent, attachToParent, null);
    }

    /**
     * Casts the library's result, so the binding found for view must be of this class or
     * ClassCastException is thrown.
     */
    @NonNull
    public static FragmentDuaBinding bind(@NonNull View view) {
        return (FragmentDuaBinding) DataBindingUtil.bind(view);
    }
}
