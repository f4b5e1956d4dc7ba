package com.dornenix.ralas.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornenix.ralas.AppSession;
import com.dornenix.ralas.activitiys.Attendance_Activity;
import com.dornenix.ralas.activitiys.Attendance_Activity2;
import com.dornenix.ralas.activitiys.Employee_Acttendance_Activity;
import com.dornenix.ralas.activitiys.HomeActivity;
import com.dornenix.ralas.activitiys.PunchRecordsActivity;
import com.dornenix.ralas.global_values.Global_Class;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.console.Device;
import standin.server.AttendanceApi;
import standin.server.Json;
import standin.server.Store;

@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own session, and the
     * device is taken from it once here.
     */
    final AppSession s = new AppSession();
    final Device d = s.device;
    /**
     * Day format used both in seeded rows and in on-screen dates; for example, 3 March 2025 is
     * written as 03-03-2025.
     */
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    @After
    public void close() {
        // Runs after every test, failed ones included, so no session outlives its test.
        s.close();
    }

    /** a. Punch in (reason, photo) and out from home; an empty reason sends nothing. */
    @Test
    public void punchInAndOutFromHome() throws Exception {
        // Installs the reported Wi-Fi before login so the in punch carries its IP, MAC and router
        // fields.
        WifiInfo wifi = Att.wifi();
        // Fixes the device location; the punch row is expected to store these coordinates as the
        // strings 18.52 and 73.85.
        d.location(18.52, 73.85);
        Att.login(s, "ravi", "ravi123");
        assertEquals("Submit In Attendance", Att.text(d, "btn_atend"));
        d.click("btn_atend");
        // A reason made only of spaces is rejected with a toast, and the Store still holds no
        // punch.
        d.type("dialog_task", "  ");
        d.click("btn_apply");
        assertEquals("Please Enter Reason", d.toast());
        assertEquals(0, s.server.store().count(Store.PUNCHES));

        d.type("dialog_task", "Reached office");
        d.click("click_photo");
        // Supplies the photo file as the camera result, so the in punch stores a non-empty image.
        d.image(Att.photo());
        d.click("btn_apply");
        // attend_req 1 marks the in punch and 0 the out punch; memberid 1 is the logged-in member.
        Map<String, String> in = s.server.store().first(Store.PUNCHES, "memberid", "1", "attend_req", "1");
        assertEquals("Reached office", in.get("remark"));
        assertEquals("18.52", in.get("latitude"));
        assertEquals("73.85", in.get("longitude"));
        // getIpAddress returns the address packed into an int, and the stored ip_add is expected
        // to be that int as a decimal string.
        assertEquals(String.valueOf(wifi.getIpAddress()), in.get("ip_add"));
        assertEquals("02:00:00:00:00:07", in.get("mac_add"));
        assertEquals("aa:bb:cc:dd:ee:ff", in.get("router_id"));
        assertNotEquals("", in.get("image"));
        assertEquals("Submit Out Attendance", Att.text(d, "btn_atend"));
        // The present count reads 1 after the in punch and stays 1 after the out punch: it counts
        // days present, not punches.
        assertEquals("1", Att.text(d, "tview_present"));

        d.click("btn_atend");
        d.type("dialog_task", "Leaving");
        d.click("btn_apply");
        Map<String, String> out = s.server.store().first(Store.PUNCHES, "memberid", "1", "attend_req", "0");
        assertEquals("Leaving", out.get("remark"));
        // No photo is taken for the out punch, so its stored image is empty.
        assertEquals("", out.get("image"));
        assertEquals("Submit In Attendance", Att.text(d, "btn_atend"));
        assertEquals("1", Att.text(d, "tview_present"));
    }

    /** b. Outside duty: apply, see it under the chosen month, the manager approves, the list shows it (mends §5 #11). */
    @Test
    public void outsideDutyAppliedApprovedAndListed() throws Exception {
        Att.login(s, "neha", "neha123");
        d.click("btn_outside");
        assertTrue(d.view("no_data_layout").isShown());
        d.click("btnAdd");
        d.type("dialog_task", "Client visit at Hadapsar");
        d.click("btn_apply");
        // A new outside duty is stored with status 0, which the list shows as Pending.
        Map<String, String> od = s.server.store().first(AttendanceApi.OUTSIDE, "memberid", "42");
        assertEquals("0", od.get("status"));
        int month = java.time.LocalDate.now().getMonthValue();
        // Picks position 1, or position 2 in January, which must show no data. It then picks the
        // position equal to the current month number, where the new duty is listed.
        d.pick("filter_month", month == 1 ? 2 : 1);
        assertTrue(d.view("no_data_layout").isShown());
        d.pick("filter_month", month);
        assertEquals("Pending", rowText("rview01", 0, "status"));
        assertEquals("Client visit at Hadapsar", rowText("rview01", 0, "reason"));

        // Switches to the manager's login. Approving the first request sets status 1 on that same
        // stored row, found by its id.
        Att.login(s, "vijay", "vijay123");
        d.click("btn_outside");
        d.click("dutyApproval");
        assertEquals("Neha Joshi", rowText("x_recyclerView", 0, "name"));
        d.row("x_recyclerView", 0, "btnApprove");
        assertEquals("1", s.server.store().first(AttendanceApi.OUTSIDE, "id", od.get("id")).get("status"));
        assertEquals("Approved", rowText("x_recyclerView", 0, "tview_status"));

        // Back as the applying member, whose list now shows the approval and the approver's name.
        Att.login(s, "neha", "neha123");
        d.click("btn_outside");
        assertEquals("Approved", rowText("rview01", 0, "status"));
        assertEquals("Vijay Patil", rowText("rview01", 0, "approveBy"));
    }

    /** c. Punch records: the day's in and out punches with time and place; another day has none. */
    @Test
    public void punchRecordsOfTheDay() {
        d.location(18.52, 73.85);
        Att.login(s, "ravi", "ravi123");
        // One in punch and then one out punch, each with a reason and no photo.
        for (String reason : new String[]{"In", "Out"}) {
            d.click("btn_atend");
            d.type("dialog_task", reason);
            d.click("btn_apply");
        }
        Map<String, String> in = s.server.store().first(Store.PUNCHES, "attend_req", "1");
        Map<String, String> out = s.server.store().first(Store.PUNCHES, "attend_req", "0");
        // The records screen shows the day's pair in one row. It carries the stored in and out
        // times, and each place written as latitude, comma, longitude.
        d.start(PunchRecordsActivity.class);
        assertEquals(in.get("in"), rowText("recyclerView", 0, "intime"));
        assertEquals("18.52, 73.85", rowText("recyclerView", 0, "inaddress"));
        assertEquals(out.get("out"), rowText("recyclerView", 0, "outtime"));
        assertEquals("18.52, 73.85", rowText("recyclerView", 0, "outaddress"));
        d.click("datelayout");
        // 3 March 2025 has no stored punches, so after picking it the list's adapter holds zero
        // items.
        d.date(2025, 3, 3);
        assertEquals("03-03-2025", Att.text(d, "datee"));
        assertEquals(0, ((RecyclerView) d.view("recyclerView")).getAdapter().getItemCount());
    }

    /** d. My attendance: the month's totals from stored punches, leave, holiday and Sundays; a day's details on tap. */
    @Test
    public void myAttendanceMonth() {
        Store st = s.server.store();
        LocalDate today = LocalDate.now();
        String day = today.format(DAY), stamp = today + " ";
        // Seeds today's in punch at 09:00 and out punch at 17:30 for member 1 straight into the
        // Store, bypassing the punch screen.
        st.add(Store.PUNCHES, "id", Json.row("memberid", "1", "companyid", "1", "attendance_date", day, "punch", stamp + "09:00:00",
                "attend_req", "1", "in", "09:00 AM", "out", "", "status", "1"));
        st.add(Store.PUNCHES, "id", Json.row("memberid", "1", "companyid", "1", "attendance_date", day, "punch", stamp + "17:30:00",
                "attend_req", "0", "in", "", "out", "05:30 PM", "status", "1"));
        List<LocalDate> free = new ArrayList<>();
        // Collects this month's days that are neither today nor a Sunday. The first becomes the
        // leave day and the second the holiday, so neither can coincide with today or a Sunday.
        for (LocalDate x = today.withDayOfMonth(1); x.getMonth() == today.getMonth(); x = x.plusDays(1))
            if (!x.equals(today) && x.getDayOfWeek() != DayOfWeek.SUNDAY) free.add(x);
        LocalDate leave = free.get(0), holiday = free.get(1);
        // Clears existing leaves and holidays, so the expected totals count only the rows added
        // here.
        st.remove(Store.LEAVES, "memberid", "1");
        st.add(Store.LEAVES, "id", Json.row("memberid", "1", "fromdate", leave.format(DAY), "todate", leave.format(DAY),
                "status", "1", "reason", "Family function", "half_day", "0"));
        st.remove(AttendanceApi.HOLIDAYS);
        st.add(AttendanceApi.HOLIDAYS, null, Json.row("companyid", "1", "holiday_date", holiday.format(DAY), "holiday_name", "Founders Day"));
        long sundays = 0, absent = 0;
        // Every Sunday of the month except today counts as a Sunday, future ones included. Any
        // other day before today counts as absent, unless it is the leave or the holiday. Example:
        // today is the 10th, the month began on a Monday and the 7th is a Sunday. Leave and
        // holiday take the 1st and 2nd, so days 3 to 6 and 8 to 9 give 6 absent.
        for (LocalDate x = today.withDayOfMonth(1); x.getMonth() == today.getMonth(); x = x.plusDays(1)) {
            if (x.getDayOfWeek() == DayOfWeek.SUNDAY && !x.equals(today)) sundays++;
            else if (x.isBefore(today) && !x.equals(leave) && !x.equals(holiday)) absent++;
        }
        String[][] totals = {{"total_present", "1"}, {"total_leave", "1"}, {"total_holiday", "1"},
                {"total_sunday", String.valueOf(sundays)}, {"total_abs", String.valueOf(absent)}};

        Att.login(s, "ravi", "ravi123");
        d.click("btn_attend");
        // This spinner counts months from 0, so position month minus 1 is the current month. The
        // test then waits up to 5 s for the totals to load.
        d.pick("filter_month", today.getMonthValue() - 1);
        d.waitUntil(() -> Att.text(d, "total_present").equals("1"), 5000);
        // Each total is asserted with its view id as the failure message, so a mismatch names the
        // total.
        for (String[] tv : totals) assertEquals(tv[0], tv[1], Att.text(d, tv[0]));
        // Row index is the day of month minus 1, so this taps today. Its working hours of 08:30
        // are 17:30 minus 09:00.
        d.row("rview1", today.getDayOfMonth() - 1, "tview_date");
        assertEquals("09:00", rowText("recyclerView", 0, "showInTime"));
        assertEquals("17:30", rowText("recyclerView", 0, "showOutTime"));
        assertEquals("08:30", rowText("recyclerView", 0, "showWorking_hours"));

        d.back();
        d.click("btn_menu");
        // The screen reached from the menu card must show the same totals. Tapping the leave day
        // then shows the leave's reason in the details list.
        d.click("card_attendance");
        d.pick("filter_month", today.getMonthValue() - 1);
        d.waitUntil(() -> Att.text(d, "total_present").equals("1"), 5000);
        for (String[] tv : totals) assertEquals(tv[0], tv[1], Att.text(d, tv[0]));
        d.row("rview1", leave.getDayOfMonth() - 1, "tview_date");
        assertEquals("Family function", rowText("recyclerView", 0, "showHolidayName"));

        // The older attendance screen lists one row per day, also indexed by day of month minus 1.
        d.start(Attendance_Activity.class);
        assertEquals(day, rowText("rview", today.getDayOfMonth() - 1, "tview_date"));
        assertEquals("09:00", rowText("rview", today.getDayOfMonth() - 1, "tview_in_time"));
        assertEquals("17:30", rowText("rview", today.getDayOfMonth() - 1, "tview_out_time"));
    }

    /** e. Staff attendance: the manager marks an employee IN, then OUT (mends §5 #1: ids from the login). */
    @Test
    public void staffMarkedInThenOut() {
        Att.login(s, "ravi", "ravi123");
        d.click("btn_atend_employee");
        // The manager's staff list holds two members.
        assertEquals(2, ((RecyclerView) d.view("rview")).getAdapter().getItemCount());
        assertEquals("Name : Sita Devi", rowText("rview", 0, "tview_name"));
        assertEquals("Submit", rowText("rview", 0, "submit"));
        // Submit, then confirm, marks the first member IN and stores a punch whose marked_by is 1,
        // the manager's id. A second submit and confirm marks OUT.
        d.row("rview", 0, "submit");
        d.button("positive");
        assertEquals("IN", rowText("rview", 0, "submit"));
        assertEquals("1", s.server.store().first(Store.PUNCHES, "memberid", "2").get("marked_by"));
        d.row("rview", 0, "submit");
        d.button("positive");
        assertEquals("OUT", rowText("rview", 0, "submit"));
        // The second stored punch of member 2 is expected to be the out punch, attend_req 0.
        assertEquals("0", s.server.store().find(Store.PUNCHES, "memberid", "2").get(1).get("attend_req"));
    }

    /** f. Attendance approval: the manager sees pending punches with place and remark, approves one, rejects one. */
    @Test
    public void attendanceApproval() {
        Store st = s.server.store();
        String day = LocalDate.now().format(DAY);
        // Seeds eight pending punches (status 0) for member 2, with even i as in punches and odd i
        // as out punches, stamped 01:00 through 08:00 today.
        for (int i = 0; i < 8; i++)
            st.add(Store.PUNCHES, "id", Json.row("memberid", "2", "companyid", "1", "attendance_date", day,
                    "punch", LocalDate.now() + " 0" + (i + 1) + ":00:00", "attend_req", i % 2 == 0 ? "1" : "0",
                    "address", "Gate " + i, "remark", "Remark " + i, "image", "", "status", "0"));
        Att.login(s, "ravi", "ravi123");
        d.click("btn_menu");
        d.click("card_attendance");
        approvalPage();
        RecyclerView rv = (RecyclerView) d.view("rv_attend_request");
        assertEquals(8, rv.getAdapter().getItemCount());
        assertEquals("Sita Devi", rowText("rv_attend_request", 0, "tv_emp_name"));
        assertEquals("Gate 0", rowText("rv_attend_request", 0, "tview_location"));
        assertEquals("Remark 0", rowText("rv_attend_request", 0, "tview_comment"));
        // Approving row 0 sets status 1 on punch id 1. Rejecting row 1 with a typed reason sets
        // status 2 on id 2 and stores the reason as approve_remark.
        d.row("rv_attend_request", 0, "btnApprove");
        d.button("positive");
        assertEquals("1", st.first(Store.PUNCHES, "id", "1").get("status"));
        d.row("rv_attend_request", 1, "btnCancel");
        d.type("reason_msg", "Not at the gate");
        d.click("btn_submit");
        assertEquals("2", st.first(Store.PUNCHES, "id", "2").get("status"));
        assertEquals("Not at the gate", st.first(Store.PUNCHES, "id", "2").get("approve_remark"));
        // §5 #15: scrolling must not hide the rows still pending
        for (int i : new int[]{2, 3, 4, 5, 6, 7, 6, 5, 4, 3, 2}) {
            // Scrolls forward to each remaining row and back again. The holder bound at every
            // position must be shown and have a non-zero height.
            rv.scrollToPosition(i);
            d.waitFor(50);
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            assertTrue("row " + i, row.isShown() && row.getHeight() > 0);
        }
        // Reopening the approval page lists six: the two answered punches are no longer pending.
        d.back();
        d.click("card_attendance");
        approvalPage();
        assertEquals(6, ((RecyclerView) d.view("rv_attend_request")).getAdapter().getItemCount());
    }

    /** g. A connectivity change refreshes the login, company and Wi-Fi globals (ConnectivityChangeReceiver). */
    @Test
    public void connectivityChangeRefreshesGlobals() throws Exception {
        // Installs the Wi-Fi whose BSSID the receiver is expected to copy into ROUTER_ADDRESS.
        Att.wifi();
        HomeActivity home = Att.login(s, "ravi", "ravi123");
        // Clears the globals, so only the broadcast can set them again.
        Global_Class.USER_LOGIN_ID = null;
        Global_Class.LOGIN_COMPANY_id = null;
        // Sends the connectivity broadcast from the running home activity; idling lets the
        // receiver run before the checks.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        d.idle();
        assertEquals("1", Global_Class.USER_LOGIN_ID);
        assertEquals("1", Global_Class.LOGIN_COMPANY_id);
        assertEquals("aa:bb:cc:dd:ee:ff", Global_Class.ROUTER_ADDRESS);
    }

    /** Swipes AttendanceActivity to its Approval page (a tab click only starts a smooth scroll that legacy graphics never draws). */
    void approvalPage() {
        ((ViewPager) d.view("x_viewpager")).setCurrentItem(1, false);
        // Runs pending main-looper work, so the approval page is in place before its list is read.
        d.idle();
    }

    /**
     * Reads a child TextView's text in row n of a list. If row n has no bound holder, it scrolls
     * there and waits 50 ms first; a row still unbound then makes the lookup throw
     * NullPointerException.
     */
    String rowText(String list, int n, String child) {
        RecyclerView rv = (RecyclerView) d.view(list);
        if (rv.findViewHolderForAdapterPosition(n) == null) {
            rv.scrollToPosition(n);
            d.waitFor(50);
        }
        return ((android.widget.TextView) rv.findViewHolderForAdapterPosition(n).itemView.findViewById(d.id(child))).getText().toString();
    }

    /** Even punch rows stay shown on holders recycled from hidden odd rows; failed staff and approval answers are shown, not a crash. */
    @Test
    public void punchRowsStayShownAndFailedAnswersAreSurvived() {
        Store st = s.server.store();
        String day = LocalDate.now().format(DAY);
        for (int i = 0; i < 10; i++)
            st.add(Store.PUNCHES, "id", Json.row("memberid", i < 9 ? "1" : "2", "companyid", "1", "attendance_date", day,
                    "punch", LocalDate.now() + " 0" + i + ":00:00", "attend_req", i % 2 == 0 || i == 9 ? "1" : "0",
                    "in", "0" + i + ":00 AM", "out", "0" + i + ":30 AM", "latitude", "na", "longitude", "na",
                    "address", "", "image", "", "remark", "", "status", i < 9 ? "1" : "0"));
        Att.login(s, "ravi", "ravi123");
        d.click("btn_atend_employee");
        // The staff endpoint is failed only after the staff list has loaded, so only the submit
        // meets the error.
        s.failing("Mobile_app_API/Attendance_App/attendance_admin.php");
        d.row("rview", 0, "submit");
        d.button("positive");
        // This failure toast ends with a space, and no dialog is left open.
        assertEquals("Please Connect Internet ", d.toast());
        assertEquals(null, d.dialog());
        d.back();
        d.click("btn_menu");
        d.click("card_attendance");
        approvalPage();
        // With the approval endpoint failing, the only pending punch, id 10, keeps status 0.
        s.failing("Mobile_app_API/Attendance_App/attendance_approval.php");
        d.row("rv_attend_request", 0, "btnApprove");
        d.button("positive");
        assertTrue(d.toast(), d.toast().startsWith("Fail"));
        assertEquals("0", st.first(Store.PUNCHES, "id", "10").get("status"));
        d.start(PunchRecordsActivity.class);
        RecyclerView rv = (RecyclerView) d.view("recyclerView");
        // Member 1's nine punches are listed; the scroll loop below checks each even row is shown
        // with height.
        assertEquals(9, rv.getAdapter().getItemCount());
        for (int i : new int[]{0, 2, 4, 6, 8, 6, 4, 2, 0}) {
            rv.scrollToPosition(i);
            d.waitFor(50);
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            assertTrue("row " + i, row.isShown() && row.getHeight() > 0);
        }
    }

    /** Outside duty: the year filter offers 2020, and no list is asked for without its year or month. */
    @Test
    public void outsideDutyYearsInclude2020AndEachListHasYearAndMonth() {
        List<String> asked = new CopyOnWriteArrayList<>();
        // Records the year and month of every list request. List.add returns true, so the
        // predicate is always false and this route only records, never answers.
        s.server.router().add("Mobile_app_API/Attendance_App/outside_duty_list.php",
                q -> !asked.add(q.get("year") + "/" + q.get("month")), q -> null);
        Att.login(s, "neha", "neha123");
        d.click("btn_outside");
        Spinner years = (Spinner) d.view("filter_year");
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < years.getCount(); i++) shown.add(years.getItemAtPosition(i));
        assertTrue(shown.toString(), shown.contains("2020"));
        assertTrue(asked.toString(), !asked.isEmpty());
        // An empty year or month leaves the slash at one end of the recorded text, for example /5.
        for (String a : asked) assertTrue(asked.toString(), !a.startsWith("/") && !a.endsWith("/"));
    }

    /** A month picked after a past year is that year's month. */
    @Test
    public void monthOfThePickedYear() {
        Att.login(s, "ravi", "ravi123");
        d.click("btn_menu");
        d.click("card_attendance");
        // Position 4 is the year in the expected date, 2024, which matches positions counting from
        // 2020.
        d.pick("filter_year", 4);
        // m is the next month's 0-based position. In May it is 5, so June is picked and 01-06-2024
        // is expected. In December 12 % 12 = 0 picks January.
        int m = LocalDate.now().getMonthValue() % 12; // the next month's position
        d.pick("filter_month", m);
        String first = String.format("01-%02d-2024", m + 1);
        // Waits up to 5 s for the loaded month's first day to match.
        d.waitUntil(() -> first.equals(Global_Class.attendanceDetails.get(0).getAttendance_date()), 5000);
        assertEquals(first, Global_Class.attendanceDetails.get(0).getAttendance_date());
    }

    /** HTTP errors on a punch, an outside duty and the month leave no dialog open and no crash. */
    @Test
    public void attendanceSurvivesHttpErrors() {
        d.location(18.52, 73.85);
        Att.login(s, "neha", "neha123");
        // The punch and month endpoints fail. The outside duty submit, the in punch, and opening
        // the month screen must each leave no dialog.
        s.failing("Mobile_app_API/Attendance_App/index.php");
        s.failing("Mobile_app_API/Attendance_App/get_month_attendance.php");
        d.click("btn_outside");
        d.click("btnAdd");
        d.type("dialog_task", "Client visit");
        d.click("btn_apply");
        assertNull(d.dialog());
        Att.login(s, "ravi", "ravi123");
        d.click("btn_atend");
        d.type("dialog_task", "Reached office");
        d.click("btn_apply");
        assertNull(d.dialog());
        // The failed in punch leaves the button in its in state.
        assertEquals("Submit In Attendance", Att.text(d, "btn_atend"));
        d.click("btn_menu");
        d.click("card_attendance");
        assertNull(d.dialog());
    }

    /** A month picked after a past year is asked for that year; a cleared staff search lists everyone; a day without
     *  records clears the punch list; failing month, staff and punch requests leave each screen open without its dialog. */
    @Test
    public void pastYearMonthClearedSearchEmptyDayAndServerErrors() {
        d.location(18.52, 73.85);
        Att.login(s, "ravi", "ravi123");
        d.click("btn_atend");
        d.type("dialog_task", "In");
        d.click("btn_apply");
        d.click("btn_atend_employee");
        // Opens the search action: typing sita filters the two staff to one, and clearing the text
        // brings both back.
        d.menu("action_search");
        d.type("search_src_text", "sita");
        assertEquals(1, ((RecyclerView) d.view("rview")).getAdapter().getItemCount());
        d.type("search_src_text", "");
        assertEquals(2, ((RecyclerView) d.view("rview")).getAdapter().getItemCount());
        while (!(d.activity() instanceof HomeActivity)) d.back();

        d.click("btn_attend");
        // Last year and the next month's 0-based position. In May 2025 that is year 2024 and month
        // 5, so 01-06-2024 is expected; the year position is year minus 2020.
        int year = LocalDate.now().getYear() - 1, month = LocalDate.now().getMonthValue() % 12;
        String first = String.format("01-%02d-%d", month + 1, year);
        d.pick("filter_year", year - 2020);
        d.pick("filter_month", month);
        d.waitUntil(() -> Global_Class.attendanceDetails.get(0).getAttendance_date().equals(first), 5000);
        assertEquals(first, Global_Class.attendanceDetails.get(0).getAttendance_date());
        // With the month endpoint failing, picking another month keeps Attendance_Activity2 in
        // front with no dialog.
        s.failing("Mobile_app_API/Attendance_App/get_month_attendance.php");
        d.pick("filter_month", (month + 1) % 12);
        assertEquals(Attendance_Activity2.class, d.activity().getClass());
        assertNull(d.dialog());
        d.start(Attendance_Activity.class);
        assertNull(d.dialog());
        s.failing("Mobile_app_API/Attendance_App/attendance_admin.php");
        d.start(Employee_Acttendance_Activity.class);
        // Unlike the staff submit failure earlier, this toast has no trailing space.
        assertEquals("Please Connect Internet", d.toast());
        assertNull(d.dialog());

        d.start(PunchRecordsActivity.class);
        // The one in punch made at the start of this test is listed.
        assertEquals(1, ((RecyclerView) d.view("recyclerView")).getAdapter().getItemCount());
        // A route placed first answers with success2 FALSE and an empty data1, after which the
        // records list has no adapter at all.
        s.server.router().first("Mobile_app_API/Attendance_App/main_api.php",
                q -> Json.ok().with("success2", "FALSE").list("data1", List.of()));
        d.click("datelayout");
        d.date(2025, 3, 3);
        assertNull(((RecyclerView) d.view("recyclerView")).getAdapter());
        // A failing request for another day leaves the records screen in front without a dialog.
        s.failing("Mobile_app_API/Attendance_App/main_api.php");
        d.click("datelayout");
        d.date(2025, 3, 4);
        assertEquals(PunchRecordsActivity.class, d.activity().getClass());
        assertNull(d.dialog());
    }
}
