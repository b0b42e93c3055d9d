/*
 * Shows a reorderable list of direction entries, each with a title and an icon that reflects
 * whether it is enabled, and forwards taps to a listener. Moving an entry does three things in one
 * call: it updates the list, animates the move and stores the new id order in preferences. The
 * saved order therefore follows every single move.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmezo.utils.AppPreferences;

import java.util.ArrayList;

import binding.ItemDirectionBinding;
import model.DirectionItem;

public class DirectionsAdapter extends RecyclerView.Adapter<DirectionsAdapter.ViewHolder> {

    public interface OnDirectionClickListener {
        void onDirectionClicked(View v, DirectionItem item);
    }

    private final Context context;
    private final ArrayList<DirectionItem> items = new ArrayList<>();
    private OnDirectionClickListener listener;

    public DirectionsAdapter(Context context) {
        this.context = context;
    }

    public void setOnDirectionClickListener(OnDirectionClickListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<DirectionItem> items) {
        this.items.clear();
        // Copies the entries, so later changes to the caller's list do not reach the adapter.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void moveItem(int from, int to) {
        // Removing first shifts later indices: with a, b, c, moveItem(0, 2) removes a to leave b,
        // c, then inserts it at 2 to give b, c, a.
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);

        ArrayList<String> ids = new ArrayList<>();
        for (DirectionItem item : items) {
            ids.add(item.getId());
        }
        // The whole order is rewritten on each move as the ids joined by commas, "b,c,a" for the
        // example above.
        new AppPreferences(context).setDirectionsOrder(TextUtils.join(",", ids));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemDirectionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DirectionItem item = items.get(position);
        holder.binding.txtTitle.setText(item.getTitle());
        // Disabled entries swap in their separate disabled icon.
        holder.binding.imgIcon.setImageResource(item.isEnabled() ? item.getIcon() : item.getIconDisabled());
        holder.itemView.setContentDescription(item.getContentDescription());
        // Re-set on each bind so the tap reports the item now in this row.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDirectionClicked(v, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemDirectionBinding binding;

        ViewHolder(ItemDirectionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
