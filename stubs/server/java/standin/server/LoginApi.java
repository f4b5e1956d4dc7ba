package standin.server;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

/** API.md 3.1 get_company.php, 3.2 member_login.php, 3.3 login_with_otp.php. */
public final class LoginApi implements Area {

    /** The fields a login answer's result[0] carries (Login_Activity, Login_with_otp). */
    static final String[] USER_FIELDS = {"role_id", "role_name", "memberid", "companyid", "img", "user_name",
            "mobile", "email", "address", "accountant", "login_type", "salary_type", "emp_code"};

    @Override
    public void register(Router r, Store s) {
        r.add("Mobile_app_API/get_company.php", q -> {
            List<Map<String, String>> rows = s.find(Store.COMPANIES, "super_company", q.get("super_company"));
            return rows.isEmpty() ? Json.fail("No company found") : Json.ok().list("result", rows);
        });

        r.add("Mobile_app_API/member_login.php", q -> {
            if (!q.get("type").equals("LOGIN")) return Json.fail("Unknown type");
            Map<String, String> e = s.first(Store.EMPLOYEES, "companyid", q.get("companyid"), "username", q.get("user"));
            if (e == null) e = s.first(Store.EMPLOYEES, "companyid", q.get("companyid"), "mobile", q.get("user"));
            if (e == null || !e.get("password").equals(q.get("password"))) return Json.fail("Invalid username or password");
            if (!enabled(e)) return Json.fail("User disabled");
            return Json.ok("Login successful").list("result", List.of(user(e)));
        });

        // otp_login: the server makes the code, texts it (printed, sms) and keeps it for that mobile (table otps);
        // verify_otp logs in when the typed code (otp_code) is the one sent, and then forgets it.
        String otp = "Mobile_app_API/login_with_otp.php";
        r.tag(otp, "otp_login", q -> {
            String cid = q.get("companyid"), mobile = q.get("mobile_no");
            Map<String, String> e = s.first(Store.EMPLOYEES, "companyid", cid, "mobile", mobile);
            if (mobile.isEmpty() || e == null) return Json.fail("Mobile number is not registered");
            if (!enabled(e)) return Json.fail("User disabled");
            String code = code();
            s.remove(Store.OTPS, "companyid", cid, "mobile", mobile);
            s.add(Store.OTPS, null, Json.row("companyid", cid, "mobile", mobile, "otp_code", code));
            sms(mobile, code);
            return Json.ok("OTP sent to " + mobile);
        });
        r.tag(otp, "verify_otp", q -> {
            String cid = q.get("companyid"), mobile = q.get("mobile_no");
            Map<String, String> e = s.first(Store.EMPLOYEES, "companyid", cid, "mobile", mobile);
            Map<String, String> sent = s.first(Store.OTPS, "companyid", cid, "mobile", mobile);
            if (e == null || sent == null) return Json.fail("No OTP was sent to this mobile number");
            if (!sent.get("otp_code").equals(q.get("otp_code"))) return Json.fail("Wrong OTP Entered");
            s.remove(Store.OTPS, "companyid", cid, "mobile", mobile);
            if (!enabled(e)) return Json.fail("User disabled");
            return Json.ok("Login successful").list("result", List.of(user(e)));
        });
        r.add(otp, q -> Json.fail("Unknown tag"));
    }

    /** A new four-digit OTP code. */
    static String code() {
        return String.format("%04d", new SecureRandom().nextInt(10000));
    }

    /** The SMS the back end would send: printed on the console, where a user reads the code. */
    static void sms(String mobile, String code) {
        System.err.println("stand-in: SMS to " + mobile + ": your OTP is " + code);
    }

    static boolean enabled(Map<String, String> employee) {
        return !employee.getOrDefault("status", "1").equals("0");
    }

    /** The login result row of an employee (no password). */
    static Map<String, String> user(Map<String, String> e) {
        Map<String, String> u = Json.row();
        for (String f : USER_FIELDS) u.put(f, e.getOrDefault(f, ""));
        return u;
    }
}
