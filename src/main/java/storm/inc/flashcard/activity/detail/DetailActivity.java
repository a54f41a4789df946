/*
 * Runs a study session for one sub-topic. Cards from the intent are shuffled and shown in a
 * swipeable card stack, and a progress bar follows the top index. Swipes, the next button and pop
 * (previous) move through the deck. Each time a real card reaches the top, the like button is
 * synced and, if auto sound is on, the card's audio asset or its name through text-to-speech is
 * played. Native ad cards are spliced into the same itemCardList, so indices, the progress maximum
 * and the end checks all count ads until they are stripped out before ResultActivity opens.
 */
package storm.inc.flashcard.activity.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Quadrant;
import com.yuyakaido.android.cardstackview.SwipeDirection;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.BaseActivity;
import storm.inc.flashcard.activity.database.DatabaseHandler;
import storm.inc.flashcard.activity.result.ResultActivity;
import storm.inc.flashcard.adapter.SlideCardAdapter;
import storm.inc.flashcard.model.ItemAdvertisment;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemSubTopic;
import storm.inc.flashcard.utils.AdsUtils;
import storm.inc.flashcard.utils.AudioUtils;
import storm.inc.flashcard.utils.LogUtils;
import storm.inc.flashcard.utils.Pref;
import storm.inc.flashcard.utils.TrackerUtils;

/**
 * Receives clicks from imgBack, imgNext and imgPrevious, which initData registers with this
 * listener.
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_main_card_stack_view)
    public CardStackView cardStackView;

    @BindView(R.id.position_view)
    View positionView;

    @BindView(R.id.imgPrevious)
    ImageView imgPrevious;

    @BindView(R.id.imgNext)
    ImageView imgNext;

    @BindView(R.id.imgBack)
    ImageView imgBack;

    @BindView(R.id.imgInfo)
    ImageView imgInfo;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvTitleLocal)
    TextView tvTitleLocal;

    @BindView(R.id.btnFavorite)
    LikeButton btnFavorite;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Created only in the delayed runnable in initData, so it stays null until that runnable runs;
     * onDestroy checks it for null.
     */
    private SlideCardAdapter adapter;
    /**
     * Holds what itemGroup.getItemCardList returned. It is shuffled in place and given to the
     * adapter; addAdvertisment inserts ad cards into it, and both end-of-deck paths remove them
     * before itemGroup is passed to ResultActivity.
     */
    private List<ItemCard> itemCardList;
    ItemSubTopic itemGroup;
    /**
     * Number of ad load callbacks so far. It is raised even when no card is inserted, and it sets
     * both the next insert position and the swipe index that requests the next ad.
     */
    int countAdvertisment = 0;
    /**
     * Spacing of ads: the n-th ad goes at index adsAndItem * n, so at 8, 16, 24 and so on.
     */
    int adsAndItem = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);

        Fabric.with(this, new Crashlytics());
        initData();

    }


    /**
     * Reads the sub-topic from the "ITEM_GROUP" extra, then wires the stack, listeners and first
     * ad request. Without that extra, the rest of the method still runs with itemGroup and
     * itemCardList null.
     */
    private void initData() {
        if (getIntent() != null && getIntent().hasExtra("ITEM_GROUP")) {
            itemGroup = (ItemSubTopic) getIntent().getSerializableExtra("ITEM_GROUP");
            itemCardList = itemGroup.getItemCardList();
            // Shuffled before the adapter is built, so the stack shows the cards in the new order
            // on each visit.
            Collections.shuffle(itemCardList);

            tvTitle.setText(itemGroup.getName());
            tvTitleLocal.setText(itemGroup.getNameLocal());

            // The maximum starts at the number of real cards; addAdvertisment raises it for each
            // inserted ad, so progress counts ads too.
            progressBar.setMax(itemCardList.size());
            progressBar.setProgress(0);
        }

        // The adapter is attached 10 ms later through a main-thread Handler, and the top card's
        // favourite state is read only after that.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter = new SlideCardAdapter(DetailActivity.this, itemCardList, new SlideCardAdapter.OnClickListener() {
                    @Override
                    public void onClick(ItemCard itemCard, int position) {
                        // A click reported by the adapter advances the deck exactly like the next
                        // button, including its 500 ms disable.
                        imgNext.performClick();
                    }
                });
                cardStackView.setAdapter(adapter);
                cardStackView.setVisibility(View.VISIBLE);

                // Syncs the like button with the card on top right after attaching; a null result
                // or an ad card leaves the button unchanged.
                ItemCard topCard = adapter.getItem(cardStackView.getTopIndex());
                if (topCard != null && topCard.getItemAdvertisment()==null) {
                    btnFavorite.setLiked(topCard.isFavorite());
                }
            }
        }, 10);

        cardStackView.setCardEventListener(new CardStackView.CardEventListener() {
            @Override
            public void onCardDragging(float percentX, float percentY) {
                // Arrows are fully shown at rest and hidden once the drag goes more than 10%
                // downward; any other drag, upward ones included, fades them.
                if (percentX == 0 && percentY == 0) {
                    imgPrevious.setAlpha(1f);
                    imgNext.setAlpha(1f);
                } else if (percentY > 0.1) {
                    imgPrevious.setAlpha(0f);
                    imgNext.setAlpha(0f);
                } else {
                    // Alpha is the larger of |percentX| and |percentY|. For x = -0.3, y = 0.05 the
                    // test 0.7 > 0.95 is false, so both arrows get 0.3.
                    imgPrevious.setAlpha((1 - Math.abs(percentX) > 1 - Math.abs(percentY)) ? Math.abs(percentY) : Math.abs(percentX));
                    imgNext.setAlpha((1 - Math.abs(percentX) > 1 - Math.abs(percentY)) ? Math.abs(percentY) : Math.abs(percentX));
                }
            }

            @Override
            public void onCardSwiped(Quadrant quadrant) {
                // After a swipe, the top index equals the number of cards passed, ads included, so
                // it is used directly as progress.
                progressBar.setProgress(cardStackView.getTopIndex());
                if (itemGroup.getItemCardList().size() > 3) {
                }

                LogUtils.d("vudv", "cardStackView.getTopIndex = " + cardStackView.getTopIndex() + " =  itemCardList.size= " + itemCardList.size() + "adapter = " + adapter.getCount());

                // The done flag, keyed by sub-topic id, is stored once the last list entry reaches
                // the top, which may be an ad card.
                if (cardStackView.getTopIndex() == itemCardList.size() - 1) {
                    Pref.putBoolean("PREF_DONE_FLASHCARD" + itemGroup.getSubTopicId(), true);
                }
                // A top index equal to the list size means every card is gone: ad cards are
                // dropped, ResultActivity gets the sub-topic, and this activity finishes.
                if (cardStackView.getTopIndex() == itemCardList.size()) {
                    List<ItemCard> deleting = new ArrayList<>();
                    for (ItemCard item : itemCardList) {
                        if (item.getItemAdvertisment() != null) {
                            deleting.add(item);
                        }
                    }
                    itemCardList.removeAll(deleting);
                    Intent intent = new Intent(DetailActivity.this, ResultActivity.class);
                    intent.putExtra("ITEM_GROUP", itemGroup);
                    intent.putExtra("RESULT_FROM_FLASHCARD", true);
                    startActivity(intent);
                    finish();
                } else {

                    int currentPage = cardStackView.getTopIndex();

                    // The product is zero until the first ad arrives, and the first test keeps
                    // that zero out of the modulo. With one ad received, index 8 requests another;
                    // with two, index 16 does.
                    if (adsAndItem * countAdvertisment != 0 && currentPage % (adsAndItem * countAdvertisment) == 0) {
                        // Both branches request the same native placement and route the loaded ad
                        // to addAdvertisment, passing currentPage through.
                        if (countAdvertisment % 2 == 0) {
                            //insert fb native ads
                            AdsUtils.loadNativeAd(DetailActivity.this, "YOUR_FB_NATIVE_PLACEMENT_ID", new AdsUtils.OnLoadAdvertismentListener() {
                                @Override
                                public void onAdLoaded(NativeAd nativeAd, Ad ad, int currentPage) {
                                    addAdvertisment(nativeAd, currentPage);
                                }
                            }, currentPage);
                        } else {
                            AdsUtils.loadNativeAd(DetailActivity.this, "YOUR_FB_NATIVE_PLACEMENT_ID", new AdsUtils.OnLoadAdvertismentListener() {
                                @Override
                                public void onAdLoaded(NativeAd nativeAd, Ad ad, int currentPage) {
                                    addAdvertisment(nativeAd, currentPage);
                                }
                            }, currentPage);
                        }
                    }
                    try {
                        // itemCardList.get throws for an index outside the list. The like button
                        // follows every real card on top; auto sound is skipped when the last card
                        // is on top.
                        final ItemCard card = itemCardList.get(cardStackView.getTopIndex());
                        if (card.getItemAdvertisment() == null) {
                            btnFavorite.setLiked(card.isFavorite());
                        }
                        if (Pref.getBoolean("PREF_AUTO_SOUND", true) && itemCardList.size() - 1 != cardStackView.getTopIndex()) {
                            if (card.getItemAdvertisment() == null && card != null) {
                                LogUtils.e("vudv", "onCardSwiped = " + cardStackView.getTopIndex() + "==" + card.getCardName());

                                // An empty sound string makes the adapter's TextToSpeech speak the
                                // card name, flushing its queue. Otherwise the asset plays 200 ms
                                // later through the shared AudioUtils instance, after its
                                // completion state is reset.
                                if (card.getSound().isEmpty()) {
                                    adapter.getTextToSpeech().speak(card.getCardName(), TextToSpeech.QUEUE_FLUSH, null);
                                } else {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (card.getSound() != null && card.getSound() != null && !card.getSound().isEmpty()) {
                                                AudioUtils.getInstance(DetailActivity.this).resetComplete();
                                                AudioUtils.getInstance(DetailActivity.this).playAudioAssets(DetailActivity.this, card, new MediaPlayer.OnCompletionListener() {
                                                    @Override
                                                    public void onCompletion(MediaPlayer mp) {
                                                    }
                                                });
                                            }
                                        }
                                    }, 200);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception in the block above, such as an index outside the list,
                        // ends the session the same way as reaching the end of the deck.
                        LogUtils.e("vudv", ex.toString() + "");
                        List<ItemCard> deleting = new ArrayList<>();
                        for (ItemCard item : itemCardList) {
                            if (item.getItemAdvertisment() != null) {
                                deleting.add(item);
                            }
                        }
                        itemCardList.removeAll(deleting);
                        Intent intent = new Intent(DetailActivity.this, ResultActivity.class);
                        intent.putExtra("ITEM_GROUP", itemGroup);
                        intent.putExtra("RESULT_FROM_FLASHCARD", true);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onCardReversed() {

            }

            @Override
            public void onCardMovedToOrigin() {
                LogUtils.d("vudv", "onCardMovedToOrigin");
            }

            @Override
            public void onCardClicked(int index) {
                // Ad cards ignore clicks. flipTheView(true) turns the clicked card, and any
                // failure, such as no flip view stored for the index, is sent as a "CARD" tracker
                // event.
                try {
                    if (itemCardList.get(index).getItemAdvertisment() == null) {
                        // turn the card below back to its front before flipping the clicked one
                        if (index < itemCardList.size() - 1 && adapter.getMapFlipView().get(index + 1) != null) {
                            if (adapter.getMapFlipView().get(index + 1).isBackSide()) {
                                adapter.getMapFlipView().get(index + 1).flipTheView();
                            }
                            adapter.getMapFlipView().get(index).flipTheView(true);
                        } else {
                            adapter.getMapFlipView().get(index).flipTheView(true);
                        }
                    }
                } catch (Exception e) {
                    TrackerUtils.sendEvent("CARD", e.toString());
                }
            }

            @Override
            public void onCardPop(int index) {
                // Runs when a card comes back to the top; progress and the like button follow the
                // new top index as after a swipe.
                progressBar.setProgress(cardStackView.getTopIndex());
                final ItemCard card = adapter.getItem(cardStackView.getTopIndex());
                if (card != null && card.getItemAdvertisment() == null) {
                    btnFavorite.setLiked(card.isFavorite());
                }
                // Auto sound here also needs the adapter to hold at least 3 cards; the audio path
                // is the same as in onCardSwiped.
                if (Pref.getBoolean("PREF_AUTO_SOUND", true) && adapter.getCount() >= 3) {
                    if (card != null && card.getItemAdvertisment() == null) {
                        LogUtils.e("vudv", "onCardPop = " + cardStackView.getTopIndex() + "==" + card.getCardName());

                        if (card.getSound().isEmpty()) {
                            adapter.getTextToSpeech().speak(card.getCardName(), TextToSpeech.QUEUE_FLUSH, null);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (card.getSound() != null && card.getSound() != null && !card.getSound().isEmpty()) {
                                        AudioUtils.getInstance(DetailActivity.this).resetComplete();
                                        AudioUtils.getInstance(DetailActivity.this).playAudioAssets(DetailActivity.this, card, new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                            }
                                        });
                                    }
                                }
                            }, 200);
                        }
                    }
                }
            }
        });


        // Back, next and previous go through onClick; the like button has its own listener below.
        imgNext.setOnClickListener(this);
        imgPrevious.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        btnFavorite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The favourite state is changed both on the card and in the database. Nothing
                // happens when the adapter has no card at the top index, or an ad card is there.
                ItemCard card = adapter.getItem(cardStackView.getTopIndex());
                if (card != null && card.getItemAdvertisment() == null) {
                    card.setFavorite(true);
                    DatabaseHandler.setFavorite(card);
                    btnFavorite.setLiked(true);
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                ItemCard card = adapter.getItem(cardStackView.getTopIndex());
                if (card != null && card.getItemAdvertisment() == null) {
                    card.setFavorite(false);
                    DatabaseHandler.setFavorite(card);
                    btnFavorite.setLiked(false);
                }
            }
        });

        // The first ad is requested at once with page 0; when it loads, it lands at index
        // adsAndItem if the list is long enough.
        AdsUtils.loadNativeAd(this, "YOUR_FB_NATIVE_PLACEMENT_ID", new AdsUtils.OnLoadAdvertismentListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd, Ad ad, int currentPage) {
                addAdvertisment(nativeAd, currentPage);
            }
        }, 0);
    }

    // inserts an ad card after every adsAndItem cards while the list is long enough
    private void addAdvertisment(NativeAd nativeAd, int currentPage) {
        // The counter rises before the length check, so a skipped ad still moves later positions.
        // With 20 cards: first ad, 19 > 8, goes in at 8 (size 21); second, 20 > 16, goes in at 16;
        // third, 21 > 24 fails and nothing is added.
        countAdvertisment++;
        if (itemCardList.size() - 1 > adsAndItem * countAdvertisment) {
            ItemCard itemCard = new ItemCard();
            ItemAdvertisment itemAdvertisment = new ItemAdvertisment();
            itemAdvertisment.setNativeAd(nativeAd);
            itemCard.setItemAdvertisment(itemAdvertisment);
            itemCardList.add(adsAndItem * countAdvertisment, itemCard);
            progressBar.setMax(itemCardList.size());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.btnFavorite:
                // Toggles the top card's favourite flag and the button state in memory only.
                ItemCard card = adapter.getItem(cardStackView.getTopIndex());
                if (card != null) {
                    if (card.isFavorite()) {
                        card.setFavorite(false);
                        btnFavorite.setLiked(false);
                    } else {
                        card.setFavorite(true);
                        btnFavorite.setLiked(true);
                    }
                }
                break;
            case R.id.imgPrevious:
                // Disabled for 500 ms so repeated taps cannot start another pop in that window;
                // pop asks the stack to bring back the last swiped card.
                imgPrevious.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imgPrevious.setEnabled(true);
                    }
                }, 500);
                cardStackView.pop();

                break;
            case R.id.imgNext:
                // Same 500 ms guard as imgPrevious, here against starting a second swipe animation
                // while one runs.
                imgNext.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imgNext.setEnabled(true);
                    }
                }, 500);
                swipeLeft();
                break;
        }
    }

    /**
     * Tilts the top view to -10° over 200 ms. After a 100 ms delay, it slides 2000 px left and 500
     * px down over 500 ms, and the stack runs this set as a left swipe.
     */
    public void swipeLeft() {
        View target = cardStackView.getTopView();
        ValueAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("rotation", -10f));
        rotation.setDuration(200);
        ValueAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("translationX", 0f, -2000f));
        ValueAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("translationY", 0f, 500f));
        translateX.setStartDelay(100);
        translateY.setStartDelay(100);
        translateX.setDuration(500);
        translateY.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotation, translateX, translateY);
        cardStackView.swipe(SwipeDirection.Left, animatorSet);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared audio player and, when the adapter's TextToSpeech exists, calls
        // adapter.onPause before the superclass teardown.
        AudioUtils.getInstance(this).releaseAudio();
        if (adapter != null && adapter.getTextToSpeech() != null)
            adapter.onPause();
        super.onDestroy();
    }
}
