/*
 * Builds each tabbed screen the same way: onCreate sets the shared layout, Init finds its views
 * and Start fills the toolbar and wires the pager, calling the subclass's title() and tabs() along
 * the way. Both hooks run during onCreate, before any code a subclass runs after super.onCreate,
 * so they must not rely on that code.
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

/**
 * A screen of tabs under a toolbar with a back arrow, as InsuranceActivity is: each host gives
 * its title and its tabs.
 */
public abstract class TabsActivity extends AppCompatActivity {
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    TabAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_activity_tabs);
        Init();
        Start();
    }

    private void Init() {
        toolbar = findViewById(R.id.x_toolbar);
        tabLayout = findViewById(R.id.x_tablayout);
        viewPager = findViewById(R.id.x_viewpager);
    }

    private void Start() {
        toolbar.setTitle(title());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter's page count and titles decide the tabs; setOffscreenPageLimit(1) keeps one
        // page on each side of the current one alive.
        adapter = tabs();
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
    }

    protected abstract String title();

    protected abstract TabAdapter tabs();
}
