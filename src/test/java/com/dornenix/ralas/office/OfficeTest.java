/*
 * Each test logs in as ravi and opens one menu card through Office.open. It then checks the screen
 * against the server store's advances, gate_passes and payslips rows, the DownloadManager queue,
 * or the intents sent outside the app. app.failing makes later requests to the named API path
 * fail, so tests call it just before the step whose error handling they check. fetch downloads a
 * served URL so a test can compare the bytes or page the app pointed to. A new AppSession per test
 * keeps one test's store changes out of the next.
 */
package com.dornenix.ralas.office;

import static com.dornenix.ralas.office.Office.cell;
import static com.dornenix.ralas.office.Office.cellText;
import static com.dornenix.ralas.office.Office.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Spinner;

import com.dornenix.ralas.AppSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import standin.server.Json;

/** Advances, gate passes, circulars and payslips, each opened from the menu sheet. */
@RunWith(RobolectricTestRunner.class)
public class OfficeTest {
    private final AppSession app = new AppSession();

    @After
    public void close() {
        app.close();
    }

    private static byte[] fetch(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void advanceHeadsApplyAndMyAdvancesWithTheirStatus() {
        Office.open(app, "ravi", "card_advance");
        // Two seeded advances: the newest was rejected, and the other shows its paid amount.
        assertEquals(2, rows(app));
        assertEquals("Rejected", cellText(app, 0, "status"));
        assertEquals("Paid 4000", cellText(app, 1, "paid_status"));
        app.device.click("fab");
        app.device.click("adv_head");
        // Item 2 of the head list is stored as head 32 and listed as Travel Advance.
        app.device.item(2);
        app.device.type("adnvc_amount", "1500");
        app.device.type("adnvc_remarks", "Train tickets");
        app.device.click("submit");
        assertEquals("Advance applied successfully", app.device.toast());
        // The lookup matches on both member and reason, so it finds only the advance just applied
        // for.
        List<Map<String, String>> stored = app.server.store().find("advances", "memberid", "1", "reason", "Train tickets");
        assertEquals("32", stored.get(0).get("head"));
        assertEquals("1500", stored.get(0).get("amount"));
        assertEquals(3, rows(app));
        assertEquals("Travel Advance", cellText(app, 0, "head"));
        assertEquals("Pending", cellText(app, 0, "status"));
        // The new advance is pending, so no paid line is shown.
        assertEquals(View.GONE, cell(app, 0, "paid_status").getVisibility());
    }

    @Test
    public void gatePassAddThenGateInRecordsTheReturn() {
        Office.open(app, "ravi", "card_gatepass");
        assertEquals(1, rows(app));
        app.device.click("fab");
        app.device.click("purpose_tv");
        // Purpose item 0 is stored as purpose 51, and gateout_status 0 marks the pass as still
        // out.
        app.device.item(0);
        app.device.type("reason_ed", "Cheque deposit");
        app.device.click("submit");
        assertEquals("Gate pass added", app.device.toast());
        Map<String, String> pass = app.server.store().first("gate_passes", "remarks", "Cheque deposit");
        assertEquals("51", pass.get("purpose"));
        assertEquals("0", pass.get("gateout_status"));
        assertEquals(2, rows(app));
        // A pass that is still out offers gate-in.
        assertEquals(View.VISIBLE, cell(app, 0, "tview_gatein").getVisibility());

        app.device.row("recyclerView", 0, "tview_gatein");
        app.device.button("negative"); // "YES"
        pass = app.server.store().first("gate_passes", "gate_id", pass.get("gate_id"));
        // After YES the stored pass has status 1 and a gate-in time, and the row shows that same
        // time with gate-in no longer offered.
        assertEquals("1", pass.get("gateout_status"));
        assertNotEquals("", pass.get("gatein_tm"));
        assertEquals(View.GONE, cell(app, 0, "tview_gatein").getVisibility());
        assertEquals(pass.get("gatein_tm"), cellText(app, 0, "time_tv_in"));
    }

    @Test
    public void advanceAndGatePassFormsNameTheMissingFieldAndSendNothing() {
        Office.open(app, "ravi", "card_advance");
        app.device.click("fab");
        // Each submit names only the first missing field: head, then amount, then reason.
        app.device.click("submit");
        assertEquals("Please Select Head", app.device.toast());
        app.device.click("adv_head");
        app.device.item(1);
        app.device.click("submit");
        assertEquals("Please Enter Amount", app.device.toast());
        app.device.type("adnvc_amount", "900");
        app.device.click("submit");
        assertEquals("Please Enter Reason", app.device.toast());
        // Still only the two seeded advances.
        assertEquals(2, app.server.store().count("advances"));
        app.device.back();
        app.device.back(); // home, with the menu sheet still open
        app.device.click("card_gatepass");
        app.device.click("fab");
        // A reason typed before a purpose is chosen is refused for the purpose.
        app.device.type("reason_ed", "Bank");
        app.device.click("submit");
        assertEquals("Please Select Purpose", app.device.toast());
        app.device.click("purpose_tv");
        app.device.item(1);
        // With the purpose now chosen, clearing the reason makes the reason the missing field.
        app.device.type("reason_ed", "");
        app.device.click("submit");
        assertEquals("Please Enter Reason", app.device.toast());
        assertEquals(1, app.server.store().count("gate_passes"));
    }

    @Test
    public void circularsOfTodayWithTheirFileDownloaded() throws Exception {
        Office.open(app, "ravi", "card_circular");
        assertEquals(2, rows(app));
        assertEquals("Holiday notice", cellText(app, 0, "heading"));
        assertEquals("Dress code", cellText(app, 1, "heading"));
        // Dress code has no file, so it offers no download.
        assertEquals(View.GONE, cell(app, 1, "btnDownload").getVisibility());
        app.device.row("recyclerView", 0, "btnDownload");
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // A query with no filter returns every queued download, so the first one is the one just
        // queued.
        Cursor queued = dm.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        String url = queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI));
        // The URL is built from the server's base URL and the file path, and fetching it returns
        // the same bytes as the file on disk.
        assertEquals(app.server.baseUrl() + "company/uploads/super51/company1/holiday_notice.png", url);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/company/uploads/super51/company1/holiday_notice.png")), fetch(url));
    }

    @Test
    public void payslipOfTheChosenMonthOpensItsPage() throws Exception {
        Office.open(app, "ravi", "card_last_salary");
        app.device.click("open_webView");
        assertEquals("Please Select Month-Year", app.device.toast());
        // Without a month chosen, nothing is sent outside the app.
        assertTrue(app.device.externalIntents().isEmpty());
        // Entry 2 of the picker is February 2026, whose page the fetched HTML must show.
        app.device.pick("filter_year", 2);
        app.device.click("open_webView");
        Intent view = app.device.externalIntents().get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String page = new String(fetch(view.getData().toString()));
        assertTrue(page, page.contains("Payslip February 2026") && page.contains("Net pay: 36400"));
    }

    /** A payslip entry without its month stays out of the picker; the others still open. */
    @Test
    public void aPayslipWithoutItsMonthIsLeftOutOfThePicker() throws Exception {
        // The added row has pay dates but no month, so the picker must leave it out instead of
        // listing a null entry.
        app.server.store().add("payslips", null, Json.row("companyid", "1", "memberid", "1", "payfrom", "2025-12-01", "payto", "2025-12-31"));
        Office.open(app, "ravi", "card_last_salary");
        Spinner months = (Spinner) app.device.view("filter_year");
        int count = months.getAdapter().getCount();
        for (int i = 0; i < count; i++) assertTrue(months.getAdapter().getItem(i) != null);
        app.device.pick("filter_year", count - 1);
        app.device.click("open_webView");
        // The last listed month still opens exactly one page.
        assertEquals(1, app.device.externalIntents().size());
    }

    /** An HTTP error on the office screens closes the loading dialog and crashes nothing. */
    @Test
    public void anHttpErrorOnTheOfficeScreensClosesTheLoading() {
        Office.open(app, "ravi", "card_advance");
        app.device.click("fab");
        app.device.click("adv_head");
        app.device.item(1);
        app.device.type("adnvc_amount", "900");
        app.device.type("adnvc_remarks", "Fuel");
        // Only the submit's request fails. The assertion below checks that no loading dialog is
        // left, while other dialogs may remain.
        app.failing("Mobile_app_API/Attendance_App/advance_api.php");
        app.device.click("submit");
        assertTrue(!(app.device.dialog() instanceof ProgressDialog));
        app.device.back();
        app.device.back(); // home, with the menu sheet still open
        app.device.click("card_advance"); // list and heads both fail
        assertNull(app.device.dialog());
        app.device.click("fab");
        app.device.click("adv_head"); // no heads yet: nothing opens
        app.device.back();
        app.device.back();

        app.device.click("card_gatepass");
        app.device.click("fab");
        app.device.click("purpose_tv");
        app.device.item(0);
        app.device.type("reason_ed", "Bank");
        // As with the advance, only the submit fails, after the form was filled.
        app.failing("Mobile_app_API/Attendance_App/gate_pass_api.php");
        app.device.click("submit");
        assertTrue(!(app.device.dialog() instanceof ProgressDialog));
        app.device.back();
        app.device.back();
        app.device.click("card_gatepass"); // the list fails
        assertNull(app.device.dialog());
        app.device.click("fab"); // the purposes fail
        assertNull(app.device.dialog());
        app.device.back();

        // With circular.php failing, the list ends empty and no loading dialog stays open.
        app.failing("Mobile_app_API/Attendance_App/circular.php");
        app.device.click("card_circular");
        assertNull(app.device.dialog());
        assertEquals(0, rows(app));
        app.device.back();

        app.failing("Mobile_app_API/Attendance_App/get_salary_list.php");
        app.device.click("card_last_salary");
        assertNull(app.device.dialog());
    }

    @Test
    public void aFailedGateInKeepsThePassOut() {
        // Adds a pass that is still out (gateout_status 0) and is listed at row 0.
        app.server.store().add("gate_passes", "gate_id", Json.row("companyid", "1", "memberid", "1", "purpose", "51",
                "remarks", "Bank visit", "gateout_dt", "15-01-2026", "gateout_tm", "03:00 PM", "gateout_status", "0"));
        Office.open(app, "ravi", "card_gatepass");
        app.failing("Mobile_app_API/Attendance_App/gate_pass_api.php");
        app.device.row("recyclerView", 0, "tview_gatein");
        app.device.button("negative"); // "YES"; #31: the missing body crashed the app
        // The failure's text is shown as the toast, here a Throwable for HTTP 500.
        assertEquals("java.lang.Throwable: HTTP 500", app.device.toast());
        assertFalse(app.device.dialog() instanceof ProgressDialog);
        // The pass still offers gate-in, because the failed request changed nothing.
        assertEquals(View.VISIBLE, cell(app, 0, "tview_gatein").getVisibility());
    }
}
