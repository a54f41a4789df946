package storm.inc.flashcard.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import storm.inc.flashcard.R;
import storm.inc.flashcard.TestApp;
import storm.inc.flashcard.activity.MainActivity;
import storm.inc.flashcard.activity.lesson.LessonActivity;
import storm.inc.flashcard.model.ItemLanguage;
import storm.inc.flashcard.model.ItemSubTopic;
import storm.inc.flashcard.utils.Pref;
import storm.inc.flashcard.view.recyclerview.CircleRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupFragmentTest {

    @Test
    public void start_opensTheLessonOfTheSubTopicTheCarouselSettledOn() {
        TestApp.installDatabase();
        TestApp.network();
        Pref.putString("PREF_ITEM_LANGUAGE", new Gson().toJson(new ItemLanguage("en", "English")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lnlGame).performClick();
        GroupFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupFragment) tab = (GroupFragment) f;
        }
        final CircleRecyclerView carousel = tab.recyclerGroup;
        TestApp.waitFor(() -> carousel.getChildCount() > 1, 10000);
        LinearLayoutManager layout = tab.linearLayoutManagerSubTopic;
        assertEquals(0, layout.getPosition(carousel.findViewAtCenter()));

        // A scroll that stops short of the third tile: the centre force pulls that tile to the middle.
        int width = carousel.getChildAt(0).getWidth();
        carousel.smoothScrollBy(2 * width - width / 3, 0);
        idle(3000);
        View center = carousel.findViewAtCenter();
        assertEquals(2, layout.getPosition(center));
        assertEquals(carousel.getWidth() / 2f, center.getLeft() + center.getWidth() / 2f, 1f);
        // The view mode scales the centred tile fully and its neighbours less.
        assertEquals(1f, center.getScaleX(), 0.01f);
        assertTrue(layout.findViewByPosition(1).getScaleX() < 1f);

        tab.tvStart.performClick();
        Intent intent;
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (!LessonActivity.class.getName().equals(intent.getComponent().getClassName()));
        ItemSubTopic subTopic = (ItemSubTopic) intent.getSerializableExtra("ITEM_GROUP");
        assertEquals(tab.itemGroupList.get(2).getSubTopicId(), subTopic.getSubTopicId());
        assertTrue(subTopic.getItemCardList().size() >= 4);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
