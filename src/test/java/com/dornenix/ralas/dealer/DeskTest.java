package com.dornenix.ralas.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornenix.ralas.AppSession;
import com.dornenix.ralas.activitiys.DeliveryChalanPendingActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.console.Device;
import standin.server.DealerApi;
import standin.server.Json;
import standin.server.Router;

/** Finance DO entry, insurance renewals, delivery chalans, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class DeskTest {

    AppSession session;
    Device d;

    Device login(String user) {
        session = new AppSession();
        // The password is the user name followed by 123; both session and d are set here for the
        // other helpers.
        session.login(user, user + "123");
        return d = session.device;
    }

    @After
    public void stop() {
        if (session != null) session.close();
    }

    Map<String, String> sale(String id) {
        // The first stored sale with this sales_id, as a field map.
        return session.server.store().first("sales", "sales_id", id);
    }

    /** The text of view id in each row of the list on screen (the loading footer has none). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    List<String> column(String id) {
        RecyclerView list = (RecyclerView) d.view("recyclerView");
        RecyclerView.Adapter a = list.getAdapter();
        List<String> out = new ArrayList<>();
        // A null adapter yields an empty list.
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            // Creates and binds a holder for each position, rather than reading on-screen holders,
            // so rows scrolled out of view are included. Rows lacking the view are skipped.
            RecyclerView.ViewHolder vh = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(vh, i);
            TextView t = vh.itemView.findViewById(d.id(id));
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** Shows page n of the pager (a tab tap scrolls it smoothly, which never ends without drawing). */
    void tab(String pager, int n) {
        ((ViewPager) d.view(pager)).setCurrentItem(n, false);
        // Runs pending main-looper work, so the new page is set up before it is read.
        d.idle();
    }

    @Test
    public void financeRowTakesItsDoAndLeaves() {
        // Two finance rows are expected; the first one opened is sale 902.
        login("ravi").click("btn_finance");
        assertEquals(List.of("₹ 400000", "₹ 500000"), column("amount"));
        d.row("recyclerView", 0, null);
        d.click("btnSubmit");
        // Submit checks the DO number before the DO date, and the stored do_number stays empty
        // until both are given.
        assertEquals("Please Enter DO number", d.toast());
        d.type("do_number", "DO-1234");
        d.click("btnSubmit");
        assertEquals("Please Enter DO Date", d.toast());
        assertTrue(sale("902").get("finance_data").contains("\"do_number\":\"\""));
        d.click("do_date");
        d.date(2025, 5, 2);
        d.click("btnSubmit");
        assertTrue(sale("902").get("finance_data").contains("\"do_number\":\"DO-1234\",\"do_date\":\"02-05-2025\""));
        // Once saved, the row leaves the list and only the other amount remains.
        assertEquals(List.of("₹ 500000"), column("amount"));
    }

    @Test
    public void renewedPoliciesLeaveTheirListAndExpiredPagesStayExpired() {
        login("ravi");
        java.time.format.DateTimeFormatter dmy = java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy");
        // Ten policies started 800 days ago and are well past a one-year term. One started 340
        // days ago, which with one year ends 25 days from now.
        for (int i = 0; i < 11; i++) // 10 more expired policies (two pages), and a third one due
            session.server.store().add("sales", "sales_id", Json.row("companyid", "1", "memberid", "2", "insurance_data",
                    "[{\"policy_no\":\"OLD" + i + "\",\"no_of_year\":\"1\",\"doc\":\""
                            + LocalDate.now().minusDays(i < 10 ? 800 : 340).format(dmy) + "\"}]"));
        d.click("btn_insurance");
        assertEquals(List.of("POL901", "POL903", "OLD10"), column("policy_number"));
        // Keeps the first row's expiry date, later expected as the renewed policy's doc.
        String due = column("expiry_date").get(0);
        d.row("recyclerView", 1, null); // binds the second row before the first leaves
        d.back();
        // Each pass opens whatever row is first. NEW-1 renews sale 901, then NEW-2 must renew sale
        // 903, leaving only OLD10.
        for (String policy : new String[]{"NEW-1", "NEW-2"}) { // #9: the second renewal removed the wrong row
            d.row("recyclerView", 0, null);
            d.type("d_company_name", "United Insurance");
            d.type("d_policy_number", policy);
            d.type("d_no_of_year", "1");
            d.click("btnSubmit");
        }
        assertEquals(List.of("OLD10"), column("policy_number"));
        assertTrue(sale("901").get("insurance_data").contains("\"policy_no\":\"NEW-1\",\"doc\":\"" + due + "\""));
        assertTrue(sale("903").get("insurance_data").contains("NEW-2"));

        // On the expired page, a long scroll loads the next page. Items 10 and 11 must then be the
        // two fixture policies, after the ten seeded ones.
        tab("viewpager1", 1);
        ((RecyclerView) d.view("recyclerView")).scrollBy(0, 100000);
        d.idle();
        assertEquals(List.of("POL904", "POL902"), column("policy_number").subList(10, 12)); // #5: page 2 was the renewal list
    }

    @Test
    public void approvedChalanMovesToClearedAndPrints() throws Exception {
        login("arun").click("chalan_pending");
        // Approving through the dialog's negative button stores chalan_status 1 for sale 904 and
        // drops it from the pending list.
        assertEquals(List.of("SL-904", "SL-903"), column("sales_no"));
        d.row("recyclerView", 0, "btnApprove");
        d.button("negative");
        assertEquals("1", sale("904").get("chalan_status"));
        assertEquals(List.of("SL-903"), column("sales_no"));

        d.back();
        d.click("chalan_pending");
        tab("x_viewpager", 1);
        List<String> cleared = column("sales_no");
        // On the cleared page SL-905 must be listed before SL-904.
        assertTrue(cleared.toString(), cleared.contains("SL-905") && cleared.indexOf("SL-905") < cleared.indexOf("SL-904"));
        d.row("recyclerView", cleared.indexOf("SL-904"), "btnPrint");
        // Printing fires an external VIEW intent. The last one recorded is fetched over its URL,
        // and the page must name the sale and its customer.
        Intent view = d.externalIntents().get(d.externalIntents().size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String page = new String(new URL(view.getDataString()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("SL-904") && page.contains("Deepa Nair"));
    }

    /** A finance page answered with an HTTP error crashes nothing: a later page fails alone, the first closes its loading. */
    @Test
    public void financePagesWithAnHttpErrorCrashNothing() {
        login("ravi");
        String list = "Mobile_app_API/Attendance_App/get_finance_list.php";
        // The extra route throws only for page 2, so page 1 still loads.
        session.server.router().add(list, q -> q.get("page").equals("2"), q -> { throw new IllegalStateException("down"); });
        // Ten more finance sales make the list need a second page.
        for (int i = 0; i < 10; i++) // a second page
            session.server.store().add("sales", "sales_id", Json.row("companyid", "1", "memberid", "2",
                    "finance_data", "[{\"is_finance\":\"1\",\"amount\":\"1000\"}]"));
        d.click("btn_finance");
        assertEquals(10, column("amount").size());
        ((RecyclerView) d.view("recyclerView")).scrollBy(0, 100000);
        d.idle();
        // The count stays ten after page 2 fails.
        assertEquals(10, column("amount").size());
        d.back();
        // With the whole list failing, reopening it leaves no dialog open.
        session.failing(list);
        d.click("btn_finance");
        assertNull(d.dialog());
    }

    /** HTTP errors on the chalan and insurance lists leave no dialog open and no crash. */
    @Test
    public void listsSurviveHttpErrors() {
        login("ravi");
        session.failing("Mobile_app_API/Attendance_App/get_chalan.php");
        session.failing("Mobile_app_API/Attendance_App/get_clear_chalan.php");
        session.failing("Mobile_app_API/Attendance_App/insurance_detail.php");
        d.start(DeliveryChalanPendingActivity.class);
        assertNull(d.dialog());
        d.back();
        d.click("btn_insurance");
        assertNull(d.dialog());
    }

    /** An expired-list page that failed once loads on the next scroll. */
    @Test
    public void failedNextPageLoadsOnTheNextScroll() throws Exception {
        login("ravi");
        java.time.format.DateTimeFormatter dmy = java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy");
        for (int i = 0; i < 10; i++)
            session.server.store().add("sales", "sales_id", Json.row("companyid", "1", "memberid", "2", "insurance_data",
                    "[{\"policy_no\":\"OLD" + i + "\",\"no_of_year\":\"1\",\"doc\":\""
                            + LocalDate.now().minusDays(800).format(dmy) + "\"}]"));
        Router dealer = new Router();
        new DealerApi().register(dealer, session.server.store());
        // A one-element array, so the lambda reads a flag the test can flip.
        boolean[] down = {true};
        // Placed first, this route throws for page 2 while down is set. Otherwise it hands the
        // request to a separate Router that carries the dealer routes on the same Store.
        session.server.router().first("Mobile_app_API/Attendance_App/insurance_detail.php", q -> {
            if (down[0] && q.get("page").equals("2")) throw new IllegalStateException("down");
            return dealer.find(q).handle(q);
        });
        d.click("btn_insurance");
        tab("viewpager1", 1);
        RecyclerView list = (RecyclerView) d.view("recyclerView");
        list.scrollBy(0, 100000);
        d.idle();
        down[0] = false;
        // Scrolls up a little and back to the end, so the list asks for page 2 again.
        list.scrollBy(0, -100);
        d.idle();
        list.scrollBy(0, 100000);
        d.idle();
        assertEquals(List.of("POL904", "POL902"), column("policy_number").subList(10, 12));
    }

    @Test
    public void aFailedPageLoadsAgainOnRetryAndFailedUpdatesEndTheirProgress() {
        String p = "Mobile_app_API/Attendance_App/";
        boolean[] busy = {true}; // page 2 first comes back as an error page, not JSON
        login("ravi");
        // While busy is set, page 2 answers with an HTML body instead of JSON.
        session.server.router().add(p + "get_finance_list.php", q -> busy[0] && q.get("page").equals("2"),
                q -> new Router.Raw("text/html", "<html>busy</html>".getBytes(StandardCharsets.UTF_8)));
        d.click("btn_finance");
        RecyclerView list = (RecyclerView) d.view("recyclerView");
        list.scrollToPosition(2); // the end of the list asks for page 2
        d.idle();
        assertEquals(3, list.getAdapter().getItemCount()); // two rows and the footer's retry
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView.findViewById(d.id("loadmore_errorlayout")).isShown());
        busy[0] = false;
        d.row("recyclerView", 2, "loadmore_errorlayout"); // #70: the tap did nothing
        // After the retry the footer is gone and the two rows remain.
        assertEquals(2, list.getAdapter().getItemCount());

        // With the update failing, submit shows the connection toast and leaves no progress
        // dialog, and both amounts stay listed.
        session.failing(p + "update_finance.php");
        d.row("recyclerView", 0, null);
        d.type("do_number", "DO-1234");
        d.click("do_date");
        d.date(2025, 5, 2);
        d.click("btnSubmit"); // #30: the missing body crashed the app
        assertEquals("Please Connect Internet", d.toast());
        assertFalse(d.dialog() instanceof ProgressDialog);
        d.back();
        assertEquals(List.of("₹ 400000", "₹ 500000"), column("amount"));
        d.back();

        d.click("btn_insurance");
        // The insurance endpoint fails only after the list has loaded, so the renewal submit is
        // what meets the error.
        session.failing(p + "insurance_detail.php");
        d.row("recyclerView", 0, null);
        d.type("d_company_name", "United Insurance");
        d.type("d_policy_number", "NEW-1");
        d.type("d_no_of_year", "1");
        d.click("btnSubmit"); // #73
        assertEquals("Please Connect Internet", d.toast());
        assertFalse(d.dialog() instanceof ProgressDialog);
        d.back();
        assertEquals(List.of("POL901", "POL903"), column("policy_number"));
    }

    @Test
    public void aFailedChalanApprovalKeepsTheRow() {
        login("arun").click("chalan_pending");
        // The chalan route fails after the list has loaded, so the approval fails and both rows
        // stay.
        session.failing("Mobile_app_API/Attendance_App/get_chalan.php");
        d.row("recyclerView", 0, "btnApprove");
        d.button("negative"); // #28: the missing body crashed the app
        assertFalse(d.dialog() instanceof ProgressDialog);
        assertEquals(List.of("SL-904", "SL-903"), column("sales_no"));
    }
}
