/*
 * onCreate keeps the passed sub topic in itemGroup and shows its title. onClick picks the target
 * screen by the tapped button and forwards itemGroup unchanged.
 */
package storm.inc.flashcard.activity.lesson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.BaseActivity;
import storm.inc.flashcard.activity.detail.DetailActivity;
import storm.inc.flashcard.activity.game.Game4AnswerActivity;
import storm.inc.flashcard.activity.game.GameActivity;
import storm.inc.flashcard.model.ItemSubTopic;

/**
 * Lesson of one sub topic (ITEM_GROUP): opens its flashcards, its review game and its four-answer
 * quiz, each with the same sub topic.
 */
public class LessonActivity extends BaseActivity implements View.OnClickListener {

    // last part of the password of the downloaded database archive
    public static String PASSWORD_SUFFIX = "YOUR_ZIP_PASSWORD_SUFFIX";

    ItemSubTopic itemGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);

        itemGroup = (ItemSubTopic) getIntent().getSerializableExtra("ITEM_GROUP");
        TextView tvTitle = findViewById(R.id.tvTitle);
        if (itemGroup != null) {
            // The local name is shown when present, otherwise the plain name; with no sub topic
            // passed, the layout's own title stays.
            tvTitle.setText(itemGroup.getNameLocal() != null ? itemGroup.getNameLocal() : itemGroup.getName());
        }
        findViewById(R.id.btnFlashcard).setOnClickListener(this);
        findViewById(R.id.btnGame).setOnClickListener(this);
        findViewById(R.id.btnGame4Answer).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the three buttons above get this listener, so default stands for btnGame4Answer.
        switch (v.getId()) {
            case R.id.btnFlashcard:
                intent = new Intent(this, DetailActivity.class);
                break;
            case R.id.btnGame:
                intent = new Intent(this, GameActivity.class);
                break;
            default:
                intent = new Intent(this, Game4AnswerActivity.class);
                break;
        }
        // itemGroup is forwarded even when null, in which case the target screen gets no sub
        // topic.
        intent.putExtra("ITEM_GROUP", itemGroup);
        startActivity(intent);
    }
}
