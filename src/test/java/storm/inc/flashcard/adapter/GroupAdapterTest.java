/*
 * Robolectric test for GroupAdapter's click path. It binds the second of two sub topics into a
 * holder and taps the row's root. It checks that the installed OnItemClickListener receives the
 * position, the item and the holder's itemView, and that no activity is started.
 */
package storm.inc.flashcard.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import storm.inc.flashcard.TestApp;
import storm.inc.flashcard.activity.language.LanguageActivity;
import storm.inc.flashcard.model.ItemSubTopic;

@RunWith(RobolectricTestRunner.class)
public class GroupAdapterTest {

    /** A set listener gets the tap instead of the default (opening the lesson). */
    @Test
    public void tapGoesToTheListenerWhenOneIsSet() {
        TestApp.installDatabase();
        // The adapter is given a fully set-up activity as its context, which runs only after the
        // database is installed on the line above.
        AppCompatActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        ItemSubTopic first = new ItemSubTopic();
        ItemSubTopic second = new ItemSubTopic();
        GroupAdapter adapter = new GroupAdapter(activity, Arrays.asList(first, second));
        final List<Object> taps = new ArrayList<>();
        adapter.setOnItemClickListener(new GroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ItemSubTopic itemGroup, View view) {
                taps.addAll(Arrays.asList(position, itemGroup, view));
            }

            @Override
            public void onMenuClick(int position, ItemSubTopic itemGroup) {
            }

            @Override
            public void onShareClick(int position, ItemSubTopic itemGroup) {
            }
        });
        // A throwaway FrameLayout serves as the parent, and 0 is the view type.
        GroupAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        // Binding position 1 rather than 0 makes the position and item asserts tell the second row
        // from a default first one.
        adapter.bindViewHolder(holder, 1);
        holder.lnlRoot.performClick();
        assertEquals(1, taps.get(0));
        assertSame(second, taps.get(1));
        assertSame(holder.itemView, taps.get(2));
        // An empty started-activity queue shows that the listener replaced the default tap action
        // instead of running alongside it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
