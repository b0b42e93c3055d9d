/*
 * Lists audio categories with a title and subtitle in the saved app language and hands a tapped
 * category to a listener. ListAdapter diffs submitted lists with the callback below and rebinds
 * only the rows it reports as changed.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.velmezo.R;
import com.velmezo.utils.LocaleHelper;

import binding.ItemAudioCategoryBinding;
import model.Category;

public class CategoryAdapter extends ListAdapter<Category, CategoryAdapter.CategoryViewHolder> {

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category);
    }

    private final Context context;
    private OnCategoryClickListener listener;

    public CategoryAdapter(Context context) {
        super(new DiffUtil.ItemCallback<Category>() {
            @Override
            public boolean areItemsTheSame(@NonNull Category a, @NonNull Category b) {
                // Categories are matched across lists by their numeric id, so a reordered list
                // yields moves.
                return a.getId() == b.getId();
            }

            @Override
            public boolean areContentsTheSame(@NonNull Category a, @NonNull Category b) {
                // Only the two titles are compared. A change limited to a subtitle counts as no
                // change, and the old subtitle stays on screen until the row is rebound.
                return a.getTitleEn().equals(b.getTitleEn()) && a.getTitleAr().equals(b.getTitleAr());
            }
        });
        this.context = context;
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(ItemAudioCategoryBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        Category category = getItem(position);
        // A case-sensitive match against the Arabic string picks both Arabic texts; every other
        // saved language gets the English title and subtitle.
        boolean arabic = LocaleHelper.getSavedLanguage(context).equals(context.getString(R.string.lang_ar));
        holder.binding.titleText.setText(arabic ? category.getTitleAr() : category.getTitleEn());
        holder.binding.subtitleText.setText(arabic ? category.getSubtitleAr() : category.getSubtitleEn());
        // Replaced on each bind so the lambda captures the category now shown in the recycled row.
        // With no listener, taps are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCategoryClick(category);
            }
        });
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final ItemAudioCategoryBinding binding;

        CategoryViewHolder(ItemAudioCategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
