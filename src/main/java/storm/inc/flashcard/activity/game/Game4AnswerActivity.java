/*
 * Runs a four-choice card quiz for the card group passed in the intent. It draws a card not asked
 * yet, shows its name and pronunciation, and plays or speaks it. It shows that card and up to
 * three others in shuffled order in a two-column grid. stackCard records the asked cards in order,
 * and its last element is the current question, which bindData, playAudio, the sound button and
 * the tap handler all read. A right tap marks the card, plays praise and draws the next card two
 * seconds later, with canClick blocking taps until then; a wrong tap marks the card, plays a wrong
 * sound and allows another try.
 */
package storm.inc.flashcard.activity.game;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.BaseActivity;
import storm.inc.flashcard.adapter.Game4AnswerAdapter;
import storm.inc.flashcard.model.GameStatus;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemSetting;
import storm.inc.flashcard.model.ItemSubTopic;
import storm.inc.flashcard.utils.AudioUtils;

public class Game4AnswerActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.recyclerGame)
    RecyclerView recyclerGame;
    @BindView(R.id.tvCardName)
    TextView tvCardName;
    @BindView(R.id.tvPronounce)
    TextView tvPronounce;
    @BindView(R.id.imgSound)
    ImageView imgSound;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.containAds)
    RelativeLayout containAds;

    /**
     * The list the adapter displays; getRandomCard clears and refills this same object, so the
     * adapter keeps showing it without being given a new list.
     */
    List<ItemCard> itemCardList;
    TextToSpeech textToSpeech;

    /**
     * Streak counter: a right answer adds one before praise is chosen, and a wrong answer
     * subtracts one. Three right answers in a row give 1, 2, 3, and the third picks a special
     * praise and resets the count to 0; right, wrong, right gives 1, 0, 1.
     */
    int numberCorrect;
    Game4AnswerAdapter game4AnswerAdapter;
    ItemSubTopic itemGroup;
    /**
     * Cards asked since the last reset, in the order they were asked; the last element is the
     * question on screen.
     */
    List<ItemCard> stackCard = new ArrayList<>();
    Random random = new Random();
    /**
     * Set false by a tap and set true again either right after a wrong answer is handled or when
     * the next card is drawn after a right one.
     */
    boolean canClick = true;

    private AdView adView;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game4_answer);
        Fabric.with(this, new Crashlytics());
        ButterKnife.bind(this);
        initData();
        initAds();
    }

    void initAds() {
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        containAds.addView(adView);
        adView.loadAd();
    }

    /**
     * Shuffles the group's own list in place and recurses until its first card's id is not in
     * stackCard. For a group of six, the first card becomes the question and the first four become
     * the choices.
     */
    void getRandomCard(List<ItemCard> listCard) {
        Collections.shuffle(listCard);
        if (checkCardAvailable(listCard)) {
            getRandomCard(listCard);
        } else {
            stackCard.add(listCard.get(0));
            itemCardList.clear();
            // Math.min lets groups smaller than four work: a group of two gives two choices.
            itemCardList.addAll(listCard.subList(0, Math.min(4, listCard.size())));
            // Index 0 is the question card; it is flagged before the shuffle below moves it to a
            // random slot.
            itemCardList.get(0).setCorrect(true);
            for (ItemCard item : itemCardList) {
                // Clears right and wrong marks left over from the previous round.
                item.setGameStatus(GameStatus.DEFAULT);
            }
            // notifyDataSetChanged and bindData come after the list is final, so the grid and the
            // heading show the same round.
            Collections.shuffle(itemCardList);
            game4AnswerAdapter.notifyDataSetChanged();
            bindData();
        }
    }

    /**
     * Compares by card id, not object identity, against every asked card. listCard must be
     * non-empty because its first element is read.
     */
    boolean checkCardAvailable(List<ItemCard> listCard) {
        boolean status = false;
        for (ItemCard item : stackCard) {
            if (item.getCardId() == listCard.get(0).getCardId()) {
                status = true;
                break;
            }
        }
        return status;
    }

    void bindData() {
        if (stackCard.size() > 0) {
            ItemCard itemCard = stackCard.get(stackCard.size() - 1);
            // Underscores become spaces and the first letter is capitalised, so "ice_cream"
            // becomes "Ice cream". The name needs at least one character for substring(0, 1).
            String name = itemCard.getCardName().replace("_", " ");
            name = name.substring(0, 1).toUpperCase() + name.substring(1);
            tvCardName.setText(name);
            tvPronounce.setText(stackCard.get(stackCard.size() - 1).getCardPronounce());
        }
        // The heading is set first, then the card's sound plays.
        playAudio();
    }

    /**
     * Needs a non-empty stackCard. A card with no sound is spoken by text-to-speech; otherwise its
     * asset sound plays through AudioUtils after 200 ms.
     */
    void playAudio() {
        final ItemCard itemCard = stackCard.get(stackCard.size() - 1);
        if (itemCard.getSound() == null || itemCard.getSound().isEmpty()) {
            textToSpeech.speak(itemCard.getCardName(), TextToSpeech.QUEUE_FLUSH, null);
        } else {
            // Posted on the shared handler, so onDestroy can drop it if the screen closes during
            // the delay.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (itemCard.getSound() != null && !itemCard.getSound().isEmpty() && itemCard.getSound() != null && !itemCard.getSound().isEmpty()) {
                        AudioUtils.getInstance(Game4AnswerActivity.this).resetComplete();
                        AudioUtils.getInstance(Game4AnswerActivity.this).playAudioAssets(Game4AnswerActivity.this, itemCard, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                            }
                        });
                    }
                }
            }, 200);
        }

    }

    /**
     * Picks a praise sound and hands it the completion listener. When no ItemSetting instance
     * exists, it plays the bundled correct sound and calls the listener at once with a new
     * MediaPlayer.
     */
    void playSoundCorrect(MediaPlayer.OnCompletionListener onCompletionListener) {
        if (ItemSetting.getInstance(this) != null) {
            if (numberCorrect == 3) {
                numberCorrect = 0;
                // nextInt(2) returns 0 or 1, so each of the two big praises has an even chance.
                switch (random.nextInt(2)) {
                    case 0:
                        AudioUtils.getInstance(this).downloadAndPlayURLWithKey(this, "game_sound_fantasitic", ItemSetting.getInstance(this).getSoundFantastic(), onCompletionListener);
                        break;
                    case 1:
                        AudioUtils.getInstance(this).downloadAndPlayURLWithKey(this, "game_sound_youareawsome", ItemSetting.getInstance(this).getSoundYouareawsome(), onCompletionListener);
                        break;
                    default:
                        onCompletionListener.onCompletion(new MediaPlayer());
                        break;
                }
            } else {
                // nextInt(6) returns 0 to 5, one value for each of the six regular praises.
                switch (random.nextInt(6)) {
                    case 0:
                        AudioUtils.getInstance(this).downloadAndPlayURLWithKey(this, "game_sound_good_job", ItemSetting.getInstance(this).getSoundGoodJob(), onCompletionListener);
                        break;
                    case 1:
                        AudioUtils.getInstance(this).downloadAndPlayURLWithKey(this, "game_sound_clap", ItemSetting.getInstance(this).getSoundClap(), onCompletionListener);
                        break;
                    case 2:
                        AudioUtils.getInstance(this).downloadAndPlayURLWithKey(this, "game_sound_nice", ItemSetting.getInstance(this).getSoundNice(), onCompletionListener);
                        break;
                    case 3:
                        AudioUtils.getInstance(this).downloadAndPlayURLWithKey(this, "game_sound_great", ItemSetting.getInstance(this).getSoundGreat(), onCompletionListener);
                        break;
                    case 4:
                        AudioUtils.getInstance(this).downloadAndPlayURLWithKey(this, "game_sound_amazing", ItemSetting.getInstance(this).getSoundAmazing(), onCompletionListener);
                        break;
                    case 5:
                        AudioUtils.getInstance(this).downloadAndPlayURLWithKey(this, "game_sound_well_done", ItemSetting.getInstance(this).getSoundWellDone(), onCompletionListener);
                        break;
                    default:
                        onCompletionListener.onCompletion(new MediaPlayer());
                        break;
                }
            }
        } else {
            AudioUtils.playSound(this, R.raw.correct_game);
            onCompletionListener.onCompletion(new MediaPlayer());
        }
    }

    private void initData() {
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The language can be set only once the engine is ready, and a card without sound
                // drawn before then was not spoken, so it is spoken now.
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.US);
                    if (stackCard.size() > 0 && TextUtils.isEmpty(stackCard.get(stackCard.size() - 1).getSound())) {
                        playAudio();
                    }
                }
            }
        });
        itemCardList = new ArrayList<>();
        // Without the ITEM_GROUP extra, itemGroup stays null, the title keeps its layout text and
        // no card is drawn.
        if (getIntent() != null && getIntent().hasExtra("ITEM_GROUP")) {
            itemGroup = (ItemSubTopic) getIntent().getSerializableExtra("ITEM_GROUP");
            tvTitle.setText(itemGroup.getName().toUpperCase());
        }
        // The adapter gets the same itemCardList that getRandomCard refills in place.
        game4AnswerAdapter = new Game4AnswerAdapter(this, itemCardList);
        recyclerGame.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerGame.setAdapter(game4AnswerAdapter);
        if (itemGroup != null) {
            // This first draw comes after the adapter is attached because getRandomCard notifies
            // that adapter.
            getRandomCard(itemGroup.getItemCardList());
        }
        game4AnswerAdapter.setOnItemClickListener(new Game4AnswerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, final ItemCard itemCard) {
                // Ignores taps while a right answer's two-second delay is pending.
                if (canClick) {
                    canClick = false;
                    // The answer is judged by comparing ids with the current question, not by the
                    // card's correct flag.
                    if (stackCard.get(stackCard.size() - 1).getCardId() == itemCard.getCardId()) {
                        numberCorrect++;
                        itemCard.setGameStatus(GameStatus.CORRECT);
                        game4AnswerAdapter.notifyDataSetChanged();
                        playSoundCorrect(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                            }
                        });
                        // The two-second delay leaves the correct mark and the praise on screen
                        // before the grid changes.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Once every card of the group has been asked, the history is
                                // cleared so the next draw can repeat cards; otherwise
                                // getRandomCard would never find an unasked card. Until then the
                                // answered card stays the one the sound button plays.
                                if (stackCard.size() == itemGroup.getItemCardList().size()) {
                                    stackCard.clear();
                                }
                                getRandomCard(itemGroup.getItemCardList());
                                canClick = true;
                            }
                        }, 2000);
                    } else {
                        numberCorrect--;
                        // Uses the configured wrong sound when settings exist and it is non-empty;
                        // otherwise it plays the bundled wrong sound.
                        if (ItemSetting.getInstance(Game4AnswerActivity.this) != null && !ItemSetting.getInstance(Game4AnswerActivity.this).getSoundWrong().isEmpty()) {
                            AudioUtils.getInstance(Game4AnswerActivity.this).downloadAndPlayURLWithKey(Game4AnswerActivity.this,
                                    "game_sound_wrong",
                                    ItemSetting.getInstance(Game4AnswerActivity.this).getSoundWrong());
                        } else {
                            AudioUtils.playSound(Game4AnswerActivity.this, R.raw.wrong);
                        }
                        itemCard.setGameStatus(GameStatus.WRONG);
                        game4AnswerAdapter.notifyDataSetChanged();
                        // Taps are allowed again at once so the user can try another choice; the
                        // wrong card stays marked.
                        canClick = true;
                    }
                }
            }

            @Override
            public void onMenuClick(int position, ItemCard itemCard) {

            }

            @Override
            public void onShareClick(int position, ItemCard itemCard) {

            }
        });
        imgSound.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgSound:
                // Replays the current question through the same route used when a card is drawn.
                playAudio();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Audio is released before the pending callbacks are removed and the speech engine is shut
        // down.
        AudioUtils.getInstance(this).releaseAudio();
        // A pending draw or card sound is dropped; the speech engine and the banner are released.
        handler.removeCallbacksAndMessages(null);
        textToSpeech.shutdown();
        adView.destroy();
    }
}
