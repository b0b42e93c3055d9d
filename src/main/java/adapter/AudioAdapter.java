/*
 * Lists audio entries by name in the saved app language and passes a tapped entry to a listener.
 * ListAdapter diffs each submitted list against the previous one using the callback below, so only
 * rows it reports as changed are rebound.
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

import binding.ItemAudioBinding;
import model.AudioItem;

public class AudioAdapter extends ListAdapter<AudioItem, AudioAdapter.AudioViewHolder> {

    public interface OnAudioClickListener {
        void onAudioClick(AudioItem audioItem);
    }

    private final Context context;
    private OnAudioClickListener listener;

    public AudioAdapter(Context context) {
        super(new DiffUtil.ItemCallback<AudioItem>() {
            @Override
            public boolean areItemsTheSame(@NonNull AudioItem a, @NonNull AudioItem b) {
                // Identity is the numeric id, so a reordered list with the same ids produces moves
                // rather than rebinds.
                return a.getId() == b.getId();
            }

            @Override
            public boolean areContentsTheSame(@NonNull AudioItem a, @NonNull AudioItem b) {
                // Only the name and path count as content. A change limited to the Arabic name
                // therefore leaves the row showing the old text until it is rebound for another
                // reason.
                return a.getName().equals(b.getName()) && a.getPath().equals(b.getPath());
            }
        });
        this.context = context;
    }

    public void setListener(OnAudioClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public AudioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AudioViewHolder(ItemAudioBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AudioViewHolder holder, int position) {
        AudioItem audio = getItem(position);
        // The language is read on every bind. An exact, case-sensitive match with the Arabic
        // language string picks the Arabic name; any other saved language shows the default name.
        boolean arabic = LocaleHelper.getSavedLanguage(context).equals(context.getString(R.string.lang_ar));
        holder.binding.nameText.setText(arabic ? audio.getNameAr() : audio.getName());
        // Re-set on each bind so the lambda captures the entry now shown in this recycled row.
        // With no listener set, a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAudioClick(audio);
            }
        });
    }

    static class AudioViewHolder extends RecyclerView.ViewHolder {
        final ItemAudioBinding binding;

        AudioViewHolder(ItemAudioBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
