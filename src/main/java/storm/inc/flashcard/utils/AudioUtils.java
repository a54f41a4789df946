/*
 * Plays flashcard sounds and caches downloaded audio in the app's private files. Instance methods
 * share one MediaPlayer held by a lazily created singleton: each play call resets it, loads an
 * asset or private file, prepares it synchronously and starts it. Callers learn of both normal end
 * and failure through one completion listener, which gets a null player on error. The download
 * methods test for a cached file by opening it; on a miss, an AsyncTask saves the URL through
 * FileUtils.saveFileWithID and, for most of them, plays the file on the UI thread afterwards.
 */
package storm.inc.flashcard.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;

import java.io.FileInputStream;

import storm.inc.flashcard.R;
import storm.inc.flashcard.model.ItemCard;

public class AudioUtils {
    public static AudioUtils audioUtils;
    /**
     * The one player used by every instance play method; because each call resets it, starting a
     * new sound stops whichever one is playing, and releaseAudio may leave it null.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();


    /**
     * Creates the instance on the first call and returns that same instance afterwards, so all
     * callers share one player.
     */
    public static AudioUtils getInstance(Context context) {
        if (audioUtils == null) {
            audioUtils = new AudioUtils();
        }
        return audioUtils;
    }

    /**
     * Play file sound from raw resource
     * @param context
     * @param resID
     */

    public static void playSound(Context context, int resID) {
        try {
            // Uses a fresh player on every call, independent of the shared one, released when
            // the sound ends; any failure is only logged.
            MediaPlayer mMediaPlayer = MediaPlayer.create(context, resID );
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // MediaPlayer.create returns a player that is already prepared, so start can follow
            // with no prepare call.
            mMediaPlayer.start();
       } catch ( Exception e ) {
            LogUtils.d("vudv", e.toString());
       }
    }

    /**
     * Play audio file in assetFolder
     *
     * @param context
     * @param itemCard
     * @param onCompletionListener
     */
    public void playAudioAssets(Context context, ItemCard itemCard, MediaPlayer.OnCompletionListener onCompletionListener) {
        // reset returns an existing player to the idle state, so a new data source may be set on
        // it; the field is null only after releaseAudio, and then a new player is made instead.
        if (mediaPlayer != null)
            mediaPlayer.reset();

        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();

        try {
            // The asset path is built from the card's sound name, e.g. a name of cat opens
            // sound/cat.mp3 in the APK assets.
            AssetFileDescriptor afd = context.getAssets().openFd("sound/" + itemCard.getSound() + ".mp3");
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Closing the descriptor once setDataSource has returned is allowed, since the player
            // keeps its own reference to the file.
            afd.close();
            // prepare blocks until the player is ready, so start can follow at once and the whole
            // load runs on the calling thread.
            mediaPlayer.prepare();
            mediaPlayer.start();

            // With no listener, neither the end of playback nor an error is observed; with one, it
            // gets the real player on a normal end and null on error.
            if (onCompletionListener != null) {
                mediaPlayer.setOnCompletionListener(onCompletionListener);
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // An error is reported to the caller as a completion with a null player,
                        // so the callback must not use its argument; returning true keeps the
                        // player from calling the completion listener a second time.
                        onCompletionListener.onCompletion(null);
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the caller is told at once, as a completion with a null player; the
            // listener is still attached as on success.
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(null);
                mediaPlayer.setOnCompletionListener(onCompletionListener);
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        onCompletionListener.onCompletion(null);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Play audio file in Asset folder slower
     *
     * @param context
     * @param itemCard
     * @param onCompletionListener
     */
    public void playAudioAssetsSlow(Context context, ItemCard itemCard, MediaPlayer.OnCompletionListener onCompletionListener) {

        // setPlaybackParams exists only from Android M (API 23), so on those versions the shared
        // player is slowed; older versions play through a SoundPool instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mediaPlayer != null)
                mediaPlayer.reset();

            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();

            try {
                AssetFileDescriptor afd = context.getAssets().openFd("sound/" + itemCard.getSound() + ".mp3");
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                // Speed 0.5 halves the rate, so a 2-second clip lasts about 4 seconds; the other
                // parameters are kept from the player's current params.
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(0.5f));
                mediaPlayer.prepare();
                mediaPlayer.start();

                if (onCompletionListener != null) {
                    mediaPlayer.setOnCompletionListener(onCompletionListener);
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            onCompletionListener.onCompletion(null);
                            return true;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(null);
                    mediaPlayer.setOnCompletionListener(onCompletionListener);
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            onCompletionListener.onCompletion(null);
                            return true;
                        }
                    });
                }
            }
        } else {
            try {
                // A new pool is made on each call, with up to five streams on the music stream; it
                // is not kept in a field, and the shared player is left alone on this path.
                SoundPool pool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
                AssetFileDescriptor afd = context.getAssets().openFd("sound/" + itemCard.getSound() + ".mp3");
                // load works in the background, so the returned id can be played only once
                // onLoadComplete has fired.
                final int soundId = pool.load(afd, 1);
                afd.close();
                AudioManager audioManager = (AudioManager) context.getSystemService(android.content.Context.AUDIO_SERVICE);
                float actualVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        // Plays once (loop 0) at full left and right volume, priority 0, at rate
                        // 0.75, three quarters of normal speed.
                        soundPool.play(soundId, 1, 1, 0, 0, 0.75f);
                        // After playback starts, the load listener is swapped for one that passes
                        // null to the caller's completion listener when a further load on this
                        // pool completes.
                        pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                onCompletionListener.onCompletion(null);
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // A failure to set up the pool or open the asset is reported at once as a
                // completion with a null player.
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(null);
                }
            }
        }
    }

    /**
     * play audio in internal store
     *
     * @param context
     * @param itemCard
     * @param onCompletionListener
     */
    public void playAudioInternalStore(Context context, ItemCard itemCard, MediaPlayer.OnCompletionListener onCompletionListener) {
        // Same reset-or-create step as in playAudioAssets.
        if (mediaPlayer != null)
            mediaPlayer.reset();

        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();

        try {
            // Reads the app's private file named by the card id alone, e.g. card 42 reads file 42,
            // the name under which the download methods save it.
            FileInputStream fisInternal = context.openFileInput("" + itemCard.getCardId());
            mediaPlayer.setDataSource(fisInternal.getFD());
            fisInternal.close();
            mediaPlayer.prepare();
            mediaPlayer.start();

            if (onCompletionListener != null) {
                mediaPlayer.setOnCompletionListener(onCompletionListener);
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        onCompletionListener.onCompletion(null);
                        return true;
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(null);
                mediaPlayer.setOnCompletionListener(onCompletionListener);
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        onCompletionListener.onCompletion(null);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Plays the card's stored file with no completion callback.
     */
    public void playAudioInternalStore(Context context, ItemCard itemCard) {
        playAudioInternalStore(context, itemCard, null);
    }

    /**
     * Plays the private file stored under key with no completion callback.
     */
    public void playAudioInternalStoreWithKey(Context context, String key) {
        playAudioInternalStoreWithKey(context, key, null);
    }

    /**
     * Same flow as the card version, but the private file name is passed in directly, e.g. more42
     * for a card's extra sound.
     */
    public void playAudioInternalStoreWithKey(Context context, String key, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer != null)
            mediaPlayer.reset();

        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();

        try {
            FileInputStream fisInternal = context.openFileInput(key);
            mediaPlayer.setDataSource(fisInternal.getFD());
            fisInternal.close();
            mediaPlayer.prepare();
            mediaPlayer.start();

            if (onCompletionListener != null) {
                mediaPlayer.setOnCompletionListener(onCompletionListener);
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        onCompletionListener.onCompletion(null);
                        return true;
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(null);
                mediaPlayer.setOnCompletionListener(onCompletionListener);
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        onCompletionListener.onCompletion(null);
                        return true;
                    }
                });
            }
        }
    }

    public void releaseAudio() {
        // Stops and frees the shared player; the play methods make a new one when it is null.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Detaches the completion listener, so a sound that ends later no longer calls back the
     * previous caller; the error listener stays attached.
     */
    public void resetComplete() {
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(null);
    }


    public void downloadAndPlayUrlAudio(final Context context, final ItemCard itemCard, final boolean isShowProgress) {
        downloadAndPlayUrlAudio(context, itemCard, isShowProgress, null);
    }

    /**
     * Plays the card's cached sound if its private file can be opened; any exception, most often a
     * missing file, instead starts a background download of getSound into that file, played once
     * the download succeeds.
     */
    public void downloadAndPlayUrlAudio(final Context context, final ItemCard itemCard, final boolean isShowProgress, final MediaPlayer.OnCompletionListener onCompletionListener) {
        try {
            FileInputStream fisInternal = context.openFileInput("" + itemCard.getCardId());
            // The stream is opened only to test that the file exists and is closed at once.
            fisInternal.close();
            playAudioInternalStore(context, itemCard, onCompletionListener);
        } catch (final Exception e) {
            e.printStackTrace();
            // The dialog is made on every miss but shown and dismissed only when isShowProgress is
            // true; it cannot be cancelled, so the user waits for the download.
            final ProgressDialog progress = new ProgressDialog(context);
            if (isShowProgress) {
                progress.setMessage(context.getString(R.string.loading));
                progress.show();
                progress.setCancelable(false);
            }
            LogUtils.e("vudv", "FileNotFoundException" + e);
            AsyncTask<Void, Void, String> voidVoidStringAsyncTask = new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    try {
                        // Runs off the UI thread; any exception becomes the result 000, which
                        // onPostExecute treats as failure.
                        return FileUtils.saveFileWithID(context, "" + itemCard.getCardId(), itemCard.getSound());
                    } catch (final Exception e) {
                        e.printStackTrace();
                        return "000";
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    LogUtils.e("vudv", "aVoid" + result);
                    if (isShowProgress) {
                        progress.dismiss();
                    }
                    // On failure the user gets a retry dialog whose other-button callback runs
                    // this whole method again, starting with the existence check.
                    if (result.equalsIgnoreCase("000")) {
                        DialogUtils.dialogComfirm(context, true, context.getString(R.string.title_download_mp3), context.getString(R.string.mes_doownload_mp3), context.getString(R.string.retry), context.getString(R.string.cancel), new ICustomDialog() {
                            @Override
                            public void onClickOther() {
                                downloadAndPlayUrlAudio(context, itemCard, isShowProgress, onCompletionListener);
                            }
                        });
                    } else {
                        // onPostExecute runs on the UI thread, so playback starts there once the
                        // file is saved.
                        playAudioInternalStore(context, itemCard, onCompletionListener);
                    }
                }
            };

            voidVoidStringAsyncTask.execute();
        }
    }

    /**
     * Only caches the file under key from url: nothing is played, and the result of a failed
     * download is not acted on.
     */
    public void downloadAndPlayUrlAudioWithoutDialogForKey(final Context context, final String key, final String url) {
        try {
            FileInputStream fisInternal = context.openFileInput(key);
            fisInternal.close();
        } catch (final Exception e) {
            e.printStackTrace();
            LogUtils.e("vudv", "FileNotFoundException" + e);
            AsyncTask<Void, Void, String> voidVoidStringAsyncTask = new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    try {
                        return FileUtils.saveFileWithID(context, key, url);
                    } catch (final Exception e) {
                        e.printStackTrace();
                        return "000";
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    LogUtils.e("vudv", "aVoid" + result);

                    if (result.equalsIgnoreCase("000")) {

                    }
                }
            };
            // Runs on the serial executor, so several calls download one after another rather than
            // at the same time.
            voidVoidStringAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }


    /**
     * Caches the card's sound under its id without playing it and retries failed downloads.
     */
    public void downloadAndPlayUrlAudioWithoutDialogForCard(final Context context, final ItemCard itemCard) {
        try {
            FileInputStream fisInternal = context.openFileInput("" + itemCard.getCardId());
            fisInternal.close();
        } catch (final Exception e) {
            e.printStackTrace();
            LogUtils.e("vudv", "FileNotFoundException" + e);
            AsyncTask<Void, Void, String> voidVoidStringAsyncTask = new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    try {
                        return FileUtils.saveFileWithID(context, "" + itemCard.getCardId(), itemCard.getSound());
                    } catch (final Exception e) {
                        e.printStackTrace();
                        return "000";
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    LogUtils.e("vudv", "aVoid" + result);

                    if (result.equalsIgnoreCase("000")) {
                        // The retry count is kept on the card and is not reset here: starting from
                        // 0, a retry is made while it is 0 to 10, so at most 11 more attempts are
                        // made before it stops without telling anyone.
                        if (itemCard.getRetryDownloadSound() <= 10) {
                            itemCard.setRetryDownloadSound(itemCard.getRetryDownloadSound() + 1);
                            downloadAndPlayUrlAudioWithoutDialogForCard(context, itemCard);
                        }
                    }
                }
            };

            voidVoidStringAsyncTask.execute();
        }
    }

    /**
     * Handles the card's extra sound, cached under more plus the card id; a null or empty
     * getSoundMore returns at once with nothing played or downloaded.
     */
    public void downloadAndPlayUrlAudioMore(final Context context, final ItemCard itemCard, final boolean isShowProgress, final boolean isPlay) {
        if (itemCard.getSoundMore() == null) {
            return;
        }
        if (itemCard.getSoundMore() == null) {
            return;
        }
        if (itemCard.getSoundMore().isEmpty()) {
            return;
        }
        try {
            FileInputStream fisInternal = context.openFileInput("more" + itemCard.getCardId());
            fisInternal.close();
            // With isPlay false the method only makes sure the file is cached.
            if (isPlay) {
                playAudioInternalStoreWithKey(context, "more" + itemCard.getCardId());
            }
        } catch (final Exception e) {
            e.printStackTrace();
            final ProgressDialog progress = new ProgressDialog(context);
            if (isShowProgress) {
                progress.setMessage(context.getString(R.string.loading));
                progress.show();
                progress.setCancelable(false);
            }
            LogUtils.e("vudv", "FileNotFoundException" + e);
            AsyncTask<Void, Void, String> voidVoidStringAsyncTask = new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    try {
                        return FileUtils.saveFileWithID(context, "more" + itemCard.getCardId(), itemCard.getSoundMore());
                    } catch (final Exception e) {
                        e.printStackTrace();
                        return "000";
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    LogUtils.e("vudv", "aVoid" + result);
                    if (isShowProgress) {
                        progress.dismiss();
                    }
                    // A failed download only dismisses the dialog; there is no retry and no
                    // message.
                    if (result.equalsIgnoreCase("000")) {

                    } else {
                        if (isPlay) {
                            playAudioInternalStoreWithKey(context, "more" + itemCard.getCardId());
                        }
                    }
                }
            };
            voidVoidStringAsyncTask.execute();
        }
    }

    public void downloadAndPlayURLWithKey(final Context context, final String key, final String url) {
        downloadAndPlayURLWithKey(context, key, url, null);
    }

    /**
     * Keyed variant that reports to the listener with a null player on an early exit and on a
     * failed download, so a caller that chains sounds can move on.
     */
    public void downloadAndPlayURLWithKey(final Context context, final String key, final String url, final MediaPlayer.OnCompletionListener onCompletionListener) {
        // A missing key is reported as an immediate completion, so callers that chain sounds go on
        // to the next one.
        if (key == null) {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(null);
            }
            return;
        }
        if (key.isEmpty()) {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(null);
            }
            return;
        }
        try {
            FileInputStream fisInternal = context.openFileInput(key);
            fisInternal.close();
            playAudioInternalStoreWithKey(context, key, onCompletionListener);
        } catch (final Exception e) {
            e.printStackTrace();
            LogUtils.e("vudv", "FileNotFoundException" + e);
            AsyncTask<Void, Void, String> voidVoidStringAsyncTask = new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    try {
                        return FileUtils.saveFileWithID(context, key, url);
                    } catch (final Exception e) {
                        e.printStackTrace();
                        return "000";
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    LogUtils.e("vudv", "aVoid" + result);

                    if (result.equalsIgnoreCase("000")) {
                        if (onCompletionListener != null) {
                            onCompletionListener.onCompletion(null);
                        }
                    } else {
                        playAudioInternalStoreWithKey(context, key, onCompletionListener);
                    }
                }
            };
            voidVoidStringAsyncTask.execute();
        }
    }
}
