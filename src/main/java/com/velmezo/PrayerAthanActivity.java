/*
 * Lists the athan sounds named in resource arrays, lets the user pick which sound each of six
 * prayers uses, and previews a sound from the app's raw resources. The six prayer buttons set
 * prayerIndex (1 to 6), and refreshButtons highlights that button and marks the sound whose file
 * name matches the stored preference for it. Tapping a row stores its file name for the current
 * prayer, while a row's play button toggles playback through a MediaPlayer that is prepared
 * asynchronously. Playback state is shared through currentAthan, mediaPlayer and progressRunnable,
 * and stopPlayer must run before startPlayer because startPlayer does nothing while a player
 * already exists.
 */
package com.velmezo;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velmezo.adapters.MyGridLayoutManager;
import com.velmezo.model.AthanSound;
import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;
import com.velmezo.utils.TimeUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PrayerAthanActivity extends AppCompatActivity implements OnBufferingUpdateListener,
        OnCompletionListener, OnErrorListener, OnPreparedListener, OnClickListener,
        SeekBar.OnSeekBarChangeListener
{
    /**
     * Backing list shared by the adapter and every handler; each AthanSound also carries the
     * selected and playing flags that the rows render.
     */
    private List<AthanSound> athans = new ArrayList<>();

    /**
     * Sound whose play button was last pressed; startPlayer reads its file name, and stopPlayer
     * does nothing while it is null.
     */
    private AthanSound currentAthan;
    /**
     * Non-null only between startPlayer and stopPlayer; onCompletion and stopPlayer release it and
     * set it back to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Built in onCreate with at least two integer digits and no grouping, so 5 prints as 05 in
     * both the duration display and the row numbers.
     */
    private NumberFormat numberFormat;
    private SeekBar seekBar;
    private TextView durationText;
    private TextView progressText;
    private RelativeLayout playerContainer;

    private Handler handler = new Handler();
    /**
     * Selects the prayer being edited: 1 Fajr, 2 sunrise, 3 Dhuhr, 4 Asr, 5 Maghrib, 6 Isha; other
     * values highlight no button.
     */
    private int prayerIndex;
    private Button ishaButton;
    private Button maghribButton;
    private Button asrButton;
    private Button dhuhrButton;
    private Button sunriseButton;
    private Button fajrButton;
    private AppPreferences preferences;
    private AthanAdapter adapter;

    static {
        // Lets AppCompat inflate vector drawables from resources on older platform versions; it
        // runs once when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources for this activity resolve through the context returned by LocaleHelper, so
        // strings follow the locale it applies.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    /**
     * Pairs the two resource arrays by index, so athan_titles must hold at least as many entries
     * as athan_files; a null or empty title becomes the fallback string plus the one-based
     * position, so the third entry would become that string followed by " 3".
     */
    private ArrayList<AthanSound> loadAthans(Context context) {

        ArrayList<AthanSound> athans = new ArrayList<>();

        String[] athanFiles = getResources().getStringArray(R.array.athan_files);
        String[] athanNames = getResources().getStringArray(R.array.athan_titles);

        for (int i = 0; i < athanFiles.length; i++) {
            AthanSound athan = new AthanSound();

            athan.setFileName(athanFiles[i]);
            athan.setName(
                    (athanNames[i] == null || athanNames[i].equals(""))
                    ? context.getString(R.string.name_athan_if_null) + " " + (i + 1)
                    : athanNames[i]);

            athans.add(athan);
        }

        return athans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_athan);

        preferences = new AppPreferences(this);

        // With no extra in the starting intent the screen opens on Fajr, index 1.
        this.prayerIndex = getIntent().getIntExtra("TAG_EXTRA_PRAYER_INDEX", 1);

        // The preference chooses Arabic or English digit formatting for every time and row number
        // shown on this screen.
        numberFormat = NumberFormat.getInstance(preferences.isUseNumberFormatArabic()
                ? new Locale("ar")
                : Locale.ENGLISH);
        numberFormat.setMinimumIntegerDigits(2);
        numberFormat.setGroupingUsed(false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ishaButton = (Button) findViewById(R.id.btnIsha);
        maghribButton = (Button) findViewById(R.id.btnMaghrib);
        asrButton = (Button) findViewById(R.id.btnAsr);
        dhuhrButton = (Button) findViewById(R.id.btnDohr);
        sunriseButton = (Button) findViewById(R.id.btnChorouq);
        fajrButton = (Button) findViewById(R.id.btnFajr);

        durationText = (TextView) findViewById(R.id.tvDuration);
        progressText = (TextView) findViewById(R.id.tvProgress);
        playerContainer = (RelativeLayout) findViewById(R.id.containerPlayer);
        seekBar = (SeekBar) findViewById(R.id.sbTime);
        seekBar.setOnSeekBarChangeListener(this);

        ishaButton.setOnClickListener(this);
        maghribButton.setOnClickListener(this);
        asrButton.setOnClickListener(this);
        dhuhrButton.setOnClickListener(this);
        sunriseButton.setOnClickListener(this);
        fajrButton.setOnClickListener(this);

        // The list is loaded before the adapter and layout manager are built, because both read
        // athans and its size.
        this.athans = loadAthans(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvAthan);

        adapter = new AthanAdapter();
        recyclerView.setAdapter(adapter);

        layoutManager = new MyGridLayoutManager(this, 1, athans.size());
        recyclerView.setLayoutManager(layoutManager);

        // Applies the initial highlight and selection for the prayer taken from the intent.
        refreshButtons();
    }

    private MyGridLayoutManager layoutManager;

    /**
     * Puts all six buttons back into their unselected colors, then recolors the one matching
     * prayerIndex and sets the selected flag on every sound by comparing its file name with the
     * preference stored for that prayer. With prayerIndex 4, for example, only the sound whose
     * file name equals getAthanAsr() stays selected; an index outside 1 to 6 leaves the flags as
     * they were.
     */
    private void refreshButtons() {
        fajrButton.setBackgroundColor(ContextCompat.getColor(this, R.color.athan_btn_bg));
        fajrButton.setTextColor(ContextCompat.getColor(this, R.color.athan_btn_color));

        sunriseButton.setBackgroundColor(ContextCompat.getColor(this, R.color.athan_btn_bg));
        sunriseButton.setTextColor(ContextCompat.getColor(this, R.color.athan_btn_color));

        dhuhrButton.setBackgroundColor(ContextCompat.getColor(this, R.color.athan_btn_bg));
        dhuhrButton.setTextColor(ContextCompat.getColor(this, R.color.athan_btn_color));

        asrButton.setBackgroundColor(ContextCompat.getColor(this, R.color.athan_btn_bg));
        asrButton.setTextColor(ContextCompat.getColor(this, R.color.athan_btn_color));

        maghribButton.setBackgroundColor(ContextCompat.getColor(this, R.color.athan_btn_bg));
        maghribButton.setTextColor(ContextCompat.getColor(this, R.color.athan_btn_color));

        ishaButton.setBackgroundColor(ContextCompat.getColor(this, R.color.athan_btn_bg));
        ishaButton.setTextColor(ContextCompat.getColor(this, R.color.athan_btn_color));

        switch (this.prayerIndex) {
            default:
                break;
            case 1:
                fajrButton.setBackgroundColor(ContextCompat.getColor(this, R.color.athan_btn_selected_bg));
                fajrButton.setTextColor(ContextCompat.getColor(this, R.color.athan_btn_selected_color));

                for (int i = 0; i < athans.size(); i++) {
                    if (athans.get(i).getFileName().equals(preferences.getAthanFajr()))
                        athans.get(i).setSelected(true);
                    else
                        athans.get(i).setSelected(false);
                }
                break;

            case 2:
                sunriseButton.setBackgroundColor(ContextCompat.getColor(this, R.color.athan_btn_selected_bg));
                sunriseButton.setTextColor(ContextCompat.getColor(this, R.color.athan_btn_selected_color));

                for (int i = 0; i < athans.size(); i++) {
                    if (athans.get(i).getFileName().equals(preferences.getAthanChorouq()))
                        athans.get(i).setSelected(true);
                    else
                        athans.get(i).setSelected(false);
                }
                break;

            case 3:
                dhuhrButton.setBackgroundColor(ContextCompat.getColor(this, R.color.athan_btn_selected_bg));
                dhuhrButton.setTextColor(ContextCompat.getColor(this, R.color.athan_btn_selected_color));

                for (int i = 0; i < athans.size(); i++) {
                    if (athans.get(i).getFileName().equals(preferences.getAthanDohr()))
                        athans.get(i).setSelected(true);
                    else
                        athans.get(i).setSelected(false);
                }
                break;

            case 4:
                asrButton.setBackgroundColor(ContextCompat.getColor(this, R.color.athan_btn_selected_bg));
                asrButton.setTextColor(ContextCompat.getColor(this, R.color.athan_btn_selected_color));

                for (int i = 0; i < athans.size(); i++) {
                    if (athans.get(i).getFileName().equals(preferences.getAthanAsr()))
                        athans.get(i).setSelected(true);
                    else
                        athans.get(i).setSelected(false);
                }
                break;

            case 5:
                maghribButton.setBackgroundColor(ContextCompat.getColor(this, R.color.athan_btn_selected_bg));
                maghribButton.setTextColor(ContextCompat.getColor(this, R.color.athan_btn_selected_color));

                for (int i = 0; i < athans.size(); i++) {
                    if (athans.get(i).getFileName().equals(preferences.getAthanMaghrib()))
                        athans.get(i).setSelected(true);
                    else
                        athans.get(i).setSelected(false);
                }
                break;

            case 6:
                ishaButton.setBackgroundColor(ContextCompat.getColor(this, R.color.athan_btn_selected_bg));
                ishaButton.setTextColor(ContextCompat.getColor(this, R.color.athan_btn_selected_color));

                for (int i = 0; i < athans.size(); i++) {
                    if (athans.get(i).getFileName().equals(preferences.getAthanIsha()))
                        athans.get(i).setSelected(true);
                    else
                        athans.get(i).setSelected(false);
                }
                break;
        }

        // Rebinds every row so the new selected flags change their background colors.
        adapter.notifyDataSetChanged();
    }

    /**
     * Stops any preview first, then opens PrayerActivity and finishes this one rather than
     * returning to whatever screen was below it.
     */
    @Override
    public void onBackPressed() {
        stopPlayer();

        Intent intent = new Intent(this, PrayerActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the activity is torn down, as long as currentAthan is still
        // set.
        stopPlayer();
        super.onDestroy();
    }

    /**
     * Runs only while the player is playing: it moves the seek bar to the current position in
     * milliseconds and posts a tick 100 ms later. Each tick calls updateProgress first, which
     * stores a new runnable in progressRunnable and posts it, so the field always refers to the
     * pending tick and stopPlayer can cancel it; the tick then writes the remaining time, not the
     * elapsed time.
     */
    private void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    updateProgress();

                    // With less than one second left the remaining-time text is left unchanged, so
                    // the display never reaches zero before onCompletion clears it.
                    if (mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration()
                            || mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() < 1000)
                        return;

                    // Durations under 3600000 ms, one hour, are shown as minutes and seconds and
                    // longer ones add an hours field.
                    if (mediaPlayer.getDuration() < 3600000) {
                        progressText.setText(String.format("%s:%s", numberFormat.format(TimeUtils.minutesPart(mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition())),
                                numberFormat.format(TimeUtils.secondsPart(mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()))));
                    } else {
                        progressText.setText(String.format("%s:%s:%s", numberFormat.format(TimeUtils.hoursPart(mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition())),
                                numberFormat.format(TimeUtils.minutesPart(mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition())),
                                numberFormat.format(TimeUtils.secondsPart(mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()))));
                    }
                }
            };

            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(progressRunnable, 100);
        }
    }

    /**
     * Holds the most recently posted progress tick; stopPlayer passes it to removeCallbacks.
     */
    private Runnable progressRunnable;

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // the MediaPlayer buffering
        seekBar.setSecondaryProgress(percent);
    }

    /**
     * Resolves the identifier of "raw/" plus the current sound's file name in this package, then
     * plays that range of the APK by using the descriptor's start offset and length. Preparation
     * is asynchronous, so playback starts later in onPrepared. A failure inside the try block
     * leaves mediaPlayer non-null, and because this method only builds a player while mediaPlayer
     * is null, a later call can start nothing new until stopPlayer releases it.
     */
    private void startPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                String strUri = "raw/" + currentAthan.getFileName();
                AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(getResources().getIdentifier(strUri, null, getPackageName()));
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                fileDescriptor.close();

                mediaPlayer.prepareAsync(); // prepare async to not block main thread
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnPreparedListener(this);

            } catch (IllegalStateException e) {
                // An IllegalStateException is only logged, while any other exception, such as an
                // unknown resource name, is shown to the user in a toast.
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String msg = "";

        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                msg = getString(R.string.error_media_player_io);
                break;

            case MediaPlayer.MEDIA_ERROR_MALFORMED:
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                msg = getString(R.string.error_media_player_unsupported);
                break;

            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                msg = getString(R.string.error_media_player_timedout);
                break;

            default:
                msg = getString(R.string.error_media_player);
                break;
        }

        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();

        playerContainer.setVisibility(View.VISIBLE);
        seekBar.setMax(mediaPlayer.getDuration());
        mediaPlayer.start();
        if (mediaPlayer.getDuration() < 3600000) {
            durationText.setText(String.format("%s:%s", numberFormat.format(TimeUtils.minutesPart(mediaPlayer.getDuration())),
                    numberFormat.format(TimeUtils.secondsPart(mediaPlayer.getDuration()))));
        } else {
            durationText.setText(String.format("%s:%s:%s", numberFormat.format(TimeUtils.hoursPart(mediaPlayer.getDuration())),
                    numberFormat.format(TimeUtils.minutesPart(mediaPlayer.getDuration())),
                    numberFormat.format(TimeUtils.secondsPart(mediaPlayer.getDuration()))));
        }

        updateProgress();
    }

    /**
     * Prayer buttons map to indexes 1 to 6 and trigger refreshButtons; any other view is ignored,
     * and a seek bar click seeks only while audio is playing.
     */
    @Override
    public void onClick(View v) {
        if (v == seekBar) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(seekBar.getProgress());
            }
            return;
        }

        int index;

        if (v == fajrButton)
            index = 1;
        else if (v == sunriseButton)
            index = 2;
        else if (v == dhuhrButton)
            index = 3;
        else if (v == asrButton)
            index = 4;
        else if (v == maghribButton)
            index = 5;
        else if (v == ishaButton)
            index = 6;
        else
            return;

        this.prayerIndex = index;

        refreshButtons();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayer();
        seekBar.setProgress(0);
        playerContainer.setVisibility(View.GONE);
        currentAthan.setPlaying(false);
        durationText.setText("");
        progressText.setText("");
        currentAthan = null;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Seeks to the position where the user released the seek bar, but only while audio is playing;
     * during preparation or after completion the drag is ignored.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(seekBar.getProgress());
        }
    }

    /**
     * Every row reads from the activity's athans list and calls the activity's player methods,
     * which is why this is an inner class rather than a static one.
     */
    public class AthanAdapter extends RecyclerView.Adapter {

        public AthanViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_athan, parent, false);
            return new AthanViewHolder(view);
        }

        /**
         * Binds only when the list is not empty; a position always comes from getItemCount, which
         * returns athans.size().
         */
        public void bindHolder(AthanViewHolder holder, int position) {
            if (athans.size() > 0)
                holder.bindItem(position);
        }

        public class AthanViewHolder extends RecyclerView.ViewHolder {

            private View itemView;
            private TextView titleView;
            private ImageButton playButton;
            private AthanSound item;

            public AthanViewHolder(View view) {
                super(view);

                itemView = view;
                titleView = (TextView) view.findViewById(R.id.tvTitle);
                playButton = (ImageButton) view.findViewById(R.id.ibPlay);
                // Any earlier preview is stopped first. Pressing the button of the sound that is
                // already playing then only clears its flag, which works as stop, while any other
                // sound is flagged and started. The flags of all other rows are cleared so at most
                // one row shows the stop icon, and the tapped position is stored as the last
                // audio.
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION occurs when the row is being removed or rebound while the
                        // click arrives, and using it would throw inside athans.get.
                        int currentPosition = getAdapterPosition();

                        if (currentPosition == RecyclerView.NO_POSITION)
                            return;

                        currentAthan = athans.get(currentPosition);

                        stopPlayer();

                        if (currentAthan.isPlaying())
                            currentAthan.setPlaying(false);
                        else {
                            currentAthan.setPlaying(true);
                            startPlayer();
                        }

                        for (int i = 0; i < athans.size(); i++) {
                            if (i != currentPosition)
                                athans.get(i).setPlaying(false);
                        }

                        AthanAdapter.this.notifyDataSetChanged();
                        preferences.setLastAudio(currentPosition);
                    }
                });

                // Writes the row's file name to the preference of the current prayerIndex, then
                // makes this row the only selected one. For an index outside 1 to 6 nothing is
                // saved, but the highlight still moves.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int currentPosition = getAdapterPosition();

                        if (currentPosition == RecyclerView.NO_POSITION)
                            return;

                        switch (prayerIndex) {
                            case 1:
                                preferences.setAthanFajr(athans.get(currentPosition).getFileName());
                                break;

                            case 2:
                                preferences.setAthanChorouq(athans.get(currentPosition).getFileName());
                                break;

                            case 3:
                                preferences.setAthanDohr(athans.get(currentPosition).getFileName());
                                break;

                            case 4:
                                preferences.setAthanAsr(athans.get(currentPosition).getFileName());
                                break;

                            case 5:
                                preferences.setAthanMaghrib(athans.get(currentPosition).getFileName());
                                break;

                            case 6:
                                preferences.setAthanIsha(athans.get(currentPosition).getFileName());
                                break;

                            default:
                                break;
                        }

                        for (int i = 0; i < athans.size(); i++)
                            athans.get(i).setSelected(false);

                        athans.get(currentPosition).setSelected(true);

                        AthanAdapter.this.notifyDataSetChanged();
                    }
                });
            }

            /**
             * The title is numbered from one using numberFormat, so position 0 with the name
             * "Makkah" is shown as "01. Makkah"; an empty name hides the title view. The
             * background reflects the selected flag and the icon reflects the playing flag.
             */
            private void bindItem(int position) {
                this.item = athans.get(position);

                if (this.item.getName() == null || this.item.getName().equals(""))
                    this.titleView.setVisibility(View.GONE);
                else {
                    this.titleView.setText(numberFormat.format(position + 1) + ". " + this.item.getName());
                    this.titleView.setVisibility(View.VISIBLE);
                }

                itemView.setBackgroundColor(this.item.isSelected()
                        ? ContextCompat.getColor(PrayerAthanActivity.this, R.color.athan_row_selected_bg)
                        : ContextCompat.getColor(PrayerAthanActivity.this, R.color.athan_row_bg));

                playButton.setImageResource(this.item.isPlaying()
                        ? R.drawable.ic_stop_black_24dp
                        : R.drawable.ic_play_circle_black_24dp);
            }
        }

        @Override
        public int getItemCount() {
            return athans.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates AthanViewHolder instances.
            bindHolder((AthanViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }

    /**
     * Does nothing when currentAthan is null. Otherwise it resets and hides the player controls,
     * stops the player if it is playing, releases it and sets it to null so startPlayer can build
     * a new one, and cancels the pending progress tick.
     */
    private void stopPlayer() {
        if (currentAthan == null)
            return;

        if (mediaPlayer != null) {

            seekBar.setProgress(0);
            playerContainer.setVisibility(View.GONE);

            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

            durationText.setText("");
            progressText.setText("");
        }
        // Cancels the tick even when no player existed; removeCallbacks accepts a null runnable
        // and then removes nothing.
        handler.removeCallbacks(progressRunnable);
    }
}
