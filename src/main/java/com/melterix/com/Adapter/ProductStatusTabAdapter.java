/*
 * Provides the pages of a tab pager for orders in three states: in process, completed and
 * cancelled. getItem creates a new fragment for each position, and getPageTitle returns the
 * matching tab title from a fixed array.
 */
package com.melterix.com.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melterix.com.Fragments.CanceledFragment;
import com.melterix.com.Fragments.CompletedFragment;
import com.melterix.com.Fragments.InProcessFragment;

public class ProductStatusTabAdapter extends FragmentStatePagerAdapter {

    /**
     * The constructor overwrites this default, and getCount returns it, while the titles and
     * getItem cover only positions 0 to 2.
     */
    private int tabcount = 3;
    private String tabtitles[] = new String[]{"In Process", "Completed", "Cancelled"};

    public ProductStatusTabAdapter(FragmentManager fm, int tabcount) {
        super(fm);
        this.tabcount = tabcount;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 2 falls through and returns null.
        switch (position) {
            case 0:
                InProcessFragment inProcessFragment = new InProcessFragment();
                return inProcessFragment;

            case 1:
                CompletedFragment completedFragment = new CompletedFragment();
                return completedFragment;

            case 2:
                CanceledFragment canceledFragment = new CanceledFragment();
                return canceledFragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return tabcount;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return tabtitles[position];
    }

}
