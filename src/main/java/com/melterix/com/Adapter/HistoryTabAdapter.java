/*
 * Pages for the history tabs: position 0 is ThisMonthFragment and position 1 is LastMonthFragment,
 * titled "This Month" and "Last Month".
 */
package com.melterix.com.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melterix.com.Fragments.LastMonthFragment;
import com.melterix.com.Fragments.ThisMonthFragment;

public class HistoryTabAdapter extends FragmentStatePagerAdapter {
    /**
     * The default of 2 is replaced by the constructor argument, and getCount returns that value.
     */
    private int tabcount = 2;
    private String tabtitles[] = new String[]{"This Month", "Last Month"};
    public HistoryTabAdapter(FragmentManager fm, int tabcount) {
        super(fm);
        this.tabcount = tabcount;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragments exist only for positions 0 and 1. Any other position returns null.
        switch (position) {
            case 0:
                // Each call creates a new fragment. FragmentStatePagerAdapter calls getItem when
                // it needs to build the page.
                return new ThisMonthFragment();
            case 1:
                return new LastMonthFragment();


            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return tabcount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by position and exist only for 0 and 1.
        return tabtitles[position];
    }
}
