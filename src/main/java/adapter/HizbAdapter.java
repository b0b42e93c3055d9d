/*
 * Hizb tab of the Quran index. QuranPartAdapter supplies the row layout, diffing and binding, and
 * this subclass only routes a tapped row to its own listener. While no listener is set, a tap does
 * nothing.
 */
package adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import model.HizbItem;

public class HizbAdapter extends QuranPartAdapter<HizbItem> {

    private OnHizbClickListener listener;

    public HizbAdapter(Context context) {
        super(context);
    }

    public void setListener(OnHizbClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemClick(View view, HizbItem item) {
        if (listener != null) listener.onHizbClick(view, item);
    }

    public interface OnHizbClickListener {
        void onHizbClick(View view, @Nullable HizbItem hizb);
    }
}
