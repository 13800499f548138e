/*
 * Hosts a three-tab pager of order lists ("In Process", "Completed", "Cancelled") and opens it on
 * the tab whose index was given to the constructor. `ProductStatusTabAdapter` supplies the pages
 * through the child fragment manager, and the tab strip is linked to the pager. On each resume it
 * sets the activity title to "Orders", blanks the total price and turns off all five bottom-bar
 * flags through `TitleChangeListner`.
 */
package com.melterix.com.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melterix.com.Adapter.ProductStatusTabAdapter;
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.R;
import com.melterix.com.SettingPrefrence.SessionManager;

/**
 * The lint suppression allows the constructor that takes an argument; if the system recreates the
 * fragment through the no-argument constructor, `position` is 0 and the first tab opens.
 */
@SuppressLint("ValidFragment")
public class ProductProcessTabFragment extends Fragment{
    private View parent_view;
    private Context mContext;
    private TabLayout tabLayout;
    private ViewPager view_pager;
    private ProductStatusTabAdapter productStatusTabAdapter;
    private TitleChangeListner titleChangeListner;
    private int position;
    private SessionManager sessionManager;

    public ProductProcessTabFragment() {}

    /**
     * `position` is the index of the tab to open first, from 0 to 2 for the three tabs added in
     * `initValue`.
     */
    public ProductProcessTabFragment(int position) {
        this.position = position;
        Log.d("Frg Pos ",String.valueOf(position));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent_view = inflater.inflate(R.layout.product_status_tab_layout, container, false);
        parent_view.setBackgroundColor(Color.WHITE);

        initView();
        initValue();

        return parent_view;
    }

    private void initView() {
        mContext = getActivity();

        sessionManager = new SessionManager(mContext);
        view_pager = (ViewPager)parent_view.findViewById(R.id.view_pager);
        tabLayout = (TabLayout) parent_view.findViewById(R.id.tabs);
        view_pager.setOffscreenPageLimit(1);
    }

    /**
     * The three tabs added here set the count of 3 passed to the adapter; `setupWithViewPager`
     * then rebuilds the tab strip from that adapter.
     */
    private void initValue() {
        tabLayout.addTab(tabLayout.newTab().setText("In Process"));
        tabLayout.addTab(tabLayout.newTab().setText("Completed"));
        tabLayout.addTab(tabLayout.newTab().setText("Cancelled"));

        productStatusTabAdapter = new ProductStatusTabAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        view_pager.setAdapter(productStatusTabAdapter);
        tabLayout.setupWithViewPager(view_pager);
        // Called after the adapter is set, so the pager has pages to move to when it selects the
        // starting tab.
        view_pager.setCurrentItem(position);
        view_pager.setOffscreenPageLimit(1);

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Throws a `RuntimeException` unless the host activity implements `TitleChangeListner`, so
     * `onResume` can call it without a null check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof TitleChangeListner)) {
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        } else {
            titleChangeListner = (TitleChangeListner) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        titleChangeListner.titleChangeListner("Orders");
        titleChangeListner.totalPrice(" ");
        titleChangeListner.changeButtomLayout(false,false,false,false,false);

    }
}
