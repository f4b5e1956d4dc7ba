/*
 * Checks the expense claims screen against the server store's expenses rows for memberid 1. Before
 * every test, ravi logs in and opens the screen from the menu sheet. fill opens the add dialog
 * from the fab and sets only the fields it is given, so a test can leave one field out and read
 * the refusal toast for it. Row counts, cells and the total come from the shared Office helpers,
 * and each test closes its own AppSession afterwards.
 */
package com.dornenix.ralas.office;

import static com.dornenix.ralas.office.Office.cell;
import static com.dornenix.ralas.office.Office.cellText;
import static com.dornenix.ralas.office.Office.rows;
import static com.dornenix.ralas.office.Office.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.dornenix.ralas.AppSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {
    /**
     * JUnit creates a new instance for each test, so every test gets a fresh session and store.
     */
    private final AppSession app = new AppSession();

    @Before
    public void openExpenses() {
        Office.open(app, "ravi", "card_expenses");
    }

    @After
    public void close() {
        app.close();
    }

    private List<Map<String, String>> claims() {
        // memberid 1 is ravi, the user logged in by openExpenses.
        return app.server.store().find("expenses", "memberid", "1");
    }

    /** Opens the add dialog and fills what is given (null = left empty); head n of the picker. */
    private void fill(int head, LocalDate date, String amount) {
        app.device.click("fab");
        // A head of 0 or less leaves the head unpicked.
        if (head > 0) {
            app.device.click("exp_head");
            app.device.item(head);
        }
        if (date != null) {
            app.device.click("exp_date");
            app.device.date(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
        }
        if (amount != null) app.device.type("exp_amount", amount);
    }

    @Test
    public void claimsListFilterAddAndEditAPendingOne() {
        // Three seeded claims total ₹ 2450, listed as pending, rejected and approved.
        assertEquals(3, rows(app));
        assertEquals("₹ 2450", text(app, "total_expense"));
        assertEquals("Pending", cellText(app, 0, "status"));
        assertEquals("Rejected", cellText(app, 1, "status"));
        assertEquals("Approved", cellText(app, 2, "status"));

        app.device.click("datesheet");
        app.device.click("fromdate");
        app.device.date(2026, 1, 1);
        app.device.click("todate");
        app.device.date(2026, 1, 31);
        app.device.click("getdata");
        // Limiting the range to January 2026 leaves two claims worth ₹ 1650, so the ₹ 800 seeded
        // claim falls outside it (2450 - 1650 = 800).
        assertEquals(2, rows(app));
        assertEquals("₹ 1650", text(app, "total_expense"));

        // This picks head 2 of the picker, today's date and amount 250.
        fill(2, Office.today(), "250");
        app.device.type("exp_remarks", "Taxi to depot");
        app.device.click("select_img");
        app.device.image(Office.IMAGE);
        app.device.click("submit");
        assertEquals("Submitted Successfully", app.device.toast());
        Map<String, String> added = claims().get(claims().size() - 1);
        // Head 2 of the picker is stored as group_detail 12, and the date is stored in
        // Office.day's dd-MM-yyyy form.
        assertEquals("12", added.get("group_detail"));
        assertEquals(Office.day(Office.today()), added.get("expense_date"));
        assertEquals("Taxi to depot", added.get("remarks"));
        assertNotEquals("", added.get("file"));
        // After the submit the list shows all claims again despite the January filter: four rows
        // totalling 2450 + 250 = 2700.
        assertEquals(4, rows(app));
        assertEquals("₹ 2700", text(app, "total_expense"));
        assertEquals("Fuel", cellText(app, 0, "expense_head"));

        app.device.row("recyclerView", 0, "exp_edit");
        // The edit dialog opens filled with the stored amount.
        assertEquals("250", text(app, "exp_amount"));
        app.device.type("exp_amount", "300");
        app.device.click("submit");
        assertEquals("Updated Successfully", app.device.toast());
        Map<String, String> edited = app.server.store().first("expenses", "id", added.get("id"));
        assertEquals("300", edited.get("amount"));
        // An edit that picks no new image keeps the stored file.
        assertEquals(added.get("file"), edited.get("file"));
        // Replacing 250 with 300 gives 2700 - 250 + 300 = 2750.
        assertEquals("₹ 2750", text(app, "total_expense"));
        app.device.type("exp_search", "Taxi to"); // a remark searched as it is shown
        assertEquals(1, rows(app));
    }

    @Test
    public void aMissingHeadDateOrAmountShowsItsMessageAndSendsNothing() {
        // Head 0 skips the head, so only the head check can refuse.
        fill(0, Office.today(), "100");
        app.device.click("submit");
        assertEquals("Please select Expense Head", app.device.toast());
        // back closes the dialog so the next fill opens a fresh one.
        app.device.back();
        fill(1, null, "100");
        app.device.click("submit");
        assertEquals("Please Select Date", app.device.toast());
        app.device.back();
        fill(1, Office.today(), null);
        app.device.click("submit");
        assertEquals("Please enter Expense Amount", app.device.toast());
        // Still only the three seeded claims: no refused form was stored.
        assertEquals(3, claims().size());
    }

    /** GAPS §5 #12: approved and rejected claims offered Edit (the layout's default). */
    @Test
    public void onlyAPendingClaimOffersEdit() {
        // Rows 0 to 2 are the pending, rejected and approved claims, in the order
        // claimsListFilterAddAndEditAPendingOne checks.
        assertEquals(View.VISIBLE, cell(app, 0, "exp_edit").getVisibility());
        assertEquals(View.GONE, cell(app, 1, "exp_edit").getVisibility());
        assertEquals(View.GONE, cell(app, 2, "exp_edit").getVisibility());
    }

    /** GAPS §5 #13: a picture picked in a cancelled dialog went with the next claim. */
    @Test
    public void aPictureFromACancelledDialogIsNotSent() {
        fill(1, Office.today(), "100");
        app.device.click("select_img");
        app.device.image(Office.IMAGE);
        // back cancels the dialog after an image was picked in it.
        app.device.back();
        fill(1, Office.today(), "120");
        app.device.click("submit");
        assertEquals("Submitted Successfully", app.device.toast());
        Map<String, String> added = claims().get(claims().size() - 1);
        assertEquals("120", added.get("amount"));
        assertEquals("", added.get("file"));
    }

    /** An HTTP error on the range, the list or the heads closes the loading; the head field opens nothing. */
    @Test
    public void anHttpErrorClosesTheLoadingAndTheHeadFieldStaysSafe() {
        app.device.click("datesheet");
        app.device.click("fromdate");
        app.device.date(2026, 1, 1);
        app.device.click("todate");
        app.device.date(2026, 1, 31);
        // The failure is set after the dates are chosen, so only getdata's request fails.
        app.failing("Mobile_app_API/expenses.php");
        app.device.click("getdata");
        assertNull(app.device.dialog());
        // The three rows already shown stay.
        assertEquals(3, rows(app));
        app.device.back(); // home, with the menu sheet still open
        app.device.click("card_expenses"); // list and heads both fail
        assertNull(app.device.dialog());
        app.device.click("fab");
        app.device.click("exp_head");
        // With no heads loaded, tapping the field fills in nothing.
        assertEquals("", text(app, "exp_head"));
    }
}
