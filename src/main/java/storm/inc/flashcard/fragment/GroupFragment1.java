/*
 * Shows the topic list for the chosen language, a favourites tile whose picture changes every few
 * seconds, a language picker, a settings button and a banner ad. onViewCreated reads the stored
 * language from Pref as ItemLanguage JSON, or opens LanguageActivity through the host activity,
 * then getListGroup wires the RecyclerView and starts reloadData. reloadData and
 * reloadDataFavorite read from DatabaseHandler off the UI thread and swap the results into the
 * shared fields itemTopicList, itemGroupList, listFavorite and listFavoriteCard in onPostExecute.
 * onResume reloads favourites and flipCard starts the picture timer that onPause cancels. The
 * fragment is registered on EventBus from onStart to onDestroy, and onMessageEvent copies updated
 * correct counts into cards of itemGroupList.
 */
package storm.inc.flashcard.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.MainActivity;
import storm.inc.flashcard.activity.database.DatabaseHandler;
import storm.inc.flashcard.activity.detail.DetailActivity;
import storm.inc.flashcard.activity.language.LanguageActivity;
import storm.inc.flashcard.activity.listcard.ListCardActivity;
import storm.inc.flashcard.activity.setting.ActivitySetting;
import storm.inc.flashcard.adapter.TopicAdapter;
import storm.inc.flashcard.model.AdType;
import storm.inc.flashcard.model.ItemAdvertisment;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemLanguage;
import storm.inc.flashcard.model.ItemSubTopic;
import storm.inc.flashcard.model.ItemTopic;
import storm.inc.flashcard.model.MessageEvent;
import storm.inc.flashcard.utils.AdsUtils;
import storm.inc.flashcard.utils.ImageUtils;
import storm.inc.flashcard.utils.LogUtils;
import storm.inc.flashcard.utils.Pref;
import storm.inc.flashcard.utils.TrackerUtils;

/**
 * Needs a MainActivity host: onAttach casts the context to it, and that reference is used for
 * intents, ads, image loading and runOnUiThread.
 */
public class GroupFragment1 extends Fragment {

    /**
     * Null until onAttach runs; onViewCreated and every callback here depend on it being set.
     */
    MainActivity activity;

    /**
     * Passed to the host activity's startActivityForResult, so the picker's result reaches the
     * activity's onActivityResult and not this fragment's.
     */
    public static int CODE_LANGUAGE_REQUEST = 10012;

    @BindView(R.id.recyclerTopic)
    RecyclerView recyclerTopic;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.imgSettingTop)
    ImageView imgSettingTop;
    @BindView(R.id.lnlFavorite)
    View lnlFavorite;
    @BindView(R.id.progressLoading)
    ProgressBar progressLoading;
    @BindView(R.id.tvLanguage)
    TextView tvLanguage;
    @BindView(R.id.lnlLanguage)
    LinearLayout lnlLanguage;
    @BindView(R.id.tvFavoriteCount)
    TextView tvFavoriteCount;
    @BindView(R.id.imgImageFavorite)
    ImageView imgImageFavorite;
    @BindView(R.id.btnFavoriteClick)
    Button btnFavoriteClick;
    @BindView(R.id.adViewContainer)
    LinearLayout adViewContainer;

    /**
     * Built in getListGroup; reloadData checks it for null because its callbacks can run when no
     * adapter has been made.
     */
    TopicAdapter topicAdapter;

    /**
     * Sub-topics of every loaded topic in one flat list; only onMessageEvent reads it.
     */
    List<ItemSubTopic> itemGroupList = new ArrayList<>();
    /**
     * The same list object is handed to TopicAdapter, so it is cleared and refilled rather than
     * replaced; native ad rows are inserted into it at positions 2 and 7.
     */
    List<ItemTopic> itemTopicList = new ArrayList<>();
    /**
     * Favourite sub-topics for the current language, refilled by reloadDataFavorite.
     */
    List<ItemSubTopic> listFavorite = new ArrayList<>();
    /**
     * Every card of those favourites; it sets the tile's visibility, count and picture, and is
     * sent to DetailActivity.
     */
    List<ItemCard> listFavoriteCard = new ArrayList<>();


    /**
     * Parsed from the Pref JSON; while it is null, both database queries use the code "en".
     */
    ItemLanguage itemLanguage;
    ProgressDialog progressDialog;
    /**
     * Non-null only while a picture schedule is running; flipCard and onPause treat null as "no
     * timer".
     */
    Timer timer;

    public GroupFragment1() {

    }

    /**
     * The arguments bundle is empty and onCreate reads nothing from it.
     */
    public static GroupFragment1 newInstance() {
        GroupFragment1 fragment = new GroupFragment1();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_group1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any bound field is touched below.
        ButterKnife.bind(this, view);
        progressDialog = new ProgressDialog(activity);
        imgBack.setVisibility(View.VISIBLE);

        //check ngon ngu
        if (Pref.getString("PREF_ITEM_LANGUAGE", "").isEmpty()) {
            // No stored language: the label shows a prompt and the picker opens at once.
            tvLanguage.setText("Select language");
            Intent intent = new Intent(activity, LanguageActivity.class);
            activity.startActivityForResult(intent, CODE_LANGUAGE_REQUEST);
        } else {
            try {
                // A value that cannot be parsed, or that parses to null so getName throws, lands
                // in the catch and opens the picker.
                itemLanguage = new Gson().fromJson(Pref.getString("PREF_ITEM_LANGUAGE", ""), ItemLanguage.class);
                tvLanguage.setText(itemLanguage.getName());
            } catch (Exception ex) {
                Intent intent = new Intent(activity, LanguageActivity.class);
                activity.startActivityForResult(intent, CODE_LANGUAGE_REQUEST);
            }
        }

        // If the picker was just opened, itemLanguage is still null, so this first load reads "en"
        // topics until reChangeLanguage reloads.
        getListGroup();

        //OPEN FAVORITE
        btnFavoriteClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //start detail activity
                ItemSubTopic itemSubTopic = new ItemSubTopic();
                // A made-up sub-topic named "Favorite" carries the current listFavoriteCard to
                // DetailActivity.
                itemSubTopic.setSubTopicId(1);
                itemSubTopic.setName("Favorite");
                itemSubTopic.setNameLocal("Favorite");
                itemSubTopic.setItemCardList(listFavoriteCard);

                Intent intent = new Intent(activity, DetailActivity.class);
                // putExtra with an object compiles only if ItemSubTopic is Serializable or
                // Parcelable.
                intent.putExtra("ITEM_GROUP", itemSubTopic);
                startActivity(intent);
            }
        });
        lnlFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere on the tile acts like a tap on the button.
                btnFavoriteClick.performClick();
            }
        });

        //OPEN SETTING
        imgSettingTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ActivitySetting.class);
                startActivity(intent);
            }
        });

        // A banner is added to adViewContainer each time the view is created.
        AdsUtils.addBanner(activity, AdType.ADMOB.getValues(), adViewContainer);
    }

    void getListGroup() {
        // itemGroupList gets a new list here, and reloadData later clears and refills it with what
        // the background read.
        itemGroupList = new ArrayList<>();
        reloadData();
        recyclerTopic.setNestedScrollingEnabled(false);
        // The adapter's data changes do not change the RecyclerView's own size, so it can skip a
        // full layout pass.
        recyclerTopic.setHasFixedSize(true);
        // The adapter keeps this itemTopicList reference, which is why reloadData only clears and
        // refills the list.
        topicAdapter = new TopicAdapter(activity, itemTopicList);
        recyclerTopic.setLayoutManager(new LinearLayoutManager(activity));
        recyclerTopic.setAdapter(topicAdapter);
        topicAdapter.setOnItemClickListener(new TopicAdapter.OnItemClickListener() {
            @Override
            public void onMenuClick(int position, ItemTopic itemTopic) {

            }

            @Override
            public void onShareClick(int position, ItemTopic itemTopic) {

            }

            @Override
            public void onItemClick(int position, ItemTopic itemTopic, View view) {


                Intent intent = new Intent(activity, ListCardActivity.class);
                // The whole topic is passed to ListCardActivity under the key "ITEM_TOPIC".
                intent.putExtra("ITEM_TOPIC", itemTopic);
                startActivity(intent);


            }
        });

        lnlLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, LanguageActivity.class);
                // Uses the same request code as the first pick, so the host handles both the same
                // way.
                activity.startActivityForResult(intent, CODE_LANGUAGE_REQUEST);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (topicAdapter != null) {
            // Rebinds every row from the current list without reloading from the database.
            topicAdapter.notifyDataSetChanged();
        }
        // Runs on the current favourites first; reloadDataFavorite calls flipCard again once its
        // load is done.
        flipCard();
        reloadDataFavorite();
    }

    public void reChangeLanguage() {
        try {
            // A parse failure goes to the empty catch, leaving the label and the loaded data
            // unchanged.
            ItemLanguage storedLanguage = new Gson().fromJson(Pref.getString("PREF_ITEM_LANGUAGE", ""), ItemLanguage.class);
            tvLanguage.setText(storedLanguage.getName());
            // Reloaded only when the code differs from the one shown: one change reaches here
            // from both MainActivity.onActivityResult and GroupFragment.onResume.
            if (itemLanguage == null || !itemLanguage.getCode().equalsIgnoreCase(storedLanguage.getCode())) {
                itemLanguage = storedLanguage;
                reloadData();
            }
        } catch (Exception ex) {
        }
    }

    void reloadData() {
        // Both lists are read into local ones in the background and handed over in onPostExecute,
        // on the UI thread, where the adapter is notified.
        new AsyncTask<Void, Void, Void>() {
            List<ItemSubTopic> groups = new ArrayList<>();
            List<ItemTopic> topics = new ArrayList<>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the UI thread before the background read starts.
                progressLoading.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Any exception is only reported, so onPostExecute still publishes whatever
                    // was read before it, possibly nothing.
                    topics.addAll(DatabaseHandler.getListTopic(itemLanguage == null ? "en" : itemLanguage.getCode()));
                    for (ItemTopic itemTopic : topics) {
                        groups.addAll(itemTopic.getListSubTopic());
                    }
                } catch (Exception ex) {
                    TrackerUtils.sendEvent("DatabaseHandler = " + ex.toString(), "");
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Clearing first also drops the ad rows inserted by the previous load.
                itemGroupList.clear();
                itemGroupList.addAll(groups);
                itemTopicList.clear();
                itemTopicList.addAll(topics);
                if (topicAdapter != null) {
                    topicAdapter.notifyDataSetChanged();
                }
                progressLoading.setVisibility(View.GONE);

                // Two native ads are requested after each load; each callback inserts one into
                // itemTopicList as an extra ItemTopic row carrying an ItemAdvertisment.
                AdsUtils.loadNativeAd(activity, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID", new AdsUtils.OnLoadAdvertismentListener() {
                    @Override
                    public void onAdLoaded(NativeAd nativeAd, Ad ad, int currentPage) {
                        try {
                            // Position 2 is used only when the list has at least three rows: with
                            // three topics the ad goes before the third, which moves to index 3.
                            if (itemTopicList.size() > 2) {
                                ItemTopic itemTopic = new ItemTopic();
                                ItemAdvertisment itemAdvertisment = new ItemAdvertisment();
                                itemAdvertisment.setAdType(AdType.FACEBOOK.getValues());
                                itemAdvertisment.setNativeAd(nativeAd);
                                itemTopic.setItemAdvertisment(itemAdvertisment);
                                itemTopicList.add(2, itemTopic);
                                if (topicAdapter != null) {
                                    // Only the new row and the rows after it are rebound.
                                    topicAdapter.notifyItemInserted(2);
                                }
                            }
                        } catch (Exception e) {
                            TrackerUtils.sendEvent("AdsUtils", e.toString());
                        }
                    }
                }, 0);

                AdsUtils.loadNativeAd(activity, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID", new AdsUtils.OnLoadAdvertismentListener() {
                    @Override
                    public void onAdLoaded(NativeAd nativeAd, Ad ad, int currentPage) {
                        try {
                            // Uses the size when the callback runs, so it depends on whether the
                            // first ad is already in: seven topics plus the first ad makes eight
                            // and an insert at 7, but seven topics alone give no insert.
                            if (itemTopicList.size() > 7) {
                                ItemTopic itemTopic = new ItemTopic();
                                ItemAdvertisment itemAdvertisment = new ItemAdvertisment();
                                itemAdvertisment.setAdType(AdType.FACEBOOK.getValues());
                                itemAdvertisment.setNativeAd(nativeAd);
                                itemTopic.setItemAdvertisment(itemAdvertisment);
                                itemTopicList.add(7, itemTopic);

                                if (topicAdapter != null) {
                                    topicAdapter.notifyItemInserted(7);
                                }
                            }
                        } catch (Exception e) {
                            TrackerUtils.sendEvent("AdsUtils", e.toString());
                        }
                    }
                }, 0);

                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    void reloadDataFavorite() {
        // Read into local lists in the background and handed over in onPostExecute, on the UI
        // thread, where the tile and the flip timer read the lists.
        new AsyncTask<Void, Void, Void>() {
            // Read in the background and handed over in onPostExecute, as in reloadData.
            List<ItemSubTopic> favorites = new ArrayList<>();
            List<ItemCard> cards = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {

                    // No language yet: try Pref again; if that also fails, itemLanguage stays null
                    // and the query uses "en".
                    if (itemLanguage == null) {
                        try {
                            itemLanguage = new Gson().fromJson(Pref.getString("PREF_ITEM_LANGUAGE", ""), ItemLanguage.class);

                        } catch (Exception ex) {

                        }
                    }

                    favorites.addAll(DatabaseHandler.getListSubTopicFavorite(itemLanguage == null ? "en" : itemLanguage.getCode()));
                    for (ItemSubTopic itemSubTopic : favorites) {
                        // Sub-topics whose card list is null or empty add nothing.
                        if (itemSubTopic.getItemCardList() != null && itemSubTopic.getItemCardList().size() > 0) {
                            cards.addAll(itemSubTopic.getItemCardList());
                        }
                    }
                } catch (Exception ex) {
                    TrackerUtils.sendEvent("DatabaseHandler = " + ex.toString(), "");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                listFavorite.clear();
                listFavorite.addAll(favorites);
                listFavoriteCard.clear();
                listFavoriteCard.addAll(cards);
                // With no cards, the count and picture keep their old values and flipCard hides
                // the tile instead.
                if (listFavoriteCard.size() > 0) {
                    // For example, 12 cards show "12 vocabulary", with the first card as the
                    // picture.
                    tvFavoriteCount.setText(listFavoriteCard.size() + " vocabulary");
                    ImageUtils.loadImage(listFavoriteCard.get(0), activity, imgImageFavorite);
                }
                // Calls flipCard again to show the tile and start the timer, or to hide the tile
                // when no favourite is left; timer == null stops a second timer from being made.
                flipCard();
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    void flipCard() {
        // The tile shows only while at least one favourite card is loaded.
        if (listFavoriteCard.isEmpty()) {
            lnlFavorite.setVisibility(View.GONE);
        } else {
            lnlFavorite.setVisibility(View.VISIBLE);
        }
        // Starts after 1 s and then runs every 4 s until onPause cancels it; only a resumed screen
        // starts it, since a load that ends after onPause would start one that nothing cancels.
        if (timer == null && listFavoriteCard.size() > 0 && isResumed()) {

            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override

                public void run() {

                    // TimerTask runs on the timer's own thread, so the image change is posted to
                    // the UI thread.
                    activity.runOnUiThread(new Runnable() {

                        @Override

                        public void run() {
                            // With one to three cards the tile keeps the first card's picture set
                            // by reloadDataFavorite; only with four or more does it change.
                            if (listFavoriteCard.size() > 3) {
                                // nextInt(size) gives 0 to size-1, so any card may be picked.
                                ImageUtils.loadImage(listFavoriteCard.get(new Random().nextInt(listFavoriteCard.size())), activity, imgImageFavorite);
                                LogUtils.e("vudv", "Random Card");
                            }
                        }

                    });

                }

            }, 1000, 4000);
        }


    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelling and clearing the field lets the next flipCard after onResume start a new
        // timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A non-Activity context leaves activity null; an Activity that is not MainActivity makes
        // this cast throw ClassCastException.
        if (context instanceof Activity) {
            this.activity = (MainActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        LogUtils.e("vudv", "onMessageEvent Main== ");
        for (ItemSubTopic itemSubTopic : itemGroupList) {
            for (ItemCard itemCard : itemSubTopic.getItemCardList()) {
                // Cards are matched by id, and only the correct count is copied from the event's
                // card.
                if (itemCard.getCardId() == event.getItemCard().getCardId()) {
                    itemCard.setCorrectCountInDB(event.getItemCard().getCorrectCountInDB());
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // EventBus throws on a second register, and onStart runs again after every onStop
            // while unregistering waits for onDestroy, so this check is needed.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ex) {
            LogUtils.e("vudv", "ex = " + ex.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering only here means events still reach the fragment while it is stopped.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception ex) {
            LogUtils.e("vudv", "ex = " + ex.toString());
        }
    }
}
