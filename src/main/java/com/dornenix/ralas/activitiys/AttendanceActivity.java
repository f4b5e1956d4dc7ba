package com.dornenix.ralas.activitiys;

import com.dornenix.ralas.adapters.TabAdapter;
import com.dornenix.ralas.fragments.MyAttendanceFragment;
import com.dornenix.ralas.fragments.AttendanceApprovalFragment;

/**
 * Attendance screen: the employee's own month (MyAttendanceFragment) and the attendance requests
 * waiting for approval (AttendanceApprovalFragment).
 */
public class AttendanceActivity extends TabsActivity {

    @Override
    protected String title() {
        return "Attendance";
    }

    @Override
    protected TabAdapter tabs() {
        return new TabAdapter(getSupportFragmentManager(), new String[]{"My Attendance", "Approval"},
                new MyAttendanceFragment(), new AttendanceApprovalFragment());
    }
}
