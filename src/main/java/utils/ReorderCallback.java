/*
 * Provides drag-to-reorder for a DuaCategoryAdapter. Each step of a drag moves the item in the
 * adapter, and when the item is dropped, clearView asks the adapter to save the new order.
 * Dragging works in all four directions, swiping is off, and a long press starts the drag by
 * ItemTouchHelper.Callback's default.
 */
package utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import adapter.DuaCategoryAdapter;

public class ReorderCallback extends ItemTouchHelper.Callback {

    private final DuaCategoryAdapter adapter;

    public ReorderCallback(DuaCategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // This is called for each position the item passes, so moveItem can run many times during
        // a single drag.
        adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // super resets the item view's drag elevation and translation; saveOrder then runs once
        // per drag rather than once per step.
        super.clearView(recyclerView, viewHolder);
        // the drag is over: keep the new order
        adapter.saveOrder();
    }
}
