/*
 * Builds the settings screen as a fragment. onViewCreated binds views, then initUI wires the
 * tappable rows to onClick, initBedime restores the bedtime reminder and its switch, and initData
 * loads the version text, two checkbox preferences and the optional setting item. Each toggle
 * writes straight to Pref, and the bedtime handlers cancel and then restart an AlarmHelper alarm
 * from the stored hour and minute. The activity field captured in onAttach is the context for
 * alarms, dialogs, intents and ItemSetting lookups, so it must be set before the view callbacks
 * run. Rows open a web view, a mail or share chooser, a store page, or a confirm dialog that
 * raises the volume or resets the app.
 */
package storm.inc.flashcard.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.setting.ActivitySetting;
import storm.inc.flashcard.activity.webview.ActivityWebview;
import storm.inc.flashcard.model.ItemSetting;
import storm.inc.flashcard.network.ParserUtils;
import storm.inc.flashcard.utils.DeviceInfo;
import storm.inc.flashcard.utils.DialogUtils;
import storm.inc.flashcard.utils.ICustomDialog;
import storm.inc.flashcard.utils.LogUtils;
import storm.inc.flashcard.utils.Pref;
import storm.inc.flashcard.utils.TrackerUtils;
import storm.inc.flashcard.utils.remindtime.AlarmHelper;
import storm.inc.flashcard.utils.remindtime.PopupListener;
import storm.inc.flashcard.utils.remindtime.PopupTimmer;

public class SettingFragment extends Fragment implements View.OnClickListener{


    TextView tvTitle;
    private ImageView imgBack;


    RelativeLayout rnlTool;
    AppCompatCheckBox ckNotifications, ckDownload;
    RelativeLayout rnlLicense, rnlAbout, rnlRate, rnlShareApp, rnlLegal, rnlContact, rnlResetApp;
    TextView tvVersion;

    /**
     * Parsed from the PREF_SETTING string in initData and replaced by the ItemSetting singleton
     * when Learn more is tapped. While it is null, share and rate build their links from the
     * package name instead.
     */
    ItemSetting itemSetting;
    @BindView(R.id.switchBedtime) Switch switchBedtime;
    @BindView(R.id.lnlTime) View lnlTime;
    @BindView(R.id.tvBedTimeHours) TextView tvBedtimeHours;
    AlarmHelper alarmHelper;
    /**
     * Last bedtime read from Pref; with nothing stored it is 20:00.
     */
    int hours, minutes;

    @BindView(R.id.viewDim)
    View viewDim;
    @BindView(R.id.tvLearnMore) TextView tvLearnMore;

    @BindView(R.id.fmPurchase) FrameLayout fmPurchase;
    @BindView(R.id.viewSplitPlus)
    View viewSplitPlus;
    /**
     * Set in onAttach only when the context is an Activity; otherwise it stays null.
     */
    Activity activity;

    /**
     * Attaches an empty argument bundle, so getArguments() is non-null in onCreate even though
     * nothing is read from it.
     */
    public static SettingFragment newInstance(){
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before initBedime and initData, which use the @BindView fields; until it runs
        // those fields are null.
        ButterKnife.bind(this, view);

        // initUI runs before initData because initData reads tvTitle, imgBack and tvVersion, which
        // initUI looks up.
        initUI(view);
        initBedime();

        initData();

        if(Pref.getBoolean("PREF_PLUS_VERSION", false)){
            fmPurchase.setVisibility(View.GONE);
            viewSplitPlus.setVisibility(View.GONE);
        }

        // The purchase section is always hidden
        fmPurchase.setVisibility(View.GONE);
        viewSplitPlus.setVisibility(View.GONE);
    }

    private void initBedime() {
        // The defaults give 20:00 when no time has been saved.
        hours = Pref.getInt("PREF_BEDTIME_HOURS", 20);
        minutes = Pref.getInt("PREF_BEDTIME_MINUTES", 0);

        // Minutes are zero-padded but hours are not: 7 and 5 show as 7:05, and 20 and 30 show as
        // 20:30.
        tvBedtimeHours.setText(hours + ":" + (minutes < 10 ? "0" + minutes : minutes));
        // The listener is attached before setChecked below, so restoring the stored state also
        // starts or cancels the alarm. setChecked calls it only when the state actually changes.
        switchBedtime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){
                    lnlTime.setAlpha(1f);
                }else {
                    lnlTime.setAlpha(0.5f);
                }

                Pref.putBoolean("PREF_BEDTIME_ENABLE", isChecked);

                // Set to true on every toggle, whichever way the switch moves.
                Pref.putBoolean("PREF_BEDTIME_ACTIVE", true);

                if(isChecked) {

                    hours = Pref.getInt("PREF_BEDTIME_HOURS", 20);
                    minutes = Pref.getInt("PREF_BEDTIME_MINUTES",0);

                    tvBedtimeHours.setText(hours + ":" + (minutes < 10 ? "0" + minutes : minutes));

                    // cancel is called before startAlarm on each path, so every reschedule starts
                    // from a cancelled alarm.
                    alarmHelper = new AlarmHelper(activity);
                    alarmHelper.cancel();

                    if (switchBedtime.isChecked()) {
                        alarmHelper.startAlarm(hours, minutes);
                        LogUtils.e("dev", "startAlarm");
                    }
                } else{
                    alarmHelper = new AlarmHelper(activity);
                    alarmHelper.cancel();

                    LogUtils.e("dev", "cancel AlarmHelper");
                }
            }
        });
        // The reminder counts as enabled when nothing has been stored yet.
        switchBedtime.setChecked(Pref.getBoolean("PREF_BEDTIME_ENABLE", true));


        lnlTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the time row are ignored while the reminder is off.
                if (switchBedtime.isChecked()){
                    // Shades the screen while the popup is open; onDismiss hides the shade again.
                    viewDim.setVisibility(View.VISIBLE);
                    PopupTimmer.showPopUpBedtime(activity, v, new PopupListener() {
                        @Override
                        public void onShowing(boolean isShow) {

                        }

                        @Override
                        public void onDismiss(boolean isDismiss) {
                            viewDim.setVisibility(View.GONE);
                            // On dismiss the stored time is read again, the label is redrawn, and
                            // the alarm is cancelled and restarted if the switch is still on.
                            hours = Pref.getInt("PREF_BEDTIME_HOURS", 20);
                            minutes = Pref.getInt("PREF_BEDTIME_MINUTES",0);

                            tvBedtimeHours.setText(hours + ":" + (minutes < 10 ? "0" + minutes : minutes));

                            alarmHelper = new AlarmHelper(activity);
                            alarmHelper.cancel();

                            if (switchBedtime.isChecked()) {
                                alarmHelper.startAlarm(hours, minutes);
                            }

                        }

                        @Override
                        public void onClickView(int tag) {

                        }
                    });
                }

            }
        });
    }

    private void initUI(View view) {

        imgBack = view.findViewById(R.id.imgBack);
        // This screen has no back action, so the icon is hidden but still takes up its space.
        imgBack.setVisibility(View.INVISIBLE);

        tvTitle = view.findViewById(R.id.tvTitle);
        // initData runs afterwards and replaces this text with the string resource.
        tvTitle.setText("SETTING");
        ckNotifications = view.findViewById(R.id.ckNotifications);
        ckDownload = view.findViewById(R.id.ckAutoDownload);
        rnlLicense = view.findViewById(R.id.rnlLicense);
        rnlLicense.setOnClickListener(this);
        rnlAbout = view.findViewById(R.id.rnlAboutMe);
        rnlAbout.setOnClickListener(this);
        tvVersion = view.findViewById(R.id.tvVersion);

        rnlRate = view.findViewById(R.id.rnlRate);
        rnlRate.setOnClickListener(this);

        rnlShareApp = view.findViewById(R.id.rnlShareApp);
        rnlShareApp.setOnClickListener(this);

        rnlLegal = view.findViewById(R.id.rnlLegal);
        rnlLegal.setOnClickListener(this);


        rnlContact = view.findViewById(R.id.rnlContact);
        rnlContact.setOnClickListener(this);

        rnlResetApp = view.findViewById(R.id.rnlResetApp);
        rnlResetApp.setOnClickListener(this);

        rnlTool = view.findViewById(R.id.rnlTool);
        // This row opens the reset-volume confirmation in onClick.
        rnlTool.setOnClickListener(this);
    }

    private void initData() {
        tvTitle.setText(R.string.str_setting);
        imgBack.setOnClickListener(this);

        tvVersion.setText(DeviceInfo.getNameVersion(activity));
        // Each checkbox is set before its listener is attached, so restoring it does not write the
        // preference back.
        ckNotifications.setChecked(Pref.getBoolean("PREF_NOTI", true));
        ckNotifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Pref.putBoolean("PREF_NOTI", isChecked);
            }
        });

        ckDownload.setChecked(Pref.getBoolean("PREF_AUTO_DOWNLOAD", true));
        ckDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Pref.putBoolean("PREF_AUTO_DOWNLOAD", isChecked);
            }
        });


        // An empty stored string leaves itemSetting null; otherwise ParserUtils turns the string
        // into the item.
        if(!Pref.getString("PREF_SETTING", "").isEmpty()){
            itemSetting = ParserUtils.getSetting(activity, Pref.getString("PREF_SETTING", ""));
        }


        tvLearnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // This overwrites the field with the singleton, so later share and rate taps use
               // whatever getInstance returned.
               itemSetting = ItemSetting.getInstance(activity);
                if(itemSetting == null) {
                    // The market: URI targets the store app, and any exception, such as no app
                    // handling it, falls back to the web store page. With no setting item a fixed
                    // package id is used; otherwise getPro_link supplies the id.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.plusapp")));
                    }catch (Exception e){
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.plusapp")));
                    }
                }else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + itemSetting.getPro_link())));
                    }catch (Exception e){
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + itemSetting.getPro_link())));
                    }
                }
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any other context leaves activity unchanged.
        if (context instanceof Activity){
            activity = (Activity) context;
        }
    }

    @Override
    public void onClick(View view) {
        // Each row's id picks the action, and ids not listed fall through to default and are
        // ignored.
        switch (view.getId()){
            case R.id.rnlLegal:
                Intent openIntent = new Intent(activity, ActivityWebview.class);
                // ActivityWebview is started with TITLE and URL extras that name the page to show.
                openIntent.putExtra("TITLE", getString(R.string.setting_legal_title));
                openIntent.putExtra("URL", "http://appmaker.example/flashcard/legal.html");
                startActivity(openIntent);
                break;
            case R.id.rnlContact:
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@appmaker.example" });
                // The subject combines the app name with the version text, so replies identify the
                // build.
                email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + ": " + DeviceInfo.getNameVersion(activity) );
                email.putExtra(Intent.EXTRA_TEXT, "...");

                // The message/rfc822 type makes the chooser offer mail apps.
                email.setType("message/rfc822");

                startActivity(Intent.createChooser(email,getString(R.string.chooser_email)));
                break;
            case R.id.rnlShareApp:
                TrackerUtils.sendEvent(ActivitySetting.class.getSimpleName(), "Share");
                // Any exception from building or launching the share intent is caught and dropped,
                // so a failure leaves the tap with no effect.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String sAux = getString(R.string.setting_share_mes_via_app);

                    // The text is the share prefix plus either the stored link or a store URL made
                    // from this package name.
                    if (itemSetting != null) {
                        sAux = sAux + itemSetting.getLink() +" \n\n";
                    } else {
                        sAux = sAux + "https://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName() + " \n\n";
                    }

                    // A non-empty share message from the singleton replaces the whole text,
                    // including the link appended above.
                    if (ItemSetting.getInstance(activity) != null && !ItemSetting.getInstance(activity).getShareMessage().isEmpty()) {
                        sAux = ItemSetting.getInstance(activity).getShareMessage();
                    }

                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(i);
                } catch(Exception e) {
                }
                break;
            case R.id.rnlLicense:
                Intent openI = new Intent(activity, ActivityWebview.class);
                openI.putExtra("TITLE", getString(R.string.license));
                openI.putExtra("URL", "http://appmaker.example/flashcard/license.html");
                startActivity(openI);
                break;
            case R.id.rnlRate:
                TrackerUtils.sendEvent(ActivitySetting.class.getSimpleName(), "Rate");
                // The stored link is opened as it is. Only the fallback tries the market scheme
                // first, and it switches to the web page only on ActivityNotFoundException.
                if(itemSetting != null){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(itemSetting.getLink())));
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getApplicationContext().getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName())));
                    }
                }
                break;
            case R.id.rnlAboutMe:
                Intent intent  = new Intent(activity, ActivityWebview.class);
                intent.putExtra("TITLE", getString(R.string.app_name));
                intent.putExtra("URL", "http://appmaker.example");
                startActivity(intent);
                TrackerUtils.sendEvent(ActivitySetting.class.getSimpleName(), "AboutMe");
                break;

            case R.id.rnlTool:
                // Confirming sets the media stream to its maximum volume.
                DialogUtils.dialogComfirm(activity, false, getString(R.string.reset_the_volume) , getString(R.string.resetvolume_dilaog_mes),
                        getString(R.string.ok), getString(R.string.cancel), new ICustomDialog() {
                            @Override
                            public void onClickOther() {
                                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                                // Flag 0 raises the media stream to its maximum without showing
                                // the system volume UI.
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                            }
                        });
                break;
            case R.id.rnlResetApp:
                DialogUtils.dialogComfirm(activity, false, getString(R.string.reset) , getString(R.string.resetapp_mes),
                         getString(R.string.ok), getString(R.string.cancel), new ICustomDialog() {
                             @Override
                             public void onClickOther() {
                                 // On confirm, stored preferences are cleared through Pref, but
                                 // the switches and checkboxes on this screen are not refreshed.
                                 Pref.clearAll();
                             }
                         });
                break;
            default:
                break;
        }
    }

}
