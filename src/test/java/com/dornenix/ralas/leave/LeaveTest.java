/*
 * Drives the app's leave screens under Robolectric and checks each result both on screen and in
 * the server store's LEAVES rows. Every test gets a new AppSession in start, which stop closes, so
 * one test's applied or approved leave never reaches the next. Each test calls home first, because
 * every step needs a logged-in HomeActivity. The tests then open a leave screen (btn_leave, or
 * menuLeave and tab), fill the apply dialog with fill, and read a member's rows through leaves.
 * Covered paths are listing, balances, applying, approving and rejecting, refused input and HTTP
 * failures.
 */
package com.dornenix.ralas.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dornenix.ralas.AppSession;
import com.dornenix.ralas.activitiys.HomeActivity;
import com.dornenix.ralas.activitiys.LeaveApprovalActivity;
import com.dornenix.ralas.activitiys.Leave_Activity;
import com.dornenix.ralas.activitiys.My_Leave_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.console.Device;
import standin.server.StandInServer;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    AppSession app;
    StandInServer server;
    Device d;

    @Before
    public void start() {
        // server and d come from this session, so the helpers and the tests all share one device
        // and one store.
        app = new AppSession();
        server = app.server;
        d = app.device;
    }

    @After
    public void stop() {
        app.close();
    }

    /** Logs the seed user in (after logging the previous one out) up to home. */
    void home(String user) {
        // Closing the device first lets a test switch users partway through, as
        // approvedLeaveShowsToEmployeeAndCountsAgainstBalance switches from ravi to arun.
        d.close();
        // Clearing MY_PRIF drops whatever the previous login stored there, so the login below
        // starts without the previous user's values.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_PRIF", Context.MODE_PRIVATE).edit().clear().commit();
        // Seed passwords are the user name plus 123; for example, sita logs in with sita123.
        app.login(user, user + "123");
        assertEquals(HomeActivity.class, d.activity().getClass());
    }

    /** Home's menu sheet, its leave card. */
    void menuLeave() {
        d.click("btn_menu");
        d.click("card_leave");
    }

    /** The tab's page (ViewPager.setCurrentItem, as a swipe: a tab tap's smooth scroll never ends without drawing). */
    void tab(int n) {
        ((ViewPager) d.view("x_viewpager")).setCurrentItem(n, false);
        // With smoothScroll false the page switches at once, and idle lets its loads and layout
        // finish before the screen is read.
        d.idle();
    }

    String text(String id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    List<Map<String, String>> leaves(String memberid) {
        // The rows are read from the store, not the screen, so a test checks what was actually
        // sent. In the tests, memberid 2 is sita and memberid 1 is ravi.
        return server.store().find(Store.LEAVES, "memberid", memberid);
    }

    /** In the open apply dialog: both dates (days from today), reason, leave type n. */
    void fill(int fromDays, int toDays, String reason, int type) {
        // Dates are counted from today, so the dialog's checks see the same relative dates
        // whatever day the test runs. For example, fill(10, 11, ...) picks today+10 and today+11.
        LocalDate f = LocalDate.now().plusDays(fromDays), t = LocalDate.now().plusDays(toDays);
        d.click("from_date");
        d.date(f.getYear(), f.getMonthValue(), f.getDayOfMonth());
        d.click("to_date");
        d.date(t.getYear(), t.getMonthValue(), t.getDayOfMonth());
        d.type("reason_msg", reason);
        // A negative type leaves the spinner untouched, which applyRefusalsSendNothing uses to
        // reach the missing-type message.
        if (type >= 0) d.pick("spin_type", type);
    }

    @Test
    public void myLeavesListRequestsAndTypeBalances() {
        home("sita");
        d.click("btn_leave");
        assertEquals(My_Leave_Activity.class, d.activity().getClass());
        // The screen is matched as one string, so each expected text only needs to appear
        // somewhere: both seeded requests with their range, reason, status and type, and the
        // approver's name.
        String s = d.screen();
        for (String shown : new String[]{"20-05-2025 to 20-05-2025", "Dentist", "Pending", "Sick Leave",
                "10-03-2025 to 11-03-2025", "Family function", "Approved", "Casual Leave", "Ravi Kumar"})
            assertTrue(shown + " in\n" + s, s.contains(shown));
        // Picking a type writes that type's remaining balance into RemainText: 8.0 for type 0 and
        // 2.0 for type 1 with sita's seed data.
        d.click("add_leave");
        d.pick("spin_type", 0);
        assertEquals("8.0", text("RemainText"));
        d.pick("spin_type", 1);
        assertEquals("2.0", text("RemainText"));
    }

    @Test
    public void applyForLeaveWithPhotoIsStoredPendingAndListed() throws Exception {
        // A blank 40x40 PNG in a temp file gives the image picker a real file to return.
        File photo = File.createTempFile("leave", ".png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        home("sita");
        d.click("btn_leave");
        d.click("add_leave");
        fill(10, 11, "Cousin's wedding", 0);
        d.click("half_day");
        d.click("click_photo");
        // Item 1 of the list that click_photo offers is chosen before the picker is answered with
        // the photo.
        d.item(1);
        d.image(photo);
        d.click("btn_apply");
        assertEquals("Leave applied successfully", d.toast());
        assertEquals(HomeActivity.class, d.activity().getClass());
        // sita has two seeded rows, so the new request is the third, at index 2.
        Map<String, String> l = leaves("2").get(2);
        assertEquals("0", l.get("status"));
        // Two days with the half-day box ticked are stored as 1.5 days. Status "0" is pending; the
        // approval tests use "1" for approved and "2" for rejected.
        assertEquals("1.5", l.get("noofdays"));
        assertEquals("1", l.get("half_day"));
        assertTrue(l.get("file").endsWith(".png") || l.get("file").endsWith(".jpg"));
        d.click("btn_leave");
        String s = d.screen();
        assertTrue(s, s.contains("Cousin's wedding") && s.contains("1.5"));
    }

    @Test
    public void managerLeaveScreenHasOwnLeaveAndStaffRequests() {
        home("ravi");
        menuLeave();
        assertEquals(Leave_Activity.class, d.activity().getClass());
        // ravi has no leave of his own at first, so the no-data layout is showing.
        assertTrue(d.view("no_data_layout").isShown());
        d.click("add_leave");
        fill(3, 3, "Bank work", 1);
        d.click("btn_apply");
        assertEquals(Leave_Activity.class, d.activity().getClass());
        // Two activities on the stack show that applying returned to Leave_Activity without
        // starting another one.
        assertEquals(2, d.activities().size());
        assertEquals("0", leaves("1").get(0).get("status"));
        assertTrue(d.screen().contains("Bank work"));
        // Page 1 holds the staff's requests. Ravi's own "Bank work" request belongs only to page
        // 0, which the last assertion checks.
        tab(1);
        String s = d.screen();
        for (String shown : new String[]{"Arun Das", "Travel home", "Sita Devi", "Dentist", "Fever"})
            assertTrue(shown + " in\n" + s, s.contains(shown));
        assertTrue(!s.contains("Bank work"));
    }

    @Test
    public void approvedLeaveShowsToEmployeeAndCountsAgainstBalance() {
        home("ravi");
        menuLeave();
        tab(1);
        d.row("rview", 1, "btnApprove");   // rows newest first: 4 Sita, 3 Arun
        d.button("negative");               // "YES"
        assertEquals("Leave approved", d.toast());
        // ap_id 3 is Arun's request, row 1 of the newest-first list.
        assertEquals("1", server.store().first(Store.LEAVES, "ap_id", "3").get("status"));
        home("arun");
        d.click("btn_leave");
        String s = d.screen();
        assertTrue(s, s.contains("Travel home") && s.contains("Approved"));
        d.click("add_leave");
        d.pick("spin_type", 0);
        // Type 0 now shows 6.0, because the approved request counts against Arun's balance.
        assertEquals("6.0", text("RemainText"));
    }

    @Test
    public void applyRefusalsSendNothing() {
        home("sita");
        d.click("btn_leave");
        d.click("add_leave");
        // With no dates chosen, the date check is the first to refuse.
        d.click("btn_apply");
        assertEquals("Please Select Date", d.toast());
        // An empty reason gets past the date check and stops at the reason check.
        fill(5, 7, "", 1);
        d.click("btn_apply");
        assertEquals("Enter Some reason", d.toast());
        d.type("reason_msg", "Check-up");
        d.click("btn_apply");
        // The range today+5 to today+7 is three days, more than sita's 2.0 days of type 1.
        assertEquals("You don't have sufficient leave balance.!", d.toast());
        // Two backs close the dialog and My_Leave_Activity, which returns to home, where btn_leave
        // is.
        d.back();
        d.back();
        // With company 1's leave types removed, the spinner has nothing to pick, so fill's -1
        // leaves the type unset.
        server.store().remove("leave_types", "companyid", "1");
        d.click("btn_leave");
        d.click("add_leave");
        fill(5, 5, "Check-up", -1);
        d.click("btn_apply");
        assertEquals("Please select leave Type", d.toast());
        // sita still has only her two seeded rows, so none of the refused attempts reached the
        // store.
        assertEquals(2, leaves("2").size());
    }

    /** GAPS §5 #14: LeaveApprovalActivity's approve and reject dialogs. */
    @Test
    public void leaveApprovalActivityApprovesAndRejects() {
        home("ravi");
        d.start(LeaveApprovalActivity.class);
        // Row 0 is ap_id 4 (Sita), which the next assertion checks is now approved.
        d.row("rview", 0, "btnApprove");
        d.button("negative");
        assertEquals("1", server.store().first(Store.LEAVES, "ap_id", "4").get("status"));
        d.row("rview", 1, "btnCancel");
        // An empty rejection reason is refused, and ap_id 3 stays pending.
        d.click("btn_submit");
        assertEquals("Please enter reason", d.toast());
        assertEquals("0", server.store().first(Store.LEAVES, "ap_id", "3").get("status"));
        d.type("reason_msg", "Audit week");
        d.click("btn_submit");
        Map<String, String> l = server.store().first(Store.LEAVES, "ap_id", "3");
        // A rejection stores status 2, the typed remark and the approver's name, compared here as
        // one joined string.
        assertEquals("2 Audit week Ravi Kumar", l.get("status") + " " + l.get("reject_remark") + " " + l.get("approved_name"));
        assertTrue(d.screen().contains("Rejected"));
    }

    /** A capitalised name finds the staff request; a failed approval answer closes the dialog and changes nothing. */
    @Test
    public void staffLeaveSearchIgnoresCaseAndFailedApprovalIsSurvived() {
        home("ravi");
        menuLeave();
        tab(1);
        d.type("leave_search", "Sita");
        String s = d.screen();
        // Typing the capitalised name still matches Sita Devi and hides Arun Das.
        assertTrue(s, s.contains("Sita Devi") && !s.contains("Arun Das"));
        // The pending count is taken before the failure, so the final check shows that the failed
        // approval changed no row.
        int pending = server.store().find(Store.LEAVES, "status", "0").size();
        // The approval request goes to get_leave_list.php, so failing that path makes the YES
        // answer fail.
        app.failing("Mobile_app_API/Attendance_App/get_leave_list.php");
        d.row("rview", 0, "btnApprove");
        d.button("negative");
        assertEquals(null, d.dialog());
        assertEquals(pending, server.store().find(Store.LEAVES, "status", "0").size());
    }

    /** An end date before the start date is refused; the approval range's to-date picker starts at the from date. */
    @Test
    public void leaveDatesInOrder() {
        home("ravi");
        menuLeave();
        d.click("add_leave");
        // The to-date (today+3) is before the from-date (today+5), so the request is refused.
        fill(5, 3, "Bank work", 1);
        d.click("btn_apply");
        assertEquals("To Date should be after the From Date", d.toast());
        assertEquals(0, leaves("1").size());
        // back closes the apply dialog, so the tab switch acts on Leave_Activity.
        d.back();
        tab(1);
        d.click("datesheet");
        d.click("fromdate");
        d.date(2025, 5, 10);
        d.click("todate");
        // The todate picker's minimum, converted back in the device's zone, must be the from-date
        // chosen just before (10 May 2025).
        long min = ((DatePickerDialog) d.dialog()).getDatePicker().getMinDate();
        assertEquals(LocalDate.of(2025, 5, 10), Instant.ofEpochMilli(min).atZone(ZoneId.systemDefault()).toLocalDate());
    }

    /** HTTP errors on the leave list and leave types leave no dialog open and no crash. */
    @Test
    public void leaveScreenSurvivesHttpErrors() {
        home("ravi");
        // Both paths fail before the screen opens, so the screen's first leave-list and leave-type
        // loads both get HTTP errors.
        app.failing("Mobile_app_API/Attendance_App/index.php");
        app.failing("Mobile_app_API/Attendance_App/get_leave_list.php");
        menuLeave();
        assertEquals(Leave_Activity.class, d.activity().getClass());
        assertNull(d.dialog());
    }

    /** A to-date before the from-date is refused before anything is sent; a failing leave list shows its message. */
    @Test
    public void reversedDatesAreRefusedAndAFailingListShowsAMessage() {
        home("sita");
        d.click("btn_leave");
        d.click("add_leave");
        // A reversed range entered in My_Leave_Activity's dialog. The failure set up next affects
        // only requests sent after it.
        fill(7, 5, "Check-up", 0);
        app.failing("Mobile_app_API/Attendance_App/index.php");
        d.click("btn_apply");
        // The reversed range is refused with Please Select Date, so nothing is sent to the failing
        // path.
        assertEquals("Please Select Date", d.toast());
        d.start(My_Leave_Activity.class);
        // Starting My_Leave_Activity while index.php fails shows this message, and the activity
        // stays open.
        assertEquals("Please Connect Internet", d.toast());
        assertEquals(My_Leave_Activity.class, d.activity().getClass());
        assertEquals(2, leaves("2").size());
    }
}
