package storm.inc.flashcard.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.IBinder;

import storm.inc.flashcard.model.ItemListening;
import storm.inc.flashcard.utils.LogUtils;

/**
 * Plays a listening lesson's downloaded audio (the app file named by the lesson id) in the shared
 * mediaPlayer, which DetailListeningActivity polls for position and duration. Each start command
 * carries one of: ITEM_LISTENING with CONTROL_STATE (PLAY or PAUSE), SEEK_TO (seconds), SPEED
 * (rate) or STOP_SERVICE.
 */
public class PlayService extends Service {
    /**
     * Shared and static so the activity can poll it. It is null before the first PLAY, after
     * STOP_SERVICE and after a failed load.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Id of the lesson loaded in mediaPlayer; PLAY for this id resumes instead of starting anew.
     */
    static int playingId = -1;
    /**
     * Kept so a lesson started after a speed pick plays at that speed too.
     */
    static float speed = 1f;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing to act on without an intent.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        if (intent.getBooleanExtra("STOP_SERVICE", false)) {
            if (mediaPlayer != null) {
                // stop() throws in some player states; catching it here lets release still run and
                // the player be dropped.
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                    LogUtils.e("appdev", "stop " + e);
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Cleared so the next PLAY prepares its file from scratch and plays at normal speed.
            playingId = -1;
            speed = 1f;
            stopSelf();
        } else if (intent.hasExtra("SEEK_TO")) {
            if (mediaPlayer != null) {
                // SEEK_TO is in seconds and seekTo takes milliseconds: 30 becomes 30000.
                mediaPlayer.seekTo(intent.getIntExtra("SEEK_TO", 0) * 1000);
            }
        } else if (intent.hasExtra("SPEED")) {
            // Stored even when no player exists, so the next lesson started picks this speed up.
            speed = intent.getFloatExtra("SPEED", 1f);
            if (mediaPlayer != null) {
                // A new speed makes a paused player run on, so a paused player is paused again.
                boolean wasPlaying = mediaPlayer.isPlaying();
                applySpeed();
                if (!wasPlaying) mediaPlayer.pause();
            }
        } else if (intent.hasExtra("ITEM_LISTENING")) {
            ItemListening itemListening = (ItemListening) intent.getSerializableExtra("ITEM_LISTENING");
            // A missing CONTROL_STATE reads as DEFAULT, which matches neither branch and does
            // nothing.
            int controlState = intent.getIntExtra("CONTROL_STATE", ControlState.DEFAULT.values);
            if (controlState == ControlState.PLAY.values) {
                play(itemListening);
            } else if (controlState == ControlState.PAUSE.values) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
            }
        }
        return START_NOT_STICKY;
    }

    private void play(ItemListening itemListening) {
        // Same lesson already loaded: resume from the current position without preparing the file
        // again.
        if (mediaPlayer != null && playingId == itemListening.getListeningId()) {
            mediaPlayer.start();
            return;
        }
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                // reset returns the player to idle, the only state in which setDataSource may be
                // called again.
                mediaPlayer.reset();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getFileStreamPath(itemListening.getListeningId() + "").getAbsolutePath());
            mediaPlayer.prepare();
            playingId = itemListening.getListeningId();
            mediaPlayer.start();
            // Applied once playback has started; at the default 1x the call is skipped.
            if (speed != 1f) applySpeed();
        } catch (Exception e) {
            LogUtils.e("appdev", "play " + e);
            // A failed load drops both the player and the id, so the next PLAY builds a new
            // player.
            mediaPlayer.release();
            mediaPlayer = null;
            playingId = -1;
        }
    }

    private void applySpeed() {
        // PlaybackParams exists only from API 23; below it the speed is ignored and audio plays at
        // normal rate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }
}
