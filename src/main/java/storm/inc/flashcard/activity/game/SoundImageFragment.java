/*
 * Runs one four-choice question: the correct card's name and pronunciation are shown, its sound
 * plays from two icons, and four answer cards sit in a two-column grid. newInstance packs the
 * correct card and the candidates into the arguments, onCreate reads them back, and onViewCreated
 * binds the views and calls initData, which picks the four through checkAvailable and wires the
 * clicks. An answer click is gated by canClick, sets the card's game status, redraws the grid and,
 * after a delay, reports to the GameInterface. Once any wrong answer has been given, a later
 * correct one is reported as onWrongAndNext.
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
import android.widget.ImageView;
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

public class SoundImageFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.recyclerGame)
    RecyclerView recyclerGame;
    @BindView(R.id.tvCardName)
    TextView tvCardName;
    @BindView(R.id.tvPronounce)
    TextView tvPronounce;
    @BindView(R.id.imgSound)
    ImageView imgSound;
    @BindView(R.id.imgSoundSlow)
    ImageView imgSoundSlow;
    /**
     * Set only in onAttach and only when the context is an Activity; the adapter, the grid layout
     * and every audio call use it.
     */
    Activity activity;
    Game4AnswerAdapter adapter;
    public ItemCard itemCardCorrect;
    /**
     * The candidate cards; checkAvailable shuffles this list in place, so its order changes each
     * time the view is built.
     */
    List<ItemCard> listCards = new ArrayList<>();
    /**
     * False from an answer click until that click's delayed runnable runs, so a second tap in that
     * window is ignored.
     */
    boolean canClick = true;
    private GameInterface gameInterface;
    /**
     * Starts true and is only ever set to false, by a wrong answer; nothing resets it for the life
     * of this instance.
     */
    private boolean isCorrectAnswer = true;
    /**
     * The four cards on screen, rebuilt by checkAvailable each time initData runs.
     */
    List<ItemCard> listBindData = new ArrayList<>();
    private Unbinder unbinder;

    /**
     * Replaces the list outright. It must be set after onCreate, which reads the list from the
     * arguments, and before the view is created to affect the cards shown.
     */
    public void setListCards(List<ItemCard> listCards) {
        this.listCards = listCards;
    }

    /**
     * Each candidate goes in through ItemCard.clone, while the correct card is stored as given.
     * The cast to ArrayList holds because listCards starts as an ArrayList, and putSerializable
     * needs a Serializable type, which List is not.
     */
    public static SoundImageFragment newInstance(ItemCard itemCardCorrect, List<ItemCard> listCards) {
        SoundImageFragment fragment = new SoundImageFragment();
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
        View v = inflater.inflate(R.layout.fragment_sound_image, container, false);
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
        // subList(0, 4) requires at least four cards; fewer throws IndexOutOfBoundsException. The
        // four are copied, so the remove and add below leave listCards as it is.
        Collections.shuffle(listCards);
        // Example: with ten shuffled cards where the correct id is at index 7, the copy holds
        // indexes 0 to 3 and the correct card is missing.
        listBindData = new ArrayList<>(listCards.subList(0, 4));
        // The loop also clears any game status left on the four chosen cards, before the
        // correct-card check uses the result.
        boolean isContain = false;
        for (ItemCard item : listBindData
                ) {
            if (item.getCardId() == itemCardCorrect.getCardId()) {
                isContain = true;
            }
            item.setGameStatus(GameStatus.DEFAULT);
        }
        // Continuing the example: index 0 is dropped and the correct card is appended, giving the
        // cards from indexes 1 to 3 plus the correct one, still four. initData then shuffles it
        // away from the last slot.
        if (!isContain) {
            listBindData.remove(0);
            listBindData.add(itemCardCorrect);
        }
    }

    private void initData() {
        checkAvailable();
        for (ItemCard item : listBindData
                ) {
            // Matching is by card id, not by object, so the appended itemCardCorrect and any
            // candidate with the same id are all marked correct.
            if (item.getCardId() == itemCardCorrect.getCardId()) {
                item.setCorrect(true);
            } else {
                item.setCorrect(false);
            }
            item.setGameStatus(GameStatus.DEFAULT);
        }
        // Without this shuffle, the correct card would sit last whenever checkAvailable had to
        // append it.
        Collections.shuffle(listBindData);
        tvCardName.setText(itemCardCorrect.getCardName());
        tvPronounce.setText(itemCardCorrect.getCardPronounce());
        // The adapter's list is a new ArrayList, but it holds the same card objects as
        // listBindData.
        adapter = new Game4AnswerAdapter(activity, new ArrayList<>(listBindData));
        // Two columns for four cards give a 2 by 2 grid.
        recyclerGame.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerGame.setAdapter(adapter);
        adapter.setOnItemClickListener(new Game4AnswerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, final ItemCard itemCard) {
                // Only one answer is handled at a time; canClick is restored by the runnable
                // posted below.
                if (canClick) {
                    canClick = false;
                    if (itemCard.getCardId() == itemCardCorrect.getCardId()) {
                        itemCard.setGameStatus(GameStatus.CORRECT);
                        // The card's own sound plays only when it has a non-empty sound value. The
                        // empty completion listener means nothing waits for playback to end.
                        if (itemCard.getSound() != null && itemCard.getSound() != null && !itemCard.getSound().isEmpty()) {
                            AudioUtils.getInstance(activity).resetComplete();
                            AudioUtils.getInstance(activity).playAudioAssets(activity, itemCard, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                }
                            });
                        }
                        // Handler() binds to the calling thread's looper, which is the UI thread
                        // for a click. The runnable runs there after 1000 ms, leaving time for the
                        // sound and the marked card before the GameInterface is told.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (gameInterface != null) {
                                    // Example: a wrong tap followed by the right one reports
                                    // onWrong, then onWrongAndNext; a right tap first reports
                                    // onCorrect.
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
                        // A configured wrong sound is fetched and played under the key
                        // "game_sound_wrong". With no setting, or an empty value, the bundled
                        // R.raw.wrong plays instead.
                        if (ItemSetting.getInstance(activity) != null && !ItemSetting.getInstance(activity).getSoundWrong().isEmpty()) {
                            AudioUtils.getInstance(activity).downloadAndPlayURLWithKey(activity, "game_sound_wrong", ItemSetting.getInstance(activity).getSoundWrong());
                        } else {
                            AudioUtils.playSound(activity, R.raw.wrong);
                        }
                        // The 1 ms delay reports the wrong answer almost at once and reopens
                        // clicks, so another card can be tried.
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
                    // Runs in both paths right after the status change, before either delayed
                    // callback fires.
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

        // Both sound icons are handled by this fragment's onClick.
        imgSoundSlow.setOnClickListener(this);
        imgSound.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the context is not an Activity, activity stays null.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing this makes any runnable still pending skip its callback after detach.
        gameInterface = null;
    }

    /**
     * Because onDetach clears it, a host must set it again after re-attaching for results to be
     * reported.
     */
    public void setGameInterface(GameInterface gameInterface) {
        this.gameInterface = gameInterface;
    }

    @Override
    public void onClick(View v) {
        // Both icons play itemCardCorrect, not a clicked answer; imgSoundSlow uses the slow
        // variant. resetComplete is called before each play, as in the answer path.
        switch (v.getId()) {
            case R.id.imgSoundSlow:
                AudioUtils.getInstance(activity).resetComplete();
                AudioUtils.getInstance(activity).playAudioAssetsSlow(activity, itemCardCorrect, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });
                break;
            case R.id.imgSound:
                AudioUtils.getInstance(activity).resetComplete();
                AudioUtils.getInstance(activity).playAudioAssets(activity, itemCardCorrect, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
                break;
            default:
                break;
        }
    }
}
