/*
 * Keeps pages and their tab titles in two parallel lists, so index i of one list always pairs with
 * index i of the other. Callers add pages first; the pager then reads count, fragment and title by
 * index.
 */
package storm.inc.flashcard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerGameAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> arrFragments;
    private final List<String> arrTitle;

    public ViewPagerGameAdapter(FragmentManager fm) {
        super(fm);
        arrFragments = new ArrayList<Fragment>();
        arrTitle = new ArrayList<String>();
    }

    public List<Fragment> getArrFragments() {
        return arrFragments;
    }

    /**
     * Appends to both lists together and returns the new page's index, for example 0 for the first
     * page and 1 for the second.
     */
    public int addFragment(Fragment fragment, String strTitle) {
        arrFragments.add(fragment);
        arrTitle.add(strTitle);
        return arrFragments.size() - 1;
    }

    /**
     * Inserts into both lists at the same index and shifts later pages right. The returned value
     * is the new last index (size minus one), not the insert position.
     */
    public int addFragmentToPosition(int position, Fragment fragment, String strTitle) {
        arrFragments.add(position, fragment);
        arrTitle.add(position, strTitle);

        return arrFragments.size() - 1;
    }


    @Override
    public Fragment getItem(int i) {
        return arrFragments.get(i);
    }

    @Override
    public int getCount() {
        return arrFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Works only because every add writes a title at the same index as its fragment.
        return arrTitle.get(position);
    }

}
