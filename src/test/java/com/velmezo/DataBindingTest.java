/*
 * Checks the generated data-binding layer under Robolectric. Inflating a layout through
 * DataBindingUtil must give that layout's binding class, with its view fields pointing at the
 * inflated views. The binder mapper must also reject a view whose root tag belongs to another
 * layout, with an exact error message.
 */
package com.velmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ContextThemeWrapper;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import binding.DialogFragmentVoteBinding;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    /**
     * A context with the app theme lets the layouts' theme attributes resolve when they are
     * inflated.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    @Test
    public void inflatedLayoutGetsItsBindingWithViewsBound() {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_vote, null, false);

        assertTrue(binding instanceof DialogFragmentVoteBinding);
        DialogFragmentVoteBinding vote = (DialogFragmentVoteBinding) binding;
        // assertSame checks identity: the binding's field must be the very view in the inflated
        // tree.
        assertSame(vote.getRoot().findViewById(R.id.star3), vote.star3);
        assertSame(vote.getRoot().findViewById(R.id.btnConfirm), vote.btnConfirm);
    }

    @Test
    public void viewTaggedForAnotherLayoutIsRefused() {
        View view = inflater.inflate(R.layout.fragment_start, null);
        try {
            // fragment_start, inflated plainly, still carries its tag layout/fragment_start_0, and
            // the mapper compares that tag against activity_start and throws.
            new DataBinderMapperImpl().getDataBinder(null, view, R.layout.activity_start);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("The tag for activity_start is invalid. Received: layout/fragment_start_0", e.getMessage());
        }
    }
}
