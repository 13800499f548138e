/*
 * Provides the two pages of the tour planner tabs: one for adding a new plan and one for viewing
 * tour plans. getItem creates a new fragment for each position, and the titles come from a fixed
 * array.
 */
package com.melterix.com.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melterix.com.Fragments.AddNewPlanFragment;
import com.melterix.com.Fragments.TodayPlanFragment;

public class TourPlannerTabAdapter extends FragmentStatePagerAdapter {

    /**
     * The constructor overwrites this default, while getItem and the titles handle only positions
     * 0 and 1.
     */
    private int tabcount = 2;
    private String tabtitles[] = new String[]{"Add New Plan", "View Tour Plans"};

    public TourPlannerTabAdapter(FragmentManager fm, int tabcount) {
        super(fm);
        this.tabcount = tabcount;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 returns null.
        switch (position) {
            case 0:
                AddNewPlanFragment addNewPlanFragment = new AddNewPlanFragment();
                return addNewPlanFragment;

            case 1:
                TodayPlanFragment todayPlanFragment = new TodayPlanFragment();
                return todayPlanFragment;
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
