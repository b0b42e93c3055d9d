/*
 * Handles one prayer-time intent on the IntentService worker thread. It first checks whether athan
 * notifications may be shown, then posts the notification, and then plays the chosen athan audio
 * or vibrates, depending on the per-prayer setting and the ringer mode. Last, it re-arms the
 * scheduler while the athan option stays on. The MediaPlayer sits in a static field so stopAthan
 * can reach it from outside a service instance, and playAthan calls stopAthan first so an earlier
 * player is released before a new one starts. When notifications are blocked or the athan channel
 * is off, the athan option is switched off in settings, which also skips rescheduling.
 */
package com.velmezo.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.velmezo.R;
import com.velmezo.receiver.AthanReceiver;
import com.velmezo.ui.StartActivity;

import com.velmezo.utils.AppPreferences;
import com.velmezo.utils.LocaleHelper;

import scheduler.AthanScheduler;
import util.PrayerNames;

public class AthanService extends IntentService {
    /**
     * Static so that stopAthan, called without an instance, can reach the player a service run
     * started; null until playAthan runs and again after stopAthan.
     */
    private static MediaPlayer mediaPlayer;
    private AppPreferences settings;

    public AthanService() {
        super("AthanService");
    }

    /**
     * Stops playback only if it is running but always releases the player, then clears the field
     * so a second call finds null and does nothing.
     */
    public static void stopAthan() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this service, such as the getString calls below, goes through
        // the context wrapped here.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With a null intent nothing happens at all, not even rescheduling.
        if (intent != null) {
            settings = new AppPreferences(this);

            boolean alarm, vibrate;
            boolean showNotification = false;

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // Missing extras fall back to index 0, which the switches below treat with the Fajr
            // settings, and to not Friday.
            int prayerIndex = intent.getIntExtra("TAG_EXTRA_PRAYER_INDEX", 0);
            boolean isJomoa = intent.getBooleanExtra("TAG_EXTRA_PRAYER_ISJOMOAA", false);

            // showNotification becomes true only when app notifications are enabled and, on O and
            // later, the athan channel is missing or not set to IMPORTANCE_NONE; otherwise the
            // athan setting is turned off, so the isUseAthan check at the end skips rescheduling.
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager mNotificationManager = (NotificationManager)
                            getSystemService(NOTIFICATION_SERVICE);
                    NotificationChannel channel = null;
                    if (mNotificationManager != null) {
                        channel = mNotificationManager.getNotificationChannel(
                                getString(R.string.notification_channel_athan_id));
                    }
                    // A null channel, one not yet created, still counts as allowed, because
                    // showAthanNotification creates it before notifying.
                    if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        settings.setUseAthan(false);
                    } else {
                        showNotification = true;
                    }
                } else {
                    showNotification = true;
                }
            } else {
                settings.setUseAthan(false);
            }

            if (showNotification) {
                showAthanNotification(this, prayerIndex, isJomoa);

                // Alarm type 1 plays the athan, 2 only vibrates
                switch (prayerIndex) {
                    case 0:
                        alarm = (settings.getNotificationFajr() == 1);
                        vibrate = (settings.getNotificationFajr() == 2);
                        break;
                    case 1:
                        alarm = (settings.getNotificationChorouq() == 1);
                        vibrate = (settings.getNotificationChorouq() == 2);
                        break;
                    case 2:
                        alarm = (settings.getNotificationDohr() == 1);
                        vibrate = (settings.getNotificationDohr() == 2);
                        break;
                    case 3:
                        alarm = (settings.getNotificationAsr() == 1);
                        vibrate = (settings.getNotificationAsr() == 2);
                        break;
                    case 5:
                        alarm = (settings.getNotificationMaghrib() == 1);
                        vibrate = (settings.getNotificationMaghrib() == 2);
                        break;
                    case 6:
                        alarm = (settings.getNotificationIsha() == 1);
                        vibrate = (settings.getNotificationIsha() == 2);
                        break;
                    // Index 4 and any other unlisted value get neither sound nor vibration,
                    // although the notification has already been posted above.
                    default:
                        alarm = vibrate = false;
                        break;
                }

                // Forced sound plays whatever the ringer mode is; otherwise normal mode plays,
                // vibrate mode gives a 3000 ms vibration instead, and silent mode gives nothing.
                if (alarm) {
                    if (settings.isUseAthanSoundForce()) {
                        playAthan(prayerIndex);
                    } else {
                        if (audioManager != null) {
                            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                                playAthan(prayerIndex);
                            } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                if (vibrator != null) {
                                    vibrator.vibrate(3000);
                                }
                            }
                        }
                    }
                } else if (vibrate) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        vibrator.vibrate(3000);
                    }
                }
            }

            // Arm the alarm of the next prayer
            if (settings.isUseAthan()) {
                // The setting is read again here, after the checks above may have cleared it, so a
                // run that found notifications blocked arms no further alarms.
                new AthanScheduler().scheduleAlarms(this);
            }
        }
    }

    /**
     * Streams the athan file chosen for this prayer from the app assets, passing the descriptor's
     * offset and length because an asset can sit inside the package file at a nonzero offset. An
     * IllegalStateException is only printed; any other exception, such as a missing asset, shows a
     * long Toast posted to the main looper, since this code runs on the worker thread. The
     * descriptor is closed in finally whether or not playback started.
     */
    private void playAthan(int prayerIndex) {
        stopAthan();
        mediaPlayer = new MediaPlayer();
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            String filename;
            switch (prayerIndex) {
                case 0:
                    filename = settings.getAthanFajr();
                    assetFileDescriptor = getAssets().openFd(filename);
                    break;
                case 1:
                    filename = settings.getAthanChorouq();
                    assetFileDescriptor = getAssets().openFd(filename);
                    break;
                case 2:
                    filename = settings.getAthanDohr();
                    assetFileDescriptor = getAssets().openFd(filename);
                    break;
                case 3:
                    filename = settings.getAthanAsr();
                    assetFileDescriptor = getAssets().openFd(filename);
                    break;
                case 5:
                    filename = settings.getAthanMaghrib();
                    assetFileDescriptor = getAssets().openFd(filename);
                    break;
                case 6:
                    filename = settings.getAthanIsha();
                    assetFileDescriptor = getAssets().openFd(filename);
                    break;
                default:
                    // Indices without their own setting open the file named by the default athan
                    // string resource.
                    assetFileDescriptor = getAssets().openFd(getString(R.string.default_athan));
                    break;
            }
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // prepare() blocks until the source is ready, which is acceptable here because this
            // runs on the worker thread, not the UI thread.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show());
        } finally {
            try {
                if (assetFileDescriptor != null) assetFileDescriptor.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds and posts the high-priority athan notification: the title depends on Friday and the
     * before-X-minutes options, and the body is the general athan note or, for index 1, the
     * Chorouq note. Tapping opens StartActivity and dismissing broadcasts to AthanReceiver, both
     * carrying TAG_ATHAN_SERVICE_KILLME. A fixed notification id is reused, so each new athan
     * replaces the one shown before.
     */
    private void showAthanNotification(Context context, int prayerIndex, boolean isJomoa) {
        String prayerNote = context.getString(R.string.alarm_athan_note_plus_v28_plus) + " \n\n" +
                context.getString(R.string.alarm_athan_note);

        String title = PrayerNames.getPrayerName(context, prayerIndex, isJomoa);
        if (prayerIndex == 1) {
            // Chorouq has its own note
            prayerNote = context.getString(R.string.alarm_athan_chorouq_note);
        }

        String notificationContentText;
        // Friday Dohr with its own early option uses the Friday text, which takes only the
        // minutes; Math.abs means a configured -15 or 15 both print as 15.
        if (prayerIndex == 2 && isJomoa && settings.isUseAthanJomoaBeforeXMinutes()) {
            notificationContentText = String.format(context.getString(
                    R.string.alarm_athan_notification_alarm_jomoa_befor_x_minute),
                    Math.abs(getResources().getInteger(R.integer.use_athan_jomoa_before_x_minutes)));
        } else if (settings.isUseAthanBeforeXMinutes()) {
            notificationContentText = String.format(context.getString(
                    R.string.alarm_athan_notification_alarm_befor_x_minute), title,
                    Math.abs(getResources().getInteger(R.integer.use_athan_before_x_minutes)));
        } else {
            notificationContentText = String.format(context.getString(R.string.alarm_athan_notification_alarm), title);
        }

        Intent notificationIntent = new Intent(context, StartActivity.class);
        notificationIntent.putExtra("TAG_ATHAN_SERVICE_KILLME", true);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Both PendingIntents use request code 2003, but one targets an activity and the other a
        // broadcast, so they stay distinct; FLAG_UPDATE_CURRENT refreshes the extras of an
        // existing one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 2003,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        PendingIntent deletePendingIntent;
        Intent deleteIntent = new Intent(context, AthanReceiver.class);
        deleteIntent.putExtra("TAG_ATHAN_SERVICE_KILLME", true);
        deletePendingIntent = PendingIntent.getBroadcast(context, 2003, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,
                getString(R.string.notification_channel_athan_id));
        mBuilder.setSmallIcon(R.drawable.icon_notification);
        mBuilder.setContentTitle(notificationContentText);
        mBuilder.setContentText(prayerNote);
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(prayerNote));
        mBuilder.setCategory(NotificationCompat.CATEGORY_ALARM);

        mBuilder.setContentIntent(contentIntent);
        mBuilder.setDeleteIntent(deletePendingIntent);
        Notification notification = mBuilder.build();

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating the channel on every call does no harm when it already exists, since
                // the importance of an existing channel is kept; its sound is null so the only
                // audio comes from the MediaPlayer.
                NotificationChannel channel = new NotificationChannel(getString(R.string.notification_channel_athan_id),
                        getString(R.string.notification_channel_athan_name), NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(null, null);
                mNotificationManager.createNotificationChannel(channel);
            }
            mNotificationManager.notify(context.getResources().getInteger(R.integer.notification_id), notification);
        }
    }

}
