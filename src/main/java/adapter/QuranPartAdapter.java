/*
 * Shared base of the sura, juz, hizb and page index tabs. It binds each row's number text, title
 * and ayah text, diffs submitted lists through ListAdapter, and leaves what a tap does to each
 * subclass through onItemClick.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import binding.ItemQuranCategoryBinding;

import model.QuranPartItem;

/** The rows of one tab of the Quran index (item_quran_category); a tap goes to {@link #onItemClick}. */
public abstract class QuranPartAdapter<T extends QuranPartItem<T>> extends ListAdapter<T, QuranPartAdapter.ViewHolder> {

    private final Context context;

    protected QuranPartAdapter(Context context) {
        super(new DiffUtil.ItemCallback<T>() {
            @Override
            public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                // Rows are the same item when their numbers match, so entries are tracked by
                // number across lists.
                return oldItem.getNumber() == newItem.getNumber();
            }

            @Override
            public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                // TextUtils.equals accepts nulls and treats two nulls as equal. The number text is
                // not compared, so a change only there does not rebind the row.
                return TextUtils.equals(oldItem.getTitle(), newItem.getTitle())
                        && TextUtils.equals(oldItem.getAyaText(), newItem.getAyaText());
            }
        });
        this.context = context;
    }

    /**
     * Receives the tapped row view and the item bound to that row when it was last bound.
     */
    protected abstract void onItemClick(View view, T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemQuranCategoryBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T item = getItem(position);
        holder.binding.numberText.setText(item.getNumberText());
        holder.binding.titleText.setText(item.getTitle());
        holder.binding.ayaCountText.setText(item.getAyaText());
        // Re-set on every bind so a recycled row reports the item it now shows.
        holder.itemView.setOnClickListener(view -> onItemClick(view, item));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemQuranCategoryBinding binding;

        ViewHolder(ItemQuranCategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
