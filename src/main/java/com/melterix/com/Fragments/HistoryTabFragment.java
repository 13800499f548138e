/*
 * Hosts a two-page tabbed history screen, linking a ViewPager filled by HistoryTabAdapter through
 * the child fragment manager to a TabLayout. onCreateView inflates the layout and then calls
 * initView, which finds the views and creates the database handler. initValue must run after it:
 * it adds the tabs, builds the adapter from the tab count and selects the starting page. onResume
 * reports the title and cart count to the host captured in onAttach.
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

import com.melterix.com.Adapter.HistoryTabAdapter;
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.R;
import com.melterix.com.SQLiteDataBase.StoreListDatabaseHandler;

/**
 * The lint check is suppressed because of the constructor that takes a position. When the
 * framework re-creates the fragment it uses the empty constructor, so position then starts at 0.
 */
@SuppressLint("ValidFragment")
public class HistoryTabFragment extends Fragment {

    private Context mContext;
    private TitleChangeListner titleChangeListner;
    private StoreListDatabaseHandler storeListDatabaseHandler;
    private View parent_view;


    private ViewPager view_pager;
    private TabLayout tabLayout;
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parent_view = inflater.inflate(R.layout.history_tab_fragment_layout, container, false);
        parent_view.setBackgroundColor(Color.WHITE);

        initView();
        initValue();

        return parent_view;

    }

    public HistoryTabFragment() {
    }

    /**
     * position is the page index selected once the adapter is attached in initValue.
     */
    public HistoryTabFragment(int position) {
        this.position = position;
    }

    private void initView() {
        mContext = getActivity();
        storeListDatabaseHandler = new StoreListDatabaseHandler(mContext);
        view_pager = (ViewPager) parent_view.findViewById(R.id.view_pager);
        tabLayout = (TabLayout) parent_view.findViewById(R.id.tabs);
        // A limit of 1 keeps one neighbouring page alive on each side; with only two pages, both
        // stay in memory.
        view_pager.setOffscreenPageLimit(1);


    }

    private void initValue() {
        tabLayout.addTab(tabLayout.newTab().setText("This Month"));
        tabLayout.addTab(tabLayout.newTab().setText("Last Month"));

        // The adapter's page count comes from getTabCount, which is 2 only because the two addTab
        // calls above have already run.
        final HistoryTabAdapter adapter = new HistoryTabAdapter
                (getChildFragmentManager(), tabLayout.getTabCount());
        view_pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(view_pager);
        // This call comes after setAdapter so the index refers to an existing page. ViewPager
        // clamps an index past the last page, so 5 selects page 1 here.
        view_pager.setCurrentItem(position);
        view_pager.setOffscreenPageLimit(1);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof TitleChangeListner)
            titleChangeListner = (TitleChangeListner) context;
        else {
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        titleChangeListner.titleChangeListner("Attendance History");
        titleChangeListner.changeButtomLayout(false, false, false, true, false);
        // The cart count comes from the handler created in initView, which onCreateView runs
        // before onResume.
        titleChangeListner.cartItem(storeListDatabaseHandler.getAllOrderList().size());
    }

}
