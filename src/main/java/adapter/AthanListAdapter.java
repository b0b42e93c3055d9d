/*
 * Shows athan entries as rows, each with a title, a play/stop button and a select button, and
 * reports button taps to one registered listener. The adapter keeps its own copy of the items and
 * replaces it as a whole in setItems. Each item's playing and selected flags are read only at bind
 * time. So after a caller changes those flags, the button labels and background update only once
 * the items are set again or the rows are notified.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmezo.R;

import java.util.ArrayList;
import java.util.List;

import binding.ItemPrayerAthanBinding;
import model.AthanItem;

public class AthanListAdapter extends RecyclerView.Adapter<AthanListAdapter.AthanViewHolder> {

    public interface AthanItemClickListener {
        void onItemClick(View view, AthanItem item);
    }

    private final Context context;
    /**
     * Owned by the adapter: setItems copies the caller's entries into it rather than keeping the
     * caller's list.
     */
    private final List<AthanItem> items = new ArrayList<>();
    private AthanItemClickListener listener;

    public AthanListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(AthanItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<AthanItem> itemList) {
        // A null list empties the adapter instead of failing. A full refresh follows because rows
        // are not diffed.
        items.clear();
        if (itemList != null) {
            items.addAll(itemList);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AthanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AthanViewHolder(ItemPrayerAthanBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AthanViewHolder holder, int position) {
        AthanItem item = items.get(position);
        holder.binding.tvTitle.setText(item.getTitle());
        // Label and background both follow the item's flags as they stand at this bind, so a
        // playing item reads as stop and a selected one gets the selected card colour.
        holder.binding.ibPlay.setText(item.isPlaying() ? R.string.prayer_athan_action_stop : R.string.prayer_athan_action_play);
        holder.binding.ibSelect.setText(item.isSelected() ? R.string.prayer_athan_action_selected : R.string.prayer_athan_action_select);
        holder.binding.getRoot().setBackgroundColor(ContextCompat.getColor(context,
                item.isSelected() ? R.color.prayer_card_selected_bg : R.color.prayer_card_bg));
        // One handler serves both buttons, and the listener receives the tapped view so it can
        // tell play from select. With no listener set, taps do nothing.
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onItemClick(v, item);
            }
        };
        holder.binding.ibPlay.setOnClickListener(click);
        holder.binding.ibSelect.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class AthanViewHolder extends RecyclerView.ViewHolder {
        final ItemPrayerAthanBinding binding;

        AthanViewHolder(ItemPrayerAthanBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
