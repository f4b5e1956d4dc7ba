package com.dornenix.ralas.tasks;

import static com.dornenix.ralas.tasks.Screens.rowText;
import static com.dornenix.ralas.tasks.Screens.rowView;
import static com.dornenix.ralas.tasks.Screens.rows;
import static com.dornenix.ralas.tasks.Screens.task;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dornenix.ralas.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.console.Device;

/** Job a: my open tasks from home's task button; priority (creator only) and status changes. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    @Test
    public void myOpenTasksShowAndTheirPriorityAndStatusAreStored() {
        try (AppSession s = new AppSession()) {
            s.login("ravi", "ravi123");
            Device d = s.device;
            d.click("btn_task");
            // ravi's open tasks, newest first: one given to him by sita, one he gave to sita
            assertEquals(2, rows(d, "rview"));
            assertEquals("Approve showroom budget", rowText(d, "rview", 0, "title"));
            assertEquals("Prepare monthly sales report", rowText(d, "rview", 1, "title"));
            assertEquals("High", rowText(d, "rview", 1, "priority"));
            assertEquals("Open", rowText(d, "rview", 1, "status"));
            assertEquals("31-12-2099", rowText(d, "rview", 1, "overdue_text"));

            d.row("rview", 1, "priority");
            d.click("selectUrgent");
            assertEquals("Urgent", task(s, "1").get("priority"));
            assertEquals("Urgent", rowText(d, "rview", 1, "priority"));

            d.row("rview", 1, "status");
            d.click("selectClosed");
            assertEquals("Closed", task(s, "1").get("status"));
            assertEquals(View.GONE, rowView(d, "rview", 1, "overdue_text").getVisibility());
            // GAPS §5 #16: reopened, the row shows its due date again, also on the recycled row
            for (String status : new String[]{"Open", "Pending"}) {
                d.row("rview", 1, "status");
                d.click("select" + status);
                assertEquals(status, task(s, "1").get("status"));
                assertEquals(View.VISIBLE, rowView(d, "rview", 1, "overdue_text").getVisibility());
            }
        }
    }
}
