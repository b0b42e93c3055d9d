/*
 * Page tab of the Quran index. QuranPartAdapter supplies the row layout, diffing and binding, and
 * this subclass only routes a tapped row to its own listener. While no listener is set, a tap does
 * nothing.
 */
package adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import model.PageItem;

public class PageAdapter extends QuranPartAdapter<PageItem> {

    private OnPageClickListener listener;

    public PageAdapter(Context context) {
        super(context);
    }

    public void setListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemClick(View view, PageItem item) {
        if (listener != null) listener.onPageClick(view, item);
    }

    public interface OnPageClickListener {
        void onPageClick(View view, @Nullable PageItem page);
    }
}
