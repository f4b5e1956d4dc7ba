package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The dealer's desk on the stored sales (table "sales", one row per sale, written by SalesApi: flat
 * fields sales_id, memberid, companyid, draft, verified, gm_approval, ac_approval, chalan_status,
 * customer_name, mobile, ..., create_date, and each section as the JSON text the app sent under its
 * parameter name: customer_data, price_data, extra_data, payment_data, finance_data, insurance_data,
 * rto_data; the last entry of a section's array counts).
 * API.md 3.23 get_sales_info, 3.28 update_sales, 3.29 check_status, 3.31 sales approval,
 * 3.32 account approval, 3.33/3.34 delivery chalans, 3.35/3.36 finance (DO entry), 3.37 insurance
 * renewals, and the document pages of §4 (sale, spreadsheet, delivery chalan) as plain pages.
 * A sale counts once it is no draft (draft != "1"). Amounts: total = extra_data total, paid_amt =
 * sum of payment_data amounts, amount = total - paid_amt, finance = finance_data amount.
 * A policy expires no_of_year years after its doc (dd-MM-yyyy) less one day; it is due for renewal
 * within RENEW_DAYS before that. Seed texts may hold "@today", "@today+n" or "@today-n" (days):
 * they become dates (dd-MM-yyyy) when the server starts.
 */
public final class DealerApi implements Area {

    static final String SALES = "sales", P = "Mobile_app_API/Attendance_App/";
    static final int PAGE = 10, RENEW_DAYS = 30;
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final String[] SECTIONS = {"customer_data", "kyc_data", "price_data", "extra_data", "payment_data",
            "finance_data", "insurance_data", "rto_data"};

    @Override
    public void register(Router r, Store s) {
        resolveDates(s);

        // 3.35 / 3.36 finance: financed sales without a DO, then the DO entry
        r.add(P + "get_finance_list.php", q -> {
            List<Map<String, Object>> l = rows(s, q, x -> financed(x) && last(x, "finance_data").getOrDefault("do_number", "").isEmpty());
            for (Map<String, Object> m : l) m.put("amount", m.get("finance"));
            return Json.ok().list("result", page(l, q));
        });
        r.add(P + "update_finance.php", q -> {
            Map<String, String> x = sale(s, q);
            if (x == null || !financed(x)) return Json.fail("No financed sale " + q.get("sales_id"));
            if (q.get("do_number").isEmpty() || q.get("do_date").isEmpty()) return Json.fail("DO number and date are required");
            setLast(s, x, "finance_data", Json.row("do_number", q.get("do_number"), "do_date", q.get("do_date")));
            return Json.ok("DO saved");
        });

        // 3.37 insurance: renewal list (tag renewal), expired list (tag ""), renewed policy (tag insert)
        String ins = P + "insurance_detail.php";
        r.tag(ins, "renewal", q -> Json.ok().list("data", List.of()).list("result", page(policies(s, q, true), q)));
        r.tag(ins, "", q -> Json.ok().list("data", List.of()).list("result", page(policies(s, q, false), q)));
        r.tag(ins, "insert", q -> {
            JsonArray a = JsonParser.parseString(q.get("data").isEmpty() ? "[]" : q.get("data")).getAsJsonArray();
            if (a.isEmpty()) return Json.fail("No policy sent");
            Map<String, String> p = flat(a.get(a.size() - 1).getAsJsonObject());
            Map<String, String> x = s.first(SALES, "companyid", q.get("companyid"), "sales_id", p.getOrDefault("sales_id", ""));
            if (x == null) return Json.fail("No sale " + p.get("sales_id"));
            if (expiry(p.getOrDefault("doc", ""), p.getOrDefault("no_of_year", "")) == null)
                return Json.fail("Policy date or years are not valid");
            setLast(s, x, "insurance_data", Json.row("company_name", p.get("company_name"), "ledgerId", p.get("ledgerId"),
                    "policy_no", p.get("policy_no"), "doc", p.get("doc"), "no_of_year", p.get("no_of_year"),
                    "renewed_by", q.get("member_id")));
            return Json.ok("Policy renewed");
        });

        // 3.33 / 3.34 delivery chalans: pending (GM approved, chalan not approved), approve, cleared
        String chalan = P + "get_chalan.php";
        r.tag(chalan, "approve", q -> {
            Map<String, String> x = sale(s, q);
            if (x == null || !pendingChalan(x)) return Json.fail("No chalan waits for sale " + q.get("sales_id"));
            update(s, x, Json.row("chalan_status", "1", "chalan_date", LocalDate.now().format(DMY)));
            return Json.ok("Chalan approved");
        });
        r.add(chalan, q -> Json.ok().list("data", rows(s, q, DealerApi::pendingChalan)));
        r.add(P + "get_clear_chalan.php", q -> Json.ok().list("data", List.of())
                .list("result", page(rows(s, q, x -> "1".equals(x.get("chalan_status"))), q)));

        // §4 documents opened in a viewer
        r.add(P + "delivery_chalan_pdf.php", q -> page(s, q, "Delivery chalan"));
        r.add(P + "customer_sales_pdf.php", q -> page(s, q, "Sale"));
        r.add(P + "excell/demo/index.php", q -> page(s, q, "Sale sheet"));
    }

    // ---- rows

    /** The list rows of the company's finished sales that pass the test, newest first. */
    static List<Map<String, Object>> rows(Store s, Request q, Predicate<Map<String, String>> test) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> x : s.find(SALES, "companyid", q.get("companyid")))
            if (!"1".equals(x.get("draft")) && test.test(x)) out.add(0, row(s, x));
        return out;
    }

    /** One sale as the list and detail screens read it. */
    static Map<String, Object> row(Store s, Map<String, String> x) {
        Map<String, String> c = last(x, "customer_data"), v = last(x, "extra_data"), f = last(x, "finance_data");
        Map<String, String> e = s.first(Store.EMPLOYEES, "memberid", x.getOrDefault("memberid", ""));
        BigDecimal total = num(v.get("total")), paid = BigDecimal.ZERO;
        List<Map<String, String>> payments = new ArrayList<>();
        for (Map<String, String> p : list(x, "payment_data")) {
            paid = paid.add(num(p.get("amount")));
            if (num(p.get("amount")).signum() != 0) payments.add(Json.row("name", p.get("lName"), "amount", p.get("amount")));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sales_id", x.get("sales_id"));
        m.put("sales_no", x.getOrDefault("sales_no", x.get("sales_id")));
        m.put("memberid", x.getOrDefault("memberid", ""));
        m.put("user_name", e == null ? "" : e.get("user_name"));
        m.put("create_date", x.getOrDefault("create_date", ""));
        for (String k : new String[]{"customer_name", "mobile", "email", "address", "date_of_birth", "purpose", "profession"})
            m.put(k, x.getOrDefault(k, c.getOrDefault(k, "")));
        m.put("img", x.getOrDefault("img", ""));
        m.put("model_group", x.getOrDefault("model_group", x.getOrDefault("model_name", "")));
        m.put("variant_name", x.getOrDefault("variant_name", ""));
        m.put("chassis_no", x.getOrDefault("chassis_no", v.getOrDefault("chassis_no", "")));
        m.put("lName", f.getOrDefault("lName", ""));
        m.put("do_number", f.getOrDefault("do_number", ""));
        m.put("do_date", f.getOrDefault("do_date", ""));
        m.put("total", str(total));
        m.put("paid_amt", str(paid));
        m.put("amount", str(total.subtract(paid)));
        m.put("finance", financed(x) ? f.getOrDefault("amount", "") : "0");
        m.put("gm_approval", x.getOrDefault("gm_approval", "0"));
        m.put("ac_approval", x.getOrDefault("ac_approval", "0"));
        m.put("chalan_status", x.getOrDefault("chalan_status", "0"));
        m.put("data2", payments);
        return m;
    }

    /** The company's policies (current entry of each finished sale's insurance) due for renewal, or expired. */
    static List<Map<String, Object>> policies(Store s, Request q, boolean due) {
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> x : s.find(SALES, "companyid", q.get("companyid"))) {
            Map<String, String> p = last(x, "insurance_data");
            LocalDate end = expiry(p.getOrDefault("doc", ""), p.getOrDefault("no_of_year", ""));
            if ("1".equals(x.get("draft")) || end == null) continue;
            boolean expired = end.isBefore(today);
            if (due ? expired || end.isAfter(today.plusDays(RENEW_DAYS)) : !expired) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            Map<String, Object> sale = row(s, x);
            for (String k : new String[]{"sales_id", "customer_name", "mobile", "memberid", "user_name"}) m.put(k, sale.get(k));
            m.put("ins_id", x.get("sales_id"));
            m.put("ledgerId", p.getOrDefault("ledgerId", ""));
            m.put("company_name", p.getOrDefault("company_name", p.getOrDefault("lName", "")));
            m.put("policy_no", p.getOrDefault("policy_no", ""));
            m.put("doc", p.get("doc"));
            m.put("no_of_year", p.get("no_of_year"));
            m.put("expiry_date", end.format(DMY));
            out.add(m);
        }
        out.sort((a, b) -> LocalDate.parse((String) a.get("expiry_date"), DMY).compareTo(LocalDate.parse((String) b.get("expiry_date"), DMY)));
        return out;
    }

    static LocalDate expiry(String doc, String years) {
        try {
            return LocalDate.parse(doc, DMY).plusYears(Integer.parseInt(years.trim())).minusDays(1);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean financed(Map<String, String> x) {
        return "1".equals(last(x, "finance_data").get("is_finance"));
    }

    static boolean pendingChalan(Map<String, String> x) {
        return !"1".equals(x.get("draft")) && "1".equals(x.get("gm_approval")) && !"1".equals(x.get("chalan_status"));
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> all, Request q) {
        int n;
        try {
            n = Math.max(1, Integer.parseInt(q.get("page")));
        } catch (NumberFormatException e) {
            n = 1;
        }
        return new ArrayList<>(all.subList(Math.min(all.size(), (n - 1) * PAGE), Math.min(all.size(), n * PAGE)));
    }

    /** A plain page of one sale (§4 documents). */
    static Object page(Store s, Request q, String title) {
        Map<String, String> x = sale(s, q);
        if (x == null) return Json.fail("No sale " + q.get("sales_id"));
        StringBuilder b = new StringBuilder("<html><body><h1>" + title + " " + x.getOrDefault("sales_no", x.get("sales_id")) + "</h1><table>");
        row(s, x).forEach((k, v) -> { if (!(v instanceof List)) b.append("<tr><td>").append(k).append("</td><td>").append(v).append("</td></tr>"); });
        return new Router.Raw("text/html; charset=utf-8", b.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- sale rows and their JSON sections

    static Map<String, String> sale(Store s, Request q) {
        return s.first(SALES, "companyid", q.get("companyid"), "sales_id", q.get("sales_id"));
    }

    static void update(Store s, Map<String, String> x, Map<String, String> set) {
        s.update(SALES, set, "companyid", x.getOrDefault("companyid", ""), "sales_id", x.getOrDefault("sales_id", ""));
    }

    /** The entries of a section (a JSON array, or one object). */
    static List<Map<String, String>> list(Map<String, String> x, String section) {
        List<Map<String, String>> out = new ArrayList<>();
        try {
            JsonElement j = JsonParser.parseString(x.getOrDefault(section, ""));
            if (j.isJsonObject()) out.add(flat(j.getAsJsonObject()));
            else if (j.isJsonArray()) for (JsonElement e : j.getAsJsonArray()) if (e.isJsonObject()) out.add(flat(e.getAsJsonObject()));
        } catch (RuntimeException ignored) {
        }
        return out;
    }

    /** The last entry of a section ({} when none). */
    static Map<String, String> last(Map<String, String> x, String section) {
        List<Map<String, String>> l = list(x, section);
        return l.isEmpty() ? new LinkedHashMap<>() : l.get(l.size() - 1);
    }

    /** Sets fields on the section's last entry and stores the section as a one-entry array. */
    static void setLast(Store s, Map<String, String> x, String section, Map<String, String> fields) {
        Map<String, String> e = last(x, section);
        e.putAll(fields);
        update(s, x, Json.row(section, Json.toJson(List.of(e))));
    }

    static Map<String, String> flat(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> f : o.entrySet()) {
            JsonElement v = f.getValue();
            m.put(f.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return m;
    }

    static BigDecimal num(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    static String str(BigDecimal d) {
        return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    private static final Pattern TODAY = Pattern.compile("@today([+-]\\d+)?");

    /** Turns "@today±n" in the stored sales into dates. */
    static void resolveDates(Store s) {
        for (Map<String, String> x : s.rows(SALES)) {
            Map<String, String> set = new LinkedHashMap<>();
            x.forEach((k, v) -> {
                Matcher m = TODAY.matcher(v);
                StringBuilder b = new StringBuilder();
                while (m.find()) m.appendReplacement(b, LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1))).format(DMY));
                if (b.length() > 0) set.put(k, m.appendTail(b).toString());
            });
            if (!set.isEmpty()) update(s, x, set);
        }
    }
}
