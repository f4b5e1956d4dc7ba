package com.dornenix.ralas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.dornenix.ralas.activitiys.AdvanceMoneyActivity;
import com.dornenix.ralas.activitiys.AttendanceActivity;
import com.dornenix.ralas.activitiys.CircularActivity;
import com.dornenix.ralas.activitiys.ExpenseActivity;
import com.dornenix.ralas.activitiys.GatePassActivity;
import com.dornenix.ralas.activitiys.HomeActivity;
import com.dornenix.ralas.activitiys.Leave_Activity;
import com.dornenix.ralas.activitiys.Login_Activity;
import com.dornenix.ralas.activitiys.Login_with_otp;
import com.dornenix.ralas.activitiys.PaySlipActivity;
import com.dornenix.ralas.activitiys.Profile_Activity;
import com.dornenix.ralas.activitiys.SplashScreen;
import com.dornenix.ralas.activitiys.Task_Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.Request;
import standin.server.Router;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private final AppSession app = new AppSession();

    @After
    public void close() {
        app.close();
    }

    private String text(String id) {
        return ((TextView) app.device.view(id)).getText().toString();
    }

    /**
     * The same preferences file the app writes its login into; tests read it to see what login and
     * logout stored.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MY_PRIF", Context.MODE_PRIVATE);
    }

    @Test
    public void passwordLoginSavesTheUserAndTheSplashThenOpensHome() {
        Activity home = app.login("ravi", "ravi123");
        assertTrue(home instanceof HomeActivity);
        // The seed user ravi has member id 1.
        assertEquals("1", prefs().getString("MY_PRIF_LOGIN_ID", ""));
        // Relaunching with the stored login skips the login screen: after the splash wait, home
        // opens directly.
        app.device.launch();
        app.device.waitFor(3500);
        assertTrue(app.device.activity() instanceof HomeActivity);
    }

    @Test
    public void loginRefusesAWrongPasswordAndAnEmptyField() {
        app.device.launch();
        app.device.waitFor(3500);
        app.device.pick("company_name", 1);
        app.device.type("username", "ravi");
        app.device.click("btn_login");
        // Company and username are filled but the password is not, so the error is set on the
        // password field.
        assertEquals("Please Select Password", ((TextView) app.device.view("password")).getError().toString());
        app.device.type("password", "wrong");
        app.device.click("btn_login");
        assertEquals("Invalid username or password", app.device.toast());
        assertTrue(app.device.activity() instanceof Login_Activity);
        // An empty MY_PRIF_LOGIN means nobody is logged in; a refused login leaves it unset.
        assertEquals("", prefs().getString("MY_PRIF_LOGIN", ""));
    }

    @Test
    public void otpLoginTakesTheSentCodeAndRefusesAnother() {
        app.device.launch();
        app.device.waitFor(3500);
        app.device.click("forget_pass");
        assertTrue(app.device.activity() instanceof Login_with_otp);
        app.device.pick("company_name", 1);
        app.device.type("mobile_no", "9000000002");
        app.device.click("btn_send");
        // The code is read from the server's store instead of being guessed, and the "x" prefix
        // makes a code that surely differs from it.
        String code = app.server.store().first("otps", "mobile", "9000000002").get("otp_code");
        app.device.type("otp_code", "x" + code);
        app.device.click("btn_verfy");
        assertEquals("Wrong OTP Entered", app.device.toast());
        app.device.type("otp_code", code);
        app.device.click("btn_verfy");
        assertTrue(app.device.activity() instanceof HomeActivity);
        // The OTP login stores member 2, the owner of that mobile number.
        assertEquals("2", prefs().getString("MY_PRIF_LOGIN_ID", ""));
    }

    @Test
    public void homeShowsTheUserAndTheTilesOfTheLoginType() {
        app.login("ravi", "ravi123");
        assertEquals("Ravi Kumar", text("emp_name"));
        assertEquals("+91 9000000001", text("emp_mobile"));
        Activity home = app.device.activity();
        // For ravi's login type the sales and accounts tiles show and the reports tile is hidden.
        assertEquals(View.VISIBLE, home.findViewById(R.id.salesLayout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.accLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.reportLayout).getVisibility());
        // The task tile must equal the number of tasks stored for member 1, so the check holds
        // whatever the seed contains.
        assertEquals(String.valueOf(app.server.store().count("tasks", "memberid", "1")), text("tview_task"));
        app.device.click("show_profile");
        assertTrue(app.device.activity() instanceof Profile_Activity);
        // The profile shows the user name that login saved in the preferences.
        assertEquals(prefs().getString("MY_PRIF_user_name", "?"), text("username"));
        assertEquals("9000000001", text("mobile_no"));
    }

    @Test
    public void aDisabledUserIsSentBackToTheSplashLoggedOut() {
        app.login("sita", "sita123");
        // Member 2 is disabled on the server after logging in, so the check on the next launch
        // must reject the user and clear the stored login.
        app.server.store().update("employees", Map.of("status", "0"), "memberid", "2");
        app.device.launch();
        app.device.waitFor(3500);
        assertEquals("User Disabled", app.device.toast());
        assertEquals("", prefs().getString("MY_PRIF_LOGIN", ""));
    }

    @Test
    public void menuSheetCardsOpenTheirScreens() {
        app.login("ravi", "ravi123");
        // Map.of has no fixed iteration order, so each card must open its screen from home
        // whatever screen was visited before.
        Map<String, Class<?>> cards = Map.of("card_attendance", AttendanceActivity.class,
                "card_leave", Leave_Activity.class, "card_task", Task_Activity.class,
                "card_expenses", ExpenseActivity.class, "card_advance", AdvanceMoneyActivity.class,
                "card_gatepass", GatePassActivity.class, "card_circular", CircularActivity.class,
                "card_last_salary", PaySlipActivity.class);
        for (Map.Entry<String, Class<?>> card : cards.entrySet()) {
            app.device.click("btn_menu");
            app.device.click(card.getKey());
            assertEquals(card.getKey(), card.getValue(), app.device.activity().getClass());
            app.device.back();
            // If a dialog is still up after the first back, a second back closes it, so the next
            // loop starts on home with the menu button reachable.
            if (app.device.dialog() != null) app.device.back();
        }
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToTheLoginScreen() {
        app.login("ravi", "ravi123");
        app.device.click("llout");
        assertTrue(app.device.activity() instanceof Login_Activity);
        assertEquals("", prefs().getString("MY_PRIF_LOGIN", ""));
    }

    @Test
    public void loginPostsThePasswordAndServerErrorsCloseTheDialog() throws Exception {
        String login = "Mobile_app_API/member_login.php";
        // Wraps the real login handler: the first request gets HTTP 500, later ones go to the real
        // handler, and every request is kept in seen.
        Router.Handler real = app.server.router().find(new Request("POST", login, Map.of(), Map.of(), List.of()));
        List<Request> seen = new ArrayList<>();
        app.server.router().first(login, q -> {
            seen.add(q);
            if (seen.size() == 1) throw new IllegalStateException("down");
            return real.handle(q);
        });
        // Sending the OTP and loading the start data after login always fail in this test.
        app.failing("Mobile_app_API/login_with_otp.php");
        app.failing("Mobile_app_API/Attendance_App/main_api.php");
        app.device.launch();
        app.device.waitFor(3500);
        app.device.click("forget_pass");
        app.device.pick("company_name", 1);
        app.device.type("mobile_no", "9000000002");
        app.device.click("btn_send"); // HTTP 500: the dialog closes, the screen stays
        // Both failing requests must show the same toast and leave no dialog open.
        assertEquals("Error 123", app.device.toast());
        assertEquals(null, app.device.dialog());
        assertTrue(app.device.activity() instanceof Login_with_otp);
        // Back returns from the OTP screen to the login screen.
        app.device.back();
        app.device.pick("company_name", 1);
        app.device.type("username", "ravi");
        app.device.type("password", "ravi123");
        app.device.click("btn_login");
        assertEquals("Error 123", app.device.toast());
        assertEquals(null, app.device.dialog());
        assertTrue(app.device.activity() instanceof Login_Activity);
        Request sent = seen.get(0); // the password goes in the POST body, not the query
        // Method, form value and query check are joined into one string, so a mismatch reports all
        // three at once.
        assertEquals("POST ravi123 false", sent.method + " " + sent.form.get("password") + " " + sent.query.containsKey("password"));
        // seen already holds one request, so this one reaches the real handler and the login
        // succeeds.
        app.device.click("btn_login");
        assertTrue(app.device.activity() instanceof HomeActivity); // the start data's HTTP 500 leaves home up
        assertEquals(null, app.device.dialog());
    }

    @Test
    public void withoutTheCompanyListLoginAndOtpAskForACompany() {
        // With the company list failing, nothing can be picked for company_name, so both screens
        // stop at the company check.
        app.failing("Mobile_app_API/get_company.php");
        app.device.launch();
        app.device.waitFor(3500);
        assertTrue(app.device.activity() instanceof Login_Activity);
        app.device.click("btn_login");
        assertEquals("Please Select Company", app.device.toast());
        app.device.click("forget_pass");
        assertTrue(app.device.activity() instanceof Login_with_otp);
        // Only the mobile number is filled; the missing company alone must stop the send.
        app.device.type("mobile_no", "9000000002");
        app.device.click("btn_send");
        assertEquals("Please Select Company", app.device.toast());
        assertTrue(app.device.activity() instanceof Login_with_otp);
    }
}
