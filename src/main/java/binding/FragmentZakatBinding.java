/*
 * References the inputs and controls of the zakat screen: a result text, two text entry fields, a
 * year-type radio group with its two buttons, and back, calculate and reset buttons. The
 * constructor passes the root to BaseBinding and resolves each field by id. inflate and bind
 * obtain instances through the data binding library with the fragment_zakat layout. No
 * calculation, parsing or validation happens in this class.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velmezo.R;

/** Binding of layout/fragment_zakat.xml. */
public class FragmentZakatBinding extends BaseBinding {

    @NonNull
    public final TextView textResult;
    /**
     * The balance and gold price reach callers only as raw text in these EditText fields;
     * converting that text and handling empty input are done outside this class.
     */
    @NonNull
    public final EditText editBalance;
    @NonNull
    public final EditText editGoldPrice;
    @NonNull
    public final RadioButton radioHijriYear;
    @NonNull
    public final RadioButton radioGregorianYear;
    /**
     * The group is declared after its two buttons; order does not matter because each lookup is
     * independent, and the checked state lives in the views.
     */
    @NonNull
    public final RadioGroup radioGroupYear;
    @NonNull
    public final Button buttonBack;
    @NonNull
    public final Button buttonCalculate;
    @NonNull
    public final Button buttonReset;

    /**
     * Assigns each final field once; findViewById returns the first matching view in the tree
     * under root.
     */
    public FragmentZakatBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        textResult = root.findViewById(R.id.textResult);
        editBalance = root.findViewById(R.id.editBalance);
        editGoldPrice = root.findViewById(R.id.editGoldPrice);
        radioHijriYear = root.findViewById(R.id.radioHijriYear);
        radioGregorianYear = root.findViewById(R.id.radioGregorianYear);
        radioGroupYear = root.findViewById(R.id.radioGroupYear);
        buttonBack = root.findViewById(R.id.buttonBack);
        buttonCalculate = root.findViewById(R.id.buttonCalculate);
        buttonReset = root.findViewById(R.id.buttonReset);
    }

    @NonNull
    public static FragmentZakatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates fragment_zakat with no DataBindingComponent; the single-argument form reaches this
     * with a null parent and no attachment.
     */
    @NonNull
    public static FragmentZakatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_zakat, parent, attachToParent, null);
    }

    @NonNull
    public static FragmentZakatBinding bind(@NonNull View view) {
        return (FragmentZakatBinding) DataBindingUtil.bind(view);
    }
}
