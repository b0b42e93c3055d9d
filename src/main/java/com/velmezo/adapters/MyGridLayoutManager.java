/*
 * Lays out a grid that scrolls only vertically by default, giving the header and footer positions
 * a whole row and every other position one cell. The span lookup decides this per position from
 * the regular item count and the header and footer flags.
 */
package com.velmezo.adapters;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;

public class MyGridLayoutManager extends GridLayoutManager {

    private int spanCount;
    private boolean horizontalScrollEnabled = false;
    private boolean verticalScrollEnabled = true;
    private int regularItemCount;

    public MyGridLayoutManager(Context context, int spanCount, int regularItemCount) {
        super(context, spanCount);
        this.spanCount = spanCount;
        this.regularItemCount = regularItemCount;
        // Field initializers run before this constructor body, so spanSizeLookup is already built
        // when it is installed here.
        this.setSpanSizeLookup(spanSizeLookup);
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontalScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return verticalScrollEnabled;
    }

    public GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {

        @Override
        public int getSpanSize(int position) {

            // A header pushes the footer one place further: with a header and 10 regular items the
            // footer is at 11, so positions 0 and 11 take spanCount cells and 1 to 10 take one
            // each.
            int footerPosition = hasHeader ? regularItemCount + 1 : regularItemCount;

            // header and footer items have span size = total span count -> whole row
            if ((position == 0 && hasHeader) || (position == footerPosition && hasFooter)) {
                return spanCount;
            }

            return 1;
        }
    };

    private boolean hasHeader = false;
    private boolean hasFooter = false;
}
