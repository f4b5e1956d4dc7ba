package com.dornenix.ralas.activitiys;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dornenix.ralas.R;
import com.dornenix.ralas.adapters.TabAdapter;
import com.dornenix.ralas.fragments.MyAttendanceFragment;
import com.dornenix.ralas.fragments.AttendanceApprovalFragment;

/**
 * Attendance screen: the employee's own month (MyAttendanceFragment) and the attendance requests
 * waiting for approval (AttendanceApprovalFragment).
 */
public class AttendanceActivity extends AppCompatActivity {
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
        toolbar.setTitle("Attendance");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new TabAdapter(getSupportFragmentManager(), new String[]{"My Attendance", "Approval"},
                new MyAttendanceFragment(), new AttendanceApprovalFragment());
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
    }
}
