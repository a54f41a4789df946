/*
 * Shows a language-dependent set of flashcard topics and their sub topics in horizontal carousels,
 * and opens a lesson for the sub topic centred when Start is tapped. The chosen language is kept
 * as JSON in Pref under "PREF_ITEM_LANGUAGE". When it is missing or does not parse,
 * LanguageActivity is opened, and onResume reloads the data once the stored language code changes.
 * reloadData reads topics from DatabaseHandler off the main thread and refills the two lists the
 * adapters share. Scroll listeners on the topic and sub topic carousels keep them in step, and two
 * drag flags stop each scroll made by code from syncing back. EventBus messages update answer
 * counts on cards held in those lists.
 */
package storm.inc.flashcard.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.MainActivity;
import storm.inc.flashcard.activity.database.DatabaseHandler;
import storm.inc.flashcard.activity.language.LanguageActivity;
import storm.inc.flashcard.activity.lesson.LessonActivity;
import storm.inc.flashcard.adapter.GroupAdapter;
import storm.inc.flashcard.adapter.TopicAdapter;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemLanguage;
import storm.inc.flashcard.model.ItemSubTopic;
import storm.inc.flashcard.model.ItemTopic;
import storm.inc.flashcard.model.MessageEvent;
import storm.inc.flashcard.utils.LogUtils;
import storm.inc.flashcard.utils.Pref;
import storm.inc.flashcard.utils.TrackerUtils;
import storm.inc.flashcard.view.recyclerview.CircleRecyclerView;
import storm.inc.flashcard.view.recyclerview.ScaleXViewMode;

public class GroupFragment extends Fragment {
    /**
     * Request code for every launch of LanguageActivity; a newly chosen language is picked up by
     * onResume reading Pref, not by a result handler here.
     */
    public static int CODE_LANGUAGE_REQUEST = 10012;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.lnlLanguage)
    LinearLayout lnlLanguage;
    @BindView(R.id.tvLanguage)
    TextView tvLanguage;
    @BindView(R.id.recyclerGame)
    CircleRecyclerView recyclerGame;
    @BindView(R.id.recyclerGroup)
    CircleRecyclerView recyclerGroup;
    @BindView(R.id.recyclerTopic)
    CircleRecyclerView recyclerTopic;
    @BindView(R.id.adViewContainer)
    LinearLayout adViewContainer;
    @BindView(R.id.tvStart)
    TextView tvStart;
    ProgressDialog progressDialog;
    /**
     * Set in onAttach, so the dialog, intents and adapters built in onViewCreated depend on
     * onAttach having run first.
     */
    MainActivity activity;
    LinearLayoutManager linearLayoutManagerGame;
    GroupAdapter groupAdapter;
    TopicAdapter topicAdapter;
    ItemLanguage itemLanguage;
    LinearLayoutManager linearLayoutManagerTopic;
    LinearLayoutManager linearLayoutManagerSubTopic;
    /**
     * The adapters hold these exact list instances, so reloads must clear and refill them in
     * place, on the main thread. Assigning a new list would leave the adapters showing stale data.
     * Entries follow topic order, each topic's sub topics in sequence.
     */
    List<ItemSubTopic> itemGroupList = new ArrayList<>();
    List<ItemTopic> itemTopicList = new ArrayList<>();
    /**
     * Index of the sub topic centred at the last idle state; a sync to the topic carousel runs
     * only when the new idle position differs from it.
     */
    int lastSubTopicPostion = 0;
    /**
     * Index of the topic centred at the last idle state; the sub topic sync runs only when this
     * changes.
     */
    int lastTopicPostion = 0;
    /**
     * Read by the delayed runnable that smooth-scrolls the topic carousel after a jump.
     */
    int scrolledToTopicPostion = 0;
    int scrolledToSubToPostion = 0;
    /**
     * True once the user drags or taps the topic carousel; cleared by the sub topic listener
     * before it scrolls topics by code, so that scroll's idle state does not move sub topics back.
     */
    boolean isUserDragTopic = false;
    /**
     * True once the user drags the sub topic carousel; cleared by the topic listener before it
     * jumps sub topics by code, so that jump's idle state does not drive topics again.
     */
    boolean isUserDragSubTopic = false;
    int lastGamePostion = 0;

    public GroupFragment() {
    }

    /**
     * The arguments bundle is always empty.
     */
    public static GroupFragment newInstance() {
        GroupFragment fragment = new GroupFragment();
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
        return inflater.inflate(R.layout.fragment_group, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Uses the activity stored by onAttach, which runs before the view is created.
        progressDialog = new ProgressDialog(activity);
        imgBack.setVisibility(View.VISIBLE);
        // An absent or empty stored language shows a placeholder label and opens the language list
        // right away.
        if (Pref.getString("PREF_ITEM_LANGUAGE", "").isEmpty()) {
            tvLanguage.setText("Select language");
            Intent intent = new Intent(activity, LanguageActivity.class);
            startActivityForResult(intent, CODE_LANGUAGE_REQUEST);
        } else {
            try {
                // Malformed JSON, or a result without a name, throws, and the catch below opens
                // the language list instead of showing a label.
                itemLanguage = new Gson().fromJson(Pref.getString("PREF_ITEM_LANGUAGE", ""), ItemLanguage.class);
                tvLanguage.setText(itemLanguage.getName());
            } catch (Exception e) {
                Intent intent = new Intent(activity, LanguageActivity.class);
                startActivityForResult(intent, CODE_LANGUAGE_REQUEST);
            }
        }
        lnlLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, LanguageActivity.class);
                startActivityForResult(intent, CODE_LANGUAGE_REQUEST);
            }
        });
        // Starts the load and wires up the carousels; the data lands later on the main thread.
        getListGroup();
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View centerViewSub = recyclerGroup.findViewAtCenter();
                View centerViewTopic = recyclerTopic.findViewAtCenter();
                // Nothing is centred while the lists are loading or empty.
                if (centerViewSub == null || centerViewTopic == null) return;
                // These positions index itemGroupList and itemTopicList directly, because the
                // adapters show those same lists in the same order.
                int positionSub = linearLayoutManagerSubTopic.getPosition(centerViewSub);
                int positionTopic = linearLayoutManagerTopic.getPosition(centerViewTopic);
                Intent intent = new Intent(activity, LessonActivity.class);
                intent.putExtra("ITEM_GROUP", itemGroupList.get(positionSub));
                startActivity(intent);
                // Shows the sub topic name and topic name joined by "==".
                Toast.makeText(activity, itemGroupList.get(positionSub).getName() + "==" + itemTopicList.get(positionTopic).getName(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Nothing cancels an earlier task, so two quick calls run two loads and the one finishing last
     * decides what is shown.
     */
    void reloadData() {
        // Lists are read into local ones in the background and handed to the adapters' lists in
        // onPostExecute, on the main thread, where the adapters are told about the change.
        new AsyncTask<Void, Void, Void>() {
            List<ItemSubTopic> groups = new ArrayList<>();
            List<ItemTopic> topics = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // With no parsed language the English code "en" is used.
                    topics.addAll(DatabaseHandler.getListTopic(itemLanguage == null ? "en" : itemLanguage.getCode()));
                    // Sub topics are flattened in topic order: topics A with 3 sub topics and B
                    // with 2 give indices 0 to 2 for A and 3 to 4 for B.
                    for (ItemTopic itemTopic : topics) {
                        groups.addAll(itemTopic.getListSubTopic());
                    }
                } catch (Exception ex) {
                    // A failure part way leaves whatever was already added, for example all topics
                    // but only some sub topics; it is reported through TrackerUtils and the user
                    // sees no message.
                    TrackerUtils.sendEvent("DatabaseHandler = " + ex.toString(), "");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                itemGroupList.clear();
                itemGroupList.addAll(groups);
                itemTopicList.clear();
                itemTopicList.addAll(topics);
                // getListGroup creates the adapters on the main thread right after starting this
                // task, so they exist by the time this callback runs there.
                if (groupAdapter != null) groupAdapter.notifyDataSetChanged();
                if (topicAdapter != null) topicAdapter.notifyDataSetChanged();
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    /**
     * Builds one horizontal layout manager per carousel and one ScaleXViewMode shared by all
     * three; each carousel is set to force centring and not to loop.
     */
    void getListGroup() {
        reloadData();
        linearLayoutManagerSubTopic = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManagerGame = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManagerTopic = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        ScaleXViewMode mItemViewMode = new ScaleXViewMode(0.0008f);
        recyclerGroup.setLayoutManager(linearLayoutManagerSubTopic);
        recyclerGroup.setViewMode(mItemViewMode);
        recyclerGroup.setNeedCenterForce(true);
        recyclerGroup.setNeedLoop(false);
        recyclerGame.setLayoutManager(linearLayoutManagerGame);
        recyclerGame.setViewMode(mItemViewMode);
        recyclerGame.setNeedCenterForce(true);
        recyclerGame.setNeedLoop(false);
        recyclerTopic.setLayoutManager(linearLayoutManagerTopic);
        recyclerTopic.setViewMode(mItemViewMode);
        recyclerTopic.setNeedCenterForce(true);
        recyclerTopic.setNeedLoop(false);
        groupAdapter = new GroupAdapter(activity, itemGroupList);
        topicAdapter = new TopicAdapter(activity, itemTopicList);
        recyclerGroup.setAdapter(groupAdapter);
        recyclerTopic.setAdapter(topicAdapter);
        // The game carousel shares groupAdapter, so it shows itemGroupList too and every notify on
        // groupAdapter refreshes both.
        recyclerGame.setAdapter(groupAdapter);
        // When the user settles on a sub topic, scroll the topic list to its parent topic
        recyclerGroup.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With no items there is no centred view to read a position from.
                if (itemGroupList.size() == 0) return;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View centerView = recyclerGroup.findViewAtCenter();
                    int position = linearLayoutManagerSubTopic.getPosition(centerView);
                    // Syncs only for a user-started scroll that ended on a different sub topic.
                    if (isUserDragSubTopic && lastSubTopicPostion != position) {
                        for (int i = 0; i < itemTopicList.size(); i++) {
                            ItemTopic topic = itemTopicList.get(i);
                            // Matches the centred sub topic's parent topic by id; with the example
                            // above, sub topic 4 belongs to B and yields i = 1.
                            if (topic.getTopicId() == itemGroupList.get(position).getItemTopic().getTopicId()) {
                                // Cleared so the topic carousel's coming idle state does not jump
                                // sub topics to B's first entry, index 3, away from the user's
                                // choice at 4.
                                isUserDragTopic = false;
                                View vg = linearLayoutManagerTopic.findViewByPosition(i);
                                // A null view means the topic is not laid out, so smooth scrolling
                                // to it has nothing to aim at. The code first jumps to index i,
                                // which the side padding centres (i + 1 is past the end for the
                                // last topic), then smooth-scrolls to the view after 1000 ms.
                                if (vg == null) {
                                    recyclerTopic.scrollToPosition(i);
                                    scrolledToTopicPostion = i;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerTopic.smoothScrollToView(linearLayoutManagerTopic.findViewByPosition(scrolledToTopicPostion));
                                        }
                                    }, 1000);
                                } else {
                                    recyclerTopic.smoothScrollToView(linearLayoutManagerTopic.findViewByPosition(i));
                                }
                                scrolledToTopicPostion = i;
                                break;
                            }
                        }
                        // Redraws the sub topic cards 200 ms after the sync, in both carousels
                        // that use groupAdapter.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                groupAdapter.notifyDataSetChanged();
                            }
                        }, 200);
                    }
                    // Recorded on every idle state, even without a drag, so the next comparison
                    // starts from the current position.
                    lastSubTopicPostion = position;
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Stays true until the topic listener clears it.
                    isUserDragSubTopic = true;
                }
            }
        });
        groupAdapter.setOnItemClickListener(new GroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, final ItemSubTopic itemGroup, View view) {
                if (itemGroupList.size() == 0) return;
                LogUtils.e("SnaonItemClick :", "" + itemGroupList.get(position).getName());
                // A tap does not set isUserDragSubTopic, so the resulting idle state syncs topics
                // only if the flag is still true from an earlier drag.
                recyclerGroup.smoothScrollToView(view);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        groupAdapter.notifyDataSetChanged();
                    }
                }, 500);
            }

            @Override
            public void onMenuClick(int position, ItemSubTopic itemGroup) {

            }

            @Override
            public void onShareClick(int position, ItemSubTopic itemGroup) {

            }
        });
        // When the user settles on a topic, scroll the sub topic list to its first sub topic
        recyclerTopic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (itemTopicList.size() == 0) return;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View centerView = recyclerTopic.findViewAtCenter();
                    int position = linearLayoutManagerTopic.getPosition(centerView);
                    // Runs on any change of the centred topic, whether the user or the sub topic
                    // listener caused it.
                    if (lastTopicPostion != position) {
                        LogUtils.e("Snapped Item Position:", "" + itemTopicList.get(position).getName());
                        int i = 0;
                        for (ItemSubTopic itemSubTopic : itemGroupList) {
                            // Finds the flat index of the topic's first sub topic; each topic
                            // needs at least one sub topic, since get(0) is read on every pass of
                            // this loop.
                            if (itemSubTopic.getSubTopicId() == itemTopicList.get(position).getListSubTopic().get(0).getSubTopicId()) {
                                if (isUserDragTopic) {
                                    // Cleared so the idle state of the jump below does not scroll
                                    // the topic carousel again.
                                    isUserDragSubTopic = false;
                                    // Jumps to i without animation; the carousel's side padding
                                    // centres the position it is given.
                                    recyclerGroup.scrollToPosition(i);
                                    // Recorded so the sub topic listener sees no change at the
                                    // jump's idle state.
                                    lastSubTopicPostion = i;
                                    break;
                                }
                                // When topics moved because of a sub topic scroll, the loop stops
                                // at the match and leaves the sub topic carousel where the user
                                // put it.
                                break;
                            }
                            i++;
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Redraws the topic cards 200 ms after the topic carousel settles.
                                topicAdapter.notifyDataSetChanged();
                            }
                        }, 200);
                    }
                    lastTopicPostion = position;
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Stays true until the sub topic listener clears it before its own scroll.
                    isUserDragTopic = true;
                }
            }
        });
        topicAdapter.setOnItemClickListener(new TopicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, final ItemTopic itemGroup, View view) {
                if (itemTopicList.size() == 0) return;
                // A tap counts as a user drag, so the idle state after the smooth scroll moves sub
                // topics to the tapped topic's first entry.
                isUserDragTopic = true;
                LogUtils.e("SnaonItemClick :", "" + itemTopicList.get(position).getName());
                recyclerTopic.smoothScrollToView(view);
            }

            @Override
            public void onMenuClick(int position, ItemTopic itemGroup) {

            }

            @Override
            public void onShareClick(int position, ItemTopic itemGroup) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (groupAdapter != null) {
            // Refreshes the cards so answer counts changed by onMessageEvent while another screen
            // was shown become visible.
            groupAdapter.notifyDataSetChanged();
        }
        if (!Pref.getString("PREF_ITEM_LANGUAGE", "").isEmpty()) {
            // The language may have been picked or changed in LanguageActivity. Data is reloaded
            // only when none was shown or the code differs, compared ignoring case. A stored value
            // that fails to parse is left to the language list that onViewCreated opened.
            ItemLanguage storedLanguage;
            try {
                storedLanguage = new Gson().fromJson(Pref.getString("PREF_ITEM_LANGUAGE", ""), ItemLanguage.class);
            } catch (Exception ex) {
                return;
            }
            // With "en" shown and "EN" stored nothing reloads, as codes are compared ignoring
            // case.
            if (this.itemLanguage == null || !this.itemLanguage.getCode().equalsIgnoreCase(storedLanguage.getCode())) {
                this.itemLanguage = storedLanguage;
                tvLanguage.setText(storedLanguage.getName());
                // The host activity is told through reChangeLanguage before the new data is
                // loaded.
                activity.reChangeLanguage();
                reloadData();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Any Activity passes the check, but only a MainActivity survives the cast; another
            // host throws ClassCastException.
            activity = (MainActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageEvent event) {
        LogUtils.e("xtag", "onMessageEvent Main== ");
        for (ItemSubTopic itemSubTopic : itemGroupList) {
            for (ItemCard itemCard : itemSubTopic.getItemCardList()) {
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
            // Registration lasts until onDestroy, so events still arrive while the fragment is
            // stopped; registering again on a later onStart makes EventBus throw, which is caught
            // and logged.
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
            LogUtils.e("xtag", "ex = " + ex.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removes the subscription registered in onStart; a failure here is only logged.
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            LogUtils.e("xtag", "ex = " + ex.toString());
        }
    }
}
