/*
 * Robolectric tests for the Game tab's two linked carousels: sub topics in recyclerGroup and
 * topics in recyclerTopic. The tests move them with synthetic finger drags and check which tile
 * each one centres once the snap settles. openGameTab launches MainActivity in English and taps
 * the Game entry. drag builds a down, move and up sequence, and assertCentred idles before reading
 * both centre positions. The static holdLoads and drainLoads, also used by FavoritesTest, pause
 * and then flush the app's loads on AsyncTask.SERIAL_EXECUTOR. This lets the tests act while lists
 * are still loading. The Start button is checked through the "subTopic==topic" toast and the
 * LessonActivity intent.
 */
package storm.inc.flashcard.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import storm.inc.flashcard.R;
import storm.inc.flashcard.TestApp;
import storm.inc.flashcard.activity.MainActivity;
import storm.inc.flashcard.activity.lesson.LessonActivity;
import storm.inc.flashcard.model.ItemLanguage;
import storm.inc.flashcard.model.ItemSubTopic;
import storm.inc.flashcard.utils.Pref;
import storm.inc.flashcard.view.recyclerview.CircleRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static storm.inc.flashcard.TestApp.idle;

@RunWith(RobolectricTestRunner.class)
public class GroupFragmentTest {

    @Test
    public void subTopicDragBringsItsTopicAndStartOpensItsLesson() {
        TestApp.installDatabase();
        GroupFragment tab = openGameTab();
        MainActivity main = (MainActivity) tab.getActivity();
        final CircleRecyclerView carousel = tab.recyclerGroup;
        // More than one child means the lists have loaded and the carousel has laid them out.
        TestApp.waitFor(() -> carousel.getChildCount() > 1, 10000);
        LinearLayoutManager layout = tab.linearLayoutManagerSubTopic;
        assertEquals(0, layout.getPosition(carousel.findViewAtCenter()));

        // A drag that stops short of the third tile, the second topic's first sub topic: the centre
        // force pulls that tile to the middle, and the topic carousel follows to its topic.
        assertEquals(tab.itemTopicList.get(1).getTopicId(), tab.itemGroupList.get(2).getItemTopic().getTopicId());
        assertEquals(tab.itemTopicList.get(0).getTopicId(), tab.itemGroupList.get(1).getItemTopic().getTopicId());
        int width = carousel.getChildAt(0).getWidth();
        // The drag stops a third of a tile short of tile 2. For example, a width of 300 gives 600
        // - 100 = 500 px, and the snap has to cover the last 100.
        drag(carousel, 2 * width - width / 3);
        assertCentred(tab, 2, 1);
        View center = carousel.findViewAtCenter();
        // The centred tile's midpoint must lie within one pixel of the carousel's midpoint.
        assertEquals(carousel.getWidth() / 2f, center.getLeft() + center.getWidth() / 2f, 1f);
        // The view mode scales the centred tile fully and its neighbours less.
        assertEquals(1f, center.getScaleX(), 0.01f);
        assertTrue(layout.findViewByPosition(1).getScaleX() < 1f);

        tab.tvStart.performClick();
        Intent intent;
        // Earlier started activities are skipped until the first intent aimed at LessonActivity.
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (!LessonActivity.class.getName().equals(intent.getComponent().getClassName()));
        ItemSubTopic subTopic = (ItemSubTopic) intent.getSerializableExtra("ITEM_GROUP");
        assertEquals(tab.itemGroupList.get(2).getSubTopicId(), subTopic.getSubTopicId());
        assertTrue(subTopic.getItemCardList().size() >= 4);
        // The toast joins the centred sub topic's name and its topic's name with "==".
        assertEquals("Fruits==Food", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topicDragCentresItsFirstSubTopicAndBothCarouselsStayTogether() {
        TestApp.installDatabase();
        GroupFragment tab = openGameTab();
        TestApp.waitFor(() -> tab.recyclerGroup.getChildCount() > 1 && tab.recyclerTopic.getChildCount() > 1, 10000);
        int subTopic = tab.recyclerGroup.getChildAt(0).getWidth(), topic = tab.recyclerTopic.getChildAt(0).getWidth();
        // Flattened sub topics: pets, farm animals, fruits, vegetables, ...; topics: animals, food, ...
        drag(tab.recyclerTopic, topic - topic / 3);
        assertCentred(tab, 2, 1);
        tab.tvStart.performClick();
        assertEquals("Fruits==Food", ShadowToast.getTextOfLatestToast());
        // A negative distance drags to the right, back across two sub topic tiles to tile 0 and
        // topic 0.
        drag(tab.recyclerGroup, -(2 * subTopic - subTopic / 3));
        assertCentred(tab, 0, 0);
        drag(tab.recyclerTopic, topic - topic / 3);
        assertCentred(tab, 2, 1);
        drag(tab.recyclerTopic, -(topic - topic / 3));
        assertCentred(tab, 0, 0);
        tab.tvStart.performClick();
        assertEquals("Pets==Animals", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w360dp")
    public void subTopicDragToATopicOffScreenBringsThatTopic() {
        TestApp.installDatabase();
        GroupFragment tab = openGameTab();
        TestApp.waitFor(() -> tab.recyclerGroup.getChildCount() > 1, 10000);
        int width = tab.recyclerGroup.getChildAt(0).getWidth();
        // on this screen a topic two tiles from the centre is off screen: colours, then animals
        drag(tab.recyclerGroup, 4 * width - width / 3);
        assertCentred(tab, 4, 2);
        drag(tab.recyclerGroup, -(4 * width - width / 3));
        assertCentred(tab, 0, 0);
    }

    @Test
    public void startWhileTheListsLoadOpensNothing() {
        TestApp.installDatabase();
        // The hold is placed before the tab opens, so its first loads are still queued when Start
        // is tapped with empty lists.
        CountDownLatch hold = holdLoads();
        GroupFragment tab = openGameTab();
        tab.tvStart.performClick();
        hold.countDown();
        // No toast means Start did nothing while the lists were empty.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void reloadWhileTheUserScrollsKeepsOneCopyOfEachSubTopic() {
        TestApp.installDatabase();
        GroupFragment tab = openGameTab();
        TestApp.waitFor(() -> tab.recyclerGroup.getChildCount() > 1, 10000);
        CountDownLatch hold = holdLoads();
        // Two reloads queue behind the hold, and a scroll runs in between before either result
        // arrives.
        tab.reloadData();
        tab.reloadData();
        tab.recyclerGroup.scrollBy(tab.recyclerGroup.getWidth(), 0);
        hold.countDown();
        drainLoads();
        // Six sub topics and three topics show that each reload replaced the lists instead of
        // appending to them.
        assertEquals(6, tab.itemGroupList.size());
        assertEquals(3, tab.itemTopicList.size());
    }

    @Test
    public void languagePickedOnFirstLaunchReachesTheGameTab() {
        TestApp.installDatabase();
        TestApp.network();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        GroupFragment tab = gameTab(controller.get());
        // the language screen is on top; the pick is stored and the main screen comes back
        controller.pause();
        Pref.putString("PREF_ITEM_LANGUAGE", new Gson().toJson(new ItemLanguage("fr", "French")));
        controller.resume();
        drainLoads();
        assertEquals("French", tab.tvLanguage.getText().toString());
        // The first topic's local name comes back in French, showing that the lists were reloaded
        // for the new language.
        assertEquals("animaux", tab.itemTopicList.get(0).getNameLocal());
    }

    /**
     * Holds AsyncTask's serial executor, which runs the app's loads, until the latch opens (at
     * most 20 s, so a failed test does not hold the next ones).
     */
    public static CountDownLatch holdLoads() {
        CountDownLatch hold = new CountDownLatch(1);
        // Because the executor runs one task at a time, every load submitted after this task waits
        // until the latch opens or the 20-second timeout passes.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return hold;
    }

    /** Waits for the loads queued so far and runs their results on the main thread. */
    public static void drainLoads() {
        CountDownLatch done = new CountDownLatch(1);
        // The marker task runs only after every task queued before it, so its count reaching 0
        // means those loads have finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        TestApp.waitFor(() -> done.getCount() == 0, 10000);
        // Loads deliver their results to the main looper, so idle(0) runs those posted results.
        idle(0);
    }

    private static void assertCentred(GroupFragment tab, int subTopic, int topic) {
        // idle(3000) lets the snap scroll of both carousels finish before the centred positions
        // are read.
        idle(3000);
        assertEquals(subTopic, tab.linearLayoutManagerSubTopic.getPosition(tab.recyclerGroup.findViewAtCenter()));
        assertEquals(topic, tab.linearLayoutManagerTopic.getPosition(tab.recyclerTopic.findViewAtCenter()));
    }

    /** Launches MainActivity in English with the network stand-in and opens the Game tab. */
    public static GroupFragment openGameTab() {
        TestApp.network();
        Pref.putString("PREF_ITEM_LANGUAGE", new Gson().toJson(new ItemLanguage("en", "English")));
        return gameTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static GroupFragment gameTab(MainActivity main) {
        // Tapping lnlGame shows the Game tab. The loop keeps the last GroupFragment it finds and
        // returns null when there is none.
        main.findViewById(R.id.lnlGame).performClick();
        GroupFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupFragment) tab = (GroupFragment) f;
        }
        return tab;
    }

    /**
     * A finger dragging the view's content distance pixels to the left (to the right when
     * negative) across its middle, held still before it lifts.
     */
    static void drag(View view, int distance) {
        // The path is centred on the view's middle. For example, with width 1080 and distance 500,
        // start is 790 and the finger ends near 290 minus the slop.
        float sign = Math.signum(distance), y = view.getHeight() / 2f;
        float start = view.getWidth() / 2f + distance / 2f;
        // past the touch slop, where the drag starts
        float x = start - sign * (ViewConfiguration.get(view.getContext()).getScaledTouchSlop() + 1);
        long down = SystemClock.uptimeMillis();
        touch(view, down, 0, MotionEvent.ACTION_DOWN, start, y);
        for (int step = 0; step <= 10; step++) {
            // Eleven moves, 20 ms apart from 20 to 220 ms, each advancing a tenth of the distance.
            touch(view, down, 20 * step + 20, MotionEvent.ACTION_MOVE, x - distance * step / 10f, y);
        }
        // A last move at the same spot 780 ms later leaves the finger still before the lift, so
        // the release carries no fling speed and the snap depends only on position.
        touch(view, down, 1000, MotionEvent.ACTION_MOVE, x - distance, y);
        touch(view, down, 1000, MotionEvent.ACTION_UP, x - distance, y);
    }

    private static void touch(View view, long down, long after, int action, float x, float y) {
        // Down time and event time are both given so the moves and the lift read as one gesture;
        // recycle returns the event to the pool after dispatch.
        MotionEvent event = MotionEvent.obtain(down, down + after, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
