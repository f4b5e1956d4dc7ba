/*
 * Keeps leave requests for the leave screens. A member applies through add, which checks the
 * dates, the reason, the type and the balance before it stores a pending request. A manager (the
 * employee named in the member's manager_id) approves or rejects each pending request once. The
 * balance is worked out again from the allowance and the approved requests on every call, so
 * pending requests never lower it.
 */
package standin.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * API.md 3.6 index.php tags leave / leave_add, 3.8 Attendance_App/ (sentLeave), 3.12 get_leave_list.php
 * tags leave_type / list / action. Tables (seed-leave.json): leave_types (leave_id, companyid,
 * leave_name), leave_allot (memberid, leave_id, days: the yearly allowance); leaves (Store.LEAVES, one
 * row per request: ap_id, memberid, companyid, leave_id, leave_type, fromdate, todate, noofdays,
 * half_day, reason, file, applied_on, status "0" pending / "1" approved / "2" rejected, approved_name,
 * reject_remark). A type's balance is its allowance less the days of the member's approved requests.
 */
public final class LeaveApi implements Area {

    static final String TYPES = "leave_types", ALLOT = "leave_allot";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    @Override
    public void register(Router r, Store s) {
        String index = "Mobile_app_API/Attendance_App/index.php";
        r.tag(index, "leave", q -> {
            String id = q.get("member_id");
            List<Map<String, String>> types = new ArrayList<>();
            for (Map<String, String> t : s.find(TYPES, "companyid", q.get("companyid")))
                types.add(Json.row("leave_id", t.get("leave_id"), "leave_name", t.get("leave_name"),
                        "balance_leave", num(balance(s, id, t.get("leave_id")))));
            List<Map<String, String>> mine = s.find(Store.LEAVES, "companyid", q.get("companyid"), "memberid", id);
            Collections.reverse(mine);
            return Json.ok().list("data", mine).with("success_leave_type", types.isEmpty() ? "FALSE" : "TRUE")
                    .list("data_leave_type", types);
        });
        r.tag(index, "leave_add", q -> add(s, q, q.get("leave_type"), q.get("reason")));
        // sentLeave (3.8, called by nothing): leave_id is the type, leave_name the reason
        r.add("Mobile_app_API/Attendance_App/", q -> q.get("tag").equals("leave_add") ? add(s, q, q.get("leave_id"), q.get("leave_name"))
                : Json.fail("Unknown tag"));

        String list = "Mobile_app_API/Attendance_App/get_leave_list.php";
        r.tag(list, "leave_type", q -> Json.ok().list("data", s.find(TYPES, "companyid", q.get("companyid"))));
        r.tag(list, "list", q -> {
            LocalDate from = day(q.get("from")), to = day(q.get("to"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> e : s.find(Store.EMPLOYEES, "companyid", q.get("companyid"), "manager_id", q.get("member_id")))
                for (Map<String, String> l : s.find(Store.LEAVES, "memberid", e.get("memberid"))) {
                    LocalDate f = day(l.get("fromdate")), t = day(l.get("todate"));
                    // A from or to that does not parse drops that bound, so the list keeps every
                    // request that overlaps whichever bound is left.
                    if (from != null && t.isBefore(from) || to != null && f.isAfter(to)) continue;
                    l.put("name", e.get("user_name"));
                    l.put("image", e.getOrDefault("img", ""));
                    rows.add(l);
                }
            rows.sort((a, b) -> Integer.parseInt(b.get("ap_id")) - Integer.parseInt(a.get("ap_id")));
            return Json.ok().list("data", rows);
        });
        r.tag(list, "action", q -> {
            Map<String, String> l = s.first(Store.LEAVES, "companyid", q.get("companyid"), "ap_id", q.get("ap_id"));
            Map<String, String> by = s.first(Store.EMPLOYEES, "companyid", q.get("companyid"), "memberid", q.get("action_by"));
            String st = q.get("status");
            if (l == null || by == null) return Json.fail("Leave request not found");
            if (s.first(Store.EMPLOYEES, "memberid", l.get("memberid"), "manager_id", by.get("memberid")) == null)
                return Json.fail("Not your employee's request");
            if (!l.get("status").equals("0")) return Json.fail("Leave request already decided");
            if (!st.equals("1") && !st.equals("2")) return Json.fail("Unknown status");
            if (st.equals("2") && q.get("reject_reason").isBlank()) return Json.fail("Please enter reason");
            s.update(Store.LEAVES, Json.row("status", st, "approved_name", by.get("user_name"),
                    "reject_remark", st.equals("2") ? q.get("reject_reason") : ""), "ap_id", l.get("ap_id"));
            return Json.ok(st.equals("1") ? "Leave approved" : "Leave rejected");
        });
    }

    /** Stores a pending request after the checks the screens make, the balance included. */
    static Json add(Store s, Request q, String typeId, String reason) {
        String cid = q.get("companyid"), id = q.get("member_id");
        if (s.first(Store.EMPLOYEES, "companyid", cid, "memberid", id) == null) return Json.fail("Unknown member");
        Map<String, String> type = s.first(TYPES, "companyid", cid, "leave_id", typeId);
        LocalDate from = day(q.get("fromdate")), to = day(q.get("todate"));
        if (from == null || to == null || to.isBefore(from)) return Json.fail("Please Select Date");
        if (reason.isBlank()) return Json.fail("Enter Some reason");
        if (type == null) return Json.fail("Please select leave Type");
        String half = q.get("half_day").equals("1") ? "1" : "0";
        // Both end days count and a half day takes off 0.5: a three-day span with half_day 1 gives
        // 3 - 0.5 = 2.5 days.
        double days = ChronoUnit.DAYS.between(from, to) + 1 - (half.equals("1") ? 0.5 : 0);
        if (days > balance(s, id, typeId)) return Json.fail("You don't have sufficient leave balance.!");
        String file = s.saveFile(q.file("file"), Store.companyDir(cid) + "/leave");
        s.add(Store.LEAVES, "ap_id", Json.row("memberid", id, "companyid", cid, "leave_id", typeId,
                "leave_type", type.get("leave_name"), "fromdate", q.get("fromdate"), "todate", q.get("todate"),
                "attendance_date", q.get("fromdate"), "noofdays", num(days), "half_day", half, "reason", reason,
                "file", file, "applied_on", LocalDate.now().format(DAY), "status", "0", "approved_name", "",
                "reject_remark", ""));
        return Json.ok("Leave applied successfully");
    }

    /** Allowance of the type less the days of the member's approved requests of it. */
    static double balance(Store s, String memberId, String typeId) {
        Map<String, String> a = s.first(ALLOT, "memberid", memberId, "leave_id", typeId);
        double b = a == null ? 0 : Double.parseDouble(a.get("days"));
        for (Map<String, String> l : s.find(Store.LEAVES, "memberid", memberId, "leave_id", typeId, "status", "1"))
            b -= Double.parseDouble(l.get("noofdays"));
        return b;
    }

    static String num(double d) {
        // A whole value loses its fraction, so 2.0 gives "2", while 2.5 stays "2.5".
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static LocalDate day(String text) {
        try {
            return LocalDate.parse(text, DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
