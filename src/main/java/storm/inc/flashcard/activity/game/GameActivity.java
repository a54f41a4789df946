package storm.inc.flashcard.activity.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.BaseActivity;
import storm.inc.flashcard.activity.database.DatabaseHandler;
import storm.inc.flashcard.activity.result.ResultActivity;
import storm.inc.flashcard.adapter.ViewPagerGameAdapter;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemSubTopic;
import storm.inc.flashcard.model.MessageEvent;

/**
 * Review game of a sub topic (ITEM_GROUP): the review list first, then one game page a card,
 * taking the sound, word, description and write games in turn; after the last page the result.
 */
public class GameActivity extends BaseActivity implements GameInterface {
    ViewPager viewPager;
    ViewPagerGameAdapter adapter;
    ItemSubTopic itemGroup;
    List<ItemCard> itemCardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        viewPager = findViewById(R.id.viewPager);
        // ITEM_GROUP must be set; a missing sub topic throws on the next line.
        itemGroup = (ItemSubTopic) getIntent().getSerializableExtra("ITEM_GROUP");
        itemCardList = itemGroup.getItemCardList();

        adapter = new ViewPagerGameAdapter(getSupportFragmentManager());
        // Page 0 is the review list, so card i sits on page i + 1; onWrong relies on this offset.
        adapter.addFragment(FirstReviewFragment.newInstance(itemCardList), itemGroup.getName());
        for (int i = 0; i < itemCardList.size(); i++) {
            ItemCard itemCard = itemCardList.get(i);
            Fragment fragment;
            // The four games rotate by card index; six cards give sound, word, description, write,
            // sound, word.
            switch (i % 4) {
                case 0:
                    fragment = SoundImageFragment.newInstance(itemCard, itemCardList);
                    break;
                case 1:
                    fragment = WordImageFragment.newInstance(itemCard, itemCardList);
                    break;
                case 2:
                    fragment = DescriptionImageFragment.newInstance(itemCard, itemCardList);
                    break;
                default:
                    fragment = WriteImageFragment.newInstance(itemCard, itemCardList);
                    break;
            }
            adapter.addFragment(fragment, itemCard.getCardName());
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * The game pages drop their GameInterface on detach, so it is handed on at every attach.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof SoundImageFragment) {
            ((SoundImageFragment) fragment).setGameInterface(this);
        } else if (fragment instanceof WordImageFragment) {
            ((WordImageFragment) fragment).setGameInterface(this);
        } else if (fragment instanceof DescriptionImageFragment) {
            ((DescriptionImageFragment) fragment).setGameInterface(this);
        } else if (fragment instanceof WriteImageFragment) {
            ((WriteImageFragment) fragment).setGameInterface(this);
        }
    }

    /**
     * Moves to the next page; after the last one the result shows the cards' counts.
     */
    public void nextPage() {
        // There are card count + 1 pages, so the last index is the card count.
        if (viewPager.getCurrentItem() < adapter.getCount() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else {
            Intent intent = new Intent(this, ResultActivity.class);
            intent.putExtra("ITEM_GROUP", itemGroup);
            startActivity(intent);
            // Finishing here keeps back from the result from returning to the finished game.
            finish();
        }
    }

    /**
     * The pages report clones of the cards, so the sub topic's own card is found by id.
     */
    ItemCard findCard(ItemCard itemCard) {
        for (ItemCard item : itemCardList) {
            if (item.getCardId() == itemCard.getCardId()) {
                return item;
            }
        }
        // A card not in the list is updated as it was reported.
        return itemCard;
    }

    @Override
    public void onCorrect(ItemCard itemCard) {
        ItemCard card = findCard(itemCard);
        card.setCorrectCount(card.getCorrectCount() + 1);
        // Both the session count and the stored count go up, then the card is written to the
        // database.
        card.setCorrectCountInDB(card.getCorrectCountInDB() + 1);
        DatabaseHandler.updateCorrectCount(card);
        // Other screens learn of the new count through this event.
        EventBus.getDefault().post(new MessageEvent(card));
        nextPage();
    }

    /**
     * itemCard is the card picked by mistake; the wrong answer counts for the page's own card.
     */
    @Override
    public void onWrong(ItemCard itemCard) {
        // The page index minus the review page gives the card's index in the list.
        ItemCard card = itemCardList.get(viewPager.getCurrentItem() - 1);
        // The wrong count stays on the in-memory card; only correct answers are written to the
        // database here.
        card.setInCorrectCount(card.getInCorrectCount() + 1);
    }

    @Override
    public void onWrongAndNext(ItemCard itemCard) {
        nextPage();
    }

    @Override
    public void onSkip(ItemCard itemCard) {
        nextPage();
    }
}
