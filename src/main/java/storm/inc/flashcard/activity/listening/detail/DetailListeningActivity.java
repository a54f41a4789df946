/*
 * Shows one listening item with a transcript tab, an optional vocabulary tab and playback
 * controls, and drives PlayService only through startService intents whose extras are SEEK_TO,
 * SPEED, ITEM_LISTENING with CONTROL_STATE, or STOP_SERVICE. A Timer polls the service's static
 * mediaPlayer every 300 ms on the UI thread to refresh the time labels and seek bar. When the
 * remaining time reaches zero during play, the Timer tick also marks the item finished and saves
 * it. Play and pause both go through download, which checks that the audio file is in app storage
 * and fetches it first if needed; only then does it send the command and flip isPlaying through
 * the callback. onDestroy cancels the Timer and asks the service to stop.
 */
package storm.inc.flashcard.activity.listening.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.BaseActivity;
import storm.inc.flashcard.activity.database.DatabaseHandler;
import storm.inc.flashcard.adapter.ListeningPagerAdapter;
import storm.inc.flashcard.fragment.ContentFragment;
import storm.inc.flashcard.fragment.VocabularyFragment;
import storm.inc.flashcard.model.ItemListening;
import storm.inc.flashcard.service.ControlState;
import storm.inc.flashcard.service.PlayService;
import storm.inc.flashcard.utils.AdsUtils;
import storm.inc.flashcard.utils.DialogUtils;
import storm.inc.flashcard.utils.FileUtils;
import storm.inc.flashcard.utils.ICustomDialog;
import storm.inc.flashcard.utils.LogUtils;

/**
 * Serves as the click listener for play, rewind, fast-forward and speed; the back arrow has its
 * own listener so it can return the item as the activity result.
 */
public class DetailListeningActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tabList)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    ListeningPagerAdapter listeningAdapter;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTimeSpend)
    TextView tvTimeSpend;
    @BindView(R.id.tvRemain)
    TextView tvRemain;
    @BindView(R.id.imgPlay)
    ImageView imgPlay;
    @BindView(R.id.tvRewind)
    TextView tvRewind;
    @BindView(R.id.tvFastForward)
    TextView tvFastForward;
    @BindView(R.id.seekbarProgress)
    SeekBar seekbarProgress;
    @BindView(R.id.imgSpeed)
    ImageView imgSpeed;
    @BindView(R.id.progressBarCircle)
    ProgressBar progressBarCircle;
    @BindView(R.id.progressBarHorizontal)
    ProgressBar progressBarHorizontal;

    /**
     * Holds one or two pages: the transcript fragment is always at index 0, and the vocabulary
     * fragment is added at index 1 only when vocabulary text is present.
     */
    List<Fragment> listFragment = new ArrayList<>();
    @BindView(R.id.fmSpeed)
    FrameLayout fmSpeed;
    @BindView(R.id.tvSpeed)
    TextView tvSpeed;
    @BindView(R.id.adViewContainer)
    LinearLayout adViewContainer;
    /**
     * Created and started in onCreate and cancelled in onDestroy, so polling lives exactly as long
     * as the screen.
     */
    Timer timer;
    /**
     * Read from the launching intent, handed to both fragments and to PlayService, given result 5
     * on completion and returned to the caller by the back arrow.
     */
    ItemListening itemListening;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_listening);
        ButterKnife.bind(this);
        // If the PREF_ITEM_LISTENING extra is missing, the cast yields null and the next line
        // throws NullPointerException.
        itemListening = (ItemListening) getIntent().getSerializableExtra("PREF_ITEM_LISTENING");
        tvTitle.setText(itemListening.getName());
        // fragment of  tab
        listFragment.add(ContentFragment.newInstance(itemListening));//content

        // The null test comes first so that equalsIgnoreCase and isEmpty are never called on null;
        // "0" in any case, or an empty string, also hides the tab bar and leaves only the
        // transcript page.
        if (itemListening.getVocabulary() == null || itemListening.getVocabulary().equalsIgnoreCase("0"))
            tabLayout.setVisibility(View.GONE);
        else if (itemListening.getVocabulary().isEmpty()) tabLayout.setVisibility(View.GONE);
        else
            listFragment.add(VocabularyFragment.newInstance(itemListening));//vocabulary

        // Titles go by position, so "Transcript" labels page 0 and "Vocabulary" labels page 1 when
        // that page exists.
        List<String> listString = new ArrayList<>();
        listString.add("Transcript");
        listString.add("Vocabulary");

        listeningAdapter = new ListeningPagerAdapter(getSupportFragmentManager(), listFragment, listString);
        viewPager.setAdapter(listeningAdapter);

        // Sets RESULT_OK with the item under ITEM_LISTENING before leaving, so the caller receives
        // the updated result; the system back key calls onBackPressed directly and sets no result.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("ITEM_LISTENING", itemListening);
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });
        // Called after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        imgPlay.setOnClickListener(this);
        tvFastForward.setOnClickListener(this);
        tvRewind.setOnClickListener(this);

        timer = new Timer();

        // The TimerTask runs on the Timer's own thread with no delay and then every 300 ms;
        // runOnUiThread moves the work to the main thread because views can only be changed there,
        // and the null test skips ticks until the service has created its player.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (PlayService.mediaPlayer != null) {
                            getAudioStats();
                        }
                    }
                });
            }
        }, 0, 300);


        // Seek bar units are whole seconds, because getAudioStats sets max to the duration in
        // seconds; only releasing the thumb sends a seek, so a drag produces one SEEK_TO intent.
        seekbarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.e("appdev", "onStopTrackingTouch = " + seekBar.getProgress());
                Intent intent = new Intent(activity, PlayService.class);
                intent.putExtra("SEEK_TO", seekBar.getProgress());
                activity.startService(intent);
            }
        });
        imgSpeed.setOnClickListener(this);

        // The speed control is hidden below API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            fmSpeed.setVisibility(View.GONE);
        }
        initAd();
        //init Ads
        AdsUtils.addBanner(activity,1,adViewContainer);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showAd();
    }

    /**
     * Worked example: duration 125500 ms and position 60200 ms give duration 125, due (125500 -
     * 60200) / 1000 = 65 and pass 60, so the labels read "- 01 : 05" and "01 : 00" and the seek
     * bar shows 60 of 125. Because pass is derived as duration - due, pass + due always equals
     * duration.
     */
    protected void getAudioStats() {
        if (PlayService.mediaPlayer != null) {
            int duration = PlayService.mediaPlayer.getDuration() / 1000; // In seconds
            int due = (PlayService.mediaPlayer.getDuration() - PlayService.mediaPlayer.getCurrentPosition()) / 1000;
            int pass = duration - due;
            LogUtils.d("appdev", (pass) + " seconds" + (duration) + " seconds" + (due) + " seconds");

            tvRemain.setText("- " + getDurationString(due));
            tvTimeSpend.setText(getDurationString(pass));
            seekbarProgress.setMax(duration);
            seekbarProgress.setProgress(pass);

            // Integer division makes due 0 as soon as less than one second remains, for example
            // 800 ms. performClick runs the pause branch while isComplete is still false, which
            // sends PAUSE and sets isPlaying to false, so this block fires once; isComplete is set
            // afterwards so the next play press restarts from 0.
            if (due == 0 && isPlaying) {
                imgPlay.performClick();
                isComplete = true;
                itemListening.setResult(5);
                DatabaseHandler.updateListening(itemListening);
            }

        }
    }

    /**
     * Pads single digits: 0 gives "00", 7 gives "07", 42 gives "42"; values of 100 or more pass
     * through unchanged.
     */
    private String twoDigitString(int number) {
        return number == 0 ? "00" : number / 10 == 0 ? "0" + number : String.valueOf(number);
    }

    /**
     * 3725 seconds gives hours 1, minutes 2, secs 5 and "01 : 02 : 05"; 65 seconds has no hour
     * part and gives "01 : 05".
     */
    private String getDurationString(int seconds) {

        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;

        return hours == 0 ? twoDigitString(minutes) + " : " + twoDigitString(secs)
                : twoDigitString(hours) + " : " + twoDigitString(minutes) + " : " + twoDigitString(secs);
    }

    /**
     * True only after a PLAY command has gone to the service and canPlay ran; it is reset to false
     * once a PAUSE command has been sent.
     */
    boolean isPlaying = false;
    boolean isComplete = false;
    /**
     * Guards against starting a second download task while one is running; cleared in
     * onPostExecute.
     */
    boolean isDownloading = false;
    /**
     * Gives anonymous inner classes a name for the activity, where this would mean the inner
     * instance.
     */
    Activity activity = this;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRewind:
                // Steps back 5 seconds from the seek bar value, which can trail the player by up
                // to one 300 ms tick; progress 3 clamps to 0.
                int rew = seekbarProgress.getProgress() - 5;
                if (rew <= 0) rew = 0;
                Intent intent = new Intent(activity, PlayService.class);
                intent.putExtra("SEEK_TO", rew);
                activity.startService(intent);
                break;
            case R.id.imgPlay:

                // After a completed play-through the first play press seeks to 0 before the PLAY
                // command below is sent, so playback starts over.
                if (isComplete) {
                    seekbarProgress.setProgress(0);
                    Intent intent2 = new Intent(activity, PlayService.class);
                    intent2.putExtra("SEEK_TO", seekbarProgress.getProgress());
                    activity.startService(intent2);
                    isComplete = false;
                }

                // isPlaying is flipped only inside canPlay. A press while the audio is still
                // downloading does nothing, so one download flips it once when it finishes.
                if (isPlaying) {
                    download(itemListening, ControlState.PAUSE, new DownloadCallBack() {
                        @Override
                        public void canPlay() {
                            imgPlay.setImageResource(R.mipmap.ic_play);
                            isPlaying = !isPlaying;
                        }
                    });
                } else {
                    download(itemListening, ControlState.PLAY, new DownloadCallBack() {
                        @Override
                        public void canPlay() {
                            imgPlay.setImageResource(R.mipmap.ic_pause);
                            isPlaying = !isPlaying;
                        }
                    });
                }

                break;
            case R.id.tvFastForward:
                // Steps forward 5 seconds, clamped to the seek bar max; with max 125 and progress
                // 122 it seeks to 125.
                int fastForward = seekbarProgress.getProgress() + 5;
                if (fastForward >= seekbarProgress.getMax()) fastForward = seekbarProgress.getMax();
                Intent intent2 = new Intent(activity, PlayService.class);
                intent2.putExtra("SEEK_TO", fastForward);
                activity.startService(intent2);
                break;
            case R.id.imgSpeed:
                // The listener is set before the speed menu is inflated into the popup; each item
                // sends a SPEED float to the service and shows a label in tvSpeed, and for several
                // items the label text differs from the float sent, as the comment above each case
                // shows.
                PopupMenu pum = new PopupMenu(activity, view, Gravity.TOP);
                pum.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        int id = menuItem.getItemId();

                        switch (id) {
                            case R.id.speed1:
                                //1
                                Intent intent1 = new Intent(activity, PlayService.class);
                                intent1.putExtra("SPEED", 1f);
                                activity.startService(intent1);
                                tvSpeed.setText("1");
                                break;
                            case R.id.speed1_25:
                                //1.25
                                Intent intent2 = new Intent(activity, PlayService.class);
                                intent2.putExtra("SPEED", 1.25f);
                                activity.startService(intent2);
                                tvSpeed.setText("1.25");
                                break;
                            case R.id.speed1_5:
                                //1.5
                                Intent intent3 = new Intent(activity, PlayService.class);
                                intent3.putExtra("SPEED", 1.5f);
                                activity.startService(intent3);
                                tvSpeed.setText("1.5");
                                break;
                            case R.id.speed2:
                                //1.75
                                Intent intent4 = new Intent(activity, PlayService.class);
                                intent4.putExtra("SPEED", 1.75f);
                                activity.startService(intent4);
                                tvSpeed.setText("2");
                                break;

                            case R.id.speed0_75:
                                //0.85
                                Intent intent5 = new Intent(activity, PlayService.class);
                                intent5.putExtra("SPEED", 0.85f);
                                activity.startService(intent5);
                                tvSpeed.setText("0.75");
                                break;
                            case R.id.speed0_5:
                                //0.65
                                Intent intent6 = new Intent(activity, PlayService.class);
                                intent6.putExtra("SPEED", 0.65f);
                                activity.startService(intent6);
                                tvSpeed.setText("0.5");
                                break;
                            case R.id.speed0_25:
                                //0.45
                                Intent intent7 = new Intent(activity, PlayService.class);
                                intent7.putExtra("SPEED", 0.45f);
                                activity.startService(intent7);
                                tvSpeed.setText("0.25");
                                break;
                        }

                        // Returns false, so the item click is reported as not consumed.
                        return false;
                    }
                });
                getMenuInflater().inflate(R.menu.speed, pum.getMenu());
                pum.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling first stops ticks from calling getAudioStats after the views are gone.
        timer.cancel();
        Intent intent = new Intent(activity, PlayService.class);
        intent.putExtra("STOP_SERVICE", true);
        activity.startService(intent);
    }

    /**
     * Fast path: if the file exists, the command is sent and the callback runs on the same call
     * stack. Otherwise one AsyncTask downloads the file; on success the command is sent and the
     * callback runs, and on failure a retry dialog appears. The callback never runs on failure.
     */
    private void download(ItemListening itemListening, ControlState controlState, DownloadCallBack downloadCallBack) {
        try {
            // throws FileNotFoundException when the audio has not been downloaded yet; the stream
            // only tests that the file is there and is closed at once
            activity.openFileInput(itemListening.getListeningId() + "").close();
            // play Music
            Intent intent = new Intent(activity, PlayService.class);
            intent.putExtra("ITEM_LISTENING", itemListening);
            intent.putExtra("CONTROL_STATE", controlState.values);
            activity.startService(intent);

            // Runs synchronously, so isPlaying has flipped before onClick returns.
            downloadCallBack.canPlay();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtils.e("appdev", "FileNotFoundException" + e);
            // A press during a download returns here without starting another task and without
            // calling the callback.
            if (isDownloading) return;
            isDownloading = true;
            progressBarCircle.setVisibility(View.VISIBLE);
            progressBarHorizontal.setVisibility(View.VISIBLE);

            // doInBackground runs off the main thread; publishProgress hands each percent to
            // onProgressUpdate on the main thread, and onPostExecute also runs there.
            new AsyncTask<Void, Integer, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    // "000" marks failure: it is still the result if saveFileWithID throws, and
                    // onPostExecute checks for it.
                    String result = "000";
                    try {
                        result = FileUtils.saveFileWithID(activity, itemListening.getListeningId() + "", itemListening.getAudio(), new FileUtils.DownloadProgressListener() {
                            @Override
                            public void onDownloaded(int percent) {
                                LogUtils.d("appdev", "onDownloaded = " + percent);
                                publishProgress(percent);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return result;
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                    if (values != null && values.length > 0)
                        try {
                            // The value is the percent reported by the download listener.
                            progressBarHorizontal.setProgress(values[0]);
                        } catch (Exception e) {
                        }
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    LogUtils.e("appdev", "aVoid" + result);
                    isDownloading = false;
                    try {
                        progressBarHorizontal.setVisibility(View.GONE);
                        progressBarCircle.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                    // On failure and while the screen is still open, a dialog offers to retry;
                    // retrying calls download with the same item, state and callback, which checks
                    // for the file again.
                    if (result.equalsIgnoreCase("000")) {
                        if (!isFinishing())
                            DialogUtils.dialogComfirm(activity, true, getString(R.string.title_download_mp3), getString(R.string.mes_doownload_mp3), getString(R.string.retry), getString(R.string.cancel), new ICustomDialog() {
                                @Override
                                public void onClickOther() {

                                    download(itemListening, controlState, downloadCallBack);
                                }
                            });
                    } else if (!isFinishing()) {
                        // A screen that is left sends PlayService the stop command, so its
                        // finished download plays nothing.
                        Intent intent = new Intent(activity, PlayService.class);
                        intent.putExtra("ITEM_LISTENING", itemListening);
                        intent.putExtra("CONTROL_STATE", controlState.values);
                        activity.startService(intent);

                        // Runs only after a successful download, so isPlaying and the play icon
                        // change only once the audio is available.
                        downloadCallBack.canPlay();
                    }


                }
            }.execute();
        } catch (IOException e) {
            // An IOException from close is only logged; the callback is not called, so isPlaying
            // and the icon stay as they were.
            LogUtils.e("appdev", "IOException" + e);
        }
    }

    /**
     * Called when the audio file is present and the PLAY or PAUSE command has been sent; the
     * button's icon and isPlaying change only here.
     */
    interface DownloadCallBack {
        void canPlay();
    }
}
