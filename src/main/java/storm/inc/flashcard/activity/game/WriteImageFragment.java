/*
 * Runs one round of a flashcard game around a single target card, shown by its name, pronunciation
 * and picture. A grid of four answer cards, with the target always among them, reports a correct
 * or wrong tap to the host through GameInterface after a short delay. A second grid holds the
 * name's letters as shuffled tiles, and the user spells the name by picking them in order, losing
 * a heart on each wrong tile. Cards arrive through newInstance and the arguments bundle. onAttach
 * supplies the Activity that every later call uses as its context. onViewCreated binds the views
 * before initData builds both games.
 */
package storm.inc.flashcard.activity.game;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import storm.inc.flashcard.R;
import storm.inc.flashcard.adapter.Game4AnswerAdapter;
import storm.inc.flashcard.adapter.LetterAdapter;
import storm.inc.flashcard.model.GameStatus;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemLetter;
import storm.inc.flashcard.model.ItemSetting;
import storm.inc.flashcard.utils.AudioUtils;
import storm.inc.flashcard.utils.DeviceInfo;

public class WriteImageFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach only when the context is an Activity. It is the context for Glide, both
     * adapters, AudioUtils and ItemSetting, so those calls need the fragment to be attached.
     */
    Activity activity;
    Game4AnswerAdapter adapter;

    @BindView(R.id.recyclerGame)
    RecyclerView recyclerGame;
    @BindView(R.id.tvCardName)
    TextView tvCardName;
    @BindView(R.id.tvPronounce)
    TextView tvPronounce;
    @BindView(R.id.imgSound)
    ImageView imgSound;
    @BindView(R.id.recyclerLetter)
    RecyclerView recyclerLetter;
    @BindView(R.id.edtCardName)
    EditText edtCardName;
    @BindView(R.id.imgPhoto)
    ImageView imgPhoto;
    @BindView(R.id.imgSoundSlow)
    ImageView imgSoundSlow;
    /**
     * Pool the four answer cards are drawn from. It must hold at least four entries, and the card
     * objects in it have their game status reset when drawn.
     */
    List<ItemCard> listCards = new ArrayList<>();
    /**
     * Card the user must find and spell. It is matched against other cards by card id, not by
     * object identity.
     */
    ItemCard itemCardCorrect;
    LetterAdapter letterAdapter;
    /**
     * Cleared on the first tap in the answer grid and set again by the delayed runnable, so taps
     * made before the host is told are ignored.
     */
    boolean canClick = true;
    /**
     * The four cards on show. The adapter gets its own list holding the same card objects, so a
     * status set in the click handler shows after notifyDataSetChanged.
     */
    List<ItemCard> listBindData = new ArrayList<>();
    /**
     * May be null: it is set through setGameInterface and cleared in onDetach, so every call site
     * checks it first.
     */
    private GameInterface gameInterface;

    /**
     * Replaces the pool without copying it. onCreate overwrites it again from the arguments
     * whenever they are set.
     */
    public void setListCards(List<ItemCard> listCards) {
        this.listCards = listCards;
    }

    @BindView(R.id.btnSkip)
    Button btnSkip;
    /**
     * One tile per character of the target name, spaces included, in shuffled order.
     */
    List<ItemLetter> listLetter = new ArrayList<>();
    /**
     * Correctly picked prefix of the target name in lower case, grown by one character per
     * accepted tile.
     */
    String valuesInput = "";
    @BindView(R.id.imgHeart1)
    ImageView imgHeart1;
    @BindView(R.id.imgHeart2)
    ImageView imgHeart2;
    @BindView(R.id.imgHeart3)
    ImageView imgHeart3;
    int countWrong = 0;  // Dem so cau tra loi sai

    /**
     * Each pool card is copied with ItemCard.clone, so statuses set during the game leave the
     * caller's list alone; the target is stored as passed. Both are also put in the arguments, and
     * the cast holds because the field starts as an ArrayList.
     */
    public static WriteImageFragment newInstance(ItemCard itemCard, List<ItemCard> listCards) {
        WriteImageFragment fragment = new WriteImageFragment();
        for (ItemCard ic : listCards) {
            fragment.listCards.add(ItemCard.clone(ic));
        }
        fragment.itemCardCorrect = itemCard;
        Bundle args = new Bundle();
        args.putSerializable("ITEM_CARD", itemCard);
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
        return inflater.inflate(R.layout.fragment_write_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initData, which reads all of them.
        ButterKnife.bind(this, view);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Draws four cards and makes sure the target is among them. Example: pool A,B,C,D,E shuffled
     * to C,A,E,B,D with target D gives C,A,E,B, which lacks D, so C is dropped and D appended,
     * giving A,E,B,D; initData then reorders them.
     */
    private void checkAvailable() {
        //Lay ra 4 the ngau nhien, kiem tra trong 4 the co co the ngau nhien hay khong
        Collections.shuffle(listCards);
        // Requires at least four cards, otherwise subList throws. The four are copied, so the
        // remove and add below leave listCards as it is.
        listBindData = new ArrayList<>(listCards.subList(0, 4));
        boolean isContain = false;
        for (ItemCard ic : listBindData) {
            //Cap nhap lai xem the can chon co nam trong list ngau nhien hay khong
            if (ic.getCardId() == itemCardCorrect.getCardId()) {
                isContain = true;
            }
            // These are the pool's own card objects, so any status already set on them is cleared
            // here.
            ic.setGameStatus(GameStatus.DEFAULT);
        }
        //Neu the can chon khong ton tai trong list ngau nhien thi xu ly
        if (!isContain) {
            listBindData.remove(0);  //Xoa 1 the ngau nhien
            listBindData.add(itemCardCorrect); //Them 1 the can chon
        }
    }

    /**
     * Builds the answer grid and then the spelling game. It runs on each onViewCreated, so a
     * recreated view draws a fresh set of four cards.
     */
    private void initData() {
        //Lay ra 4 the ngau nhien, kiem tra trong 4 the co co the ngau nhien hay khong
        checkAvailable();
        // This loop also covers a target appended by checkAvailable after that method's own reset.
        // Only cards whose id equals the target's are marked correct.
        for (ItemCard ic : listBindData) {
            if (ic.getCardId() == itemCardCorrect.getCardId()) {
                ic.setCorrect(true);
            } else {
                ic.setCorrect(false);
            }
            ic.setGameStatus(GameStatus.DEFAULT);
        }
        // Shuffled so an appended target does not always sit last.
        Collections.shuffle(listBindData);
        tvCardName.setText(itemCardCorrect.getCardName());
        tvPronounce.setText(itemCardCorrect.getCardPronounce());
        adapter = new Game4AnswerAdapter(activity, new ArrayList<>(listBindData));
        // Two columns lay the four cards out as a two-by-two grid.
        recyclerGame.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerGame.setAdapter(adapter);
        adapter.setOnItemClickListener(new Game4AnswerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, final ItemCard itemCard) {
                if (canClick) {
                    canClick = false;
                    // Compared by card id, so a cloned copy of the target in the grid counts as
                    // correct.
                    if (itemCard.getCardId() == itemCardCorrect.getCardId()) {
                        itemCard.setGameStatus(GameStatus.CORRECT);
                        // The sound plays only when the card has a non-empty sound name. The empty
                        // completion listener means nothing here waits for playback.
                        if (itemCard.getSound() != null && itemCard.getSound() != null && !itemCard.getSound().isEmpty()) {
                            AudioUtils.getInstance(activity).resetComplete();
                            AudioUtils.getInstance(activity)
                                    .playAudioAssets(activity, itemCard, new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {

                                        }
                                    });
                        }
                        // The host is told after 1000 ms, which gives the correct status and the
                        // sound time to show; canClick stays false until then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //Dua ve fragment host de next game
                                if (gameInterface != null) {
                                    gameInterface.onCorrect(itemCard);
                                }
                                canClick = true;
                            }
                        }, 1000);
                    } else {
                        //Tra loi sai
                        itemCard.setGameStatus(GameStatus.WRONG);
                        // A non-empty wrong sound from the settings is fetched by URL under the
                        // key game_sound_wrong. Otherwise the bundled wrong clip plays.
                        if (ItemSetting.getInstance(activity) != null && !ItemSetting.getInstance(activity).getSoundWrong().isEmpty()) {
                            AudioUtils.getInstance(activity).downloadAndPlayURLWithKey(activity, "game_sound_wrong", ItemSetting.getInstance(activity).getSoundWrong());
                        } else {
                            AudioUtils.playSound(activity, R.raw.wrong);
                        }
                        // The delay is only 1 ms, so the host hears of the wrong answer almost at
                        // once. The runnable still runs after notifyDataSetChanged below, because
                        // the post is handled after this click handler returns.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //Dua ve fragment host de next game
                                if (gameInterface != null) {
                                    gameInterface.onWrong(itemCard);
                                }
                                canClick = true;
                            }
                        }, 1);

                    }
                    // Redraws the grid so the CORRECT or WRONG status just set shows.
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
        imgSoundSlow.setOnClickListener(this);
        imgSound.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
        initRecyclerViewLetter();
    }

    /**
     * Sets up the picture and the spelling game for the target name. The target's image list must
     * hold at least one entry, since its first image is the one shown.
     */
    void initRecyclerViewLetter() {
        // Cleared first because the underscores below are appended to whatever text is already
        // there.
        edtCardName.setText("");
        // All three callbacks are empty, so this watcher reacts to no edit.
        edtCardName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A name without an extension gets .jpg added, so cat becomes image/cat.jpg in assets. A
        // name already ending in .jpeg is used unchanged.
        Uri uri = Uri.parse("file:///android_asset/image/" + itemCardCorrect.getItemImageList().get(0).getImage() + ".jpg");
        if (itemCardCorrect.getItemImageList().get(0).getImage().endsWith(".jpeg")) {
            uri = Uri.parse("file:///android_asset/image/" + itemCardCorrect.getItemImageList().get(0).getImage());
        }

        // Loads from assets with a loading placeholder and caches every form of the image on disk.
        Glide.with(activity).load(uri).dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_place_holder_loading)
                .listener(new RequestListener<Uri, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Fall back to the upper-case extension
                        Uri uri = Uri.parse("file:///android_asset/image/" + itemCardCorrect.getItemImageList().get(0).getImage() + ".JPG");
                        // The retry has no listener, so a second failure is not retried again.
                        Glide.with(activity).load(uri).dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imgPhoto);
                        // Returning true tells Glide the failure is handled, so it does not pass
                        // the failure on to imgPhoto itself.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide put the image into imgPhoto as usual.
                        return false;
                    }
                }).into(imgPhoto);
        int width = DeviceInfo.getPixelWidth(activity);
        // Height is 70% of the screen width, with the integer division done first. A width of 1080
        // gives 108 * 7 = 756 pixels, and so does a width of 1085.
        imgPhoto.getLayoutParams().height = width / 10 * 7;
        // Six tiles per row.
        recyclerLetter.setLayoutManager(new GridLayoutManager(activity, 6));
        // A view made again deals the name's tiles afresh, not on top of the earlier view's.
        listLetter.clear();
        for (char c : itemCardCorrect.getCardName().toCharArray()) {
            // Spaces become a visible ␣ tile, and every other character is shown in lower case.
            // For Red Cat the tiles are r, e, d, ␣, c, a, t before shuffling.
            if (("" + c).equalsIgnoreCase(" ")) {
                listLetter.add(new ItemLetter(GameStatus.DEFAULT, "␣"));
            } else {
                listLetter.add(new ItemLetter(GameStatus.DEFAULT, ("" + c).toLowerCase()));
            }
        }
        Collections.shuffle(listLetter);
        letterAdapter = new LetterAdapter(activity, listLetter);
        recyclerLetter.setAdapter(letterAdapter);
        // One underscore per character, so for Red Cat the field starts as seven underscores.
        for (int k = 0; k < itemCardCorrect.getCardName().length(); k++) {
            edtCardName.append("_");
        }
        letterAdapter.setOnItemClickListener(new LetterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ItemLetter letter) {
                if (letter.getGameStatus() != GameStatus.CORRECT) { // Neu chu cai duoc chon dung thi thoi ko lam gi

                    //Co the chon lai chu do de tinh lai diem
                    String inputLetter = letter.getLetter();
                    // The ␣ tile stands for a space so that it can match the name.
                    if (inputLetter.equalsIgnoreCase("␣")) {
                        inputLetter = " ";
                    }
                    // A tile is accepted only if it is the next character of the lower-cased name.
                    // Repeated letters have several tiles, and any of them works when that letter
                    // is next. For Red Cat, after r and e, the d tile is accepted and the a tile
                    // is not.
                    if (itemCardCorrect.getCardName().toLowerCase().startsWith(valuesInput + inputLetter)) {
                        // Sau khi chon thi giu lai
                        valuesInput = valuesInput + inputLetter;
                        // Slots still to fill: after r, e, d of Red Cat, 7 - 3 = 4 underscores
                        // follow the picked text.
                        int number_ = itemCardCorrect.getCardName().length() - valuesInput.length();
                        edtCardName.setText(valuesInput);
                        for (int i = 0; i < number_; i++) {
                            edtCardName.append("_");
                        }
                        letter.setGameStatus(GameStatus.CORRECT);
                    } else {
                        letter.setGameStatus(GameStatus.WRONG);
                        // Hearts are removed from right to left. The third wrong letter takes heart
                        // 1 and tells the host once to move on after 500 ms; later wrong letters
                        // only play the wrong sound.
                        if (countWrong == 0) {
                            Animation myFadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.zoom_out_400);
                            imgHeart3.startAnimation(myFadeInAnimation);
                        } else if (countWrong == 1) {
                            Animation myFadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.zoom_out_400);
                            imgHeart2.startAnimation(myFadeInAnimation);
                        } else if (countWrong == 2) {
                            Animation myFadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.zoom_out_400);
                            imgHeart1.startAnimation(myFadeInAnimation);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (gameInterface != null) {
                                        gameInterface.onWrongAndNext(itemCardCorrect);
                                    }
                                }
                            }, 500);
                        }
                        countWrong++;
                        // Same choice of wrong sound as in the answer grid.
                        if (ItemSetting.getInstance(activity) != null && !ItemSetting.getInstance(activity).getSoundWrong().isEmpty()) {
                            AudioUtils.getInstance(activity).downloadAndPlayURLWithKey(activity, "game_sound_wrong", ItemSetting.getInstance(activity).getSoundWrong());
                        } else {
                            AudioUtils.playSound(activity, R.raw.wrong);
                        }
                    }
                    // When the whole name is typed, the card sound plays and the host is told the
                    // answer is correct only once playback finishes; a card without a sound has
                    // no playback to wait for and is reported at once.
                    if (itemCardCorrect.getCardName().toLowerCase().equalsIgnoreCase(valuesInput)
                            && (itemCardCorrect.getSound() == null || itemCardCorrect.getSound().isEmpty())) {
                        if (gameInterface != null) {
                            gameInterface.onCorrect(itemCardCorrect);
                        }
                    } else if (itemCardCorrect.getCardName().toLowerCase().equalsIgnoreCase(valuesInput)) {
                        AudioUtils.getInstance(activity).resetComplete();
                        AudioUtils.getInstance(activity)
                                .playAudioAssets(activity, itemCardCorrect, new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        if (gameInterface != null) {
                                            gameInterface.onCorrect(itemCardCorrect);
                                        }
                                    }
                                });
                    }
                    // Redraws the tiles so the new status shows.
                    letterAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMenuClick(int position, ItemLetter letter) {

            }

            @Override
            public void onShareClick(int position, ItemLetter letter) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = ((Activity) context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach, so pending handler runnables find null and skip the callback.
        this.gameInterface = null;
    }

    /**
     * The host must call this for any outcome to be reported; onAttach does not look the host up.
     */
    public void setGameInterface(GameInterface gameInterface) {
        this.gameInterface = gameInterface;
    }

    /**
     * Handles the two sound buttons and skip. Slow playback uses playAudioAssetsSlow and normal
     * playback uses playAudioAssets, and neither waits for completion.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgSoundSlow:
                AudioUtils.getInstance(activity).resetComplete();
                AudioUtils.getInstance(activity)
                        .playAudioAssetsSlow(activity, itemCardCorrect, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                            }
                        });
                break;
            case R.id.imgSound:

                AudioUtils.getInstance(activity).resetComplete();
                AudioUtils.getInstance(activity)
                        .playAudioAssets(activity, itemCardCorrect, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                            }
                        });
                break;
            // Skip reports the target to the host whatever has been picked so far.
            case R.id.btnSkip:
                if (gameInterface != null) {
                    gameInterface.onSkip(itemCardCorrect);
                }
                break;
        }
    }
}
