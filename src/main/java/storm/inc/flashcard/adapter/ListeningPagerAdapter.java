package storm.inc.flashcard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a listening lesson (transcript, vocabulary). The page count follows the fragment list;
 * the title list may hold more titles than there are pages.
 */
public class ListeningPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> listFragment;
    private final List<String> listTitle;

    public ListeningPagerAdapter(FragmentManager fm, List<Fragment> listFragment, List<String> listTitle) {
        super(fm);
        this.listFragment = listFragment;
        this.listTitle = listTitle;
    }

    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes only from the fragments.
        return listFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // listTitle needs at least getCount() entries; a shorter list throws here.
        return listTitle.get(position);
    }
}
