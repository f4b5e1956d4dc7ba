package com.dornenix.ralas.activitiys;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.TabAdapter;
import com.dornenix.ralas.fragments.MyLeaveFragment;
import com.dornenix.ralas.fragments.LeaveApprovalFragment;

/**
 * Leave screen for employees with staff under them: their own leave (MyLeaveFragment, which
 * restarts this screen after applying) and the leave requests to approve (LeaveApprovalFragment,
 * whose filter menu needs this toolbar as the action bar).
 */
public class Leave_Activity extends AppCompatActivity {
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
        toolbar.setTitle("Leave");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new TabAdapter(getSupportFragmentManager(), new String[]{"My Leave", "Leave Approval"},
                new MyLeaveFragment(), new LeaveApprovalFragment());
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
    }
}
