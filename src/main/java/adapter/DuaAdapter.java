/*
 * Lists duas with a title, a text and a counter in the saved language. Taps on copy, plus, minus
 * or the counter go to one listener along with the tapped view and its dua. The adapter only
 * displays the counter it is given. Any change to a count has to be made outside and followed by a
 * refresh.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmezo.R;
import com.velmezo.utils.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

import binding.ItemDuaBinding;
import model.Dua;

public class DuaAdapter extends RecyclerView.Adapter<DuaAdapter.DuaViewHolder> {

    public interface OnItemActionListener {
        void onItemAction(View view, Dua dua);
    }

    private final Context context;
    private List<Dua> duas = new ArrayList<>();
    private OnItemActionListener listener;

    public DuaAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void submitList(List<Dua> duas) {
        // Keeps the caller's list itself, not a copy, so later changes to that list appear after
        // the next notify.
        this.duas = duas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DuaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DuaViewHolder(ItemDuaBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DuaViewHolder holder, int position) {
        Dua dua = duas.get(position);
        String language = LocaleHelper.getSavedLanguage(context);
        // English and French are matched ignoring case; any other language falls through to the
        // Arabic title and text.
        if (language.equalsIgnoreCase(context.getString(R.string.lang_en))) {
            holder.binding.tvTitle.setText(dua.getEnglishTitle());
            holder.binding.tvText.setText(dua.getEnglishText());
        } else if (language.equalsIgnoreCase(context.getString(R.string.lang_fr))) {
            holder.binding.tvTitle.setText(dua.getFrenchTitle());
            holder.binding.tvText.setText(dua.getFrenchText());
        } else {
            holder.binding.tvTitle.setText(dua.getArabicTitle());
            holder.binding.tvText.setText(dua.getArabicText());
        }
        holder.binding.tvCounter.setText(String.valueOf(dua.getCounter()));
    }

    @Override
    public int getItemCount() {
        return duas.size();
    }

    /**
     * Non-static so the click handler can read the adapter's current list and listener. The four
     * click listeners are set once per holder here, not on each bind.
     */
    public class DuaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ItemDuaBinding binding;

        public DuaViewHolder(ItemDuaBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.ibCopy.setOnClickListener(this);
            binding.ibPlus.setOnClickListener(this);
            binding.ibMinus.setOnClickListener(this);
            binding.tvCounter.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so after a reorder the handler still finds the
            // dua now in this row. NO_POSITION, returned while the row is being removed or before
            // layout, makes the tap do nothing.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemAction(view, duas.get(position));
            }
        }
    }
}
