/*
 * Reads the sub topic and the source flag from the launching intent, then builds the result rows
 * in code inside lnlResult: one count row after flashcards, or one row per card after a game. The
 * game button is wired only in the flashcard branch and is hidden in the game branch. Both
 * branches share the close button, which only finishes the activity.
 */
package storm.inc.flashcard.activity.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.BaseActivity;
import storm.inc.flashcard.activity.game.GameActivity;
import storm.inc.flashcard.model.ItemCard;
import storm.inc.flashcard.model.ItemSubTopic;

/**
 * Result of a sub topic (ITEM_GROUP). From the flashcards (RESULT_FROM_FLASHCARD) it shows how many
 * cards were seen and offers the review game; from a game it lists each card with its right and
 * wrong counts.
 */
public class ResultActivity extends BaseActivity {

    ItemSubTopic itemGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // The launching intent must carry ITEM_GROUP, because every later line uses itemGroup
        // without a null check.
        itemGroup = (ItemSubTopic) getIntent().getSerializableExtra("ITEM_GROUP");
        // A missing flag reads as false, so the intent is treated as coming from a game.
        boolean fromFlashcard = getIntent().getBooleanExtra("RESULT_FROM_FLASHCARD", false);

        TextView tvTitle = findViewById(R.id.tvTitle);
        LinearLayout lnlResult = findViewById(R.id.lnlResult);
        Button btnGame = findViewById(R.id.btnGame);

        // Falls back to the plain name when the group has no local name.
        tvTitle.setText(itemGroup.getNameLocal() != null ? itemGroup.getNameLocal() : itemGroup.getName());
        if (fromFlashcard) {
            // The review game's pages each take four cards of the group.
            if (itemGroup.getItemCardList().size() < 4) {
                // A group of three cards, for example, hides the button. The listener below is
                // still attached, but a GONE view can't be tapped.
                btnGame.setVisibility(View.GONE);
            }
            TextView tvCount = new TextView(this);
            tvCount.setText(getString(R.string.result_cards_seen, itemGroup.getItemCardList().size()));
            lnlResult.addView(tvCount);
            btnGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ResultActivity.this, GameActivity.class);
                    intent.putExtra("ITEM_GROUP", itemGroup);
                    startActivity(intent);
                    // Finishing here takes the result screen off the stack, so leaving the game
                    // does not come back to this page.
                    finish();
                }
            });
        } else {
            btnGame.setVisibility(View.GONE);
            for (ItemCard itemCard : itemGroup.getItemCardList()) {
                TextView tvCard = new TextView(this);
                // The arguments go in the order name, correct count, incorrect count, and the
                // placeholders of result_card_counts must follow that order.
                tvCard.setText(getString(R.string.result_card_counts, itemCard.getCardName(),
                        itemCard.getCorrectCount(), itemCard.getInCorrectCount()));
                lnlResult.addView(tvCard);
            }
        }

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
