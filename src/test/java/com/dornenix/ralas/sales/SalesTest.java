/*
 * Drives the sales screens end to end through an AppSession: a Device taps, types and fills
 * pickers in the app, while the session's server store is seeded before a flow and read after it.
 * Private helpers build the new-sale wizard step by step (customer, KYC attachments, vehicle,
 * payment, insurance, RTO). Each helper assumes the previous step's screen is showing, so
 * toVehicle, toInsurance and wholeSale nest one another. The tests check toasts, shown rows,
 * stored sale fields and launched intents. The Global_Class lists are static, so close empties
 * them after every test.
 */
package com.dornenix.ralas.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.ralas.AppSession;
import com.dornenix.ralas.activitiys.HomeActivity;
import com.dornenix.ralas.activitiys.SalesVerifyWithOtpActivity;
import com.dornenix.ralas.datamodels.Data_Model;
import com.dornenix.ralas.global_values.Global_Class;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import standin.console.Device;
import standin.server.Json;

/** The sales list and the new-sale wizard (jobs a-e of the sales issue) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own session and
     * server store.
     */
    private final AppSession app = new AppSession();
    private final Device d = app.device;
    /**
     * The image attached as every KYC document, which is later read back as uploaded bytes; the
     * path is relative to the directory the tests run in.
     */
    private final File photo = new File("stubs/server/files/company/payroll/emp_images/emp1.png");

    @After
    public void close() {
        // The session closes first, then the static Global_Class lists are emptied; otherwise a
        // later test in the same JVM would open the wizard with this test's customer, KYC, price
        // and payment rows.
        app.close();
        for (List<?> l : List.of(Global_Class.sales_arrayList, Global_Class.kycList, Global_Class.kyc_files, Global_Class.price_data,
                Global_Class.extra_data, Global_Class.paymentArrayList, Global_Class.finance_data, Global_Class.insurance_data, Global_Class.rto_data))
            l.clear(); // the app's process ends with the test
    }

    private String text(String id) {
        // Works for any TextView subclass, such as a Button or EditText; any other view type
        // throws ClassCastException.
        return ((TextView) d.view(id)).getText().toString();
    }

    /** The shown texts of row n of a list (scrolled into view; the list pages on as it scrolls). */
    private String row(String list, int n) {
        RecyclerView rv = (RecyclerView) d.view(list);
        // Scrolling and then idling lets the RecyclerView lay out row n, so
        // findViewHolderForAdapterPosition below is not null; scrolling near the end can also make
        // the list request its next page.
        rv.scrollToPosition(n);
        d.idle();
        // Row n's visible texts in depth-first order, each followed by '|', for example "Buyer
        // 4|9700000004|...".
        StringBuilder sb = new StringBuilder();
        texts(rv.findViewHolderForAdapterPosition(n).itemView, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // A hidden or gone view drops its whole subtree, so a row string includes only the buttons
        // that show, such as Chalan on the last sale.
        if (v.getVisibility() != View.VISIBLE) return;
        // An EditText is a TextView, so typed text counts; an empty field adds just '|', as in
        // "1.|Cash||".
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    private void end() {
        RecyclerView rv = (RecyclerView) d.view("recyclerView");
        // Targets the last adapter position, which makes the list fetch its next page; call it
        // once for each page to load.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        d.idle();
    }

    private int rows(String list) {
        // Counts adapter items, not laid-out views, so rows that are off screen are included.
        return ((RecyclerView) d.view(list)).getAdapter().getItemCount();
    }

    private List<Map<String, String>> sales(String... fieldValue) {
        // Arguments alternate field and value, for example sales("mobile", "9811112222").
        return app.server.store().find("sales", fieldValue);
    }

    private void newSale() {
        app.login("ravi", "ravi123");
        d.click("btn_sales");
        d.click("add_sales");
    }

    private void customer() {
        // Fills every field the customer step checks. btnTaxi is what later appears in the stored
        // customer_data as "purpose":"Taxi".
        d.type("customerName", "nina rao");
        d.type("mobileNum", "9811112222");
        d.type("emailId", "nina@mail.example");
        d.click("date_of_birth");
        d.date(1990, 1, 15);
        d.type("customer_address", "1 Lake Road, Pune");
        d.type("no_of_child", "2");
        d.type("customer_profession", "Clerk");
        d.type("customer_aadhar", "123412341234");
        d.type("customer_pan", "ABCDE1234F");
        d.click("btnTaxi");
        d.click("btnNext");
    }

    /** Attaches the photo to KYC row n through the gallery. */
    private void attach(int n) {
        // d.item(1) chooses the second entry of the chooser that the row's camera control opens.
        d.row("x_kyc_recyclerView", n, "camera");
        d.item(1);
        d.image(photo);
    }

    private void vehicle() {
        // The first model, variant and chassis give the Nexa Swift, Swift LXi and MA3SWL100001
        // that tests read back, and a shown total of ₹ 640000.
        d.click("model_no");
        d.item(0);
        d.click("variant");
        d.item(0);
        d.click("chassis_no");
        d.item(0);
    }

    private void pay(String amount) {
        RecyclerView rv = (RecyclerView) d.view("recyclerView");
        // The amount field sits inside a RecyclerView row, so it is set directly instead of
        // through Device.type; idling then lets the paid and pending totals react.
        EditText e = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(d.id("led_amount"));
        e.setText(amount);
        d.idle();
    }

    private void insurance() {
        // Fills every field the insurance step checks; company is the first one it asks for, as
        // the "Please select company" toast shows.
        d.click("company_name");
        d.item(0);
        d.type("policy_number", "POL-9");
        d.click("doc_date");
        d.date(2026, 12, 5);
        d.type("no_of_year", "1");
        d.type("op_input", "9000");
        d.type("tp_input", "3000");
    }

    private void rto() {
        // Spinners take position 1, not 0; city 1 is the Pune that the stored rto_data is checked
        // for.
        d.type("rto_type", "Permanent");
        d.type("rto_name", "Nina Rao");
        d.type("rto_registerNo", "MH12ZZ0001");
        d.pick("rStateSpinner", 1);
        d.pick("rCitySpinner", 1);
    }

    /** A new sale with its customer and mandatory documents, on to the Vehicle step filled in. */
    private void toVehicle() {
        newSale();
        customer();
        // With KYC rows 0 and 2 attached, the KYC step lets Next through in these tests.
        attach(0);
        attach(2);
        d.click("btnNext");
        vehicle();
    }

    /** The same, paid in full (no finance), on to the Insurance step filled in. */
    private void toInsurance() {
        toVehicle();
        // Paying the full 640000 leaves nothing pending, so two more Nexts reach Insurance without
        // asking for finance details; the partly paid flow does ask for a bank and DO number.
        d.click("btnNext");
        pay("640000");
        d.click("btnNext");
        d.click("btnNext");
        insurance();
    }

    /** The same on to the RTO step filled in. */
    private void wholeSale() {
        toInsurance();
        // One more Next moves from Insurance to RTO.
        d.click("btnNext");
        rto();
    }

    @Test
    public void salesListShowsMySalesPageByPageAndOpensTheirDocuments() throws Exception {
        // Four of ravi's sales with draft and chalan_status 0 and blank detail fields; the store
        // generates each sales_id.
        for (int i = 1; i <= 4; i++)
            app.server.store().add("sales", "sales_id", Json.row("memberid", "1", "companyid", "1", "draft", "0",
                    "chalan_status", "0", "customer_name", "Buyer " + i, "mobile", "970000000" + i, "address", "",
                    "model_group", "", "variant_name", "", "img", ""));
        // A sale of member 2, which must not appear in ravi's list.
        app.server.store().add("sales", "sales_id", Json.row("memberid", "2", "companyid", "1", "customer_name", "Not mine"));
        app.login("ravi", "ravi123");
        d.click("btn_sales");
        assertEquals(6, rows("recyclerView")); // the first page of 5 and the loading row
        // Newest first: Buyer 4, the last one added, heads the list.
        assertTrue(row("recyclerView", 0).startsWith("Buyer 4|9700000004|"));
        end(); // the end of the list asks for page 2, then page 3 (empty) ends it
        end();
        // Seven rows is the five of page 1 plus the two of page 2: the four added sales and three
        // already in the store. No loading row remains.
        assertEquals(7, rows("recyclerView"));
        assertEquals("Meera Nair|9800000003|2 Lake Road, Pune|", row("recyclerView", 4));
        assertTrue(row("recyclerView", 5).matches("Vikram Joshi\\|9800000002\\|Model\\|Nexa Swift\\|Swift LXi\\|.*Documents\\|Print\\|Xls\\|"));
        assertTrue(row("recyclerView", 6).endsWith("Documents|Print|Xls|Chalan|"));
        // Only row 6 shows Chalan. Tapping it must send out a VIEW intent for sale 1's delivery
        // challan PDF.
        d.row("recyclerView", 6, "btnChalan");
        Intent view = d.externalIntents().get(d.externalIntents().size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("delivery_chalan_pdf.php?sales_id=1&companyid=1"));
        // Fetching that URL shows the server answers with a document containing the customer's
        // name.
        try (InputStream in = new URL(view.getDataString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Asha Patil"));
        }
    }

    @Test
    public void eachWizardStepStopsNextUntilFilledAndBackKeepsTheCustomer() {
        // Tries each step with missing input first so its guard toast is checked, then fills it
        // and moves on.
        newSale();
        d.click("btnNext");
        assertEquals("Please Enter Name", d.toast());
        customer();
        d.click("btnNext");
        assertEquals("Please attach all mandatory documents (Aadhar Card)", d.toast());
        attach(0);
        d.click("btnBack"); // GAPS §5 #20: Aadhar, PAN and purpose come back with the customer
        // Back to the customer step must refill Aadhar from the kept customer data.
        assertEquals("123412341234", text("customer_aadhar"));
        // Customer to KYC, then KYC to Vehicle, then Next on an empty Vehicle step is refused.
        d.click("btnNext");
        attach(2);
        d.click("btnNext");
        d.click("btnNext");
        assertEquals("Please select vehicle and price.", d.toast());
        vehicle();
        // Total is the vehicle price, 640000; accessories of 5000 raise it to 645000.
        assertEquals("₹ 640000", text("total_amount"));
        d.type("accessoriesAmt", "5000");
        assertEquals("₹ 645000", text("total_amount"));
        // Row 0 (Ex-showroom) keeps its box disabled, so it cannot be unticked.
        assertFalse(((RecyclerView) d.view("recyclerView")).findViewHolderForAdapterPosition(0).itemView.findViewById(d.id("is_mand")).isEnabled());
        d.click("btnNext");
        // The first Next opened Payment; this one, with no amount typed, is refused.
        d.click("btnNext");
        assertEquals("Paid amount can't be zero", d.toast());
        pay("100000");
        // Pending = 645000 − 100000 = 545000, shown with two decimals.
        assertEquals("545000.00", text("pending_balance"));
        d.click("btnNext");
        // With money still pending, the finance step comes next and needs a bank first, then a DO
        // number.
        d.click("btnNext");
        assertEquals("Please select bank/company for finance", d.toast());
        d.click("bank_name");
        d.item(0);
        d.click("btnNext");
        assertEquals("Please enter DO number", d.toast());
        d.type("do_number", "DO-1");
        d.click("do_date");
        d.date(2026, 12, 5);
        d.click("btnNext");
        // Finance to Insurance, then an empty Insurance step is refused.
        d.click("btnNext");
        assertEquals("Please select company", d.toast());
        insurance();
        d.click("btnNext");
        // Insurance to RTO, then an empty RTO step is refused.
        d.click("btnNext");
        assertEquals("Please Enter RTO type", d.toast());
        // On the last step Next is labelled Save & Verify.
        assertEquals("Save & Verify", text("btnNext"));
        rto();
        // save_exit asks for confirmation. The negative button confirms, since the positive one is
        // labelled NO, and the draft is saved before the app returns home.
        d.click("save_exit");
        d.button("negative");
        assertTrue(d.activity() instanceof HomeActivity);
        Map<String, String> s = sales("customer_name", "Nina rao").get(0);
        // customer_data is stored as a JSON string, so its fields are checked by substring.
        assertTrue(s.get("customer_data").contains("\"aadhar_no\":\"123412341234\"") && s.get("customer_data").contains("\"purpose\":\"Taxi\""));
        // Draft saved from the rto step with total 645000 (price plus accessories) and paid
        // 100000.
        assertEquals("rto 645000 100000 MA3SWL100001", s.get("draft_step") + " " + s.get("total") + " " + s.get("paid_amt") + " " + s.get("chassis_no"));
        assertTrue(s.get("finance_data").contains("\"do_number\":\"DO-1\"") && s.get("rto_data").contains("Pune"));
    }

    @Test
    public void saveAndExitOnInsuranceStoresTheDraftOnceAfterNo() {
        // Full payment skips finance, so this draft is saved from the Insurance step.
        toInsurance();
        d.click("save_exit");
        d.button("positive"); // "NO"
        d.click("save_exit");
        d.button("negative"); // "Confirm": GAPS §5 #4 sent nothing here, #19 sent the step twice
        assertTrue(d.activity() instanceof HomeActivity);
        Map<String, String> s = sales("mobile", "9811112222").get(0);
        // draft 1 marks a saved draft (a submitted sale has 0), and draft_step names the step it
        // was saved from.
        assertEquals("1 insurance", s.get("draft") + " " + s.get("draft_step"));
        // insurance_data holds a JSON list; exactly one entry shows the step was stored once.
        assertEquals(1, Json.GSON.fromJson(s.get("insurance_data"), List.class).size());
        // The KYC file names and the customer image are stored with the draft as well.
        assertTrue(s.get("kyc_files").contains("Address Proof") && !s.get("img").isEmpty());
    }

    @Test
    public void submitStoresTheSaleWithItsImagesAndSendsTheCustomerAnOtp() throws Exception {
        wholeSale();
        d.click("btnNext");
        // The confirm dialog lists three KYC entries.
        assertEquals(3, ((RecyclerView) d.dialog().findViewById(d.id("recyclerViewKYC"))).getAdapter().getItemCount());
        d.click("confirmSave");
        assertTrue(d.activity() instanceof SalesVerifyWithOtpActivity);
        Map<String, String> s = sales("mobile", "9811112222").get(0);
        assertEquals("0 0 Nexa Swift Swift LXi", s.get("draft") + " " + s.get("verified") + " " + s.get("model_name") + " " + s.get("variant_name"));
        assertEquals(null, d.activity().getIntent().getStringExtra("otp")); // the server makes the code
        assertNotEquals("", s.get("otp_code"));
        // The verify screen must receive the stored sale's id.
        assertEquals(s.get("sales_id"), d.activity().getIntent().getStringExtra("sales_id"));
        // The stored img name resolves under company/uploads/company1/ on the server, and the file
        // there has bytes, so the picture went up with the sale.
        try (InputStream in = new URL(app.server.baseUrl() + "company/uploads/company1/" + s.get("img")).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        d.back(); // GAPS §5 #18: the next sale starts with empty payment rows
        d.click("add_sales");
        customer();
        attach(0);
        attach(2);
        d.click("btnNext");
        vehicle();
        d.click("btnNext");
        // Payment row 0 must show only its number, mode and an empty amount, nothing carried over
        // from the sale just submitted.
        assertEquals("1.|Cash||", row("recyclerView", 0));
    }

    @Test
    public void theOtpVerifiesTheSaleAWrongOneIsRefusedAndResendMakesANewCode() {
        wholeSale();
        d.click("btnNext");
        d.click("confirmSave");
        Map<String, String> s = sales("mobile", "9811112222").get(0);
        String sent = s.get("otp_code");
        // Types any code other than the one sent: 1111 when the sent code is 0000, otherwise 0000.
        d.type("pinview", sent.equals("0000") ? "1111" : "0000");
        d.click("proceedBtnLayout");
        assertEquals("Invalid OTP", d.toast()); // the server checks the typed code
        d.click("resendBtn");
        // Resend makes the server store a fresh code for the same sale, read back by its sales_id.
        String resent = sales("sales_id", s.get("sales_id")).get(0).get("otp_code");
        assertNotEquals("", resent);
        d.type("pinview", resent);
        d.click("proceedBtnLayout");
        // The right code returns home and sets verified to 1.
        assertTrue(d.activity() instanceof HomeActivity);
        assertEquals("1", sales("sales_id", s.get("sales_id")).get(0).get("verified"));
    }

    @Test
    public void serverErrorsOnTheSalesListAndSubmitCloseTheDialog() {
        wholeSale();
        // Makes the server answer this endpoint with HTTP 500.
        app.failing("Mobile_app_API/Attendance_App/sales_entry.php");
        d.click("btnNext");
        d.click("confirmSave"); // HTTP 500 on submit: the wizard stays, its loading dialog closes
        assertEquals("SalesActivity", d.activity().getClass().getSimpleName());
        // A dialog may still be open, but not the progress dialog.
        assertFalse(d.dialog() instanceof android.app.ProgressDialog);
        app.failing("Mobile_app_API/Attendance_App/get_sales.php");
        // Relaunches the app and waits 3500 ms for it to reach the screen holding btn_sales.
        d.launch();
        d.waitFor(3500);
        d.click("btn_sales"); // HTTP 500 on the first page: the list screen stays, its dialog closes
        assertEquals("SalesListActivity", d.activity().getClass().getSimpleName());
        assertEquals(null, d.dialog());
    }

    @Test
    public void paymentRowsCountOnceAfterBackAndAPartlyTypedAmountCountsZero() {
        toVehicle();
        d.click("btnNext");
        pay("100000");
        d.click("btnNext");
        d.click("btnBack");
        pay("150000"); // the saved paid balance already holds the row's 100000
        // paid_bal is 150000.0, one row counted once rather than 100000 + 150000 = 250000; pending
        // is 640000 − 150000 = 490000.00.
        assertEquals("150000.0 490000.00", text("paid_bal") + " " + text("pending_balance"));
        // A lone '.' does not parse as a number, so the row counts as 0 and nothing fails.
        pay(".");
        assertEquals("0.0", text("paid_bal"));
    }

    @Test
    public void httpErrorsOnThePaymentAndVehicleStepsDismissTheDialog() {
        toVehicle();
        // With the ledger endpoint failing, Next to Payment shows the connection toast and leaves
        // no dialog open.
        app.failing("Mobile_app_API/Attendance_App/get_ledger_details.php");
        d.click("btnNext");
        assertTrue(d.dialog() == null);
        assertEquals("Please Connect Internet", d.toast());
        d.click("btnBack");
        // get_yard_vehicle serves each of the three pickers, and every failed pick must close its
        // loading dialog.
        app.failing("Mobile_app_API/get_yard_vehicle.php");
        d.click("variant");
        d.item(0);
        assertTrue(d.dialog() == null);
        d.click("chassis_no");
        d.item(0);
        assertTrue(d.dialog() == null);
        d.click("model_no");
        d.item(0);
        assertTrue(d.dialog() == null);
    }

    /** A holder of the KYC and price lists bound again to another row shows that row alone. */
    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void reboundRowsShowTheirOwnDocumentAndHead() {
        newSale();
        customer();
        attach(0);
        RecyclerView kyc = (RecyclerView) d.view("x_kyc_recyclerView");
        RecyclerView.Adapter a = kyc.getAdapter();
        // A separate holder bound to row 0 and then row 1 acts as a recycled row outside the
        // list's own layout.
        RecyclerView.ViewHolder vh = a.createViewHolder(kyc, 0);
        a.bindViewHolder(vh, 0);
        a.bindViewHolder(vh, 1); // #34: the empty row showed the first row's file
        // Row 1 has no attachment, so its file name must be blank.
        assertEquals("", ((TextView) vh.itemView.findViewById(d.id("filename"))).getText().toString());
        attach(2);
        d.click("btnNext");
        vehicle();

        RecyclerView heads = (RecyclerView) d.view("recyclerView");
        a = heads.getAdapter();
        vh = a.createViewHolder(heads, 0);
        a.bindViewHolder(vh, 2); // Extended warranty, not counted
        a.bindViewHolder(vh, 0); // #32: checking the box for Ex-showroom counted the warranty
        assertEquals("₹ 640000", text("total_amount"));
        a.bindViewHolder(vh, 2); // #72: the warranty kept Ex-showroom's checked, locked box
        CheckBox box = vh.itemView.findViewById(d.id("is_mand"));
        // The warranty's box must end unchecked and enabled.
        assertTrue(!box.isChecked() && box.isEnabled());

        // A price head with no not_calculate field is appended to the static price_data list and
        // announced to the adapter at position 3.
        Global_Class.price_data.add(new com.google.gson.Gson().fromJson("{\"head_name\":\"Fastag\",\"amount\":\"500\",\"is_mand\":\"0\"}", Data_Model.class));
        a.notifyItemInserted(3);
        d.row("recyclerView", 2, "is_mand"); // #123: a head without not_calculate crashed the total
        // Ticking row 2 raises the total from 640000 to 648000, and the new Fastag row (is_mand 0)
        // must not break the sum.
        assertEquals("₹ 648000", text("total_amount"));
    }
}
