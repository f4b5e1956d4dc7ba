package com.dornenix.ralas.activitiys;

import com.dornenix.ralas.adapters.TabAdapter;
import com.dornenix.ralas.fragments.MyLeaveFragment;
import com.dornenix.ralas.fragments.LeaveApprovalFragment;

/**
 * Leave screen for employees with staff under them: their own leave (MyLeaveFragment, which
 * restarts this screen after applying) and the leave requests to approve (LeaveApprovalFragment,
 * whose filter menu needs this toolbar as the action bar).
 */
public class Leave_Activity extends TabsActivity {

    @Override
    protected String title() {
        return "Leave";
    }

    @Override
    protected TabAdapter tabs() {
        return new TabAdapter(getSupportFragmentManager(), new String[]{"My Leave", "Leave Approval"},
                new MyLeaveFragment(), new LeaveApprovalFragment());
    }
}
