/*
 * Shows the listening menu: level entries that each open ListListeningActivity, an upgrade button
 * that opens a store listing, and two ad banner slots. The host activity is captured in onAttach.
 * The views are bound by ButterKnife in onViewCreated, and only after that does initData register
 * this fragment as the click listener of every entry, so onClick is the single dispatcher for all
 * taps. Each level tap builds an Intent with a "title" extra and a "type" extra. The upgrade
 * button picks its target package from ItemSetting, or uses a fixed package id when there is none.
 */
package storm.inc.flashcard.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.listening.ListListeningActivity;
import storm.inc.flashcard.model.ItemSetting;
import storm.inc.flashcard.utils.AdsUtils;
import storm.inc.flashcard.utils.Pref;

public class ListenFragment extends Fragment implements View.OnClickListener {


    /**
     * Host activity, set in onAttach and used as the Context for the ad banners, the ItemSetting
     * lookup and every Intent; it stays null if the fragment is attached to a context that is not
     * an Activity.
     */
    Activity activity;
    /**
     * Filled in by ButterKnife.bind in onViewCreated through ListenFragment_ViewBinding; each id
     * must exist in fragment_listen or binding fails, and the fields are package-private so that
     * binder can assign them.
     */
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvBeginner1)
    TextView tvBeginner1;
    @BindView(R.id.tvBeginner2)
    TextView tvBeginner2;
    @BindView(R.id.tvBeginner3)
    TextView tvBeginner3;
    @BindView(R.id.tvBeginner4)
    TextView tvBeginner4;
    @BindView(R.id.tvIntermediate1)
    TextView tvIntermediate1;
    @BindView(R.id.tvIntermediate2)
    TextView tvIntermediate2;
    @BindView(R.id.tvIntermediate3)
    TextView tvIntermediate3;
    @BindView(R.id.tvAdvanced1)
    TextView tvAdvanced1;
    @BindView(R.id.tvAdvanced2)
    TextView tvAdvanced2;
    @BindView(R.id.tvAdvanced3)
    TextView tvAdvanced3;
    @BindView(R.id.tvAdvanced4)
    TextView tvAdvanced4;
    @BindView(R.id.tvEasy)
    TextView tvEasy;
    @BindView(R.id.tvDaily)
    TextView tvDaily;
    @BindView(R.id.tvMedium)
    TextView tvMedium;
    @BindView(R.id.tvDifficult)
    TextView tvDifficult;

    /**
     * Returns a fragment with an empty argument bundle; nothing is passed in, so every instance
     * shows the same menu.
     */
    public static ListenFragment newInstance() {
        ListenFragment fragment = new ListenFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager adds the returned view to
        // container itself.
        return inflater.inflate(R.layout.fragment_listen, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initData and the banner calls, since both read the bound
        // fields, which are null until bind runs.
        ButterKnife.bind(this, view);
        initData();
        // The two banner slots are told apart for AdsUtils by 1 and 2, and they fill the two
        // containers bound below.
        AdsUtils.addBanner(activity, 1, adViewContainer1);
        AdsUtils.addBanner(activity, 2, adViewContainer2);
    }

    /**
     * Declared after onViewCreated but bound in the same ButterKnife pass as the fields above, so
     * they are ready when the banners are added.
     */
    @BindView(R.id.adViewContainer2)
    LinearLayout adViewContainer2;
    @BindView(R.id.adViewContainer1)
    LinearLayout adViewContainer1;
    @BindView(R.id.imgPro)
    ImageView imgPro;

    private void initData() {
        // INVISIBLE rather than GONE keeps the back arrow's space in the layout, so the title
        // keeps its position.
        imgBack.setVisibility(View.INVISIBLE);
        tvTitle.setText("LISTENING");
        // Every entry shares this fragment as its listener and onClick tells them apart by view
        // id, so a new entry needs both a registration here and a case there.
        tvBeginner1.setOnClickListener(this);
        tvBeginner2.setOnClickListener(this);
        tvBeginner3.setOnClickListener(this);
        tvBeginner4.setOnClickListener(this);
        tvIntermediate1.setOnClickListener(this);
        tvIntermediate2.setOnClickListener(this);
        tvIntermediate3.setOnClickListener(this);
        tvAdvanced1.setOnClickListener(this);
        tvAdvanced2.setOnClickListener(this);
        tvAdvanced3.setOnClickListener(this);
        tvAdvanced4.setOnClickListener(this);
        tvEasy.setOnClickListener(this);
        tvDaily.setOnClickListener(this);
        tvMedium.setOnClickListener(this);
        tvDifficult.setOnClickListener(this);

        // When the stored PREF_PLUS_VERSION flag is true the upgrade button is removed from the
        // layout; the default is false, so the button shows until the flag is saved, and its
        // listener is attached either way.
        if (Pref.getBoolean("PREF_PLUS_VERSION", false)) {
            imgPro.setVisibility(View.GONE);
        }

        imgPro.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; for any other context the field keeps its previous
        // value, which is null on first attach.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the tapped view's id; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.imgPro: {
                // A null ItemSetting sends the user to the fixed package id below; otherwise the
                // package id comes from getPro_link().
                ItemSetting itemSetting = ItemSetting.getInstance(activity);
                if (itemSetting == null) {
                    // The market: scheme opens the store app; if no app handles it, startActivity
                    // throws and the catch retries with the equivalent web address, which a
                    // browser can open.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("market://details?id=com.dailyenglishpractice.proversion")));
                    } catch (Exception e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/details?id=com.dailyenglishpractice.proversion")));
                    }
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id="
                                        + itemSetting.getPro_link())));
                    } catch (Exception e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/details?id="+ itemSetting.getPro_link())));
                    }
                }
            }
            break;
            // Each level case builds the same kind of Intent and passes its "title" and "type"
            // strings exactly as written.
            case R.id.tvEasy:
                intent = new Intent(activity, ListListeningActivity.class);
                intent.putExtra("title", "Easy");
                intent.putExtra("type", "Easy");
                startActivity(intent);
                break;
            case R.id.tvDaily:
                intent = new Intent(activity, ListListeningActivity.class);
                intent.putExtra("title", "Daily");
                intent.putExtra("type", "Daily");
                startActivity(intent);
                break;
            case R.id.tvMedium:
                intent = new Intent(activity, ListListeningActivity.class);
                intent.putExtra("title", "Medium");
                intent.putExtra("type", "Medium");
                startActivity(intent);
                break;
            case R.id.tvDifficult:
                intent = new Intent(activity, ListListeningActivity.class);
                intent.putExtra("title", "Difficult");
                intent.putExtra("type", "Difficult");
                startActivity(intent);
                break;
            // From here on the type keys don't follow the titles; for example Begin 1 sends
            // "Lession", Intermediate 2 sends "medium_new" and Advanced 1 sends "Intermedia_uper",
            // so a type can't be derived from its label.
            case R.id.tvBeginner1:
                intent = new Intent(activity, ListListeningActivity.class);
                intent.putExtra("title", "Begin 1");
                intent.putExtra("type", "Lession");
                startActivity(intent);
                break;
            case R.id.tvBeginner2:
                intent = new Intent(activity, ListListeningActivity.class);
                intent.putExtra("title", "Begin 2");
                intent.putExtra("type", "A1");
                startActivity(intent);
                break;
            case R.id.tvBeginner3:
                intent = new Intent(activity, ListListeningActivity.class);
                intent.putExtra("title", "Begin 3");
                intent.putExtra("type", "Begin");
                startActivity(intent);
                break;
            case R.id.tvBeginner4:
                intent = new Intent(activity, ListListeningActivity.class);
                intent.putExtra("title", "Begin 4");
                intent.putExtra("type", "A2");
                startActivity(intent);
                break;
            case R.id.tvIntermediate1:
                intent = new Intent(activity, ListListeningActivity.class);
                intent.putExtra("title", "Intermediate 1");
                intent.putExtra("type", "Intermedia1");
                startActivity(intent);
                break;
            case R.id.tvIntermediate2:
                intent = new Intent(activity, ListListeningActivity.class);
                intent.putExtra("title", "Intermediate 2");
                intent.putExtra("type", "medium_new");
                startActivity(intent);
                break;
            case R.id.tvIntermediate3:
                intent = new Intent(activity, ListListeningActivity.class);
                intent.putExtra("title", "Intermediate 3");
                intent.putExtra("type", "B4");
                startActivity(intent);
                break;
            case R.id.tvAdvanced1:
                intent = new Intent(activity, ListListeningActivity.class);
                intent.putExtra("title", "Advanced 1");
                intent.putExtra("type", "Intermedia_uper");
                startActivity(intent);
                break;
            case R.id.tvAdvanced2:
                intent = new Intent(activity, ListListeningActivity.class);
                intent.putExtra("title", "Advanced 2");
                intent.putExtra("type", "Intermedia_hight");
                startActivity(intent);
                break;
            case R.id.tvAdvanced3:
                intent = new Intent(activity, ListListeningActivity.class);
                intent.putExtra("title", "Advanced 3");
                intent.putExtra("type", "Advance_mot");
                startActivity(intent);
                break;
            case R.id.tvAdvanced4:
                intent = new Intent(activity, ListListeningActivity.class);
                intent.putExtra("title", "Advanced 4");
                intent.putExtra("type", "Advance_ba");
                startActivity(intent);
                break;
        }
    }
}
