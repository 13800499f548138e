/*
 * Shows a three-tab order status screen ("In Process", "Completed", "Cancelled"). The pages come
 * from ProductStatusTabAdapter2 through the child fragment manager, and the screen opens on the
 * tab index passed to the constructor. onAttach requires the host activity to implement
 * TitleChangeListner, and onResume uses that listener to set the title, blank the price text and
 * set the bottom layout flags. onCreateView runs initView before initValue because initValue uses
 * the views that initView finds.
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

import com.melterix.com.Adapter.ProductStatusTabAdapter2;
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.R;
import com.melterix.com.SettingPrefrence.SessionManager;

@SuppressLint("ValidFragment")
public class ProductProcessTabFragment2 extends Fragment {
    private View parent_view;
    private Context mContext;
    private TitleChangeListner titleChangeListner;
    private TabLayout tabLayout;
    private ViewPager view_pager;
    private SessionManager sessionManager;
    private ProductStatusTabAdapter2 productStatusTabAdapter;
    /**
     * Index of the tab to select first. It stays 0 when the no-argument constructor is used, for
     * example when the system recreates the fragment.
     */
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        parent_view = inflater.inflate(R.layout.product_status_tab_layout, container, false);
        parent_view.setBackgroundColor(Color.WHITE);
        initView();
        initValue();
        return parent_view;
    }

    public ProductProcessTabFragment2(){}
    public ProductProcessTabFragment2(int position) {
        this.position = position;
        Log.d("Frg Pos ", String.valueOf(position));
    }

    private void initView() {
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
        view_pager = (ViewPager) parent_view.findViewById(R.id.view_pager);
        tabLayout = (TabLayout) parent_view.findViewById(R.id.tabs);
        view_pager.setOffscreenPageLimit(1);
    }

    private void initValue() {
        tabLayout.addTab(tabLayout.newTab().setText("In Process"));
        tabLayout.addTab(tabLayout.newTab().setText("Completed"));
        tabLayout.addTab(tabLayout.newTab().setText("Cancelled"));
        // The adapter is given the tab count (3 here), so its page count matches the tabs added
        // above.
        productStatusTabAdapter = new ProductStatusTabAdapter2(getChildFragmentManager(), tabLayout.getTabCount());
        view_pager.setAdapter(productStatusTabAdapter);
        // Links the tabs to the pager so that tab taps and swipes stay in sync; it runs after the
        // adapter is set so the pager has pages to link.
        tabLayout.setupWithViewPager(view_pager);

        // Runs after the adapter is attached, so the index refers to real pages. For example,
        // position 1 opens on "Completed".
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TitleChangeListner) {
            titleChangeListner = (TitleChangeListner) context;
        } else {
            // Failing during attach guarantees that titleChangeListner is set before onResume
            // calls it.
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        titleChangeListner.titleChangeListner("Orders");
        titleChangeListner.totalPrice(" ");
        titleChangeListner.changeButtomLayout(false, false, false, false, true);
    }
}
