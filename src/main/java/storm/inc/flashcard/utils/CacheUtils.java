/*
 * Prefetches a group's media so its cards work offline. getDataWithGroup first counts every
 * non-empty sound and image address, then starts a Glide download-only request for each image and
 * a background task for each sound, which saves it to a private file keyed by the card id or by
 * more plus the id. Each finished item raises a success or error counter on this instance and
 * passes the new totals to the DownloadDataListener, separately for images and sounds. The
 * counters start at zero in the constructor and are never reset afterwards, so one instance serves
 * one group.
 */
package storm.inc.flashcard.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileInputStream;

import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemGroup;
import storm.inc.flashcard.model.ItemImage;

public class CacheUtils {
    /**
     * Sum of the images and sounds counted for the group, set by getDataWithGroup.
     */
    int totalSound_Image;

    /**
     * Sound counters: the total counted before any download starts, then successes and errors as
     * callbacks arrive; progress plus errors reach the total once every counted sound has reported
     * once.
     */
    int totalSound;
    int progressSound = 0;
    int errorSound;

    int totalImage;
    int progressImage = 0;
    int errorImage = 0;

    public CacheUtils() {
        this.progressSound = 0;
        this.totalSound = 0;

        this.progressImage = 0;
        this.errorImage = 0;
        this.totalImage = 0;
    }

    /**
     * Counting runs in a first pass and downloading in a second, so every callback already sees
     * the final totals; e.g. two cards, each with a sound, no extra sound and one image, give
     * totalSound 2 and totalImage 2.
     */
    public void getDataWithGroup(final Context context, ItemGroup itemGroup, final DownloadDataListener downloadDataListener) {
        for (ItemCard itemCard : itemGroup.getItemCardList()) {
            if (!itemCard.getSound().isEmpty()) {
                totalSound = totalSound + 1;
            }
            if (!itemCard.getSoundMore().isEmpty()) {
                totalSound = totalSound + 1;
            }
            for (ItemImage itemImage : itemCard.getItemImageList()) {
                if (!itemImage.getImage().isEmpty())
                    totalImage = totalImage + 1;
            }
        }
        totalSound_Image = totalImage + totalSound;
        for (ItemCard itemCard : itemGroup.getItemCardList()) {
            for (ItemImage itemImage : itemCard.getItemImageList()) {
                // an image without an address is not counted in the total, so it is not fetched
                if (itemImage.getImage().isEmpty())
                    continue;
                downloadImage(context, itemImage, new OnDownLoadItemSuccess() {
                    @Override
                    public void onSuccess() {
                        progressImage++;
                        downloadDataListener.onLoadedImage(totalImage, progressImage, errorImage);

                    }

                    @Override
                    public void onError() {
                        errorImage++;
                        downloadDataListener.onLoadedImage(totalImage, progressImage, errorImage);
                    }
                });
            }
            // Both of a card's sounds are requested; fetchSoundCard returns without a callback for
            // an empty URL, which keeps the progress in step with the count above, since that
            // skipped empty sounds.
            fetchSoundCard(context, itemCard, itemCard.getCardId() + "", itemCard.getSound(), new OnDownLoadItemSuccess() {
                @Override
                public void onSuccess() {
                    progressSound++;
                    downloadDataListener.onLoadedSound(totalSound, progressSound, errorSound);
                }

                @Override
                public void onError() {
                    errorSound++;
                    downloadDataListener.onLoadedSound(totalSound, progressSound, errorSound);
                }
            });

            fetchSoundCard(context, itemCard, "more" + itemCard.getCardId(), itemCard.getSoundMore(), new OnDownLoadItemSuccess() {
                @Override
                public void onSuccess() {
                    progressSound++;
                    downloadDataListener.onLoadedSound(totalSound, progressSound, errorSound);
                }

                @Override
                public void onError() {
                    errorSound++;
                    downloadDataListener.onLoadedSound(totalSound, progressSound, errorSound);
                }
            });
        }
    }


    /**
     * Synchronous download with retries: a result of ### or an exception tries again while the
     * card's retry count is below 20, so from 0 at most 20 more attempts run recursively on the
     * calling thread.
     */
    void saveFileWithID(Context context, final ItemCard itemCard, final String id, String url) {
        LogUtils.e("vudv", "getRetryCountSound = " + itemCard.getRetryCountSound());
        try {
            String result = FileUtils.saveFileWithID(context, id, url);
            if (result.equalsIgnoreCase("###")) {
                if (itemCard.getRetryDownloadSound() < 20) {
                    itemCard.setRetryDownloadSound(itemCard.getRetryDownloadSound() + 1);
                    saveFileWithID(context, itemCard, id, url);
                }
            } else {
                LogUtils.e("vudv", "saveFileWithID success = " + itemCard.getCardName() + " = key = " + id);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (itemCard.getRetryDownloadSound() < 20) {
                itemCard.setRetryDownloadSound(itemCard.getRetryDownloadSound() + 1);
                saveFileWithID(context, itemCard, id, url);
            }
        }
    }

    public void fetchSoundCard(final Context context, final ItemCard itemCard, final String key, final String url, final OnDownLoadItemSuccess loadItemSuccess) {
        // Resets the card's download retry counter to 0 before anything else, even when the URL
        // turns out to be null or empty.
        itemCard.setRetryDownloadSound(0);
        if (url == null) {
            return;
        }
        if (url.isEmpty()) {
            return;
        }
        AsyncTask<Void, String, String> voidVoidStringAsyncTask = new AsyncTask<Void, String, String>() {

            @Override
            protected String doInBackground(Void... params) {
                try {
                    // An existing file counts as success without a download, reported on the UI
                    // thread through publishProgress like a finished download.
                    FileInputStream fisInternal = context.openFileInput(key);
                    fisInternal.close();
                    publishProgress("1");
                    return key;
                } catch (final Exception e) {
                    e.printStackTrace();
                    try {

                        FileUtils fileUtils = new FileUtils();
                        fileUtils.setRetryCount(0);
                        // The download outcome is passed on through publishProgress, so
                        // loadItemSuccess is called on the UI thread in onProgressUpdate; the
                        // value returned here is only logged.
                        fileUtils.saveFileWithID(context, key, url, new FileUtils.DownloadListener() {
                            @Override
                            public void onSuccess(String key, String url) {
                                publishProgress("1");
                            }

                            @Override
                            public void onError(String key, String url) {
                                publishProgress("0");
                            }
                        });

                        return "";
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return "";
                    }
                }
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                if (values.length > 0) {
                    // A value of 1 means success; any other value, here 0, counts as an error.
                    if (values[0].equalsIgnoreCase("1")) {
                        loadItemSuccess.onSuccess();
                    } else {
                        loadItemSuccess.onError();
                    }

                }
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                LogUtils.e("vudv", "aVoid" + result);
            }
        };
        voidVoidStringAsyncTask.execute();
    }

    /**
     * Fetches the image into Glide's cache without showing it; a failure whose text contains 404
     * is reported as an error at once, and any other failure is retried.
     */
    public static void downloadImage(final Context context, final ItemImage itemImage, final OnDownLoadItemSuccess loadItemSuccess) {
        Glide.with(context).load(itemImage.getImage()).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                LogUtils.d("vudv", "Photo downloaded");
                loadItemSuccess.onSuccess();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                LogUtils.d("vudv", "" + itemImage.getImage() + " === Photo onLoadFailed = " + e + " retry = " + itemImage.getCountRetryDownload());
                if (e != null && e.toString().contains("404")) {
                    TrackerUtils.sendEvent("downloadImage 404", itemImage.getImage());
                    loadItemSuccess.onError();
                } else {
                    // The count is checked before it is raised, so from 0 a failing image is
                    // retried 20 times and the 21st failure is reported as an error.
                    if (itemImage.getCountRetryDownload() < 20) {
                        downloadImage(context, itemImage, loadItemSuccess);
                    } else {
                        loadItemSuccess.onError();
                    }
                    itemImage.setCountRetryDownload(itemImage.getCountRetryDownload() + 1);
                }
            }


        });
    }

    /**
     * Receives running totals: each call carries the number counted, the successes so far and the
     * errors so far.
     */
    public interface DownloadDataListener {
        void onLoadedImage(int totalFetchImage, int progressFetchImageSuccess, int progressFetchImageError);

        void onLoadedSound(int totalFetchSound, int progressFetchSound, int progressFetchSoundError);
    }

    /**
     * Outcome callback for a single item, used by the image and sound downloads in this class.
     */
    public interface OnDownLoadItemSuccess {
        void onSuccess();

        void onError();
    }
}
