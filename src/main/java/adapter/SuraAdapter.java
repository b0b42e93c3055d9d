/*
 * Sura tab of the Quran index. QuranPartAdapter supplies the row layout, diffing and binding, and
 * this subclass only routes a tapped row to its own listener. While no listener is set, a tap does
 * nothing.
 */
package adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import model.SuraItem;

public class SuraAdapter extends QuranPartAdapter<SuraItem> {

    private OnSuraClickListener listener;

    public SuraAdapter(Context context) {
        super(context);
    }

    public void setListener(OnSuraClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemClick(View view, SuraItem item) {
        if (listener != null) listener.onSuraClick(view, item);
    }

    public interface OnSuraClickListener {
        void onSuraClick(View view, @Nullable SuraItem sura);
    }
}
