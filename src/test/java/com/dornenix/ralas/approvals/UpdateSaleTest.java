package com.dornenix.ralas.approvals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dornenix.ralas.AppSession;
import com.dornenix.ralas.activitiys.HomeActivity;
import com.dornenix.ralas.activitiys.UpdateSalesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.console.Device;

/** Updating a stored sale step by step through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class UpdateSaleTest {

    AppSession session;
    Device d;

    @After
    public void stop() {
        if (session != null) session.close();
    }

    String stored(String id, String field) {
        return session.server.store().first("sales", "sales_id", id).get(field);
    }

    String text(String id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    void step(int n) {
        ((ViewGroup) d.view("step_view")).getChildAt(n).performClick();
        d.idle();
    }

    /** Opens the sales list row n (newest first: sales 3, 2, 1 of ravi). */
    void open(int n) {
        if (d.activity() instanceof UpdateSalesActivity) {
            d.back();
            d.button("positive"); // "Are you sure you want to exit?" Yes
        }
        for (int i = 0; i < 3 && !(d.activity() instanceof HomeActivity); i++) d.back();
        d.click("btn_sales");
        d.row("recyclerView", n, null);
    }

    @Test
    public void changedCustomerAndRtoAreStoredAndShownAgain() {
        session = new AppSession();
        session.login("ravi", "ravi123");
        d = session.device;
        open(1);
        assertEquals("Vikram Joshi", text("customerName"));
        d.type("emailId", "vj@mail.example");
        d.click("save_exit");
        d.button("negative");
        assertEquals("vj@mail.example", stored("2", "email"));

        step(6); // #10: the RTO step filled from the stored sale, its state chosen
        assertEquals("Vikram Joshi", text("rto_name"));
        assertEquals("Maharashtra", ((Spinner) d.view("rStateSpinner")).getSelectedItem());
        d.type("rto_type", "Permanent");
        d.type("rto_registerNo", "MH12XY2002");
        d.click("save_exit");
        d.button("negative");
        assertTrue(stored("2", "rto_data").contains("\"register_no\":\"MH12XY2002\""));
        assertTrue(stored("2", "insurance_data").contains("POL-1002")); // the RTO tag no longer overwrites insurance

        open(1);
        assertEquals("vj@mail.example", text("emailId"));
        step(6);
        assertEquals("MH12XY2002", text("rto_registerNo"));
    }

    @Test
    public void approvedSaleIsReadOnlyAndBankPickerReopens() {
        session = new AppSession();
        session.login("ravi", "ravi123");
        d = session.device;
        open(2); // sale 1, approved by the GM
        assertEquals(View.GONE, d.activity().findViewById(d.id("save_exit")).getVisibility());
        open(1);
        step(4); // #21: the bank picker opens again after being closed without a choice
        d.click("bank_name");
        d.back();
        d.click("bank_name");
        assertTrue(d.dialog() != null && d.dialog().isShowing());
    }

    @Test
    public void approvedSaleHasNoSaveOnFinanceAndServerErrorsCloseTheDialog() {
        session = new AppSession();
        session.login("ravi", "ravi123");
        d = session.device;
        open(2); // sale 1, approved by the GM
        step(4);
        assertTrue(d.view("bank_name") != null); // the Finance step is shown
        assertEquals(View.GONE, d.activity().findViewById(d.id("save_exit")).getVisibility());
        open(1);
        session.failing("Mobile_app_API/Attendance_App/update_sales.php");
        d.click("save_exit");
        d.button("negative"); // HTTP 500 on the update: the screen stays, its dialog closes
        assertTrue(d.activity() instanceof UpdateSalesActivity);
        assertEquals(null, d.dialog());
    }

    @Test
    public void httpErrorsOnTheStepsDismissTheDialog() {
        session = new AppSession();
        session.login("ravi", "ravi123");
        d = session.device;
        session.failing("Mobile_app_API/Attendance_App/get_sales_info.php");
        session.failing("Mobile_app_API/get_state_city_list.php");
        open(1);
        assertTrue(d.activity() instanceof UpdateSalesActivity && d.dialog() == null); // customer
        for (int n : new int[]{2, 3, 6}) { // vehicle, payment, RTO (its state list fails too)
            step(n);
            assertTrue(d.activity() instanceof UpdateSalesActivity && d.dialog() == null);
        }
    }
}
