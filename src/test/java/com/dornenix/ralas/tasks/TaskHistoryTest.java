/*
 * A Robolectric test that opens the task history screen directly with Device.start after the test
 * user signs in, then checks its rows and its search through the Screens helpers, by layout id
 * name.
 */
package com.dornenix.ralas.tasks;

import static com.dornenix.ralas.tasks.Screens.rowText;
import static com.dornenix.ralas.tasks.Screens.rowView;
import static com.dornenix.ralas.tasks.Screens.rows;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dornenix.ralas.AppSession;
import com.dornenix.ralas.activitiys.TaskHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.console.Device;

/** Job e: the closed and past tasks (no screen starts this one: it is started as a declared screen). */
@RunWith(RobolectricTestRunner.class)
public class TaskHistoryTest {

    @Test
    public void historyListsClosedAndPastTasksAndSearches() {
        try (AppSession s = new AppSession()) {
            s.login("ravi", "ravi123");
            Device d = s.device;
            d.start(TaskHistoryActivity.class);
            assertEquals(2, rows(d, "rview"));
            assertEquals("Call back customer Mehta", rowText(d, "rview", 0, "title"));
            // The overdue marker shows on row 0, the past task.
            assertEquals(View.VISIBLE, rowView(d, "rview", 0, "overdue").getVisibility());
            assertEquals("Collect insurance papers", rowText(d, "rview", 1, "title"));
            assertEquals("Closed", rowText(d, "rview", 1, "status"));

            d.menu("action_search");
            d.type("search_src_text", "closed");
            assertEquals(1, rows(d, "rview"));
            assertEquals("Collect insurance papers", rowText(d, "rview", 0, "title"));
            // Searching for closed and for Closed each leaves only the closed task, so the search
            // ignores case.
            d.type("search_src_text", "Closed");
            assertEquals(1, rows(d, "rview"));
        }
    }
}
