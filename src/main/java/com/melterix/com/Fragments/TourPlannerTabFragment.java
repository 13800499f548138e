/*
 * Hosts a two-tab tour planner, "Add New Plan" and "View Tour Plans", in a ViewPager whose pages
 * come from TourPlannerTabAdapter. The pager opens on the tab index given to the constructor.
 * onAttach requires the host activity to implement TitleChangeListner, and each onResume uses it
 * to set the title and the bottom layout.
 */
package com.melterix.com.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melterix.com.Adapter.TourPlannerTabAdapter;
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.R;

/**
 * The lint check is silenced because of the constructor with an argument; a fragment built with
 * the no-argument constructor keeps position 0 and opens on the first tab.
 */
@SuppressLint("ValidFragment")
public class TourPlannerTabFragment extends Fragment {
    private Context mContext;
    private View parent_view;
    private ViewPager view_pager;
    private TabLayout tabLayout;
    private TitleChangeListner titleChangeListner;
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent_view = inflater.inflate(R.layout.tour_planner_layout, container, false);
        parent_view.setBackgroundColor(Color.WHITE);
        initView();
        initValue();
        return parent_view;
    }

    public TourPlannerTabFragment() {
    }

    /**
     * Tab index selected when the pager is set up, 0 for "Add New Plan" and 1 for "View Tour
     * Plans".
     */
    public TourPlannerTabFragment(int position) {
        this.position = position;
    }
    private void initView() {
        mContext = getActivity();
        view_pager = (ViewPager) parent_view.findViewById(R.id.view_pager);
        tabLayout = (TabLayout) parent_view.findViewById(R.id.tabs);
        view_pager.setOffscreenPageLimit(1);
    }

    private void initValue() {

        tabLayout.addTab(tabLayout.newTab().setText("Add New Plan"));
        tabLayout.addTab(tabLayout.newTab().setText("View Tour Plans"));

        // The adapter takes its page count from the tabs added just above, so those tabs must be
        // added first.
        TourPlannerTabAdapter mAdapter = new TourPlannerTabAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        view_pager.setAdapter(mAdapter);
        // Linking the tabs to the pager makes tab taps change the page and swipes change the
        // selected tab.
        tabLayout.setupWithViewPager(view_pager);
        view_pager.setCurrentItem(position);
        view_pager.setOffscreenPageLimit(1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast on attach so that onResume can call the listener without checking for null.
        if (context instanceof TitleChangeListner) {
            titleChangeListner = (TitleChangeListner) context;
        } else
            throw new RuntimeException("The activity must implement ChangeTitleListener");
    }

    @Override
    public void onResume() {
        super.onResume();
        titleChangeListner.titleChangeListner("Tour Planner");
        titleChangeListner.changeButtomLayout(false, false, false, true, false);
    }
}
