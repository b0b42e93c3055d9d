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
import android.os.Vibrator;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.velmezo.R;
import com.velmezo.receiver.AthanReceiver;
import com.velmezo.ui.StartActivity;

import util.AppPreferences;
import util.DeviceStorage;
import util.PrayerNames;

public class AthanService extends IntentService {
    private static MediaPlayer mediaPlayer;
    private AppPreferences settings;

    public AthanService() {
        super("AthanService");
    }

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
        super.attachBaseContext(DeviceStorage.wrapContext(newBase));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            settings = new AppPreferences(this);

            boolean alarm, vibrate;
            boolean showNotification = false;

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            int prayerIndex = intent.getIntExtra("TAG_EXTRA_PRAYER_INDEX", 0);
            boolean isJomoa = intent.getBooleanExtra("TAG_EXTRA_PRAYER_ISJOMOAA", false);

            if (NotificationManagerCompat.b(this).a()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager mNotificationManager = (NotificationManager)
                            getSystemService(NOTIFICATION_SERVICE);
                    NotificationChannel channel = null;
                    if (mNotificationManager != null) {
                        channel = mNotificationManager.getNotificationChannel(
                                getString(R.string.notification_channel_athan_id));
                    }
                    if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        settings.setAthanEnabled(false);
                    } else {
                        showNotification = true;
                    }
                } else {
                    showNotification = true;
                }
            } else {
                settings.setAthanEnabled(false);
            }

            if (showNotification) {
                showAthanNotification(this, prayerIndex, isJomoa);

                // Alarm type 1 plays the athan, 2 only vibrates
                switch (prayerIndex) {
                    case 0:
                        alarm = (settings.getFajrAlarmType() == 1);
                        vibrate = (settings.getFajrAlarmType() == 2);
                        break;
                    case 1:
                        alarm = (settings.getChorouqAlarmType() == 1);
                        vibrate = (settings.getChorouqAlarmType() == 2);
                        break;
                    case 2:
                        alarm = (settings.getDhuhrAlarmType() == 1);
                        vibrate = (settings.getDhuhrAlarmType() == 2);
                        break;
                    case 3:
                        alarm = (settings.getAsrAlarmType() == 1);
                        vibrate = (settings.getAsrAlarmType() == 2);
                        break;
                    case 5:
                        alarm = (settings.getMaghribAlarmType() == 1);
                        vibrate = (settings.getMaghribAlarmType() == 2);
                        break;
                    case 6:
                        alarm = (settings.getIshaAlarmType() == 1);
                        vibrate = (settings.getIshaAlarmType() == 2);
                        break;
                    default:
                        alarm = vibrate = false;
                        break;
                }

                if (alarm) {
                    if (settings.isIgnoreRingerMode()) {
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
        }
    }

    private void playAthan(int prayerIndex) {
        mediaPlayer = new MediaPlayer();
        try {
            String filename;
            AssetFileDescriptor assetFileDescriptor = getAssets().openFd(getString(R.string.default_athan));
            switch (prayerIndex) {
                case 0:
                    filename = settings.getFajrAthanFile();
                    assetFileDescriptor = getAssets().openFd(filename);
                    break;
                case 1:
                    filename = settings.getChorouqAthanFile();
                    assetFileDescriptor = getAssets().openFd(filename);
                    break;
                case 2:
                    filename = settings.getDhuhrAthanFile();
                    assetFileDescriptor = getAssets().openFd(filename);
                    break;
                case 3:
                    filename = settings.getAsrAthanFile();
                    assetFileDescriptor = getAssets().openFd(filename);
                    break;
                case 5:
                    filename = settings.getMaghribAthanFile();
                    assetFileDescriptor = getAssets().openFd(filename);
                    break;
                case 6:
                    filename = settings.getIshaAthanFile();
                    assetFileDescriptor = getAssets().openFd(filename);
                    break;
            }
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            mediaPlayer.prepare();
            assetFileDescriptor.close();
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void showAthanNotification(Context context, int prayerIndex, boolean isJomoa) {
        String prayerNote = context.getString(R.string.alarm_athan_note_plus_v28_plus) + " \n\n" +
                context.getString(R.string.alarm_athan_note);

        String title = PrayerNames.getPrayerName(context, prayerIndex, isJomoa);
        if (prayerIndex == 1) {
            // Chorouq has its own note
            prayerNote = context.getString(R.string.alarm_athan_chorouq_note);
        }

        String notificationContentText;
        if (prayerIndex == 2 && isJomoa && settings.isAlarmBeforeJomoa()) {
            notificationContentText = String.format(context.getString(
                    R.string.alarm_athan_notification_alarm_jomoa_befor_x_minute),
                    Math.abs(getResources().getInteger(R.integer.use_athan_jomoa_before_x_minutes)));
        } else if (settings.isAlarmBeforeAthan()) {
            notificationContentText = String.format(context.getString(
                    R.string.alarm_athan_notification_alarm_befor_x_minute), title,
                    Math.abs(getResources().getInteger(R.integer.use_athan_before_x_minutes)));
        } else {
            notificationContentText = String.format(context.getString(R.string.alarm_athan_notification_alarm), title);
        }

        Intent notificationIntent = new Intent(context, StartActivity.class);
        notificationIntent.putExtra("TAG_ATHAN_SERVICE_KILLME", true);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = PendingIntent.getActivity(context, 2003,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pIntent;
        Intent deleteIntent = new Intent(context, AthanReceiver.class);
        deleteIntent.putExtra("TAG_ATHAN_SERVICE_KILLME", true);
        pIntent = PendingIntent.getBroadcast(context, 2003, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,
                getString(R.string.notification_channel_athan_id));
        mBuilder.v(R.drawable.icon_notification);
        mBuilder.l(notificationContentText);
        mBuilder.k(prayerNote);
        mBuilder.f(true);
        mBuilder.t(1);
        mBuilder.setStyle(new NotificationCompat.c_2()
                .h(prayerNote));
        mBuilder.g("alarm");

        mBuilder.j(intent);
        mBuilder.n(pIntent);
        Notification notification = mBuilder.b();

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.notify(context.getResources().getInteger(R.integer.notification_id), notification);
        }
    }

}
