/*
 * Shows the support screen as swipeable pages under a tab strip, with the layout inflated into the
 * drawer layout that BaseActivity provides. onCreate inflates the content, reads the stored user
 * id and then calls setupViews. setupViews pushes the content below the action bar and joins the
 * tabs to a ViewPager fed by SupportPagerAdapter. Tapping a tab moves the pager to that page.
 */
package com.galsalia.mediplus.ui.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galsalia.mediplus.R;
import com.galsalia.mediplus.utility.BaseActivity;

import java.util.ArrayList;

import unnamed.SupportPagerAdapter;

public class SupportActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    int userId;
    private Context context;
    private LinearLayout layout;
    private int actionBarHeight;
    private SupportPagerAdapter pagerAdapter;
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> subtitles = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.supoort_activity, null, false);
        // Index 0 makes the inflated view the drawer's first child, the slot DrawerLayout uses for
        // its main content.
        drawerLayout.addView(contentView, 0);
        this.context = this;
        SharedPreferences prefs = getSharedPreferences(
                "profileSharedPrefFile", Context.MODE_PRIVATE);
        // Falls back to 0 when no id has been stored under this key.
        userId = prefs.getInt(getString(R.string.user_id), 0);
        setupViews();
    }

    private void setupViews() {
        TypedValue typedValue = new TypedValue();
        // If the theme does not define an action bar size, actionBarHeight stays 0 and the top
        // margin below is 0.
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data,
                    getResources().getDisplayMetrics());
        layout = (LinearLayout) findViewById(R.id.llSupportActivity);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // The top margin equals the action bar height, so the tabs start just below the bar; for
        // example, a 56dp bar at density 3 gives 168 px.
        params.setMargins(0,actionBarHeight,0,0);
        layout.setLayoutParams(params);
        tabLayout = (TabLayout) findViewById(R.id.tabLayoutSupport);
        tabLayout.setOnTabSelectedListener(this);

        viewPager = (ViewPager) findViewById(R.id.supportViewPager);
        // Keeps one page on each side of the current page alive; this is also the lowest limit
        // ViewPager accepts.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new SupportPagerAdapter(getSupportFragmentManager() ,getApplicationContext());
        viewPager.setAdapter(pagerAdapter);
        // Builds the tabs from the adapter's pages and their titles.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Moves the pager to the tapped tab's index so the tab and the page stay in step.
        viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Nothing changes when a tab loses or regains selection.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
