/*
 * Shows dua categories by name in the saved language, lets them be reordered and forwards taps to
 * a listener. moveItem changes only the in-memory order and the view. The order reaches
 * preferences only when saveOrder is called, so saveOrder has to follow the moves for the new
 * order to be kept.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmezo.R;
import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

import binding.ItemDuaCategoryBinding;
import model.DuaCategory;

public class DuaCategoryAdapter extends RecyclerView.Adapter<DuaCategoryAdapter.CategoryViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, DuaCategory category);
    }

    private final Context context;
    private List<DuaCategory> categories = new ArrayList<>();
    private OnItemClickListener listener;

    public DuaCategoryAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void submitList(List<DuaCategory> categories) {
        // The caller's list is kept as is, so moveItem reorders that same list object, and the
        // list must support add and remove.
        this.categories = categories;
        notifyDataSetChanged();
    }

    public void moveItem(int from, int to) {
        // Removes, then inserts: with ids 1, 2, 3, moveItem(2, 0) gives 3, 1, 2.
        categories.add(to, categories.remove(from));
        notifyItemMoved(from, to);
    }

    // the order is saved as a comma-separated list of category ids
    public void saveOrder() {
        // For the order 3, 1, 2 the loop builds "3,1,2", with a comma only between ids.
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < categories.size(); i++) {
            if (i > 0) {
                order.append(",");
            }
            order.append(categories.get(i).getId());
        }
        new AppPreferences(context).setSavedOrder(order.toString());
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(ItemDuaCategoryBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        DuaCategory category = categories.get(position);
        String language = LocaleHelper.getSavedLanguage(context);
        // Arabic and French are matched ignoring case; any other language shows the English name.
        if (language.equalsIgnoreCase(context.getString(R.string.lang_ar))) {
            holder.binding.tvName.setText(category.getArabicName());
        } else if (language.equalsIgnoreCase(context.getString(R.string.lang_fr))) {
            holder.binding.tvName.setText(category.getFrenchName());
        } else {
            holder.binding.tvName.setText(category.getEnglishName());
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final ItemDuaCategoryBinding binding;

        public CategoryViewHolder(ItemDuaCategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Set once per holder. The position is looked up at click time so the listener gets
            // the category now in this row even after moves, and NO_POSITION drops the tap.
            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(view, categories.get(position));
                }
            });
        }
    }
}
