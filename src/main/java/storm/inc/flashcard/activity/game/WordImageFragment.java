/*
 * Runs one four-choice question that shows the correct card's name, pronunciation and local name
 * above four answer cards in a two-column grid. The arguments carry the correct card and the
 * candidates from newInstance to onCreate. onViewCreated binds the views and calls initData, which
 * picks the four with checkAvailable and installs the click listener. A click is gated by
 * canClick, sets the card's game status and reports to the GameInterface after a delay. A wrong
 * answer earlier in the question turns a later correct one into onWrongAndNext.
 */
package storm.inc.flashcard.activity.game;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import storm.inc.flashcard.R;
import storm.inc.flashcard.adapter.Game4AnswerAdapter;
import storm.inc.flashcard.model.GameStatus;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemSetting;
import storm.inc.flashcard.utils.AudioUtils;

public class WordImageFragment extends Fragment {
    @BindView(R.id.recyclerGame)
    RecyclerView recyclerGame;
    @BindView(R.id.tvCardName)
    TextView tvCardName;
    @BindView(R.id.tvPronounce)
    TextView tvPronounce;
    @BindView(R.id.tvCardNameLocal)
    TextView tvCardNameLocal;
    /**
     * Held from onAttach when the context is an Activity; the adapter, the layout manager and the
     * audio calls need it.
     */
    Activity activity;
    Game4AnswerAdapter adapter;
    ItemCard itemCardCorrect;
    List<ItemCard> listCards = new ArrayList<>();
    /**
     * Blocks further answers after a click until that click's delayed runnable resets it.
     */
    boolean canClick = true;
    private GameInterface gameInterface;
    /**
     * Only a wrong answer changes this, to false, and it stays false for this instance.
     */
    private boolean isCorrectAnswer = true;
    List<ItemCard> listBindData = new ArrayList<>();
    private Unbinder unbinder;

    /**
     * Replaces the candidates. onCreate overwrites them from the arguments, so a call has effect
     * only between onCreate and onViewCreated.
     */
    public void setListCards(List<ItemCard> listCards) {
        this.listCards = listCards;
    }

    /**
     * Clones of the candidates are kept. The ArrayList cast for putSerializable works because
     * listCards begins as an ArrayList.
     */
    public static WordImageFragment newInstance(ItemCard itemCardCorrect, List<ItemCard> listCards) {
        WordImageFragment fragment = new WordImageFragment();
        for (ItemCard item : listCards
                ) {
            fragment.listCards.add(ItemCard.clone(item));
        }
        fragment.itemCardCorrect = itemCardCorrect;
        Bundle args = new Bundle();
        args.putSerializable("ITEM_CARD", itemCardCorrect);
        args.putSerializable("LIST_CARD", (ArrayList<ItemCard>) fragment.listCards);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates has only its arguments, so the cards are read from them.
        if (getArguments() != null) {
            itemCardCorrect = (ItemCard) getArguments().getSerializable("ITEM_CARD");
            listCards = (List<ItemCard>) getArguments().getSerializable("LIST_CARD");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_word_image, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the destroyed views; the next view binds its own.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Picks four random cards and makes sure the correct card is one of them
    private void checkAvailable() {
        // Needs at least four cards, or subList throws. The four are copied, so edits to
        // listBindData leave listCards as it is.
        Collections.shuffle(listCards);
        listBindData = new ArrayList<>(listCards.subList(0, 4));
        // The loop also resets each chosen card to DEFAULT.
        boolean isContain = false;
        for (ItemCard item : listBindData
                ) {
            if (item.getCardId() == itemCardCorrect.getCardId()) {
                isContain = true;
            }
            item.setGameStatus(GameStatus.DEFAULT);
        }
        // Example: ten cards with the correct id shuffled to index 5 leave it out of the first
        // four. The card at index 0 is dropped and itemCardCorrect is appended, keeping four.
        if (!isContain) {
            listBindData.remove(0);
            listBindData.add(itemCardCorrect);
        }
    }

    private void initData() {
        checkAvailable();
        for (ItemCard item : listBindData
                ) {
            if (item.getCardId() == itemCardCorrect.getCardId()) {
                item.setCorrect(true);
            } else {
                item.setCorrect(false);
            }
            // itemCardCorrect may have been appended without passing through the reset in
            // checkAvailable, so it is reset here too.
            item.setGameStatus(GameStatus.DEFAULT);
        }
        // Moves an appended correct card off the last position.
        Collections.shuffle(listBindData);
        tvCardName.setText(itemCardCorrect.getCardName());
        tvPronounce.setText(itemCardCorrect.getCardPronounce());
        tvCardNameLocal.setText(itemCardCorrect.getCardNameLocal());
        // The adapter's list is a fresh ArrayList of the same card objects.
        adapter = new Game4AnswerAdapter(activity, new ArrayList<>(listBindData));
        recyclerGame.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerGame.setAdapter(adapter);
        adapter.setOnItemClickListener(new Game4AnswerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, final ItemCard itemCard) {
                // Taps made while a previous answer is still pending are dropped.
                if (canClick) {
                    canClick = false;
                    if (itemCard.getCardId() == itemCardCorrect.getCardId()) {
                        itemCard.setGameStatus(GameStatus.CORRECT);
                        // Only a card with a non-empty sound value plays it.
                        if (itemCard.getSound() != null && itemCard.getSound() != null && !itemCard.getSound().isEmpty()) {
                            AudioUtils.getInstance(activity).resetComplete();
                            AudioUtils.getInstance(activity).playAudioAssets(activity, itemCard, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                }
                            });
                        }
                        // Runs on the click thread's looper after 1000 ms, then reports and
                        // reopens clicks. Because onDetach nulls gameInterface, it skips the
                        // report after detach.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (gameInterface != null) {
                                    // Example: one wrong tap and then the right card give onWrong
                                    // followed by onWrongAndNext.
                                    if (isCorrectAnswer) {
                                        gameInterface.onCorrect(itemCard);
                                    } else {
                                        gameInterface.onWrongAndNext(itemCard);
                                    }
                                }
                                canClick = true;
                            }
                        }, 1000);
                    } else {
                        isCorrectAnswer = false;
                        itemCard.setGameStatus(GameStatus.WRONG);
                        // The configured wrong sound, when set and non-empty, is downloaded and
                        // played under "game_sound_wrong"; otherwise R.raw.wrong plays.
                        if (ItemSetting.getInstance(activity) != null && !ItemSetting.getInstance(activity).getSoundWrong().isEmpty()) {
                            AudioUtils.getInstance(activity).downloadAndPlayURLWithKey(activity, "game_sound_wrong", ItemSetting.getInstance(activity).getSoundWrong());
                        } else {
                            AudioUtils.playSound(activity, R.raw.wrong);
                        }
                        // With a 1 ms delay, the player can pick again almost at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (gameInterface != null) {
                                    gameInterface.onWrong(itemCard);
                                }
                                canClick = true;
                            }
                        }, 1);
                    }
                    // Redraws the grid for the status just set, in both paths.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMenuClick(int position, ItemCard itemCard) {

            }

            @Override
            public void onShareClick(int position, ItemCard itemCard) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity leaves activity null.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops callbacks from runnables still pending after detach.
        gameInterface = null;
    }

    /**
     * Must be set again after a re-attach, since onDetach clears it.
     */
    public void setGameInterface(GameInterface gameInterface) {
        this.gameInterface = gameInterface;
    }


}
