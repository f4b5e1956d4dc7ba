package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sales: API.md 3.4 sales_verify_with_otp, 3.22 get_sales, 3.24 get_yard_vehicle, 3.25 get_ledger_details,
 * 3.26 sales_process (Save &amp; Exit drafts), 3.27 sales_entry, 3.30 get_kyc_list, 3.38 get_state_city_list,
 * (the print / spreadsheet / chalan pages of §4 are DealerApi's). Seed tables (seed-sales.json): yard_vehicles,
 * price_heads, ledgers, kyc_documents, states, cities.
 *
 * Table "sales", one row per sale, every field a string:
 *   sales_id, sales_no ("S&lt;cid&gt;-&lt;id&gt;"), memberid, companyid, create_date (dd-MM-yyyy);
 *   draft "1" while only saved by Save &amp; Exit (draft_step = the step's tag: customer, kyc, vehicle,
 *   payment, finance, insurance, rto), "0" once submitted by sales_entry; verified "0"/"1" (customer OTP),
 *   otp_code (the code last sent, "" once verified); gm_approval, ac_approval "0"/"1"; chalan_status "0"
 *   (set "1" when the chalan is approved; print_chalan of the list follows it);
 *   customer: customer_name, mobile, email, address, date_of_birth, date_of_aniv, no_of_child, purpose,
 *   profession, aadhar_no, pan_no, gst_no;
 *   vehicle: m_id, model_group and model_name (the model's name), v_id, variant_name, chassis_no, total;
 *   paid_amt (sum of payment_data amounts), finance_amt (financeAmt or finance_data amount), remarks;
 *   the sections as the app sent them (JSON array text, "" when not sent): customer_data, kyc_data,
 *   price_data, extra_data, payment_data, finance_data, insurance_data, rto_data;
 *   kyc_files: JSON array text of {kycId, docName, filename} for the uploaded images (image&lt;i&gt; belongs
 *   to kyc_data[i]), files kept in Store.companyDir(cid); img = the first of them ("" if none).
 */
public final class SalesApi implements Area {

    public static final String SALES = "sales";
    static final String[] SECTIONS = {"customer_data", "kyc_data", "price_data", "extra_data", "payment_data",
            "finance_data", "insurance_data", "rto_data"};
    static final String[] CUSTOMER = {"customer_name", "mobile", "email", "address", "date_of_birth", "date_of_aniv",
            "no_of_child", "purpose", "profession", "aadhar_no", "pan_no", "gst_no"};
    static final int PAGE = 5;
    static final String APP = "Mobile_app_API/Attendance_App/";

    @Override
    public void register(Router r, Store s) {
        r.add(APP + "get_sales.php", q -> {
            List<Map<String, String>> mine = s.find(SALES, "companyid", q.get("companyid"), "memberid", q.get("member_id"));
            mine.sort((a, b) -> Long.compare(num(b.get("sales_id")), num(a.get("sales_id"))));
            int from = (int) Math.max(0, (num(q.get("page")) - 1) * PAGE);
            List<Map<String, String>> page = new ArrayList<>();
            for (Map<String, String> x : mine.subList(Math.min(from, mine.size()), Math.min(from + PAGE, mine.size()))) {
                for (String k : new String[]{"img", "customer_name", "mobile", "address", "model_group", "variant_name"}) x.putIfAbsent(k, "");
                x.put("print_detail", x.getOrDefault("draft", "0").equals("0") ? "1" : "0");
                x.put("print_chalan", x.getOrDefault("chalan_status", "0").equals("1") ? "1" : "0");
                page.add(x);
            }
            return Json.ok().list("result", page);
        });

        String yard = "Mobile_app_API/get_yard_vehicle.php";
        r.tag(yard, "get_model", q -> {
            List<Map<String, String>> rows = distinct(s.find("yard_vehicles", "companyid", q.get("companyid")), "m_id", "model_group");
            return (rows.isEmpty() ? Json.fail("No vehicle in the yard") : Json.ok()).list("result", rows);
        });
        r.tag(yard, "get_sales_variant", q -> Json.ok().list("result",
                distinct(s.find("yard_vehicles", "companyid", q.get("companyid"), "m_id", q.get("m_id")), "v_id", "variant_name")));
        r.tag(yard, "get_chassis", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> v : s.find("yard_vehicles", "companyid", q.get("companyid"), "m_id", q.get("m_id"), "v_id", q.get("v_id")))
                if (s.count(SALES, "companyid", q.get("companyid"), "chassis_no", v.get("chassis_no"), "draft", "0") == 0)
                    rows.add(Json.row("chassis_no", v.get("chassis_no")));
            return Json.ok().list("result", rows);
        });
        r.tag(yard, "get_price", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> p : s.find("price_heads", "companyid", q.get("companyid"), "m_id", q.get("m_id"), "v_id", q.get("v_id")))
                rows.add(Json.row("head_name", p.get("head_name"), "amount", p.get("amount"),
                        "not_calculate", p.get("not_calculate"), "is_mand", p.get("is_mand")));
            return (rows.isEmpty() ? Json.fail("Price is not set for this variant") : Json.ok()).list("result", rows);
        });
        r.add(yard, q -> Json.fail("Unknown tag").list("result", List.of()));

        // No companyid: tag "" = payment ledgers, get_bank = finance banks, get_company = insurers.
        r.add(APP + "get_ledger_details.php", q -> {
            String group = q.get("tag").equals("get_bank") ? "bank" : q.get("tag").equals("get_company") ? "insurer" : "payment";
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> l : s.find("ledgers", "ledger_group", group))
                rows.add(Json.row("ledgerId", l.get("ledgerId"), "lName", l.get("lName"), "amount", "0"));
            return (rows.isEmpty() ? Json.fail("No ledger found") : Json.ok()).list("result", rows);
        });

        r.add(APP + "get_kyc_list.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> k : s.find("kyc_documents", "companyid", q.get("companyid")))
                rows.add(Json.row("kycId", k.get("kycId"), "docName", k.get("docName"), "is_mand", k.get("is_mand")));
            return Json.ok().list("data", rows).list("result", List.of());
        });

        String place = "Mobile_app_API/get_state_city_list.php";
        r.tag(place, "state", q -> Json.ok().list("data", s.rows("states")));
        r.tag(place, "city", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> c : s.find("cities", "stateid", q.get("state_id")))
                rows.add(Json.row("cityid", c.get("cityid"), "city_name", c.get("city_name")));
            return Json.ok().list("data", rows);
        });
        r.add(place, q -> Json.fail("Unknown tag").list("data", List.of()));

        r.add(APP + "sales_process.php", q -> {
            if (q.get("customer_data").isEmpty()) return Json.fail("No customer details");
            Map<String, String> x = store(s, q, "1");
            return Json.ok("Sale saved as draft").with("sales_id", x.get("sales_id"));
        });
        r.add(APP + "sales_entry.php", q -> {
            if (q.get("customer_data").isEmpty() || q.get("extra_data").isEmpty()) return Json.fail("Sale details are incomplete");
            Map<String, String> x = store(s, q, "0");
            return Json.ok("Sale submitted").with("sales_id", x.get("sales_id"));
        });

        // The stand-in makes the code (LoginApi.code), texts it (printed, LoginApi.sms) and keeps it on the sale (otp_code);
        // verify_otp checks the code the user typed against it.
        String otp = "Mobile_app_API/sales_verify_with_otp.php";
        r.tag(otp, "send_otp", q -> {
            Map<String, String> x = s.first(SALES, "sales_id", q.get("sales_id"), "companyid", q.get("companyid"));
            if (x == null) return Json.fail("Sale not found");
            String code = LoginApi.code();
            s.update(SALES, Json.row("otp_code", code), "sales_id", x.get("sales_id"));
            LoginApi.sms(x.get("mobile"), code);
            return Json.ok("OTP sent to " + x.get("mobile"));
        });
        r.tag(otp, "verify_otp", q -> {
            Map<String, String> x = s.first(SALES, "sales_id", q.get("sales_id"), "companyid", q.get("companyid"));
            if (x == null) return Json.fail("Sale not found");
            if (x.get("otp_code").isEmpty() || !x.get("otp_code").equals(q.get("otp_code"))) return Json.fail("Invalid OTP");
            s.update(SALES, Json.row("verified", "1", "otp_code", ""), "sales_id", x.get("sales_id"));
            return Json.ok("Sale verified");
        });
        // Resend: the app puts the customer's mobile in sales_id; the newest unverified sale of that mobile.
        r.tag(otp, "sales_verify", q -> {
            Map<String, String> x = null;
            for (Map<String, String> y : s.find(SALES, "companyid", q.get("companyid"), "mobile", q.get("sales_id"), "draft", "0", "verified", "0"))
                if (x == null || num(y.get("sales_id")) > num(x.get("sales_id"))) x = y;
            if (x == null) return Json.fail("No sale waiting for verification on this mobile");
            String code = LoginApi.code();
            s.update(SALES, Json.row("otp_code", code), "sales_id", x.get("sales_id"));
            LoginApi.sms(x.get("mobile"), code);
            return Json.ok("OTP sent again to " + q.get("sales_id"));
        });
        r.add(otp, q -> Json.fail("Unknown tag"));
    }

    /** Stores one sale row from a sales_process / sales_entry request (draft "1" or "0"). */
    static Map<String, String> store(Store s, Request q, String draft) {
        String cid = q.get("companyid");
        Map<String, String> x = new LinkedHashMap<>();
        x.put("sales_id", "");
        x.put("sales_no", "");
        x.put("memberid", q.get("member_id"));
        x.put("companyid", cid);
        x.put("create_date", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        x.putAll(Json.row("draft", draft, "draft_step", draft.equals("1") ? q.get("tag") : "", "verified", "0", "otp_code", "",
                "gm_approval", "0", "ac_approval", "0", "chalan_status", "0"));
        JsonObject c = first(q.get("customer_data")), v = first(q.get("extra_data")), f = first(q.get("finance_data"));
        for (String k : CUSTOMER) x.put(k, str(c, k));
        String mid = str(v, "model_group"), vid = str(v, "v_id");
        Map<String, String> yard = mid.isEmpty() ? null : s.first("yard_vehicles", "companyid", cid, "m_id", mid, "v_id", vid);
        String model = yard == null ? "" : yard.get("model_group");
        x.putAll(Json.row("m_id", mid, "model_group", model, "model_name", model, "v_id", vid,
                "variant_name", yard == null ? "" : yard.get("variant_name"), "chassis_no", str(v, "chassis_no"), "total", str(v, "total")));
        double paid = 0;
        for (JsonElement p : array(q.get("payment_data")))
            try {
                paid += Double.parseDouble(str(p.getAsJsonObject(), "amount"));
            } catch (NumberFormatException ignored) {
            }
        x.put("paid_amt", q.get("payment_data").isEmpty() ? "" : plain(paid));
        x.put("finance_amt", q.has("financeAmt") ? q.get("financeAmt") : str(f, "amount"));
        x.put("remarks", q.get("remarks"));
        for (String k : SECTIONS) x.put(k, q.get(k));
        JsonArray kyc = array(q.get("kyc_data")), files = new JsonArray();
        for (int i = 0; q.file("image" + i) != null || i < num(q.get("size")); i++) {
            String name = s.saveFile(q.file("image" + i), Store.companyDir(cid));
            if (name.isEmpty()) continue;
            JsonObject d = i < kyc.size() && kyc.get(i).isJsonObject() ? kyc.get(i).getAsJsonObject() : new JsonObject();
            JsonObject k = new JsonObject();
            k.addProperty("kycId", str(d, "kycId"));
            k.addProperty("docName", str(d, "docName"));
            k.addProperty("filename", name);
            files.add(k);
        }
        x.put("kyc_files", files.toString());
        x.put("img", files.isEmpty() ? "" : files.get(0).getAsJsonObject().get("filename").getAsString());
        Map<String, String> row = s.add(SALES, "sales_id", x);
        s.update(SALES, Json.row("sales_no", "S" + cid + "-" + row.get("sales_id")), "sales_id", row.get("sales_id"));
        return s.first(SALES, "sales_id", row.get("sales_id"));
    }

    static List<Map<String, String>> distinct(List<Map<String, String>> rows, String id, String name) {
        Map<String, Map<String, String>> out = new LinkedHashMap<>();
        for (Map<String, String> r : rows) out.putIfAbsent(r.get(id), Json.row(id, r.get(id), name, r.get(name)));
        return new ArrayList<>(out.values());
    }

    static JsonArray array(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    /** The first object of a JSON array text (an empty object when none). */
    static JsonObject first(String json) {
        JsonArray a = array(json);
        return a.size() > 0 && a.get(0).isJsonObject() ? a.get(0).getAsJsonObject() : new JsonObject();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String plain(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
