/*
 * Binds each ayah row with its text and number in the chosen Quran font and size and colours the
 * bookmarked ayah. It also shows the transliteration, tafsir, French and English lines that their
 * preferences switch on. The typeface is loaded once in the constructor, while font size, bookmark
 * and the four switches are read from preferences on every bind. A refresh therefore picks up
 * changes to those, but not to the font choice.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import binding.ItemQuranBinding;

import com.velmezo.R;
import com.velmezo.utils.AppPreferences;

import model.AyahItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The ayat of list mode (item_quran), each with the translations switched on in the Quran settings; a tap bookmarks it. */
public class QuranAdapter extends RecyclerView.Adapter<QuranAdapter.ViewHolder> {

    private final Context context;
    private final AppPreferences preferences;
    /**
     * Ayah numbers are formatted under the Arabic locale whatever the app language.
     */
    private final NumberFormat numberFormat = NumberFormat.getInstance(new Locale("ar"));
    private final Typeface quranTypeface;
    private List<AyahItem> items = new ArrayList<>();
    private BookmarkListener listener;

    public QuranAdapter(Context context) {
        this.context = context;
        this.preferences = new AppPreferences(context);
        int font = preferences.getQuranFont();
        // Font codes 10, 11 and 13 each select their own font string. Any other value falls back
        // to font_quran_uthaman_taha, and the chosen string is the asset path passed to
        // createFromAsset.
        this.quranTypeface = Typeface.createFromAsset(context.getAssets(), context.getString(font == 10 ? R.string.font_quran_mequran
                : font == 11 ? R.string.font_quran_qalam : font == 13 ? R.string.font_quran_arajozoor : R.string.font_quran_uthaman_taha));
    }

    public void setListener(BookmarkListener listener) {
        this.listener = listener;
    }

    public void setItems(List<AyahItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemQuranBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AyahItem item = items.get(position);
        // The bookmark is one saved sura and ayah pair, so a row is highlighted only when both
        // numbers match.
        boolean bookmarked = item.getSuraNumber() == preferences.getSavedSura()
                && item.getAyahNumber() == preferences.getSavedSuraIndex();
        holder.binding.ayahText.setTypeface(quranTypeface);
        holder.binding.ayahText.setTextSize(preferences.getQuranFontSize());
        // Puts the ayah number after the text, formatted under the Arabic locale and set between
        // two ornamental bracket characters.
        holder.binding.ayahText.setText(String.format("%s \uFD3F%s\uFD3E", item.getText(), numberFormat.format(item.getAyahNumber())));
        holder.binding.ayahText.setTextColor(ContextCompat.getColor(context,
                bookmarked ? R.color.quran_aya_selected_color : R.color.quran_aya_color));
        show(holder.binding.transliterationText, preferences.isUseTransliteration(), item.getTransliteration());
        show(holder.binding.tafsirText, preferences.isUseTafsirMuyassar(), item.getTafsir());
        show(holder.binding.frenchText, preferences.isUseLangFr(), item.getFrenchTranslation());
        show(holder.binding.englishText, preferences.isUseLangEn(), item.getTranslation());
        // The tap only passes the ayah up. The highlight moves once the listener saves a new
        // bookmark and the rows are bound again.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) listener.onBookmarkClick(item);
        });
    }

    private void show(TextView view, boolean enabled, String text) {
        // A line is shown only when switched on and non-empty. GONE, not INVISIBLE, keeps a hidden
        // line from taking space, and the text is set either way.
        view.setVisibility(enabled && !TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
        view.setText(text);
    }

    @Override
    public int getItemCount() {
        // A null list passed to setItems counts as empty here.
        return items == null ? 0 : items.size();
    }

    public interface BookmarkListener {
        void onBookmarkClick(AyahItem item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemQuranBinding binding;

        ViewHolder(ItemQuranBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
