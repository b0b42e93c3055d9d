/*
 * Loads a remote JSON catalog of recitation categories and their audio tracks, lets the user pick
 * a category, and streams or plays downloaded copies of its tracks with a seek bar and a countdown
 * of the time left. The catalog feeds two lists: categories and tracks hold everything parsed, and
 * queue holds only the tracks of the selected category, which the audio list displays. If the
 * network request or its parsing fails, DbLoadTask parses the copy that Volley last cached for the
 * same URL instead. Downloads go through the system DownloadManager into the public Music folder
 * under AppConstants.APP_KEY; downloadReceiver and pendingDownloads track them, and a confirmation
 * dialog appears when leaving with downloads still pending. One MediaPlayer at a time is created
 * by preparePlayer and torn down by releasePlayer, and playlist mode chains the next queue entry
 * from onCompletion.
 */
package com.velmezo;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velmezo.adapters.MyGridLayoutManager;
import com.velmezo.application.MainApplication;
import com.velmezo.config.AppConstants;
import com.velmezo.model.AudioCategory;
import com.velmezo.model.RecitationTrack;
import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.GlideHelper;
import com.velmezo.utils.LocaleHelper;
import com.velmezo.utils.TimeUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity acts as its own MediaPlayer, seek bar and click listener, so all player callbacks
 * below read and write the same fields as the adapters.
 */
public class QuranAudioActivity extends AppCompatActivity implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        ActivityCompat.OnRequestPermissionsResultCallback,
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    private RecyclerView categoryList, audioList;
    private CategoryAdapter categoryAdapter;
    private AudioAdapter audioAdapter;
    /**
     * Every category parsed from the catalog that has all six of its text fields non-empty, in
     * catalog order; the category list binds directly to it.
     */
    private List<AudioCategory> categories = new ArrayList<>();
    /**
     * Every accepted track of every category. A track is linked to its category only by
     * getIqamaSound, which holds that category's getFajr value.
     */
    private List<RecitationTrack> tracks = new ArrayList<>();
    /**
     * Tracks of the selected category only, rebuilt by selectCategory. Positions in this list are
     * the audio list's row positions and the indexes stored with settings.setLastAudio.
     */
    private List<RecitationTrack> queue = new ArrayList<>();
    private AudioCategory selectedCategory;
    /**
     * Track whose player is being prepared or is playing; set by a play click or by onCompletion,
     * and cleared when playback completes.
     */
    private RecitationTrack currentTrack;
    private TextView durationText, progressText, titleText;
    private TextView alertText;
    private ImageView alertImage;
    private RelativeLayout alertContainer;
    private MediaPlayer mediaPlayer;
    private RelativeLayout playerContainer;
    private SeekBar seekBar;
    /**
     * Runs the countdown runnable on the main thread, so the runnable can touch views directly.
     */
    private Handler handler = new Handler();
    /**
     * Holds only the runnable most recently posted, which is the one releasePlayer removes to stop
     * the update chain.
     */
    private Runnable progressRunnable;
    private ImageButton playlistButton;
    private NumberFormat numberFormat;
    /**
     * When true, onCompletion starts the next queue entry after the one just finished.
     */
    private boolean playlistMode = false;
    /**
     * Counts downloads started from this screen; onBackPressed uses it to decide whether to ask
     * before leaving.
     */
    private int pendingDownloads = 0;
    private MyGridLayoutManager audioLayoutManager, categoryLayoutManager;
    /**
     * Static and null until the first download starts, so the receiver and the cancel handlers do
     * nothing before then.
     */
    public static DownloadManager downloadManager;
    private AppPreferences settings;
    /**
     * Handles the system download-complete broadcast. It is registered in onCreate and
     * unregistered when leaving through back or in onDestroy.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is used when the broadcast carries no id; a query filtered on it then returns no
            // row and nothing changes.
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            if (downloadManager != null) {
                DownloadManager.Query query = new DownloadManager.Query();

                query.setFilterById(referenceId);

                Cursor cursor = downloadManager.query(query);

                // An empty cursor, such as for a download removed through cancel, leaves the
                // tracks untouched.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(columnIndex);

                    // Only successful downloads are handled; other statuses leave the track's
                    // download id in place, so its row keeps showing the cancel button.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        for (int i = 0; i < tracks.size(); i++) {
                            // A nonzero getLastUpdate is the DownloadManager id returned by
                            // startDownload, so this matches the broadcast to the track that
                            // started it.
                            if (tracks.get(i).getLastUpdate() == referenceId) {
                                tracks.get(i).setLastUpdate(0);
                                tracks.get(i).setVibrate(true);

                                // Only tracks of the selected category have a row on screen, and
                                // their offset is their row position, so other tracks are just
                                // updated in memory.
                                if (tracks.get(i).getIqamaSound().equals(selectedCategory.getFajr())) {
                                    audioAdapter.notifyItemChanged(tracks.get(i).getOffset());
                                }

                                // The Arabic setting shows the track title; other languages show
                                // the track's name field.
                                String msg = (LocaleHelper.getSavedLanguage(QuranAudioActivity.this).equals("ar")) ?
                                        String.format(getString(R.string.loading_end), tracks.get(i).getMethod()) :
                                        String.format(getString(R.string.loading_end), tracks.get(i).getPreferredLocation());
                                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                break;
                            }
                        }

                        // Decremented once per successful download, whether or not a matching
                        // track was found.
                        pendingDownloads--;
                    }
                }

                // Closed on both paths, since the cursor is opened whenever downloadManager is
                // set.
                cursor.close();
            }
        }
    };

    static {
        // Runs once when the class loads, before any layout is inflated, so vector drawable
        // resources can be used through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by LocaleHelper before anything resolves resources, so
        // strings and layouts come from the wrapped context.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    /**
     * Checked in onCreate and again in onResume; without it the screen hands back to MainActivity
     * because downloads and local files use public external storage.
     */
    private boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Each run of the runnable calls this method again, so the seek bar and countdown refresh
     * about every 100 ms until the player stops playing; then no new runnable is posted and the
     * chain ends.
     */
    private void startProgressUpdates() {
        if (mediaPlayer.isPlaying()) {
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    startProgressUpdates();

                    // Updates the countdown only while more than 999 ms remain. For example, with
                    // a 185000 ms track at position 184500 only 500 ms remain, so the last shown
                    // value stays.
                    if ((mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration()) && (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) > 999) {
                        // 60 * 60 * 1000 is 3,600,000 ms, one hour; shorter tracks show two fields
                        // and longer ones add a leading hours field.
                        if (mediaPlayer.getDuration() < 60 * 60 * 1000) {
                            progressText.setText(String.format("%s:%s",
                                    numberFormat.format(TimeUtils.minutesPart(mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition())),
                                    numberFormat.format(TimeUtils.secondsPart(mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()))));
                        } else {
                            progressText.setText(String.format("%s:%s:%s",
                                    numberFormat.format(TimeUtils.hoursPart(mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition())),
                                    numberFormat.format(TimeUtils.minutesPart(mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition())),
                                    numberFormat.format(TimeUtils.secondsPart(mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()))));
                        }
                    }
                }
            };

            // The seek bar's maximum is the duration in milliseconds, set in onPrepared, so the
            // raw position maps straight onto it.
            seekBar.setProgress(mediaPlayer.getCurrentPosition());

            handler.postDelayed(progressRunnable, 100);
        }
    }

    /**
     * Does nothing if a player already exists, so switching tracks requires releasePlayer first.
     * Preparation is asynchronous and playback begins in onPrepared.
     */
    private void preparePlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Uses the downloaded file path when the track is marked as downloaded, and the
                // remote host URL otherwise, so the same code plays local and streamed audio.
                mediaPlayer.setDataSource((currentTrack.isVibrate()) ? currentTrack.getTheme() : currentTrack.getTimeFormat());
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnPreparedListener(this);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Stops and frees the player, hides the player bar and clears the timing texts, then cancels
     * the pending countdown runnable so it cannot touch a released player.
     */
    private void releasePlayer() {
        // The seek bar and player views are only touched when a player exists; the callback
        // removal runs whenever a track or player is set.
        if (currentTrack != null || mediaPlayer != null) {
            if (mediaPlayer != null) {
                seekBar.setProgress(0);
                playerContainer.setVisibility(View.GONE);
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                durationText.setText("");
                progressText.setText("");
            }

            handler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Hides the alert banner and puts back its default icon, so a wait or error message from
     * loading does not stay over the lists.
     */
    private void resetAlert() {
        alertText.setText("");
        alertImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.alert_default));
        alertContainer.setVisibility(View.GONE);
    }

    /**
     * Makes the given category the active one, rebuilds queue from tracks, and refreshes both
     * lists. The queue is cleared and the player released first, so no track of the previous
     * category keeps playing or stays listed.
     */
    private void selectCategory(int position) {
        queue.clear();
        resetAlert();
        releasePlayer();

        // Falls back to the first category when the stored position is -1 or out of range; for
        // example a saved position of 7 with 5 categories selects index 0. Callers only reach this
        // after categories has been filled.
        selectedCategory = (position != -1 && position < categories.size()) ? categories.get(position) : categories.get(0);

        if (selectedCategory != null) {
            // Exactly one category ends up flagged with setJomoa(true), and
            // CategoryHolder.bindItem highlights that row.
            for (int i = 0; i < categories.size(); i++) {
                categories.get(i).setJomoa(false);
            }

            selectedCategory.setJomoa(true);

            // The Arabic setting uses getAsr for the toast and getSunrise for the title, which
            // hold the catalog's note and title; other languages use the note_alt and title_alt
            // values.
            if (LocaleHelper.getSavedLanguage(this).equals("ar")) {
                Toast.makeText(this, selectedCategory.getAsr(), Toast.LENGTH_SHORT).show();
                titleText.setText(selectedCategory.getSunrise());
            } else {
                Toast.makeText(this, selectedCategory.getMaghrib(), Toast.LENGTH_SHORT).show();
                titleText.setText(selectedCategory.getDhuhr());
            }


            // Clears every track's active flag and collects, in tracks order, those whose
            // getIqamaSound equals the selected category's getFajr. That order matches the order
            // in which offsets were numbered when parsing.
            for (int i = 0; i < tracks.size(); i++) {
                tracks.get(i).setNotifications(false);

                if (tracks.get(i).getIqamaSound().equals(selectedCategory.getFajr())) {
                    queue.add(tracks.get(i));
                }
            }
        }

        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }

        if (audioAdapter != null) {
            audioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the banner with the given text and icon; resetAlert is the matching call that hides
     * it.
     */
    private void showAlert(String message, Drawable icon) {
        alertText.setText(message);
        alertContainer.setVisibility(View.VISIBLE);
        alertImage.setImageDrawable(icon);
    }

    /**
     * Requests the catalog with Volley and fills categories and tracks on the main thread. Both a
     * network error and a JSON parsing error fall back to loadLocalDb, which reads Volley's cached
     * copy of the same URL.
     */
    private void loadCategories() {
        showAlert(getString(R.string.please_wait), ContextCompat.getDrawable(this, R.drawable.alert_wait));

        // Each array element is a category object with id, title, title_alt, image, note and
        // note_alt strings and a pists array of track objects with title, name and host.
        JsonArrayRequest jsonReq = new JsonArrayRequest(AppConstants.QURAN_JSON_URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject row = (JSONObject) response.get(i);

                                AudioCategory category = new AudioCategory();
                                category.setFajr(row.getString("id"));
                                category.setSunrise(row.getString("title"));
                                category.setDhuhr(row.getString("title_alt"));
                                category.setIsha(row.getString("image"));
                                category.setAsr(row.getString("note"));
                                category.setMaghrib(row.getString("note_alt"));

                                // This local array hides the tracks field, which is why the parsed
                                // tracks are added through QuranAudioActivity.this.tracks below.
                                JSONArray tracks = row.getJSONArray("pists");

                                // k counts only accepted tracks, so offsets stay contiguous from 0
                                // even when entries in between are skipped.
                                int k = 0;
                                for (int j = 0; j < tracks.length(); j++) {
                                    JSONObject track = (JSONObject) tracks.get(j);

                                    RecitationTrack setting = new RecitationTrack();
                                    setting.setMethod(track.getString("title"));
                                    setting.setPreferredLocation(track.getString("name"));
                                    setting.setTimeFormat(track.getString("host"));

                                    // Links the track to its category through the category's
                                    // getFajr value; selectCategory matches on this.
                                    setting.setIqamaSound(category.getFajr());

                                    // Tracks with an empty title, an empty host or an empty
                                    // category id are skipped and never get an offset.
                                    if ((setting.getMethod() != null && setting.getIqamaSound() != null && setting.getTimeFormat() != null) &&
                                            (!setting.getMethod().equals("") && !setting.getIqamaSound().equals("") && !setting.getTimeFormat().equals(""))) {
                                        // The extension is everything after the last dot of the
                                        // host; for a host ending in a/b/001.mp3 it is mp3.
                                        setting.setLanguage(setting.getTimeFormat().substring(setting.getTimeFormat().lastIndexOf(".") + 1));
                                        // The base name is everything after the last slash with
                                        // the extension removed, so the same host gives 001.
                                        setting.setMadhab(setting.getTimeFormat().substring(setting.getTimeFormat().lastIndexOf("/") + 1).replace("." + setting.getLanguage(), ""));
                                        // Prefixes the category's getFajr to the base name, so
                                        // category 5 and base name 001 give 5_001, keeping equal
                                        // file names in different categories apart.
                                        setting.setAthanSound(category.getFajr() + "_" + setting.getMadhab());

                                        // Uses the same folder and file name that startDownload
                                        // passes to DownloadManager, so a finished download is
                                        // found here on the next load.
                                        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC + File.separator + AppConstants.APP_KEY + File.separator), setting.getAthanSound() + "." + setting.getLanguage());
                                        setting.setTheme(f.getPath());

                                        // Marks the track as downloaded only if the file already
                                        // exists on disk; preparePlayer then plays the local path
                                        // instead of the URL.
                                        if (f.exists()) {
                                            setting.setVibrate(true);
                                        } else {
                                            setting.setVibrate(false);
                                        }

                                        // Offset is the track's index inside its category and
                                        // doubles as its row number in the audio list and the
                                        // "NN." prefix shown in the row.
                                        setting.setOffset(k);
                                        // Tracks are added as they are parsed, before the
                                        // category's own fields are checked.
                                        QuranAudioActivity.this.tracks.add(setting);
                                        k++;
                                    }
                                }

                                // The category is kept only when all six of its text fields are
                                // non-null and non-empty.
                                if ((category.getFajr() != null && category.getIsha() != null) &&
                                        (category.getSunrise() != null && category.getDhuhr() != null) &&
                                        (category.getAsr() != null && category.getMaghrib() != null) &&
                                        (!category.getFajr().equals("") && !category.getIsha().equals("")) &&
                                        (!category.getSunrise().equals("") && !category.getDhuhr().equals("")) &&
                                        (!category.getAsr().equals("") && !category.getMaghrib().equals(""))) {
                                    categories.add(category);
                                }

                            }

                            // The lists are shown only if both categories and tracks were found;
                            // otherwise the banner reports an empty catalog and the wait message
                            // is replaced.
                            if (categories.size() > 0 && tracks.size() > 0) {
                                categoryList.setVisibility(View.VISIBLE);
                                // Restores the category chosen last time from settings and then
                                // scrolls the category list to it.
                                QuranAudioActivity.this.selectCategory(settings.getLastQuran());
                                playlistButton.setVisibility(View.VISIBLE);
                                categoryLayoutManager.scrollToPosition(settings.getLastQuran());

                            } else {
                                showAlert(getString(R.string.error_db_empty), ContextCompat.getDrawable(QuranAudioActivity.this, R.drawable.alert_default));
                            }
                        } catch (JSONException e) {
                            // Both lists are emptied before the fallback parse, so items parsed
                            // before the error are not duplicated by DbLoadTask.
                            categories.clear();
                            tracks.clear();
                            loadLocalDb();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network failure, including a timeout, switches to the cached copy.
                        loadLocalDb();
                    }
                });

        // The request runs on the application-wide Volley queue, whose cache DbLoadTask reads
        // later.
        MainApplication.getInstance().addToRequestQueue(jsonReq);

    }

    /**
     * Enqueues a download of the track's host URL into the public Music folder and returns the
     * DownloadManager id. The caller stores this id with setLastUpdate, which marks the track as
     * downloading until the receiver or a cancel resets it to 0.
     */
    private long startDownload(RecitationTrack track) {
        // Stored in the static field so the receiver, the cancel button and the back dialog can
        // query or remove downloads.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(track.getTimeFormat()));
        request.setTitle(track.getMethod());
        request.setDescription(String.format(getString(R.string.loading_file), selectedCategory.getSunrise() + " - " + track.getMethod()));
        // Destination name is getAthanSound plus the extension, for example 5_001.mp3, matching
        // the path that parsing checks with File.exists.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC + File.separator + AppConstants.APP_KEY + File.separator, track.getAthanSound() + "." + track.getLanguage());

        long id = downloadManager.enqueue(request);

        // Counted right after enqueueing; the success branch of the receiver and the cancel button
        // decrement it.
        pendingDownloads++;

        return id;
    }

    /**
     * Shows buffering progress for streamed audio in the seek bar's secondary track.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        seekBar.setSecondaryProgress(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        seekBar.setProgress(0);
        playerContainer.setVisibility(View.GONE);
        currentTrack.setNotifications(false);
        currentTrack.setAutoLocation(false);
        durationText.setText("");
        progressText.setText("");
        // Cleared before the playlist check, so when playlist mode is off or the queue is at its
        // end, no track stays current.
        currentTrack = null;

        // Advances only while a next entry exists; with a saved index of 2 and 4 queued tracks
        // index 3 plays next, and with a saved index of 3 the chain stops.
        if (playlistMode && (settings.getLastAudio() + 1) < queue.size()) {
            currentTrack = queue.get(settings.getLastAudio() + 1);

            if (currentTrack != null) {
                settings.setLastAudio(settings.getLastAudio() + 1);
                // The finished player must be released here, because preparePlayer does nothing
                // while a player object still exists.
                releasePlayer();
                currentTrack.setNotifications(true);
                currentTrack.setAutoLocation(true);
                preparePlayer();

                // Clears the active and preparing flags of every other queue entry, comparing each
                // queue index with the new track's offset.
                for (int i = 0; i < queue.size(); i++) {
                    if (i != currentTrack.getOffset()) {
                        queue.get(i).setNotifications(false);
                        queue.get(i).setAutoLocation(false);
                    }
                }
            }
        }

        // Refreshes all rows and scrolls to the saved index so the newly started track is visible.
        audioAdapter.notifyDataSetChanged();
        audioLayoutManager.scrollToPosition(settings.getLastAudio());
    }

    /**
     * Maps the error extra code to a message, shows it, and reselects the saved category, which
     * clears the queue state and releases the player.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        int errorMsg;

        // Unsupported and malformed media share one message; any code not listed uses the generic
        // player error text.
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                errorMsg = R.string.error_media_player_unsupported;
                break;

            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                errorMsg = R.string.error_media_player_timedout;
                break;

            case MediaPlayer.MEDIA_ERROR_IO:
                errorMsg = R.string.error_media_player_io;
                break;

            default:
                errorMsg = R.string.error_media_player;
        }

        Toast.makeText(this, getString(errorMsg), Toast.LENGTH_SHORT).show();

        QuranAudioActivity.this.selectCategory(settings.getLastQuran());

        // Returning true tells MediaPlayer the error was handled, so the completion callback is
        // not called as well.
        return true;
    }

    /**
     * Called once asynchronous preparation ends; it switches the row from the waiting icon to the
     * stop icon, starts playback and begins the countdown.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Clearing this flag while the active flag stays set makes the row show the stop icon
        // instead of the hourglass.
        currentTrack.setAutoLocation(false);
        audioAdapter.notifyItemChanged(currentTrack.getOffset());
        mediaPlayer.start();
        playerContainer.setVisibility(View.VISIBLE);
        // The maximum is in milliseconds, so seek bar progress and player positions share one
        // scale.
        seekBar.setMax(mediaPlayer.getDuration());
        mediaPlayer.start();

        // The total length uses the same one-hour cutoff as the countdown; with the two-digit
        // number format, 125 seconds would show as 02:05.
        if (mediaPlayer.getDuration() < 60 * 60 * 1000) {
            durationText.setText(String.format("%s:%s",
                    numberFormat.format(TimeUtils.minutesPart(mediaPlayer.getDuration())),
                    numberFormat.format(TimeUtils.secondsPart(mediaPlayer.getDuration()))));
        } else {
            durationText.setText(String.format("%s:%s:%s",
                    numberFormat.format(TimeUtils.hoursPart(mediaPlayer.getDuration())),
                    numberFormat.format(TimeUtils.minutesPart(mediaPlayer.getDuration())),
                    numberFormat.format(TimeUtils.secondsPart(mediaPlayer.getDuration()))));
        }

        // Posts the first countdown update; it runs only because the player was started above.
        startProgressUpdates();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Seeking happens only when the user lifts the thumb and the player is playing; while paused
     * or preparing the moved thumb is ignored.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(seekBar.getProgress());
        }
    }

    /**
     * Deletes the downloaded file of the queue entry at the given position and, on success, marks
     * the track as not downloaded so its row shows the download button again. Returns whether the
     * file was deleted.
     */
    private boolean deleteTrackFile(int position) {
        boolean deleted = new File(queue.get(position).getTheme()).delete();

        if (deleted) {
            String msg = (LocaleHelper.getSavedLanguage(this).equals("ar")) ?
                    String.format(getString(R.string.file_removed_with_success), selectedCategory.getSunrise() + " - " + queue.get(position).getMethod()) :
                    String.format(getString(R.string.file_removed_with_success), selectedCategory.getDhuhr() + " - " + queue.get(position).getPreferredLocation());
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            // The download id is also reset, so the row falls into the download-button branch of
            // bindItem.
            queue.get(position).setVibrate(false);
            queue.get(position).setLastUpdate(0);
            audioAdapter.notifyItemChanged(position);
        } else {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }

        return deleted;
    }

    /**
     * Parses Volley's cached catalog on a background thread; see DbLoadTask.
     */
    private void loadLocalDb() {
        new DbLoadTask().execute("");
    }

    /**
     * finish() removes this screen so returning from MainActivity does not land here again.
     */
    private void openMainActivity() {
        startActivity(new Intent(QuranAudioActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Leaving releases the player and unregisters the receiver; when downloads are pending, the
     * user must confirm, and confirming removes every download still recorded on a track.
     */
    @Override
    public void onBackPressed() {
        // With no pending downloads the screen closes at once, without a dialog.
        if (pendingDownloads == 0) {
            releasePlayer();
            unregisterReceiver(downloadReceiver);
            openMainActivity();
        } else {
            final Dialog dialog = new Dialog(QuranAudioActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the dialog closes only through its two buttons.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_confirm);

            TextView confirm = (TextView) dialog.findViewById(R.id.tvConfirm);
            Button exit = (Button) dialog.findViewById(R.id.btnExit);
            Button remove = (Button) dialog.findViewById(R.id.btnConfirm);

            confirm.setText(R.string.cancel_all_download_file);

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadManager != null) {
                        for (int i = 0; i < tracks.size(); i++) {
                            // A nonzero getLastUpdate marks a download still in progress, so only
                            // those are removed from DownloadManager.
                            if (tracks.get(i).getLastUpdate() != 0) {
                                downloadManager.remove(tracks.get(i).getLastUpdate());
                                tracks.get(i).setLastUpdate(0);
                            }
                        }
                    }

                    // Unregistered here because openMainActivity finishes the activity; onDestroy
                    // catches the second unregister.
                    unregisterReceiver(downloadReceiver);
                    openMainActivity();

                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Sets up views, the two lists and their adapters, starts loading the catalog and registers
     * for download completion. Without storage permission it returns to MainActivity before any of
     * this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quran_audio);

        if (!hasStoragePermission()) {
            openMainActivity();
            return;
        }

        settings = new AppPreferences(QuranAudioActivity.this);
        // Numbers use Arabic digits when the setting asks for it and English digits otherwise.
        numberFormat = NumberFormat.getInstance((settings.isUseNumberFormatArabic()) ? new Locale("ar") : Locale.ENGLISH);
        // Pads numbers to at least two digits, so 5 is shown as 05 in times and row numbers.
        numberFormat.setMinimumIntegerDigits(2);
        alertContainer = (RelativeLayout) findViewById(R.id.containerAlert);
        alertText = (TextView) findViewById(R.id.tvAlert);
        alertImage = (ImageView) findViewById(R.id.ivAlert);
        durationText = (TextView) findViewById(R.id.tvDuration);
        progressText = (TextView) findViewById(R.id.tvProgress);
        playerContainer = (RelativeLayout) findViewById(R.id.containerPlayer);
        seekBar = (SeekBar) findViewById(R.id.sbTime);
        seekBar.setOnSeekBarChangeListener(this);
        playlistButton = (ImageButton) findViewById(R.id.ibPlaylist);
        playlistButton.setOnClickListener(this);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText(getString(R.string.quran_audio));

        categoryList = (RecyclerView) findViewById(R.id.rvQuran);
        categoryAdapter = new CategoryAdapter();
        categoryList.setAdapter(categoryAdapter);
        // Both lists are built while categories and queue are still empty; they fill when loading
        // completes and the adapters are notified.
        categoryLayoutManager = new MyGridLayoutManager(QuranAudioActivity.this, 1, categories.size());
        categoryList.setLayoutManager(categoryLayoutManager);

        audioList = (RecyclerView) findViewById(R.id.rvAudios);
        audioAdapter = new AudioAdapter();
        audioList.setAdapter(audioAdapter);
        audioLayoutManager = new MyGridLayoutManager(QuranAudioActivity.this, 1, queue.size());
        audioList.setLayoutManager(audioLayoutManager);

        // Loading is skipped when the catalog URL constant is empty, leaving both lists empty.
        if (!AppConstants.QURAN_JSON_URL.equals("")) {
            loadCategories();
        }

        // Registered after all views exist, since the receiver updates rows and shows toasts.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Rechecks the permission and recomputes which queued tracks are downloaded, since files may
     * have been added or removed while the screen was hidden.
     */
    @Override
    public void onResume() {
        if (!hasStoragePermission()) {
            openMainActivity();
        } else {
            for (int i = 0; i < queue.size(); i++) {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC + File.separator + AppConstants.APP_KEY + File.separator), queue.get(i).getAthanSound() + "." + queue.get(i).getLanguage());

                // A track counts as downloaded only when no download is in progress for it and its
                // file exists; a file still being written while its id is set shows as not
                // downloaded.
                if (queue.get(i).getLastUpdate() == 0 && file.exists()) {
                    queue.get(i).setVibrate(true);
                } else {
                    queue.get(i).setVibrate(false);
                }
            }

            if (audioAdapter != null) {
                audioAdapter.notifyDataSetChanged();
            }
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException e) {
            // Already unregistered by back, or never registered without the storage permission.
        }
        super.onDestroy();
    }

    /**
     * Handles the playlist toggle and seek bar clicks; other views reach this only through their
     * own listeners.
     */
    @Override
    public void onClick(View v) {
        if (v == playlistButton) {
            if (playlistMode) {
                playlistMode = false;
                playlistButton.setImageResource(R.drawable.ic_subscriptions_black_24dp);
                Toast.makeText(QuranAudioActivity.this, getResources().getString(R.string.playlist_off), Toast.LENGTH_SHORT).show();
            } else {
                // Turning playlist mode on also turns off looping on an active player so that
                // completion can move to the next track.
                playlistMode = true;
                if (mediaPlayer != null && currentTrack != null) {
                    mediaPlayer.setLooping(false);
                }
                playlistButton.setImageResource(R.drawable.ic_subscriptions_white_24dp);
                Toast.makeText(QuranAudioActivity.this, getResources().getString(R.string.playlist_on), Toast.LENGTH_SHORT).show();
            }
        } else if (v == seekBar) {
            // Seeks only while playing, as in onStopTrackingTouch.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(seekBar.getProgress());
            }
        }
    }

    /**
     * Shows categories, highlights the one flagged by selectCategory, and makes a tapped row the
     * selected category.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_category_quran_audio, parent, false);

            return new CategoryHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, int position) {
            // Binds only when data exists; getItemCount already returns 0 for an empty list.
            if (categories.size() > 0) {
                holder.bindItem(position);
            }
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public class CategoryHolder extends RecyclerView.ViewHolder {
            private View itemView;
            private ImageView thumbnail;
            private TextView titleText;
            private AudioCategory category;

            public CategoryHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.thumbnail = (ImageView) itemView.findViewById(R.id.ivImage);
                this.titleText = (TextView) itemView.findViewById(R.id.tvTitle);

                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position can be NO_POSITION while the list is being updated; such
                        // clicks are ignored.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            QuranAudioActivity.this.selectCategory(position);
                            // Saved so the next catalog load reselects and scrolls to this
                            // category.
                            settings.setLastQuran(position);
                        }
                    }
                });
            }

            /**
             * Shows the Arabic or alternate title, colors the row by the selected flag and loads
             * the thumbnail from the category's image URL.
             */
            private void bindItem(int position) {
                category = categories.get(position);

                titleText.setText((LocaleHelper.getSavedLanguage(QuranAudioActivity.this).equals("ar")) ? category.getSunrise() : category.getDhuhr());

                if (category.isJomoa()) {
                    itemView.setBackgroundColor(ContextCompat.getColor(QuranAudioActivity.this, R.color.quran_audio_category_row_selected_bg));
                    titleText.setTextColor(ContextCompat.getColor(QuranAudioActivity.this, R.color.quran_audio_category_row_selected_color));

                } else {
                    itemView.setBackgroundColor(ContextCompat.getColor(QuranAudioActivity.this, R.color.quran_audio_category_row_bg));
                    titleText.setTextColor(ContextCompat.getColor(QuranAudioActivity.this, R.color.quran_audio_category_row_color));
                }

                // A missing image URL shows a placeholder background; otherwise GlideHelper loads
                // the image into the thumbnail.
                if (category.getIsha() == null || category.getIsha().equals("")) {
                    thumbnail.setBackgroundResource(R.drawable.no_image_available);
                } else {
                    GlideHelper.with(QuranAudioActivity.this).load(category.getIsha()).into(thumbnail);
                }
            }
        }
    }

    /**
     * Shows the queue and drives per-track play, download, cancel and delete actions, whose state
     * comes from the track flags set by the activity.
     */
    public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioHolder> {

        @Override
        public AudioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_quran_audio, parent, false);

            return new AudioHolder(view);
        }

        @Override
        public void onBindViewHolder(AudioHolder holder, int position) {
            // Binds only when the queue has entries; getItemCount returns 0 for an empty queue.
            if (queue.size() > 0) {
                holder.bindItem(position);
            }
        }

        @Override
        public int getItemCount() {
            return queue.size();
        }

        public class AudioHolder extends RecyclerView.ViewHolder {
            private View itemView;
            private TextView titleText, altText;
            private RecitationTrack track;
            private ImageButton playButton, downloadButton, cancelButton, deleteButton;

            /**
             * Attaches the four button handlers once per holder; each handler reads the adapter
             * position at click time so it acts on the row currently shown.
             */
            public AudioHolder(final View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.titleText = (TextView) itemView.findViewById(R.id.tvTitle);
                this.altText = (TextView) itemView.findViewById(R.id.tvAlt);
                this.playButton = (ImageButton) itemView.findViewById(R.id.ibPlay);
                this.cancelButton = (ImageButton) itemView.findViewById(R.id.ibCancel);
                this.downloadButton = (ImageButton) itemView.findViewById(R.id.ibDownload);
                this.deleteButton = (ImageButton) itemView.findViewById(R.id.ibDelete);

                this.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // Set before releasePlayer so that release works on the player of
                            // whatever was playing, and preparePlayer then uses this track.
                            QuranAudioActivity.this.currentTrack = QuranAudioActivity.this.queue.get(position);
                            QuranAudioActivity.this.releasePlayer();

                            // A second click on the active track acts as stop, because the player
                            // was just released and no new one is prepared.
                            if (QuranAudioActivity.this.currentTrack.isNotifications()) {
                                QuranAudioActivity.this.currentTrack.setNotifications(false);
                            } else {
                                QuranAudioActivity.this.currentTrack.setNotifications(true);
                                QuranAudioActivity.this.currentTrack.setAutoLocation(true);
                                // Marking the track active and preparing first makes its row show
                                // the hourglass until onPrepared runs.
                                QuranAudioActivity.this.preparePlayer();
                            }

                            // Only one row stays active; every other row's active and preparing
                            // flags are cleared.
                            for (int i = 0; i < QuranAudioActivity.this.queue.size(); i++) {
                                if (i != position) {
                                    QuranAudioActivity.this.queue.get(i).setNotifications(false);
                                    QuranAudioActivity.this.queue.get(i).setAutoLocation(false);
                                }
                            }

                            AudioAdapter.this.notifyDataSetChanged();
                            // The saved position is the index onCompletion advances from in
                            // playlist mode.
                            settings.setLastAudio(position);
                        }
                    }
                });

                this.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            track = QuranAudioActivity.this.queue.get(position);
                            // Storing the returned id marks the track as downloading, so the
                            // refreshed row shows the cancel button.
                            track.setLastUpdate(QuranAudioActivity.this.startDownload(track));
                            AudioAdapter.this.notifyItemChanged(position);

                            String msg = (LocaleHelper.getSavedLanguage(QuranAudioActivity.this).equals("ar")) ?
                                    String.format(getString(R.string.loading_file), selectedCategory.getSunrise() + " - " + track.getMethod()) :
                                    String.format(getString(R.string.loading_file), selectedCategory.getDhuhr() + " - " + track.getPreferredLocation());
                            Toast.makeText(QuranAudioActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                this.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (downloadManager != null) {
                            int position = getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                track = QuranAudioActivity.this.queue.get(position);
                                // Removes the download by the stored id and resets it to 0, so the
                                // row shows the download button again.
                                downloadManager.remove(track.getLastUpdate());
                                track.setLastUpdate(0);
                                // Decremented here as well, since a removed download never sends
                                // the success broadcast that would decrement it.
                                pendingDownloads--;
                                AudioAdapter.this.notifyItemChanged(position);

                                String msg = (LocaleHelper.getSavedLanguage(QuranAudioActivity.this).equals("ar")) ?
                                        String.format(getString(R.string.cancel_download_file), selectedCategory.getSunrise() + " - " + track.getMethod()) :
                                        String.format(getString(R.string.cancel_download_file), selectedCategory.getDhuhr() + " - " + track.getPreferredLocation());
                                Toast.makeText(QuranAudioActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                this.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            track = QuranAudioActivity.this.queue.get(position);

                            final Dialog dialog = new Dialog(QuranAudioActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // Not cancelable, so the dialog closes only through its buttons.
                            dialog.setCancelable(false);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.dialog_confirm);

                            TextView confirm = (TextView) dialog.findViewById(R.id.tvConfirm);
                            Button exit = (Button) dialog.findViewById(R.id.btnExit);
                            Button remove = (Button) dialog.findViewById(R.id.btnConfirm);

                            String msg = (LocaleHelper.getSavedLanguage(QuranAudioActivity.this).equals("ar")) ?
                                    String.format(getString(R.string.confirm_delet_file), selectedCategory.getSunrise() + " - " + track.getMethod()) :
                                    String.format(getString(R.string.confirm_delet_file), selectedCategory.getDhuhr() + " - " + track.getPreferredLocation());

                            confirm.setText(msg);

                            exit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            remove.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The position is read again when confirming, because rows may
                                    // have moved while the dialog was open.
                                    int position = AudioHolder.this.getAdapterPosition();
                                    QuranAudioActivity.this.deleteTrackFile(position);
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                        }
                    }
                });
            }

            /**
             * Fills the row from the queue entry and picks which action buttons and play icon to
             * show from the track's flags.
             */
            private void bindItem(int position) {
                track = QuranAudioActivity.this.queue.get(position);

                if (track.getMethod() == null || track.getMethod().equals("")) {
                    titleText.setVisibility(View.GONE);
                } else {
                    // Numbers the row from its offset, so offset 0 shows as 01 followed by the
                    // track title.
                    titleText.setText(String.format("%s. %s", numberFormat.format(track.getOffset() + 1), track.getMethod()));
                    titleText.setVisibility(View.VISIBLE);
                }

                if (track.getPreferredLocation() == null || track.getPreferredLocation().equals("")) {
                    altText.setVisibility(View.GONE);
                } else {
                    altText.setText(track.getPreferredLocation());
                    altText.setVisibility(View.VISIBLE);
                }

                // Three states: downloaded shows delete, a nonzero download id shows cancel, and
                // otherwise download is offered.
                if (track.isVibrate()) {
                    deleteButton.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                } else {
                    deleteButton.setVisibility(View.GONE);

                    if (track.getLastUpdate() != 0) {
                        downloadButton.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.VISIBLE);
                    } else {
                        downloadButton.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.GONE);
                    }
                }


                // The active row is highlighted; it shows an hourglass while the player prepares
                // and a stop icon once playing.
                if (track.isNotifications()) {
                    itemView.setBackgroundColor(ContextCompat.getColor(QuranAudioActivity.this, R.color.quran_audio_row_selected_bg));

                    if (track.isAutoLocation()) {
                        playButton.setImageResource(R.drawable.ic_hourglass_empty_black_24dp);
                    } else {
                        playButton.setImageResource(R.drawable.ic_stop_black_24dp);
                    }
                } else {
                    itemView.setBackgroundColor(ContextCompat.getColor(QuranAudioActivity.this, R.color.quran_audio_row_bg));
                    playButton.setImageResource(R.drawable.ic_play_circle_black_24dp);
                }
            }
        }
    }

    /**
     * Fallback loader that parses Volley's cached response for the catalog URL with the same rules
     * as loadCategories and reports the result through the banner.
     */
    private class DbLoadTask extends AsyncTask<String, Integer, String> {
        private Cache cache;
        private Cache.Entry cacheEntry;
        /**
         * Set when the cached bytes cannot be decoded or parsed; onPostExecute then shows the
         * old-data error.
         */
        private boolean error = false;

        @Override
        protected void onPreExecute() {
            showAlert(getString(R.string.please_wait_to_download_local_db), ContextCompat.getDrawable(QuranAudioActivity.this, R.drawable.alert_wait));
        }

        /**
         * Looks up the cache entry for the catalog URL; with no entry nothing is parsed and
         * onPostExecute reports that no cached data exists.
         */
        @Override
        protected String doInBackground(String... params) {
            cache = MainApplication.getInstance().getRequestQueue().getCache();
            cacheEntry = cache.get(AppConstants.QURAN_JSON_URL);

            if (cacheEntry != null) {
                try {
                    // Cached bytes are decoded as UTF-8 before being parsed as a JSON array.
                    String data = new String(cacheEntry.data, "UTF-8");
                    JSONArray response = new JSONArray(data);

                    for (int i = 0; i < response.length(); i++) {
                        JSONObject row = (JSONObject) response.get(i);

                        AudioCategory category = new AudioCategory();
                        category.setFajr(row.getString("id"));
                        category.setSunrise(row.getString("title"));
                        category.setDhuhr(row.getString("title_alt"));
                        category.setIsha(row.getString("image"));
                        category.setAsr(row.getString("note"));
                        category.setMaghrib(row.getString("note_alt"));

                        JSONArray tracks = row.getJSONArray("pists");

                        int k = 0;
                        // Same track rules as in loadCategories: empty title, host or category id
                        // is skipped, and offsets count only accepted tracks.
                        for (int j = 0; j < tracks.length(); j++) {
                            JSONObject track = (JSONObject) tracks.get(j);

                            RecitationTrack setting = new RecitationTrack();
                            setting.setMethod(track.getString("title"));
                            setting.setPreferredLocation(track.getString("name"));
                            setting.setTimeFormat(track.getString("host"));

                            setting.setIqamaSound(category.getFajr());

                            if ((setting.getMethod() != null && setting.getIqamaSound() != null && setting.getTimeFormat() != null) &&
                                    (!setting.getMethod().equals("") && !setting.getIqamaSound().equals("") && !setting.getTimeFormat().equals(""))) {
                                setting.setLanguage(setting.getTimeFormat().substring(setting.getTimeFormat().lastIndexOf(".") + 1));
                                setting.setMadhab(setting.getTimeFormat().substring(setting.getTimeFormat().lastIndexOf("/") + 1).replace("." + setting.getLanguage(), ""));
                                setting.setAthanSound(category.getFajr() + "_" + setting.getMadhab());

                                File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC + File.separator + AppConstants.APP_KEY + File.separator), setting.getAthanSound() + "." + setting.getLanguage());
                                setting.setTheme(f.getPath());

                                if (f.exists()) {
                                    setting.setVibrate(true);
                                } else {
                                    setting.setVibrate(false);
                                }

                                setting.setOffset(k);
                                QuranAudioActivity.this.tracks.add(setting);
                                k++;
                            }
                        }

                        if ((category.getFajr() != null && category.getIsha() != null) &&
                                (category.getSunrise() != null && category.getDhuhr() != null) &&
                                (category.getAsr() != null && category.getMaghrib() != null) &&
                                (!category.getFajr().equals("") && !category.getIsha().equals("")) &&
                                (!category.getSunrise().equals("") && !category.getDhuhr().equals("")) &&
                                (!category.getAsr().equals("") && !category.getMaghrib().equals(""))) {
                            categories.add(category);
                        }
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    error = true;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Three outcomes: a parse error, a cache entry that was read, or no cache entry at
            // all.
            if (error) {
                showAlert(getString(R.string.error_in_use_old_db), ContextCompat.getDrawable(QuranAudioActivity.this, R.drawable.alert_error));
            } else if (cacheEntry != null) {
                if (categories.size() > 0 && tracks.size() > 0) {
                    categoryList.setVisibility(View.VISIBLE);
                    QuranAudioActivity.this.selectCategory(settings.getLastQuran());
                    playlistButton.setVisibility(View.VISIBLE);
                    categoryLayoutManager.scrollToPosition(settings.getLastQuran());
                    Toast.makeText(QuranAudioActivity.this, getString(R.string.use_old_db), Toast.LENGTH_SHORT).show();
                } else {
                    showAlert(getString(R.string.error_db_empty), ContextCompat.getDrawable(QuranAudioActivity.this, R.drawable.alert_default));
                }
            } else {
                // No cached copy exists, so the screen shows only this error banner.
                showAlert(getString(R.string.error_after_get_old_db), ContextCompat.getDrawable(QuranAudioActivity.this, R.drawable.alert_error));
            }
        }

        /**
         * Progress is never published, so this stays empty.
         */
        protected void onProgressUpdate(Integer... values) {

        }
    }
}
