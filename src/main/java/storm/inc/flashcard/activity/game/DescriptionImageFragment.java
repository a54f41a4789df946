/*
 * A quiz page that shows the correct card's description, a usage example and its pronunciation,
 * then offers four cards in a two-column grid to pick from. newInstance stores the cards in the
 * arguments, onCreate reads them back, and onViewCreated binds the views and calls initData, which
 * picks four choices that include the correct card and wires the clicks. A pick sets canClick to
 * false until a Handler callback reports the result to the GameInterface set through
 * setGameInterface. After the first wrong pick, a later correct pick is reported as onWrongAndNext
 * instead of onCorrect.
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

public class DescriptionImageFragment extends Fragment implements View.OnClickListener {

    /**
     * Replaces the list as given; when arguments exist, onCreate overwrites it with the argument
     * list.
     */
    public void setListCards(List<ItemCard> listCards) {
        this.listCards = listCards;
    }

    List<ItemCard> listCards = new ArrayList<>();
    @BindView(R.id.recyclerGame) RecyclerView recyclerGame;
    @BindView(R.id.tvCardName) TextView tvCardName;
    @BindView(R.id.tvPronounce) TextView tvPronounce;
    Activity activity;
    Game4AnswerAdapter adapter;
    private GameInterface gameInterface;
    ItemCard itemCardCorrect;
    @BindView(R.id.imgSound) ImageView imgSound;
    @BindView(R.id.imgSoundSlow) ImageView imgSoundSlow;
    /**
     * Blocks a second pick until the posted callback for the current pick has reported and reset
     * it.
     */
    boolean canClick = true;
    List<ItemCard> listBindData = new ArrayList<>();
    /**
     * Turns false on the first wrong pick and is never set back within this fragment instance.
     */
    boolean isCorrectAnswer = true;
    private Unbinder unbinder;

    public static DescriptionImageFragment newInstance(ItemCard itemCard, List<ItemCard> listCards) {
        DescriptionImageFragment fragment = new DescriptionImageFragment();
        for (ItemCard item : listCards) {
            fragment.listCards.add(ItemCard.clone(item));
        }
        // The correct card is stored as passed, and every later comparison uses getCardId rather
        // than object identity.
        fragment.itemCardCorrect = itemCard;
        Bundle args = new Bundle();
        args.putSerializable("ITEM_CARD", itemCard);
        // The cast holds because listCards is the ArrayList created when the field was
        // initialized.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_description_image, container, false);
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

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * Needs at least four cards or subList throws. The four are copied, so remove and add here
     * leave listCards as it is. If the correct card is missing from the first four, the first is
     * swapped out for it, keeping four choices.
     */
    private void checkAvailable() {
        Collections.shuffle(listCards);
        listBindData = new ArrayList<>(listCards.subList(0, 4));
        boolean isContain = false;
        for (ItemCard item : listBindData) {
            // A match by id counts even when the list holds a different object for the correct
            // card.
            if (item.getCardId() == itemCardCorrect.getCardId()) {
                isContain = true;
            }
            item.setGameStatus(GameStatus.DEFAULT);
        }
        if (!isContain) {
            // Example: six cards are shuffled to ids 3,5,1,4,6,2 with correct id 2, the first four
            // lack it, so id 3 is dropped and the correct card is appended, giving 5,1,4,2.
            listBindData.remove(0);
            listBindData.add(itemCardCorrect);
        }
    }

    private void initData() {
        checkAvailable();
        // The correct flag is set on all four cards by id, and every status is reset before the
        // grid is first drawn.
        for (ItemCard card : listBindData) {
            if (card.getCardId() == itemCardCorrect.getCardId()) {
                card.setCorrect(true);
            } else {
                card.setCorrect(false);
            }
            card.setGameStatus(GameStatus.DEFAULT);
        }
        // A second shuffle keeps the appended correct card from always sitting in the last slot.
        Collections.shuffle(listBindData);
        String des = itemCardCorrect.getDesc();
        // Capitalizes the first letter only when the description has more than one character, for
        // example "apple" becomes "Apple". A one-character or empty description is left as it is,
        // and getDesc must not return null.
        if (des.length() > 1) {
            des = itemCardCorrect.getDesc().substring(0, 1).toUpperCase() + itemCardCorrect.getDesc().substring(1);
        }
        // Shows the description and the usage example as two marked lines separated by a blank
        // line.
        tvCardName.setText("\uffee " + des + "\n\n\uffee Ex: " + itemCardCorrect.getUsage());

        tvPronounce.setText(itemCardCorrect.getCardPronounce());
        // The adapter receives a new list holding the same card objects, so a status set on a
        // clicked card shows after notifyDataSetChanged.
        adapter = new Game4AnswerAdapter(activity, new ArrayList<>(listBindData));
        // Two columns lay the four choices out as a two-by-two grid.
        recyclerGame.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerGame.setAdapter(adapter);
        adapter.setOnItemClickListener(new Game4AnswerAdapter.OnItemClickListener() {
            @Override public void onItemClick(int position, final ItemCard itemCard) {
                if (canClick) {
                    canClick = false;
                    if (itemCard.getCardId() == itemCardCorrect.getCardId()) {
                        itemCard.setGameStatus(GameStatus.CORRECT);
                        if (itemCard.getSound() == null
                            || itemCard.getSound() == null
                            || itemCard.getSound().isEmpty()) {
                        } else {
                            AudioUtils.getInstance(activity).resetComplete();
                            AudioUtils.getInstance(activity).playAudioAssets(activity, itemCard, new MediaPlayer.OnCompletionListener() {
                                @Override public void onCompletion(MediaPlayer mediaPlayer) {

                                }
                            });
                        }
                        // A 1000 ms delay leaves the CORRECT status and the card's sound visible
                        // before the game is told. The reported result then depends on
                        // isCorrectAnswer.
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                if (gameInterface != null) {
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
                        // Plays the remote wrong sound from the settings under the key
                        // "game_sound_wrong" when one is set, and otherwise plays the bundled raw
                        // wrong sound.
                        if (ItemSetting.getInstance(activity) != null && !ItemSetting.getInstance(activity).getSoundWrong().isEmpty()) {
                            AudioUtils.getInstance(activity)
                                .downloadAndPlayURLWithKey(activity, "game_sound_wrong",
                                    ItemSetting.getInstance(activity).getSoundWrong());
                        } else {
                            AudioUtils.playSound(activity, R.raw.wrong);
                        }
                        // With a 1 ms delay, onWrong runs after this click handler has finished,
                        // including the redraw below.
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                if (gameInterface != null) {
                                    gameInterface.onWrong(itemCard);
                                }
                                canClick = true;
                            }
                        }, 1);
                    }
                    // Redraws the grid with the new status; this always runs before either posted
                    // callback.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override public void onMenuClick(int position, ItemCard itemCard) {

            }

            @Override public void onShareClick(int position, ItemCard itemCard) {

            }
        });

        imgSoundSlow.setOnClickListener(this);
        imgSound.setOnClickListener(this);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null if the context is not an Activity, and it is then passed as null to
        // the adapter and to AudioUtils.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        // Delayed callbacks that fire after detach find no interface and skip reporting, but they
        // still set canClick back to true.
        gameInterface = null;
    }

    public void setGameInterface(GameInterface gameInterface) {
        this.gameInterface = gameInterface;
    }

    /**
     * Both buttons replay the correct card's audio, at normal or slow speed, and call
     * resetComplete before playing.
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgSound:
                AudioUtils.getInstance(activity).resetComplete();
                AudioUtils.getInstance(activity).playAudioAssets(activity, itemCardCorrect, new MediaPlayer.OnCompletionListener() {
                    @Override public void onCompletion(MediaPlayer mediaPlayer) {

                    }
                });
                break;
            case R.id.imgSoundSlow:
                AudioUtils.getInstance(activity).resetComplete();
                AudioUtils.getInstance(activity).playAudioAssetsSlow(activity, itemCardCorrect, new MediaPlayer.OnCompletionListener() {
                    @Override public void onCompletion(MediaPlayer mediaPlayer) {

                    }
                });
                break;
            default:
                break;
        }
    }
}
