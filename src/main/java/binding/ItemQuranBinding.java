/*
 * Exposes the five text views of a verse row, each looked up once by id in the constructor: the
 * verse text, its transliteration, a tafsir, and French and English texts. Static factories
 * inflate the row or bind a view already inflated from it.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/item_quran.xml. */
public class ItemQuranBinding extends BaseBinding {

    @NonNull
    public final TextView ayahText;
    @NonNull
    public final TextView transliterationText;
    @NonNull
    public final TextView tafsirText;
    @NonNull
    public final TextView frenchText;
    @NonNull
    public final TextView englishText;

    public ItemQuranBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        ayahText = root.findViewById(R.id.ayahText);
        transliterationText = root.findViewById(R.id.transliterationText);
        tafsirText = root.findViewById(R.id.tafsirText);
        frenchText = root.findViewById(R.id.frenchText);
        // Each id must exist in the layout for its field to hold a view, and the lookups happen
        // only here.
        englishText = root.findViewById(R.id.englishText);
    }

    @NonNull
    public static ItemQuranBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemQuranBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The final null means no DataBindingComponent is supplied.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_quran, parent, attachToParent, null);
    }

    @NonNull
    public static ItemQuranBinding bind(@NonNull View view) {
        return (ItemQuranBinding) DataBindingUtil.bind(view);
    }
}
