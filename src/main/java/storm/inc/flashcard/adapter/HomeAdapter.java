/*
 * Gives the ViewPager the fragments of the given list by position, with a page count equal to the
 * list size. The list is kept by reference and is not copied.
 */
package storm.inc.flashcard.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter of the main screen: serves the given fragments in list order.
 */
public class HomeAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public HomeAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when the fragment manager does not already
        // hold a fragment for it.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
