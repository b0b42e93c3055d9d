/*
 * Lets the user reorder the items of a DirectionsAdapter by long-pressing and then dragging in any
 * direction; swiping is turned off. Each step of a drag is passed straight to the adapter's
 * moveItem with the two adapter positions.
 */
package utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import adapter.DirectionsAdapter;

public class DirectionsTouchCallback extends ItemTouchHelper.Callback {

    private final DirectionsAdapter adapter;

    public DirectionsTouchCallback(DirectionsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // All four directions are allowed so the item can also be dragged sideways, for example in
        // a grid; the swipe flags are 0.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning true reports the move as done, so ItemTouchHelper carries on the drag from the
        // target's position.
        adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * Left empty because, with swipe disabled and no swipe flags, swiping does not reach this
     * callback.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
