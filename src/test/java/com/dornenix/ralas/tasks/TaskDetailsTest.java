/*
 * Robolectric tests of the task details screen: each test opens its own AppSession, signs in,
 * opens a task from the task list and drives the screen through its Device by layout id name.
 * Checks read the screen through the Screens helpers, Device.toast and Device.dialog, and also the
 * server's Store, so most changes must both show and be stored to pass.
 */
package com.dornenix.ralas.tasks;

import static com.dornenix.ralas.tasks.Screens.menu;
import static com.dornenix.ralas.tasks.Screens.rowText;
import static com.dornenix.ralas.tasks.Screens.rows;
import static com.dornenix.ralas.tasks.Screens.task;
import static com.dornenix.ralas.tasks.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import androidx.appcompat.widget.Toolbar;

import com.dornenix.ralas.AppSession;
import com.dornenix.ralas.activitiys.TaskDetailsActivity;
import com.dornenix.ralas.activitiys.Task_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.console.Device;
import standin.server.Json;
import standin.server.Store;

/** Jobs c and d: a task's details, notes, priority, status, forward; the creator's edit. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailsTest {

    /** ravi's list: row 1 is task 1, which he gave to sita. */
    private static Device openTaskOne(AppSession s) {
        Device d = s.device;
        d.click("btn_task");
        // Rows count from 0 and a null child id clicks the row itself, so this opens the second
        // row, task 1.
        d.row("rview", 1, null);
        return d;
    }

    @Test
    public void detailsShowTheTaskAndStoreNotesPriorityStatusAndForward() {
        try (AppSession s = new AppSession()) {
            s.login("ravi", "ravi123");
            Device d = openTaskOne(s);
            assertEquals("Prepare monthly sales report", text(d, "title"));
            assertEquals("Sita Devi", text(d, "assignTo"));
            assertEquals("High", text(d, "priority"));
            assertEquals("Open", text(d, "status"));
            assertEquals("Waiting for the December receipts", rowText(d, "recyclerView", 0, "notes"));

            d.click("btnNote");
            d.type("notes_text", "Receipts are in");
            d.click("btnAddNote");
            // Adding a note takes the list from one row to two, and the store count of 2 for
            // task_id 1 shows the note also reached the server.
            assertEquals(2, rows(d, "recyclerView"));
            assertEquals("Receipts are in", rowText(d, "recyclerView", 1, "notes"));
            assertEquals(2, s.server.store().count("task_notes", "task_id", "1"));

            d.click("priority");
            d.click("selectLow");
            d.click("status");
            d.click("selectPending");
            assertEquals("Low", text(d, "priority"));
            assertEquals("Pending", text(d, "status"));

            d.click("btnForward");
            d.click("designation");
            // item(1) clicks the second entry of the open dialog's list: first a designation,
            // then, after employee opens its list, an employee.
            d.item(1);
            d.click("employee");
            d.item(1);
            d.click("btnAssign");
            assertEquals("Arun Das", text(d, "assignTo"));
            // The four stored fields are joined with | so one assert checks them all: the priority
            // and status set above, then memberid 3 and to_name for the employee picked on
            // forward.
            assertEquals("Low|Pending|3|Arun Das", String.join("|", task(s, "1").get("priority"),
                    task(s, "1").get("status"), task(s, "1").get("memberid"), task(s, "1").get("to_name")));
        }
    }

    /** GAPS §5 #8: after a change the details hold the new values, so changing back and editing see them. */
    @Test
    public void afterAChangeTheDetailsHoldTheNewValues() {
        try (AppSession s = new AppSession()) {
            s.login("ravi", "ravi123");
            Device d = openTaskOne(s);
            d.click("priority");
            d.click("selectLow");
            d.click("priority");
            d.click("selectHigh");
            assertEquals("High", task(s, "1").get("priority"));
            d.click("status");
            d.click("selectClosed");
            d.click("status");
            d.click("selectOpen");
            assertEquals("Open", task(s, "1").get("status"));

            d.click("btnForward");
            d.click("designation");
            d.item(1);
            d.click("employee");
            d.item(1);
            d.click("btnAssign");
            // Opened after the forward, the edit screen's employee field must show the employee
            // just picked, not the one the task had when it was opened.
            menu(d, "action_edit");
            assertEquals("Arun Das", text(d, "employee"));
        }
    }

    @Test
    public void theCreatorsEditIsStoredAndShown() {
        try (AppSession s = new AppSession()) {
            s.login("ravi", "ravi123");
            Device d = openTaskOne(s);
            menu(d, "action_edit");
            assertEquals("Prepare monthly sales report", text(d, "title"));
            d.type("title", "Prepare yearly sales report");
            // Index 4 is the fifth item, which the list row and the store then read as Low.
            d.pick("taskPriority", 4);
            d.click("btnCreate");
            assertEquals("Task updated", d.toast());
            assertEquals(Task_Activity.class, d.activity().getClass());
            assertEquals("Prepare yearly sales report", rowText(d, "rview", 1, "title"));
            assertEquals("Low", rowText(d, "rview", 1, "priority"));
            assertEquals("Prepare yearly sales report", task(s, "1").get("title"));
            assertEquals("Low", task(s, "1").get("priority"));
        }
    }

    @Test
    public void othersSeeNoEditAndNoPriorityChoice() {
        try (AppSession s = new AppSession()) {
            s.login("ravi", "ravi123");
            Device d = s.device;
            d.click("btn_task");
            // task 2 was created by sita
            d.row("rview", 0, "priority");
            assertNull(d.dialog());
            d.row("rview", 0, null);
            d.click("priority");
            assertNull(d.dialog());
            Toolbar bar = (Toolbar) d.view("toolbar");
            // findItem must return the edit item or isVisible would throw, so the item is in the
            // menu but hidden.
            assertFalse(bar.getMenu().findItem(d.id("action_edit")).isVisible());
            assertEquals("Medium", task(s, "2").get("priority"));
            // The store count over id 2 and creator_id 2 confirms that task 2's creator is user 2,
            // which the hidden choices above rely on.
            assertEquals(1, s.server.store().count(Store.TASKS, "id", "2", "creator_id", "2"));
        }
    }

    /** A designation without a name before the picked one; then the employee and forward requests answer HTTP 500. */
    @Test
    public void aNamelessDesignationKeepsThePickedIdAndServerErrorsShowAMessage() {
        try (AppSession s = new AppSession()) {
            Store st = s.server.store();
            st.add("task_designations", "id", Json.row("companyid", "1"));
            String desg = st.add("task_designations", "id", Json.row("companyid", "1", "name", "Drivers")).get("id");
            st.add("task_desg_members", null, Json.row("desg_id", desg, "memberid", "3"));
            s.login("ravi", "ravi123");
            Device d = openTaskOne(s);
            d.click("btnForward");
            d.click("designation");
            // Item 3 is Drivers here, and the stored desg_id, desg_name and to_id show that the
            // picked row's own id was sent, not one shifted by the nameless row.
            d.item(3);
            d.click("employee");
            d.item(0);
            d.click("btnAssign");
            assertEquals("Task forwarded", d.toast());
            assertEquals(desg + "|Drivers|3", String.join("|", task(s, "1").get("desg_id"), task(s, "1").get("desg_name"),
                    task(s, "1").get("to_id")));

            // From here every task_master.php request fails, so the employee load on picking a
            // designation and the forward each end in the same toast.
            s.failing("Mobile_app_API/Attendance_App/task_master.php");
            d.click("btnForward");
            d.click("designation");
            d.item(1);
            assertEquals("Please Connect Internet", d.toast());
            d.click("btnAssign");
            assertEquals("Please Connect Internet", d.toast());
            // A failed forward leaves the details screen open instead of returning to the list.
            assertEquals(TaskDetailsActivity.class, d.activity().getClass());
        }
    }
}
