/*
 * Juz tab of the Quran index. QuranPartAdapter supplies the row layout, diffing and binding, and
 * this subclass only routes a tapped row to its own listener. While no listener is set, a tap does
 * nothing.
 */
package adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import model.JuzItem;

public class JuzAdapter extends QuranPartAdapter<JuzItem> {

    private OnJuzClickListener listener;

    public JuzAdapter(Context context) {
        super(context);
    }

    public void setListener(OnJuzClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemClick(View view, JuzItem item) {
        if (listener != null) listener.onJuzClick(view, item);
    }

    public interface OnJuzClickListener {
        void onJuzClick(View view, @Nullable JuzItem juz);
    }
}
