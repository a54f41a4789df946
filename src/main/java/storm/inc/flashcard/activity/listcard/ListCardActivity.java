/*
 * Shows every card of one topic in a single list and lets the adapter pull native ads into it.
 * onCreate flattens the sub topics into itemCardList, which the ad callback also changes. An ad
 * arrives as an extra ItemCard that holds only an ItemAdvertisment. It is inserted right after the
 * row that asked for it, and the adapter is told of the new row.
 */
package storm.inc.flashcard.activity.listcard;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.BaseActivity;
import storm.inc.flashcard.adapter.ListCardAdapter;
import storm.inc.flashcard.model.AdType;
import storm.inc.flashcard.model.ItemAdvertisment;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemSubTopic;
import storm.inc.flashcard.model.ItemTopic;
import storm.inc.flashcard.utils.AdsUtils;
import storm.inc.flashcard.utils.AudioUtils;

/**
 * Every card of the topic (ITEM_TOPIC), sub topic by sub topic; a tap plays the card's sound and
 * the adapter asks for a native ad row at every sixth position.
 */
public class ListCardActivity extends BaseActivity {
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.recyclerCard)
    RecyclerView recyclerCard;

    ItemTopic itemTopic;
    /**
     * Ad rows are inserted here between the cards, so positions in this list count ads as well as
     * cards.
     */
    List<ItemCard> itemCardList = new ArrayList<>();
    ListCardAdapter listCardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_card);
        ButterKnife.bind(this);

        itemTopic = (ItemTopic) getIntent().getSerializableExtra("ITEM_TOPIC");
        // ITEM_TOPIC must be present; without it this line throws.
        tvTitle.setText(itemTopic.getNameLocal());
        // Cards are appended in sub topic order, so the list runs through each sub topic's cards
        // in turn.
        for (ItemSubTopic itemSubTopic : itemTopic.getListSubTopic()) {
            itemCardList.addAll(itemSubTopic.getItemCardList());
        }
        listCardAdapter = new ListCardAdapter(this, itemCardList);
        recyclerCard.setLayoutManager(new LinearLayoutManager(this));
        recyclerCard.setAdapter(listCardAdapter);
        listCardAdapter.setOnItemClickListener(new ListCardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ItemCard itemCard) {
                // A card whose sound is null or empty does nothing when tapped.
                if (itemCard.getSound() != null && !itemCard.getSound().isEmpty()) {
                    // The instance from getInstance is reset and then asked to play the card's
                    // sound; the completion listener does nothing.
                    AudioUtils.getInstance(ListCardActivity.this).resetComplete();
                    AudioUtils.getInstance(ListCardActivity.this).playAudioAssets(ListCardActivity.this, itemCard, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                        }
                    });
                }
            }

            @Override
            public void onMenuClick(int position, ItemCard itemCard) {

            }

            @Override
            public void onShareClick(int position, ItemCard itemCard) {

            }

            @Override
            public void onLoadAdListening(final int position, ItemCard itemCard) {
                // The callback keeps the position of the request, and the ad goes right after that
                // row. For example, a request from row 5 inserts the ad at 6 and moves the card
                // that was at 6 to 7.
                AdsUtils.loadNativeAd(ListCardActivity.this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID", new AdsUtils.OnLoadAdvertismentListener() {
                    @Override
                    public void onAdLoaded(NativeAd nativeAd, Ad ad, int currentPage) {
                        // A row rebound after scrolling asks again; one ad row after it is enough.
                        if (position + 1 < itemCardList.size() && itemCardList.get(position + 1).getItemAdvertisment() != null) {
                            return;
                        }
                        // The ad row is an ItemCard with no card data, only the advertisement
                        // attached.
                        ItemCard itemCardAd = new ItemCard();
                        ItemAdvertisment itemAdvertisment = new ItemAdvertisment();
                        itemAdvertisment.setAdType(AdType.FACEBOOK.getValues());
                        itemAdvertisment.setNativeAd(nativeAd);
                        itemCardAd.setItemAdvertisment(itemAdvertisment);
                        // When position is the last row, position + 1 equals the size and the ad
                        // is appended at the end.
                        itemCardList.add(position + 1, itemCardAd);
                        // notifyItemInserted shifts only the following rows instead of redrawing
                        // the whole list.
                        listCardAdapter.notifyItemInserted(position + 1);
                    }
                }, 0);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back image acts like the system back key.
                onBackPressed();
            }
        });
    }
}
