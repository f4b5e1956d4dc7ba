package com.dornenix.ralas.approvals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.AppSession;
import com.dornenix.ralas.activitiys.AccountInfoActivity;
import com.dornenix.ralas.activitiys.SalesInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.console.Device;

/** Sales approval and account approval through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalTest {

    AppSession session;
    Device d;

    /**
     * The password is the user name plus "123", as for the seed users; d is kept so the other
     * helpers can use the device after login.
     */
    Device login(String user) {
        session = new AppSession();
        session.login(user, user + "123");
        return d = session.device;
    }

    @After
    public void stop() {
        // session stays null when a test fails before login, and then there is nothing to close.
        if (session != null) session.close();
    }

    String stored(String id, String field) {
        // Reads the field from the first stored sale whose sales_id equals id.
        return session.server.store().first("sales", "sales_id", id).get(field);
    }

    String text(String id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    /** The text of view id in each row of the list on screen. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    List<String> column(String list, String id) {
        // Creates and binds a fresh view holder for each adapter position instead of reading
        // on-screen children, so rows outside the visible area are included too.
        RecyclerView r = (RecyclerView) d.view(list);
        RecyclerView.Adapter a = r.getAdapter();
        List<String> out = new ArrayList<>();
        // A hidden list or a missing adapter gives an empty result.
        for (int i = 0; r.getVisibility() == View.VISIBLE && a != null && i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder vh = a.createViewHolder(r, a.getItemViewType(i));
            a.bindViewHolder(vh, i);
            out.add(((TextView) vh.itemView.findViewById(d.id(id))).getText().toString());
        }
        return out;
    }

    @Test
    public void approvedSaleLeavesThePendingList() {
        login("arun").click("pending_approval");
        // Row index 2 is SL-901, whose stored record is checked below under sales_id 901.
        assertEquals(List.of("S1-2", "SL-902", "SL-901"), column("recyclerView", "sales_no"));
        d.row("recyclerView", 2, null);
        assertTrue(d.activity() instanceof SalesInfoActivity);
        assertEquals("Anil Mehta", text("customer_name"));
        assertEquals("₹ 700000", text("total_amount"));
        assertEquals("₹ 500000", text("remain_bal"));
        d.click("btnApprove");
        d.button("negative"); // "Confirm" without the box ticked: refused, nothing changes
        assertEquals("Tick Check Approve to approve the sale", d.toast());
        // gm_approval stays "0" until the sale is confirmed with the box ticked.
        assertEquals("0", stored("901", "gm_approval"));
        d.click("checkApprove");
        d.click("btnApprove");
        d.button("negative");
        assertEquals("1", stored("901", "gm_approval"));
        // After approval, the list shown again no longer has SL-901.
        assertEquals(List.of("S1-2", "SL-902"), column("recyclerView", "sales_no"));
    }

    @Test
    public void accountApprovalMovesTheSaleToTheApprovedList() throws Exception {
        login("ravi").click("account_pending");
        assertEquals(List.of("S1-2", "SL-903", "SL-902", "SL-901"), column("recyclerView", "sales_no"));
        d.row("recyclerView", 3, "btnXls");
        Intent view = d.externalIntents().get(d.externalIntents().size() - 1);
        String page = new String(new URL(view.getDataString()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("SL-901") && page.contains("Anil Mehta"));

        d.row("recyclerView", 3, null);
        assertTrue(d.activity() instanceof AccountInfoActivity);
        // The account screen writes the amount with no space after the rupee sign, unlike the
        // sales screen.
        assertEquals("₹500000", text("remain_bal"));
        assertEquals(List.of("Cash"), column("recyclerView", "head_name"));
        d.click("btnApprove");
        d.button("negative");
        assertEquals("1", stored("901", "ac_approval"));
        assertEquals(List.of("S1-2", "SL-903", "SL-902"), column("recyclerView", "sales_no"));

        d.back();
        d.click("account_approved");
        // The approved list now includes SL-901, and its detail screen hides btnApprove.
        assertEquals(List.of("S1-1", "SL-905", "SL-904", "SL-901"), column("recyclerView", "sales_no"));
        d.row("recyclerView", 3, null);
        assertEquals(View.GONE, d.activity().findViewById(d.id("btnApprove")).getVisibility());
    }

    @Test
    public void serverErrorsOnTheSalesApprovalScreensCloseTheDialog() {
        login("arun").click("pending_approval");
        d.row("recyclerView", 2, null);
        // The failure is set after the list has loaded, so only the approve request fails at
        // first.
        session.failing("Mobile_app_API/Attendance_App/get_sales_approval.php");
        d.click("checkApprove");
        d.click("btnApprove");
        d.button("negative"); // HTTP 500 on approve: the screen stays, its dialog closes
        assertTrue(d.activity() instanceof SalesInfoActivity);
        assertEquals(null, d.dialog());
        d.back();
        // Two backs return to home; reopening the list now fails too, because it uses the same
        // endpoint.
        d.back();
        d.click("pending_approval"); // HTTP 500 on the list
        // Compared by simple name, since that screen's class is not imported here.
        assertEquals("SalesApprovalPendingActivity", d.activity().getClass().getSimpleName());
        assertEquals(null, d.dialog());
    }

    @Test
    public void serverErrorsOnTheAccountApprovalScreensCloseTheDialog() {
        login("ravi").click("account_pending");
        d.row("recyclerView", 3, null);
        // The pending and approved lists both read get_account_approval.php, so after this both
        // open with the failure.
        session.failing("Mobile_app_API/Attendance_App/get_account_approval.php");
        d.click("btnApprove");
        d.button("negative");
        assertTrue(d.activity() instanceof AccountInfoActivity);
        assertEquals(null, d.dialog());
        d.back();
        d.back();
        d.click("account_pending");
        assertEquals("AccountPendingActivity", d.activity().getClass().getSimpleName());
        assertEquals(null, d.dialog());
        d.back();
        d.click("account_approved");
        assertEquals("ApprovedListActivity", d.activity().getClass().getSimpleName());
        assertEquals(null, d.dialog());
    }
}
