/*
 * Sets up a screen with a toolbar whose back arrow closes the activity and a two-tab bar, Renewal
 * and Expired, whose pages come from TabAdapter inside a ViewPager. onCreate calls Init before
 * Start because Start uses the views Init looks up. The tabs and the pager are kept in step both
 * ways: swiping the pager moves the tab indicator through TabLayoutOnPageChangeListener, and
 * tapping a tab moves the pager.
 */
package com.dornenix.ralas.activitiys;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.TabAdapter;

public class InsuranceActivity extends AppCompatActivity {
    Toolbar toolbar;
    TabLayout tabLayout1;
    ViewPager viewPager1;
    TabAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        Init();
        Start();
    }


    private void Init() {
        toolbar = findViewById(R.id.toolbar);
        tabLayout1 = findViewById(R.id.tablayout1);
        viewPager1 = findViewById(R.id.viewpager1);
    }

    private void Start() {
        toolbar.setTitle("Insurance");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, so the up
        // arrow shown here belongs to it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout1.addTab(tabLayout1.newTab().setText("Renewal"));
        tabLayout1.addTab(tabLayout1.newTab().setText("Expired"));

        // The tabs are added first so getTabCount gives 2, which tells TabAdapter how many pages
        // to build.
        adapter = new TabAdapter(getSupportFragmentManager(), tabLayout1.getTabCount());
        viewPager1.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs
        // instead of recreating them.
        viewPager1.setOffscreenPageLimit(2);
        viewPager1.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout1));
        tabLayout1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is used directly as the pager index, so tab order must match
                // TabAdapter's page order.
                viewPager1.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }
}
