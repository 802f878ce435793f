package com.valrenex.artzuid.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.valrenex.artzuid.R;
import com.valrenex.artzuid.ui.activity.AZSculptureDetailActivity;

import java.io.IOException;

/**
 * Foreground audio player for the tour. Commands arrive as PLAY, PAUSE and STOP intents, and the
 * end of playback goes out as a local broadcast on SERVICE_MESSAGE.
 */
public class AudioTourService extends Service implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {

    // These are the Intent actions that this service handles.
    public static final String ACTION_PLAY = "com.valrenex.artzuid.PLAY";
    public static final String ACTION_PAUSE = "com.valrenex.artzuid.PAUSE";
    public static final String ACTION_STOP = "com.valrenex.artzuid.STOP";
    public static final String EXTRA_TITLE_FOR_AUDIOFRAGMENT = "titleForAudioFragment";
    public static final String EXTRA_INFO_FOR_AUDIOFRAGMENT = "infoForAudioFragment";
    public static final String EXTRA_SCULPTURE_ATTRIBUTE_ID = "sculptureAttributeId";
    public static final String EXTRA_URL_FOR_AUDIOFRAGMENT = "urlForAudioFragment";
    public static final String EXTRA_PLAYBACK_STATE = "com.valrenex.artzuid.PLAYBACK_STATE";
    public static final String SERVICE_MESSAGE = "com.valrenex.artzuid.MESSAGE";
    /**
     * The same id ties the notification to startForeground and stopForeground.
     */
    protected int NOTIFICATION_ID_FOREGROUND = 12345;
    MediaPlayer mMediaPlayer = null;
    WifiManager.WifiLock wifiLock = null;
    private final IBinder mBinder = new LocalAudioTourServiceBinder();
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    /**
     * False when no player exists, including after STOP, completion or permanent focus loss has
     * released it.
     */
    public boolean getIfPlayingAudioTour() {
        boolean output = false;
        if(mMediaPlayer != null){
            if(mMediaPlayer.isPlaying()){
                output = true;
            }
        }
        return output;
    }
    /**
     * On reuse, reset returns the player to idle, which setDataSource requires, while the
     * listeners and wake mode set at creation are kept. Playback starts in onPrepared, not here.
     * An IOException is logged and tears the playback down as a completion does.
     */
    public void initMediaPlayer(Uri uriForSource) {
        try {
            //Initialize the mediaplayer or if already present reset it.
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
            } else {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                //Set mediaplayer listeners.
                mMediaPlayer.setOnErrorListener(this);
                mMediaPlayer.setOnCompletionListener(this);
                mMediaPlayer.setOnBufferingUpdateListener(this);
                mMediaPlayer.setOnInfoListener(this);
                mMediaPlayer.setOnPreparedListener(this);
                //Make sure the media player will acquire a wake-lock while
                //playing. If we don't do that, the CPU might go to sleep while the
                //song is playing, causing playback to stop.
                mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            }
            //Set the datasource of the mediaplayer.
            mMediaPlayer.setDataSource(getApplicationContext(), uriForSource);
            // Asynchronous so a network source does not block the calling thread. onPrepared
            // starts playback once the player is ready.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            onCompletion(mMediaPlayer);
        }
    }
    /**
     * Nulling the field makes every other method treat the player as absent until initMediaPlayer
     * builds a new one. The audio focus that onPrepared requested is given back.
     */
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
        }
    }

    public void releaseWifiLock() {
        if (wifiLock != null) {
            try {
                wifiLock.release();
            } catch (Throwable th) {
                // don't care if you don't have the lock at this point...
            }
        }
    }

    /**
     * Receivers registered with LocalBroadcastManager for SERVICE_MESSAGE read the state from
     * EXTRA_PLAYBACK_STATE. Only ACTION_STOP is ever sent, from onCompletion and on permanent
     * focus loss.
     */
    private void sendMessage(String playbackstate) {
        Intent intent = new Intent(SERVICE_MESSAGE);
        intent.putExtra(EXTRA_PLAYBACK_STATE, playbackstate);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The intent is null when the system restarts the sticky service, and nothing is done
        // then.
        if (intent != null) {
            final String action = intent.getAction();

            // Play the AudioTour or resume the audiotour if the mediaplayer is initialized.
            if (action != null && action.equals(ACTION_PLAY)) {
                // A player that exists but is not playing is resumed. With no player, or one
                // already playing, the else branch starts the fragment from the URL, replacing any
                // current playback.
                if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                    mMediaPlayer.start();
                }

                else {
                    // The intent must carry extras and the URL extra. Without extras this throws,
                    // and a missing URL makes Uri.parse throw.
                    Bundle extras = intent.getExtras();

                    String urlForAudioFragment = extras.getString(EXTRA_URL_FOR_AUDIOFRAGMENT, null);
                    String titleForAudioFragment = extras.getString(EXTRA_TITLE_FOR_AUDIOFRAGMENT, "");
                    String infoForAudioFragment = extras.getString(EXTRA_INFO_FOR_AUDIOFRAGMENT, "");
                    int sculptureAttributeId = extras.getInt(EXTRA_SCULPTURE_ATTRIBUTE_ID, -1);
                    Uri uriForSource = Uri.parse(urlForAudioFragment);

                    // Keeps Wi-Fi up while streaming with the screen off. It is released on STOP,
                    // completion, focus loss and destroy, and an earlier one before it is replaced.
                    releaseWifiLock();
                    WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                    wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "artZuidWifiLock");
                    wifiLock.acquire();

                    Intent notificationIntent = new Intent(getApplicationContext(), AZSculptureDetailActivity.class);
                    // sculpture_id is -1 when the id extra was absent.
                    notificationIntent.putExtra("sculpture_id", sculptureAttributeId);
                    notificationIntent.putExtra("detail_activity_type", 2);
                    // Request code 0 with FLAG_UPDATE_CURRENT means each PLAY overwrites the
                    // extras of the earlier pending intent, so the notification opens the latest
                    // sculpture.
                    PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0,
                            notificationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);


                    //Show a notification while service is playing the audiofragment.
                    Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                            R.drawable.ic_launcher);
                    String notificationText = getString(R.string.title_audio_tour);

                    NotificationCompat.Builder notificationBuilder =
                            new NotificationCompat.Builder(this)
                                    .setContentTitle(notificationText)
                                    .setContentText(titleForAudioFragment)
                                    .setTicker(notificationText)
                                    .setSmallIcon(R.drawable.ico_detailpage_audio_play)
                                    .setLargeIcon(icon)
                                    .setContentInfo(infoForAudioFragment)
                                    .setContentIntent(pi)
                                    .setOnlyAlertOnce(false)
                                    .setPriority(NotificationCompat.PRIORITY_MAX)
                                    .setUsesChronometer(true);

                    // Foreground status with an ongoing notification keeps the system from killing
                    // the service during playback. It is set before the player is prepared.
                    startForeground(NOTIFICATION_ID_FOREGROUND, notificationBuilder.build());

                    initMediaPlayer(uriForSource);
                }
            }
            // Pause the audiotour.
            if (action != null && action.equals(ACTION_PAUSE)) {
                // The player is kept, so a later PLAY resumes from the same position.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
            }
            // Stop the audiotour and release the media player.
            if (action != null && action.equals(ACTION_STOP)) {
                //Stop the media player if present.
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                }
                // Teardown order: player first, then the Wi-Fi lock, then the notification.
                releaseMediaPlayer();
                releaseWifiLock();
                stopForeground(true);
            }
        }
        // START_STICKY makes the system recreate the service after it is killed and call this
        // again with a null intent.
        return START_STICKY;
    }


    /**
     * Called when MediaPlayer is ready
     */
    public void onPrepared(MediaPlayer player) {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Request audio focus for playback
        int result = am.requestAudioFocus(this,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);
        // FAILED deliberately falls through to default.
        switch (result){
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                // could not get audio focus, playback starts anyway.
            default:
                player.start();
        }

    }

    /**
     * Called when media changes audiofocus
     */
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Volume is reset to undo the 0.1 duck applied below.
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback
                if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) mMediaPlayer.start();
                if (mMediaPlayer != null) mMediaPlayer.setVolume(1.0f, 1.0f);
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: stop playback and release media player
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                // After release, resuming needs a new PLAY with extras, since no player is left to
                // start.
                releaseMediaPlayer();
                releaseWifiLock();
                stopForeground(true);
                sendMessage(ACTION_STOP);
                break;

            // The GAIN case resumes a player paused here.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time, but we have to stop
                // playback.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) mMediaPlayer.pause();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                if (mMediaPlayer != null && mMediaPlayer.isPlaying())
                    mMediaPlayer.setVolume(0.1f, 0.1f);
                break;
        }
    }

    @Override
    public void onDestroy() {
        releaseMediaPlayer();
        releaseWifiLock();
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Only logs. Returning false makes MediaPlayer call onCompletion, which tears everything down
     * and broadcasts ACTION_STOP.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.e(this.getClass().getSimpleName(), "======> MEDIA_ERROR_SERVER_DIED");
                break;

            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.e(this.getClass().getSimpleName(), "======> MEDIA_ERROR_UNKNOWN");
                break;
        }
        // extra carries the detail code and is matched separately from what.
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                Log.e(this.getClass().getSimpleName(), "======> MEDIA_ERROR_IO");
                break;

            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Log.e(this.getClass().getSimpleName(), "======> MEDIA_ERROR_MALFORMED");
                break;

            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Log.e(this.getClass().getSimpleName(), "======> MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                break;

            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Log.e(this.getClass().getSimpleName(), "======> MEDIA_ERROR_TIMED_OUT");
                break;

            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Log.e(this.getClass().getSimpleName(), "======> MEDIA_ERROR_UNSUPPORTED");
                break;
        }

        return false; // true if the method handled the error, false if it didn't. Returning false, or not having an OnErrorListener at all, will cause the OnCompletionListener to be called.
    }

    /**
     * Both normal end and errors finish here. The service leaves the foreground and listeners
     * receive ACTION_STOP.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        releaseMediaPlayer();
        releaseWifiLock();
        stopForeground(true);

        sendMessage(ACTION_STOP);

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * Returns true to mark every info event as handled. Buffering start and end are only logged.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d(this.getClass().getSimpleName(), "======> MEDIA_INFO_BUFFERING_START");
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d(this.getClass().getSimpleName(), "======> MEDIA_INFO_BUFFERING_END");
        }
        return true;
    }

    /**
     * Returned by onBind, so in-process clients can call getService and use this instance
     * directly.
     */
    public class LocalAudioTourServiceBinder extends Binder {
        public AudioTourService getService() {
            return AudioTourService.this;
        }
    }
}
