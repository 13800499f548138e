/*
 * Provides the same three order-status tabs with the same titles, except that the first page is an
 * InProcessFragment2. Each getItem call builds a new fragment for its position.
 */
package com.melterix.com.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melterix.com.Fragments.CanceledFragment;
import com.melterix.com.Fragments.CompletedFragment;
import com.melterix.com.Fragments.InProcessFragment2;

public class ProductStatusTabAdapter2 extends FragmentStatePagerAdapter {

    /**
     * getCount returns the constructor's value, while the titles and getItem handle only positions
     * 0 to 2.
     */
    private int tabcount = 3;
    private String tabtitles[] = new String[]{"In Process", "Completed", "Cancelled"};

    public ProductStatusTabAdapter2(FragmentManager fm, int tabcount) {
        super(fm);
        this.tabcount = tabcount;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 2 falls through and returns null.
        switch (position) {
            case 0:
                InProcessFragment2 inProcessFragment2 = new InProcessFragment2();
                return inProcessFragment2;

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
