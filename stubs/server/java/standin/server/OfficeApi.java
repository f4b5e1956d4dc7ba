package standin.server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * API.md 3.16 expenses.php, 3.17 advance_api.php, 3.18 gate_pass_api.php, 3.19 circular.php,
 * 3.20 get_salary_list.php and the payslip page company/payroll/old_salary_slip.php (§4).
 * Tables (seed-office.json): expense_heads (companyid, ledgerId, ledger_group), expenses (id,
 * companyid, memberid, group_detail, expense_date, amount, remarks, file, file1, file2, status 0
 * pending / 1 approved / 2 rejected), advance_heads (companyid, submasterid, substr_full_name),
 * advances (id, companyid, memberid, head, amount, reason, hr_status, paid_status, approval_amt),
 * gate_purposes (companyid, purpose_id, purpose), gate_passes (gate_id, companyid, memberid,
 * purpose, remarks, gateout_dt, gateout_tm, gateout_status 0 out / 1 back, gatein_dt, gatein_tm),
 * circulars (companyid, heading, description, from_date, to_date, file under Store.circularDir),
 * payslips (companyid, memberid, this_month, payfrom, payto, basic, allowances, deductions).
 */
public final class OfficeApi implements Area {

    static final String EXPENSE_HEADS = "expense_heads", EXPENSES = "expenses", ADVANCE_HEADS = "advance_heads",
            ADVANCES = "advances", GATE_PURPOSES = "gate_purposes", GATE_PASSES = "gate_passes",
            CIRCULARS = "circulars", PAYSLIPS = "payslips";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy"),
            TIME = DateTimeFormatter.ofPattern("hh:mm a");

    @Override
    public void register(Router r, Store s) {
        String exp = "Mobile_app_API/expenses.php";
        r.add(exp, q -> q.get("type").equals("get_expenses_head"), q ->
                Json.ok().list("data", s.find(EXPENSE_HEADS, "companyid", q.get("companyid"))));
        r.add(exp, q -> q.get("type").equals("get_data_for_update"), q -> {
            LocalDate from = q.has("from") ? day(q.get("from")) : null, to = q.has("to") ? day(q.get("to")) : null;
            if (q.has("from") && (from == null || to == null)) return Json.fail("Invalid date range").list("data", List.of());
            List<Map<String, String>> rows = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (Map<String, String> e : s.find(EXPENSES, "companyid", q.get("companyid"), "memberid", q.get("empid"))) {
                LocalDate d = day(e.get("expense_date"));
                if (from != null && (d == null || d.isBefore(from) || d.isAfter(to))) continue;
                Map<String, String> head = s.first(EXPENSE_HEADS, "companyid", e.get("companyid"), "ledgerId", e.get("group_detail"));
                e.put("employee_name", name(s, e.get("memberid")));
                e.put("group_details_name", head == null ? "" : head.get("ledger_group"));
                rows.add(e);
                total = total.add(number(e.get("amount")));
            }
            Collections.reverse(rows);
            return Json.ok().list("data", rows).with("total_amt", total.stripTrailingZeros().toPlainString());
        });
        r.add(exp, q -> q.get("type").equals("store_expenses") || q.get("type").equals("update_expenses_data"), q -> {
            String cid = q.get("companyid"), id = q.get("expenses_id");
            Map<String, String> old = null;
            if (q.get("type").equals("update_expenses_data")) {
                old = s.first(EXPENSES, "companyid", cid, "id", id, "memberid", q.get("employee"));
                if (old == null) return Json.fail("Expense not found");
                if (!old.get("status").equals("0")) return Json.fail("Only a pending expense can be edited");
            }
            if (s.first(Store.EMPLOYEES, "companyid", cid, "memberid", q.get("employee")) == null) return Json.fail("Unknown employee");
            if (s.first(EXPENSE_HEADS, "companyid", cid, "ledgerId", q.get("group_detail")) == null) return Json.fail("Please select expense head");
            if (day(q.get("expense_date")) == null) return Json.fail("Invalid expense date");
            if (number(q.get("amount")).signum() <= 0) return Json.fail("Invalid amount");
            Map<String, String> row = Json.row("companyid", cid, "memberid", q.get("employee"), "group_detail", q.get("group_detail"),
                    "expense_date", q.get("expense_date"), "amount", q.get("amount"), "remarks", q.get("remarks"));
            for (String f : new String[]{"file", "file1", "file2"}) {
                String saved = s.saveFile(q.file(f), Store.companyDir(cid));
                row.put(f, !saved.isEmpty() || old == null ? saved : old.get(f)); // kept unless replaced
            }
            if (old == null) {
                row.put("status", "0");
                s.add(EXPENSES, "id", row);
                return Json.ok("Expense added");
            }
            s.update(EXPENSES, row, "id", id);
            return Json.ok("Expense updated");
        });
        r.add(exp, q -> Json.fail("Unknown type"));

        String adv = "Mobile_app_API/Attendance_App/advance_api.php";
        r.tag(adv, "get_head", q -> Json.ok().list("data", s.find(ADVANCE_HEADS, "companyid", q.get("companyid"))));
        r.tag(adv, "get_advance_list", q -> {
            List<Map<String, String>> rows = s.find(ADVANCES, "companyid", q.get("companyid"), "memberid", q.get("memberid"));
            for (Map<String, String> a : rows) {
                Map<String, String> h = s.first(ADVANCE_HEADS, "companyid", a.get("companyid"), "submasterid", a.get("head"));
                a.put("head_name", h == null ? "" : h.get("substr_full_name"));
                a.put("group_details_name", a.get("head_name"));
                a.put("remarks", a.get("reason"));
            }
            Collections.reverse(rows);
            return Json.ok(rows.isEmpty() ? "No advance found" : "").list("data", rows);
        });
        r.tag(adv, "apply_advance", q -> {
            String cid = q.get("companyid");
            if (s.first(Store.EMPLOYEES, "companyid", cid, "memberid", q.get("memberid")) == null) return Json.fail("Unknown employee");
            if (s.first(ADVANCE_HEADS, "companyid", cid, "submasterid", q.get("head")) == null) return Json.fail("Please select head");
            if (number(q.get("amount")).signum() <= 0) return Json.fail("Invalid amount");
            if (q.get("reason").isBlank()) return Json.fail("Please enter reason");
            s.add(ADVANCES, "id", Json.row("companyid", cid, "memberid", q.get("memberid"), "head", q.get("head"),
                    "amount", q.get("amount"), "reason", q.get("reason"), "hr_status", "0", "paid_status", "0", "approval_amt", ""));
            return Json.ok("Advance applied successfully");
        });
        r.add(adv, q -> Json.fail("Unknown tag"));

        String gate = "Mobile_app_API/Attendance_App/gate_pass_api.php";
        r.tag(gate, "get_purpose_list", q -> Json.ok().list("data", s.find(GATE_PURPOSES, "companyid", q.get("companyid"))));
        r.tag(gate, "get_gate_pass", q -> {
            List<Map<String, String>> rows = s.find(GATE_PASSES, "companyid", q.get("companyid"), "memberid", q.get("member_id"));
            for (Map<String, String> g : rows) {
                g.put("user_name", name(s, g.get("memberid")));
                g.put("group_details_name", "");
                g.put("amount", "");
            }
            Collections.reverse(rows);
            return Json.ok(rows.isEmpty() ? "No gate pass found" : "").list("data", rows);
        });
        r.tag(gate, "add_gate_pass", q -> {
            String cid = q.get("companyid"), member = q.get("member_id");
            if (s.first(Store.EMPLOYEES, "companyid", cid, "memberid", member) == null) return Json.fail("Unknown employee");
            if (s.first(GATE_PURPOSES, "companyid", cid, "purpose_id", q.get("purpose")) == null) return Json.fail("Please select purpose");
            if (q.get("remarks").isBlank()) return Json.fail("Please enter reason");
            if (s.first(GATE_PASSES, "companyid", cid, "memberid", member, "gateout_status", "0") != null)
                return Json.fail("You are already out on a gate pass");
            LocalDateTime now = LocalDateTime.now();
            s.add(GATE_PASSES, "gate_id", Json.row("companyid", cid, "memberid", member, "purpose", q.get("purpose"),
                    "remarks", q.get("remarks"), "gateout_dt", now.format(DAY), "gateout_tm", now.format(TIME),
                    "gateout_status", "0", "gatein_dt", "", "gatein_tm", ""));
            return Json.ok("Gate pass added");
        });
        r.tag(gate, "get_in_pass", q -> {
            Map<String, String> g = s.first(GATE_PASSES, "companyid", q.get("companyid"), "gate_id", q.get("gate_id"));
            if (g == null) return Json.fail("Gate pass not found");
            if (!g.get("gateout_status").equals("0")) return Json.fail("Already gated in");
            LocalDateTime now = LocalDateTime.now();
            s.update(GATE_PASSES, Json.row("gateout_status", "1", "gatein_dt", now.format(DAY), "gatein_tm", now.format(TIME)),
                    "gate_id", g.get("gate_id"));
            return Json.ok("Gate in recorded");
        });
        r.add(gate, q -> Json.fail("Unknown tag"));

        r.add("Mobile_app_API/Attendance_App/circular.php", q -> {
            LocalDate d = day(q.get("dates"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> c : s.find(CIRCULARS, "companyid", q.get("companyid"))) {
                LocalDate from = day(c.get("from_date")), to = day(c.get("to_date"));
                if (d != null && from != null && to != null && !d.isBefore(from) && !d.isAfter(to)) rows.add(c);
            }
            return (rows.isEmpty() ? Json.fail("No circular found") : Json.ok()).list("result", rows);
        });

        r.add("Mobile_app_API/Attendance_App/get_salary_list.php", q -> {
            List<Map<String, String>> rows = s.find(PAYSLIPS, "companyid", q.get("companyid"), "memberid", q.get("member_id"));
            return (rows.isEmpty() ? Json.fail("No payslip found") : Json.ok()).list("data", rows).list("result", List.of());
        });
        r.add("company/payroll/old_salary_slip.php", q -> {
            Map<String, String> p = s.first(PAYSLIPS, "companyid", q.get("companyid"), "memberid", q.get("empid"),
                    "payfrom", q.get("from_date"), "payto", q.get("to_date"));
            String body;
            if (p == null) body = "<p>No payslip for this period</p>";
            else {
                BigDecimal net = number(p.get("basic")).add(number(p.get("allowances"))).subtract(number(p.get("deductions")));
                body = "<h1>Payslip " + p.get("this_month") + "</h1><p>" + name(s, p.get("memberid")) + " (" + p.get("payfrom") + " to "
                        + p.get("payto") + ")</p><p>Basic: " + p.get("basic") + "</p><p>Allowances: " + p.get("allowances")
                        + "</p><p>Deductions: " + p.get("deductions") + "</p><p>Net pay: " + net.toPlainString() + "</p>";
            }
            return new Router.Raw("text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        });
    }

    static String name(Store s, String memberid) {
        Map<String, String> e = s.first(Store.EMPLOYEES, "memberid", memberid);
        return e == null ? "" : e.get("user_name");
    }

    static LocalDate day(String text) {
        try {
            return LocalDate.parse(text, DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }
}
