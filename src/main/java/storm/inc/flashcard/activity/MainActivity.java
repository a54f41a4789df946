/*
 * Runs the app's home screen, which holds four pages (Listening, Card, Game, Setting) in a
 * ViewPager with a matching tab bar. onCreate starts DownloadService when the database file is
 * missing, and the broadcast receiver shows download progress and calls initData once it reports
 * success; otherwise initData runs at once. initData asks MainActivityPresenter for the remote
 * settings, which may lead to an update prompt and caching of game sounds, and then builds the
 * pager and wires the tabs. scrollTo recolors the tabs and onClick moves the pager. The back-press
 * rating prompt and the share prompt are spaced out by counters kept in Pref.
 */
package storm.inc.flashcard.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.setting.ActivitySetting;
import storm.inc.flashcard.adapter.HomeAdapter;
import storm.inc.flashcard.fragment.GroupFragment;
import storm.inc.flashcard.fragment.GroupFragment1;
import storm.inc.flashcard.fragment.ListenFragment;
import storm.inc.flashcard.fragment.SettingFragment;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemGroup;
import storm.inc.flashcard.model.ItemImage;
import storm.inc.flashcard.model.ItemSetting;
import storm.inc.flashcard.network.ParserUtils;
import storm.inc.flashcard.service.DownloadService;
import storm.inc.flashcard.utils.AudioUtils;
import storm.inc.flashcard.utils.Constants;
import storm.inc.flashcard.utils.DialogUtils;
import storm.inc.flashcard.utils.ICustomDialog;
import storm.inc.flashcard.utils.LogUtils;
import storm.inc.flashcard.utils.Pref;
import storm.inc.flashcard.utils.TrackerUtils;
import storm.inc.flashcard.utils.remindtime.AlarmHelper;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.lnlCard)
    LinearLayout lnlCard;
    @BindView(R.id.imgTabCard)
    ImageView imgTabCard;
    @BindView(R.id.tvTabCard)
    TextView tvTabCard;

    @BindView(R.id.lnlGame)
    LinearLayout lnlGame;
    @BindView(R.id.imgTabGame)
    ImageView imgTabGame;
    @BindView(R.id.tvTabGame)
    TextView tvTabGame;

    @BindView(R.id.lnlSetting)
    LinearLayout lnlSetting;
    @BindView(R.id.imgTabSetting)
    ImageView imgTabSetting;
    @BindView(R.id.tvTabSetting)
    TextView tvTabSetting;


    @BindView(R.id.lnlListening)
    LinearLayout lnlListening;

    @BindView(R.id.imgTabListening)
    ImageView imgTabListening;
    @BindView(R.id.tvTabCardListening)
    TextView tvTabListening;
    private AdView adView;
    /**
     * Created in onCreate before the receiver is registered, because every branch of the receiver
     * dereferences it.
     */
    ProgressDialog progressDialog;
    /**
     * One receiver handles every progress broadcast from DownloadService: a success flag closes
     * the dialog and loads data, a failed flag shows the failure, an unzip flag changes the text,
     * and otherwise the integer extra is shown as a percentage.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
           // Success is tested first, so a broadcast carrying both success and failure flags is
           // treated as success.
           if(intent.getBooleanExtra(DownloadService.EXTRA_INTENT_SIZE_SUCCESS,false)){
               LogUtils.e("appdev", "EXTRA_INTENT_SIZE_SUCCESS = " );
               progressDialog.setMessage("Successful!");
               if(progressDialog.isShowing()) progressDialog.dismiss();
               // Each success broadcast runs initData, which fetches settings and builds the
               // pager.
               initData();
           }else if(intent.getBooleanExtra(DownloadService.EXTRA_INTENT_FAILED,false)){
               progressDialog.setMessage("Download failed");
               if (!progressDialog.isShowing()) progressDialog.show();
           }else {
               if(intent.getBooleanExtra(DownloadService.EXTRA_INTENT_UNZIP,false)){
                   progressDialog.setMessage("Unzipping ⏳");
               }else {
                   // Defaults to 0 when the extra is absent, so a bare progress broadcast shows
                   // "Downloading 0%".
                   int value =  intent.getIntExtra(DownloadService.EXTRA_INTENT_SIZE, 0);
                   LogUtils.e("appdev", "EXTRA_INTENT_SIZE = " + value);
                   progressDialog.setMessage("Downloading " + value + "% ↓");
                   if (!progressDialog.isShowing()) progressDialog.show();
               }
           }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        Answers.getInstance().logContentView(new ContentViewEvent());
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // The receiver can only fire after onCreate returns, since broadcasts are delivered on the
        // main thread, so the dialog exists before any callback reads it.
        progressDialog = new ProgressDialog(this);
        try{
            // The receiver stays registered until onDestroy, so a download that finishes while the
            // activity is in the background still calls initData.
            registerReceiver(broadcastReceiver, new IntentFilter(DownloadService.EXTRA_ACTION_DOWNLOAD_DATABASE));
        }catch (Exception e){}
        // Whether this file exists picks the start path: if it is missing, nothing is shown until
        // the service broadcasts success; if it exists, initData runs at once.
        File file = new File(Constants.DATABASE_NAME);
        if (!file.exists()) {
            Intent mIntentService = new Intent(MainActivity.this, DownloadService.class);
            startService(mIntentService);
        } else {
            initData();
        }
        // PREF_BEDTIME_ACTIVE is set to true at the end of this block, so the default reminder is
        // written and scheduled only on the first launch that reaches here.
        if (!Pref.getBoolean("PREF_BEDTIME_ACTIVE", false)) {
            Pref.putInt("PREF_BEDTIME_HOURS", 20);
            Pref.putInt("PREF_BEDTIME_MINUTES", 0);
            // These read back the values just written, so the alarm is started with hour 20 and
            // minute 0.
            int hour = Pref.getInt("PREF_BEDTIME_HOURS", 20);
            int minutes = Pref.getInt("PREF_BEDTIME_MINUTES", 0);
            AlarmHelper ah = new AlarmHelper(MainActivity.this);
            ah.cancel();
            ah.startAlarm(hour, minutes);
            Pref.putBoolean("PREF_BEDTIME_ENABLE", true);
            Pref.putBoolean("PREF_BEDTIME_ACTIVE", true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try{
            // Registration in onCreate can fail silently, so this unregister may find nothing
            // registered; the catch absorbs that case.
            unregisterReceiver(broadcastReceiver);
        }catch (Exception e){}
        super.onDestroy();
    }

    /**
     * The settings request is asynchronous, so the pager below is built at once without waiting
     * for it, and a failed request still leaves a working screen.
     */
    void initData(){
        MainActivityPresenter.getSetting(this, new MainActivityListener() {
            @Override
            public void onSuccess(String jsonSetting) {
                // ItemSetting is parsed from the raw response before resetValues is called, and
                // the sound URLs below are read later through ItemSetting.getInstance.
                final ItemSetting itemSetting = ParserUtils.getSetting(MainActivity.this,jsonSetting);
                ItemSetting.resetValues(MainActivity.this);
                // The prompt needs a newer version and a counter divisible by 5. When the counter
                // is unset the check reads 5 and shows the prompt, then stores 1+1=2. Later
                // launches read 2, 3 and 4 without a prompt, and the one that reads 5 shows it
                // again.
                if(itemSetting.isNewVersion()&&Pref.getInt("PREF_COUNT_UPDATE", 5) % 5 == 0) {
                    // For a forced update both buttons end with finish, so the user cannot stay on
                    // this screen without updating.
                    DialogUtils.dialogComfirm(MainActivity.this, !itemSetting.isForceUpdate(), getString(R.string.new_version),
                            itemSetting.getMessenger(), getResources().getString(R.string.ok), getResources().getString(R.string.cancel), new ICustomDialog() {
                                @Override
                                public void onClickOther() {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(itemSetting.getLink())));
                                    if(itemSetting.isForceUpdate()){
                                        finish();
                                    }
                                }

                                @Override
                                public void onClickCancel() {
                                    if(itemSetting.isForceUpdate()) {
                                        finish();
                                    }
                                }
                            });
                    Pref.putInt("PREF_COUNT_UPDATE", Pref.getInt("PREF_COUNT_UPDATE", 1) + 1);
                }else {
                	Pref.putInt("PREF_COUNT_UPDATE", Pref.getInt("PREF_COUNT_UPDATE", 1) + 1);
                }
                // The eight sound keys are each paired with a URL from the ItemSetting singleton,
                // and all eight are requested again on every successful settings fetch.
                AudioUtils.getInstance(MainActivity.this).downloadAndPlayUrlAudioWithoutDialogForKey(MainActivity.this, "game_sound_fantasitic", ItemSetting.getInstance(MainActivity.this).getSoundFantastic());
                AudioUtils.getInstance(MainActivity.this).downloadAndPlayUrlAudioWithoutDialogForKey(MainActivity.this, "game_sound_youareawsome", ItemSetting.getInstance(MainActivity.this).getSoundYouareawsome());
                AudioUtils.getInstance(MainActivity.this).downloadAndPlayUrlAudioWithoutDialogForKey(MainActivity.this, "game_sound_good_job", ItemSetting.getInstance(MainActivity.this).getSoundGoodJob());
                AudioUtils.getInstance(MainActivity.this).downloadAndPlayUrlAudioWithoutDialogForKey(MainActivity.this, "game_sound_clap", ItemSetting.getInstance(MainActivity.this).getSoundClap());
                AudioUtils.getInstance(MainActivity.this).downloadAndPlayUrlAudioWithoutDialogForKey(MainActivity.this, "game_sound_nice", ItemSetting.getInstance(MainActivity.this).getSoundNice());
                AudioUtils.getInstance(MainActivity.this).downloadAndPlayUrlAudioWithoutDialogForKey(MainActivity.this, "game_sound_great", ItemSetting.getInstance(MainActivity.this).getSoundGreat());
                AudioUtils.getInstance(MainActivity.this).downloadAndPlayUrlAudioWithoutDialogForKey(MainActivity.this, "game_sound_amazing", ItemSetting.getInstance(MainActivity.this).getSoundAmazing());
                AudioUtils.getInstance(MainActivity.this).downloadAndPlayUrlAudioWithoutDialogForKey(MainActivity.this, "game_sound_well_done", ItemSetting.getInstance(MainActivity.this).getSoundWellDone());
            }

            // Both overrides only call the empty base methods, so a failed fetch shows no update
            // prompt and caches no sounds.
            @Override
            public void onError(String code, String messager) {
                super.onError(code, messager);
            }

            @Override
            public void isLoading(boolean loading) {
                super.isLoading(loading);
            }
        });
        ItemImage itemImage = new ItemImage();
        itemImage.setImage("image name");
        itemImage.setImageId(1);
        List<ItemImage> itemImageList = new ArrayList<>();
        itemImageList.add(itemImage);
        ItemCard itemCard = new ItemCard();
        itemCard.setCardName("image card");
        itemCard.setCardId(2);
        itemCard.setSound("sound");
        itemCard.setItemImageList(itemImageList);
        itemCard.setCardPronounce("/neim/");
        itemCard.setVideo("video link");
        List<ItemCard> itemCardList = new ArrayList<>();
        itemCardList.add(itemCard);
        ItemGroup itemGroup = new ItemGroup();
        itemGroup.setGroupId(1);
        itemGroup.setItemCardList(itemCardList);
        itemGroup.setGroupName("Animal");
        itemGroup.setImage("http://image");
        List<ItemGroup> itemGroupList = new ArrayList<>();
        itemGroupList.add(itemGroup);
        itemGroupList.add(itemGroup);
        itemGroupList.add(itemGroup);

        List<Fragment> fragmentList = new ArrayList<>();
        // Pager order matches the tabs and scrollTo: Listening, Card, Game, Setting.
        fragmentList.add(ListenFragment.newInstance());
        fragmentList.add(GroupFragment1.newInstance());
        fragmentList.add(GroupFragment.newInstance());
        fragmentList.add(SettingFragment.newInstance());
        homeAdapter = new HomeAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(homeAdapter);
        // A limit equal to the page count (4) keeps every fragment alive, so switching tabs never
        // recreates a page.
        pager.setOffscreenPageLimit(fragmentList.size());
        lnlCard.setOnClickListener(this);
        lnlGame.setOnClickListener(this);
        lnlSetting.setOnClickListener(this);
        lnlListening.setOnClickListener(this);
        // Runs on every initData call, so each call moves the share counter forward by one step.
        dialogShareApp(this);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag this reports the leftmost visible page, so the highlight follows
                // the finger. onPageSelected then fixes it on the final page.
                scrollTo(position);
            }

            @Override
            public void onPageSelected(int position) {
               scrollTo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each branch sets all eight views, so no earlier highlight survives. A position outside 0 to
     * 3 changes nothing.
     */
    void scrollTo(final int position){
        if (position == 0) {
            tvTabListening.setTextColor(getResources().getColor(R.color.tab_selected));
            imgTabListening.setColorFilter(getResources().getColor(R.color.tab_selected));
            tvTabCard.setTextColor(getResources().getColor(R.color.tab_unselected));
            imgTabCard.setColorFilter(getResources().getColor(R.color.tab_unselected));
            tvTabGame.setTextColor(getResources().getColor(R.color.tab_unselected));
            imgTabGame.setColorFilter(getResources().getColor(R.color.tab_unselected));
            tvTabSetting.setTextColor(getResources().getColor(R.color.tab_unselected));
            imgTabSetting.setColorFilter(getResources().getColor(R.color.tab_unselected));
        } else if (position == 1) {
            tvTabCard.setTextColor(getResources().getColor(R.color.tab_selected));
            imgTabCard.setColorFilter(getResources().getColor(R.color.tab_selected));
            tvTabGame.setTextColor(getResources().getColor(R.color.tab_unselected));
            imgTabGame.setColorFilter(getResources().getColor(R.color.tab_unselected));
            tvTabSetting.setTextColor(getResources().getColor(R.color.tab_unselected));
            imgTabSetting.setColorFilter(getResources().getColor(R.color.tab_unselected));
            tvTabListening.setTextColor(getResources().getColor(R.color.tab_unselected));
            imgTabListening.setColorFilter(getResources().getColor(R.color.tab_unselected));
        } else if (position == 2) {
            tvTabCard.setTextColor(getResources().getColor(R.color.tab_unselected));
            imgTabCard.setColorFilter(getResources().getColor(R.color.tab_unselected));
            tvTabGame.setTextColor(getResources().getColor(R.color.tab_selected));
            imgTabGame.setColorFilter(getResources().getColor(R.color.tab_selected));
            tvTabSetting.setTextColor(getResources().getColor(R.color.tab_unselected));
            imgTabSetting.setColorFilter(getResources().getColor(R.color.tab_unselected));
            tvTabListening.setTextColor(getResources().getColor(R.color.tab_unselected));
            imgTabListening.setColorFilter(getResources().getColor(R.color.tab_unselected));
        } else if (position == 3) {
            tvTabCard.setTextColor(getResources().getColor(R.color.tab_unselected));
            imgTabCard.setColorFilter(getResources().getColor(R.color.tab_unselected));
            tvTabGame.setTextColor(getResources().getColor(R.color.tab_unselected));
            imgTabGame.setColorFilter(getResources().getColor(R.color.tab_unselected));
            tvTabSetting.setTextColor(getResources().getColor(R.color.tab_selected));
            imgTabSetting.setColorFilter(getResources().getColor(R.color.tab_selected));
            tvTabListening.setTextColor(getResources().getColor(R.color.tab_unselected));
            imgTabListening.setColorFilter(getResources().getColor(R.color.tab_unselected));
        }
    }

    /**
     * Assigned only in initData, so it stays null while the database is still downloading.
     */
    HomeAdapter homeAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnlListening:
                // Tab positions here must match scrollTo and the adapter order.
                pager.setCurrentItem(0, true);
                scrollTo(0);
                break;
            case R.id.lnlCard:
                pager.setCurrentItem(1, true);
                scrollTo(1);
                break;
            case R.id.lnlGame:
                pager.setCurrentItem(2, true);
                scrollTo(2);
                break;
            case R.id.lnlSetting:
                pager.setCurrentItem(3, true);
                scrollTo(3);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The prompt shows when the app is not yet rated and the counter is divisible by 8; an
        // unset counter reads as 8. With counter 8, choosing No stores 9 and calls onBackPressed
        // again, which sees 9, stores 10 and closes normally. Yes marks the app as rated and opens
        // a link, but does not close the screen.
        if (!Pref.getBoolean("PREF_RATE_ME", false) && Pref.getInt("PREF_COUNTRATE_ME", 8) % 8 == 0) {
            DialogUtils.dialogComfirm(this, false, "Enjoying App?", getString(R.string.rate_mes), getString(R.string.yes), getString(R.string.no), new ICustomDialog() {
                @Override
                public void onClickOther() {
                    Pref.putBoolean("PREF_RATE_ME", true);
                    TrackerUtils.sendEvent(ActivitySetting.class.getSimpleName(), "DialogRate");
                    if (ItemSetting.getInstance(MainActivity.this) != null) {
                          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ItemSetting.getInstance(MainActivity.this).getLink())));
                    } else {
                        try {
                            // The market scheme is tried first; if no app handles it, the
                            // ActivityNotFoundException falls back to the web store page.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                        }
                    }
                }

                @Override
                public void onClickCancel() {
                    Pref.putInt("PREF_COUNTRATE_ME", Pref.getInt("PREF_COUNTRATE_ME", 1) + 1);
                    onBackPressed();
                }
            });
        } else {
            Pref.putInt("PREF_COUNTRATE_ME", Pref.getInt("PREF_COUNTRATE_ME", 1) + 1);
            super.onBackPressed();
        }
    }

    void dialogShareApp(final Activity activity) {
        // The prompt shows at counter 2 or at any multiple of 6 until the user agrees once. An
        // unset counter reads 1, so the first call stores 2 and the next call shows the prompt;
        // after that it appears at 6, 12 and so on, each refusal adding one.
        if (!Pref.getBoolean("PREF_SHARE_APP", false) && (Pref.getInt("PREF_COUNT_SHARE_APP", 1) == 2||Pref.getInt("PREF_COUNT_SHARE_APP", 1) % 6 == 0)) {
            DialogUtils.dialogComfirm(this, false, "Enjoying App?"
                    , getString(R.string.share_app_to_friend)
                    , getString(R.string.yes), getString(R.string.no), new ICustomDialog() {
                        @Override
                        public void onClickOther() {
                            Pref.putBoolean("PREF_SHARE_APP", true);
                            TrackerUtils.sendEvent(ActivitySetting.class.getSimpleName(), "Share");
                            try {
                                Intent i = new Intent(Intent.ACTION_SEND);
                                i.setType("text/plain");
                                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                                String sAux = getString(R.string.setting_share_mes_via_app);
                                if (ItemSetting.getInstance(MainActivity.this) != null) {
                                    // Appends the link from the settings singleton, or the store
                                    // page for this package when the singleton is null.
                                    sAux = sAux + ItemSetting.getInstance(MainActivity.this).getLink() + " \n\n";

                                } else {
                                    sAux = sAux + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + " \n\n";
                                }
                                // A non-empty share message from the settings replaces the whole
                                // text, including the link built above.
                                if(ItemSetting.getInstance(activity)!=null) if(!ItemSetting.getInstance(activity).getShareMessage().isEmpty())
                                    sAux = ItemSetting.getInstance(activity).getShareMessage();
                                i.putExtra(Intent.EXTRA_TEXT, sAux);
                                startActivity(i);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onClickCancel() {

                            Pref.putInt("PREF_COUNT_SHARE_APP", Pref.getInt("PREF_COUNT_SHARE_APP", 1) + 1);
                        }
                    });
        } else {
            Pref.putInt("PREF_COUNT_SHARE_APP", Pref.getInt("PREF_COUNT_SHARE_APP", 1) + 1);
        }
    }
    public void reChangeLanguage(){
        // GroupFragment1 is the Card page at position 1; getItem(1) is checked with instanceof
        // before the cast, so a different fragment there is simply skipped.
        if(homeAdapter.getItem(1) instanceof GroupFragment1) ((GroupFragment1)homeAdapter.getItem(1)).reChangeLanguage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the Card page only when the language screen started by GroupFragment1 returns
        // RESULT_OK.
        if(requestCode == GroupFragment1.CODE_LANGUAGE_REQUEST && resultCode == Activity.RESULT_OK){
            reChangeLanguage();
        }
    }
}
