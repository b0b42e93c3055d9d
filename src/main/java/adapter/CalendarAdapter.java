/*
 * Fills a month table of prayer times: each PrayerTimes entry becomes one row with its day of
 * month and five times, and the row for the current date gets the selected background. Numbers go
 * through one NumberFormat built once from the number-format preference. A change to that
 * preference therefore shows only in a newly created adapter.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmezo.R;
import com.velmezo.utils.AppPreferences;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import binding.ItemPrayerCalendarBinding;
import model.PrayerTimes;

// The month table: one row per day, its date and five prayer times
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.DayViewHolder> {

    private final Context context;
    private final NumberFormat numberFormat;
    private final List<PrayerTimes> items = new ArrayList<>();

    public CalendarAdapter(Context context) {
        this.context = context;
        // Uses the Arabic locale when the preference asks for it and English otherwise; the choice
        // is fixed for this adapter's life.
        numberFormat = NumberFormat.getInstance(new AppPreferences(context).isUseNumberFormatArabic() ? new Locale("ar") : Locale.ENGLISH);
        // Pads to two digits, so day 7 reads "07" and a time of 5 h 3 min reads "05:03".
        numberFormat.setMinimumIntegerDigits(2);
        // With grouping off, no separators are inserted into values.
        numberFormat.setGroupingUsed(false);
    }

    public void setItems(List<PrayerTimes> itemList) {
        items.clear();
        // A null list leaves the table empty instead of failing.
        if (itemList != null) {
            items.addAll(itemList);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayViewHolder(ItemPrayerCalendarBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
        PrayerTimes day = items.get(position);
        holder.binding.tvDay.setText(numberFormat.format(day.getNow().get(Calendar.DAY_OF_MONTH)));
        setTime(holder.binding.tvFajr, day.getFajr());
        setTime(holder.binding.tvDohr, day.getDohr());
        setTime(holder.binding.tvAsr, day.getAsr());
        setTime(holder.binding.tvMaghrib, day.getMaghrib());
        setTime(holder.binding.tvIsha, day.getIsha());

        // Today is taken at bind time. Comparing year and day-of-year, not full timestamps, marks
        // the matching date whatever its time of day, and the highlight is re-evaluated whenever
        // rows rebind.
        Calendar today = Calendar.getInstance();
        boolean isToday = today.get(Calendar.YEAR) == day.getNow().get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == day.getNow().get(Calendar.DAY_OF_YEAR);
        holder.binding.getRoot().setBackgroundColor(ContextCompat.getColor(context,
                isToday ? R.color.prayer_card_selected_bg : R.color.prayer_card_bg));
    }

    // "--:--" where the day has no time
    private void setTime(TextView view, Calendar time) {
        // HOUR_OF_DAY gives a 24-hour clock, so an evening time reads 18:45, not 6:45.
        view.setText(time == null ? "--:--" : String.format("%s:%s",
                numberFormat.format(time.get(Calendar.HOUR_OF_DAY)), numberFormat.format(time.get(Calendar.MINUTE))));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class DayViewHolder extends RecyclerView.ViewHolder {
        final ItemPrayerCalendarBinding binding;

        DayViewHolder(ItemPrayerCalendarBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
