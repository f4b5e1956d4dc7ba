/*
 * Creates tasks through the add-task form and checks them both on screen and in the server's tasks
 * table. Each test opens its own AppSession in try-with-resources and logs in. It then opens the
 * task list with btn_task and the form with addTask, fills pickers by position and taps btnCreate.
 * Refusals are read from toasts, and the store's task count or a title lookup shows whether
 * anything was sent. Picker positions refer to the server's seeded types, designations and
 * employees, plus any rows a test adds itself.
 */
package com.dornenix.ralas.tasks;

import static com.dornenix.ralas.tasks.Screens.rowText;
import static com.dornenix.ralas.tasks.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornenix.ralas.AppSession;
import com.dornenix.ralas.activitiys.AddTaskActivity;
import com.dornenix.ralas.activitiys.Task_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Map;

import standin.console.Device;
import standin.server.Json;
import standin.server.Store;

/** Job b: create a task from the task list's add button. */
@RunWith(RobolectricTestRunner.class)
public class AddTaskTest {

    /** Also GAPS §5 #7: arun has no task yet, so the list had no adapter when the new task came back. */
    @Test
    public void theFirstTaskEverIsStoredAndListedOnReturn() {
        // Closing the session at the end of the block keeps each test's store and app separate.
        try (AppSession s = new AppSession()) {
            s.login("arun", "arun123");
            Device d = s.device;
            d.click("btn_task");
            // The empty layout shows the list starts without rows for this user.
            assertTrue(d.view("no_data_layout").isShown());
            d.click("addTask");
            d.type("title", "Visit the Baner showroom");
            d.click("taskType");
            // Type 2, status 1 and priority 2 come back as the stored Field Visit, Open and High.
            d.item(2);
            d.pick("taskStatus", 1);
            d.pick("taskPriority", 2);
            d.click("designation");
            d.item(1);
            d.click("employee");
            d.item(1);
            // Three days ahead of the run date, so the due date is in the future whenever the test
            // runs.
            LocalDate due = LocalDate.now().plusDays(3);
            d.click("dueDate");
            d.date(due.getYear(), due.getMonthValue(), due.getDayOfMonth());
            d.click("dueTime");
            d.time(11, 30);
            d.type("desc", "Demo car stock");
            d.click("btnCreate");

            assertEquals("Task created", d.toast());
            assertEquals(Task_Activity.class, d.activity().getClass());
            // One row means the list now has an adapter holding just the new task.
            assertEquals(1, rows(d, "rview"));
            assertEquals("Visit the Baner showroom", rowText(d, "rview", 0, "title"));
            Map<String, String> t = s.server.store().first(Store.TASKS, "title", "Visit the Baner showroom");
            // Both ids are 3, while to_name is the picked Arun Das.
            assertEquals("3", t.get("memberid"));
            assertEquals("3", t.get("creator_id"));
            assertEquals("Field Visit|Open|High|Sales Executive|Arun Das|11:30|Demo car stock",
                    String.join("|", t.get("type_name"), t.get("status"), t.get("priority"), t.get("desg_name"),
                            t.get("to_name"), t.get("res_time"), t.get("desc")));
            // Stored as dd-MM-yyyy with zero-padded day and month, for example day 5 of month 3
            // gives 05-03-<year>.
            assertEquals(String.format("%02d-%02d-%d", due.getDayOfMonth(), due.getMonthValue(), due.getYear()), t.get("due_date"));
        }
    }

    @Test
    public void aMissingChoiceGetsItsMessageAndSendsNothing() {
        try (AppSession s = new AppSession()) {
            s.login("ravi", "ravi123");
            Device d = s.device;
            d.click("btn_task");
            d.click("addTask");
            d.type("title", "Check the demo car");
            // With only a title filled in, the type is the first check to fail.
            d.click("btnCreate");
            assertEquals("Please select type", d.toast());
            d.click("taskType");
            d.item(2);
            d.click("btnCreate");
            assertEquals("Please select status", d.toast());
            d.pick("taskStatus", 1);
            d.pick("taskPriority", 3);
            // Accounts has only a disabled employee: the server's message, no employee to pick
            d.click("designation");
            d.item(2);
            assertEquals("No employee in this designation", d.toast());
            // No employee could be picked, so create is refused again.
            d.click("btnCreate");
            assertEquals("Please select employee", d.toast());
            assertEquals(AddTaskActivity.class, d.activity().getClass());
            // The count is still 5 (the store's tasks before this test), so nothing was created.
            assertEquals(5, s.server.store().count(Store.TASKS));
        }
    }

    /** A type and a designation without a name before the picked ones; then the create and employee requests answer HTTP 500. */
    @Test
    public void namelessEntriesKeepThePickedIdsAndServerErrorsShowAMessage() {
        try (AppSession s = new AppSession()) {
            Store st = s.server.store();
            // Each new type and designation has a row without a name added before it; add returns
            // the new row with its generated id.
            st.add("task_types", "id", Json.row("companyid", "1"));
            String type = st.add("task_types", "id", Json.row("companyid", "1", "name", "Delivery")).get("id");
            st.add("task_designations", "id", Json.row("companyid", "1"));
            String desg = st.add("task_designations", "id", Json.row("companyid", "1", "name", "Drivers")).get("id");
            // Links member 3 to the new designation so its employee list has one entry.
            st.add("task_desg_members", null, Json.row("desg_id", desg, "memberid", "3"));
            s.login("ravi", "ravi123");
            Device d = s.device;
            d.click("btn_task");
            d.click("addTask");
            d.type("title", "Deliver the demo car");
            d.click("taskType");
            // Position 3 reaches Delivery past the nameless row, and the stored type_id must be
            // Delivery's own id.
            d.item(3);
            d.pick("taskStatus", 1);
            d.pick("taskPriority", 2);
            d.click("designation");
            d.item(3);
            d.click("employee");
            d.item(0);
            LocalDate due = LocalDate.now().plusDays(2);
            d.click("dueDate");
            d.date(due.getYear(), due.getMonthValue(), due.getDayOfMonth());
            d.click("dueTime");
            d.time(10, 0);
            d.click("btnCreate");
            assertEquals("Task created", d.toast());
            Map<String, String> t = s.server.store().first(Store.TASKS, "title", "Deliver the demo car");
            assertEquals(type + "|Delivery|" + desg + "|Drivers|3", String.join("|", t.get("type_id"), t.get("type_name"),
                    t.get("desg_id"), t.get("desg_name"), t.get("to_id")));

            d.click("addTask");
            d.type("title", "Wash the demo car");
            d.click("taskType");
            d.item(0);
            d.pick("taskStatus", 1);
            d.pick("taskPriority", 2);
            d.click("designation");
            d.item(1);
            d.click("employee");
            d.item(0);
            d.click("dueDate");
            d.date(due.getYear(), due.getMonthValue(), due.getDayOfMonth());
            d.click("dueTime");
            d.time(10, 0);
            // From here task_master.php answers HTTP 500, and both the create request and the
            // designation's employee request show the connection toast.
            s.failing("Mobile_app_API/Attendance_App/task_master.php");
            d.click("btnCreate");
            assertEquals("Please Connect Internet", d.toast());
            d.click("designation");
            d.item(0);
            assertEquals("Please Connect Internet", d.toast());
            assertEquals(AddTaskActivity.class, d.activity().getClass());
            // No task with this title reached the store.
            assertEquals(0, s.server.store().count(Store.TASKS, "title", "Wash the demo car"));
        }
    }
}
