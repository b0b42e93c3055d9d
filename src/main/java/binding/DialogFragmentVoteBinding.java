/*
 * Exposes the vote dialog's two buttons, five star images and two text views as typed fields,
 * filled once at construction from the inflated layout. Instances come from the static inflate or
 * bind methods. The inherited binding hooks are empty, so the dialog's own code must set every
 * text and image itself.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/dialog_fragment_vote.xml. */
public class DialogFragmentVoteBinding extends BaseBinding {

    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final Button btnExit;
    @NonNull
    public final ImageView star1;
    @NonNull
    public final ImageView star2;
    @NonNull
    public final ImageView star3;
    @NonNull
    public final ImageView star4;
    @NonNull
    public final ImageView star5;
    @NonNull
    public final TextView ratingText;
    @NonNull
    public final TextView messageText;

    /**
     * The stars are five separate fields rather than a collection, each looked up by its own id,
     * and a missing id leaves that field null.
     */
    public DialogFragmentVoteBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        btnConfirm = root.findViewById(R.id.btnConfirm);
        btnExit = root.findViewById(R.id.btnExit);
        star1 = root.findViewById(R.id.star1);
        star2 = root.findViewById(R.id.star2);
        star3 = root.findViewById(R.id.star3);
        star4 = root.findViewById(R.id.star4);
        star5 = root.findViewById(R.id.star5);
        ratingText = root.findViewById(R.id.ratingText);
        messageText = root.findViewById(R.id.messageText);
    }

    @NonNull
    public static DialogFragmentVoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, the inflated root is added to parent during inflation. With false,
     * parent may still supply the root's layout parameters.
     */
    @NonNull
    public static DialogFragmentVoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_fragment_vote, parent, attachToParent, null);
    }

    @NonNull
    public static DialogFragmentVoteBinding bind(@NonNull View view) {
        return (DialogFragmentVoteBinding) DataBindingUtil.bind(view);
    }
}
