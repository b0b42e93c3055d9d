/*
 * Exposes the views of the Quran category screen: a toolbar with back, read mode and settings
 * buttons, four tab texts and a RecyclerView. The constructor passes the root to BaseBinding and
 * looks up each field by id under it. inflate and bind produce instances through the data binding
 * library with the fragment_quran_category layout. Tab selection and list contents are left to
 * callers; the binding keeps only references.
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

/** Binding of layout/fragment_quran_category.xml. */
public class FragmentQuranCategoryBinding extends BaseBinding {

    @NonNull
    public final Button backButton;
    @NonNull
    public final LinearLayout toolbar;
    @NonNull
    public final ImageButton readModeButton;
    @NonNull
    public final Button settingsButton;
    /**
     * The four tabs are plain TextViews rather than a tab widget, so callers set any selected look
     * on them and handle their clicks.
     */
    @NonNull
    public final TextView suraTab;
    @NonNull
    public final TextView juzTab;
    @NonNull
    public final TextView hizbTab;
    @NonNull
    public final TextView pageTab;
    /**
     * This class sets no adapter on the list; whoever shows the screen supplies one before rows
     * can appear.
     */
    @NonNull
    public final RecyclerView recyclerView;

    public FragmentQuranCategoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        backButton = root.findViewById(R.id.backButton);
        toolbar = root.findViewById(R.id.toolbar);
        readModeButton = root.findViewById(R.id.readModeButton);
        settingsButton = root.findViewById(R.id.settingsButton);
        suraTab = root.findViewById(R.id.suraTab);
        juzTab = root.findViewById(R.id.juzTab);
        hizbTab = root.findViewById(R.id.hizbTab);
        pageTab = root.findViewById(R.id.pageTab);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    /**
     * Calls the three-argument form with no parent, so the caller attaches the returned root
     * itself.
     */
    @NonNull
    public static FragmentQuranCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentQuranCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_quran_category, parent, attachToParent, null);
    }

    @NonNull
    public static FragmentQuranCategoryBinding bind(@NonNull View view) {
        return (FragmentQuranCategoryBinding) DataBindingUtil.bind(view);
    }
}
