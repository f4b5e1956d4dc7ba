/*
 * Registers attendance routes on the Store: punches and outside-duty requests are written and
 * approved here, while holidays and approved leaves are only read. Punches are stored through
 * punch, whose defaults the kv pairs override, and read back through punches, sorted by the
 * yyyy-MM-dd HH:mm:ss stamp so text order is time order. dayStatus turns a member's last punch
 * today into Submit, IN or OUT, and add_attendance marks only the next step of that sequence.
 * month gives each day one status by priority: punches, approved outside duty, approved leave,
 * holiday, Sunday, then absent or not yet, counting miss punches also as present days.
 */
package standin.server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Attendance: API.md 3.5 get_punchrecord, 3.6 index.php attend_add123 (punch, and outside-duty
 * request with outside=1), 3.7 attendance_admin.php, 3.9 get_current_month.php,
 * 3.10 get_month_attendance.php, 3.11 attendance_approval.php, 3.13 outside_duty_list.php,
 * 3.14 get_outside_duty.php.
 *
 * Tables: punches (id, memberid, companyid, attendance_date dd-MM-yyyy, punch yyyy-MM-dd HH:mm:ss,
 * attend_req "1" in / "0" out, in, out (the time on its side, "" on the other), latitude ("na"
 * without a fix), longitude, address, image, remark, ip_add, mac_add, router_id, status "0" pending
 * / "1" approved / "2" rejected, marked_by, action_by, approve_remark); outside_duty (id, memberid,
 * companyid, attendance_date, apply_date, applied_on, name, reason = outside_remark, address, image,
 * status "0"/"1"/"2", action_by (name), approved_date); holidays (companyid, holiday_date,
 * holiday_name; seed-attendance.json). Leaves are read from the leave area's table leaves
 * (memberid, fromdate, todate dd-MM-yyyy, status "1" approved, reason, half_day "1").
 *
 * Month calendar day status: 0 no record yet, 1 present, 2 half-day leave, 3 holiday, 4 leave,
 * 5 absent, 6 outside duty (approved), 7 weekly off (Sunday), 8 miss punch (in without out on a
 * past day).
 */
public final class AttendanceApi implements Area {

    static final String APP = "Mobile_app_API/Attendance_App/";
    public static final String OUTSIDE = "outside_duty", HOLIDAYS = "holidays";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy"),
            STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"), HM = DateTimeFormatter.ofPattern("HH:mm");

    @Override
    public void register(Router r, Store s) {
        r.add(HomeApi.MAIN_API, q -> q.get("tag").equals("main_data") && q.has("date"), q -> {
            if (member(s, q) == null) return Json.fail("Unknown member").with("success2", "FALSE").list("data1", List.of());
            List<Map<String, String>> rows = punches(s, q.get("member_id"), q.get("date"));
            for (Map<String, String> p : rows) { p.put("remarks", p.get("remark")); p.put("amount", ""); p.put("group_details_name", ""); }
            return Json.ok().with("success2", "TRUE").list("data1", rows);
        });

        r.tag(APP + "index.php", "attend_add123", q -> {
            Map<String, String> e = member(s, q);
            if (e == null) return Json.fail("Unknown member");
            LocalDateTime now = LocalDateTime.now();
            String cid = q.get("companyid"), lat = q.get("lat"), longi = q.get("longi");
            String image = s.saveFile(q.file("file"), Store.companyDir(cid) + "/visit");
            String address = !q.get("address").isEmpty() ? q.get("address") : lat.isEmpty() ? "" : lat + ", " + longi;
            if (q.get("outside").equals("1")) {
                if (q.get("remark_out").trim().isEmpty()) return Json.fail("Please enter the reason");
                s.add(OUTSIDE, "id", Json.row("memberid", e.get("memberid"), "companyid", cid, "name", e.get("user_name"),
                        "attendance_date", now.format(DAY), "apply_date", now.format(DAY), "applied_on", now.format(DAY),
                        "reason", q.get("remark_out"), "outside_remark", q.get("remark_out"), "address", address, "image", image,
                        "latitude", lat, "longitude", longi, "status", "0", "action_by", "", "approved_date", ""));
                return Json.ok("Outside duty applied");
            }
            String req = q.get("attend_req");
            if (!req.equals("1") && !req.equals("0")) return Json.fail("Unknown attend_req");
            String remark = req.equals("1") ? q.get("remark_in") : q.get("remark_out");
            punch(s, e, req, now, "0", "", "latitude", lat.isEmpty() ? "na" : lat, "longitude", lat.isEmpty() ? "na" : longi,
                    "address", address, "image", image, "remark", remark,
                    "ip_add", q.get("ip_add"), "mac_add", q.get("mac_add"), "router_id", q.get("router_id"));
            return Json.ok(req.equals("1") ? "In Successfully" : "Out Successfully");
        });

        String admin = APP + "attendance_admin.php";
        r.tag(admin, "emp_attendance", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            if (member(s, q) != null)
                for (Map<String, String> e : s.find(Store.EMPLOYEES, "companyid", q.get("companyid"), "manager_id", q.get("member_id"), "status", "1"))
                    rows.add(Json.row("userid", e.get("memberid"), "memberid", e.get("memberid"), "user_name", e.get("user_name"),
                            "user_code", e.getOrDefault("emp_code", ""), "mobile", e.get("mobile"), "desg_name", e.getOrDefault("role_name", ""),
                            "status", dayStatus(s, e.get("memberid"))));
            return Json.ok().list("data", rows);
        });
        r.tag(admin, "add_attendance", q -> {
            Map<String, String> m = member(s, q), e = s.first(Store.EMPLOYEES, "companyid", q.get("companyid"), "memberid", q.get("id"));
            if (m == null || e == null || !e.get("manager_id").equals(m.get("memberid"))) return Json.fail("Not an employee under you");
            String now = dayStatus(s, e.get("memberid"));
            if (!now.equals(q.get("type")) || now.equals("OUT")) return Json.fail("Attendance is already " + now);
            punch(s, e, now.equals("Submit") ? "1" : "0", LocalDateTime.now(), "1", m.get("memberid"), "remark", "Marked by " + m.get("user_name"));
            return Json.ok(now.equals("Submit") ? "IN" : "OUT");
        });

        r.add("Mobile_app_API/get_current_month.php", q -> {
            LocalDate d = LocalDate.now();
            return Json.ok().with("month", String.format("%02d", d.getMonthValue()))
                    .with("month_txt", d.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH))
                    .with("year", String.valueOf(d.getYear())).with("month_year", YearMonth.from(d).toString());
        });

        r.add(APP + "get_month_attendance.php", q -> month(s, q));

        String approval = APP + "attendance_approval.php";
        r.tag(approval, "get_attendance_list", q -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, String> e : s.find(Store.EMPLOYEES, "companyid", q.get("companyid"), "manager_id", q.get("member_id")))
                for (Map<String, String> p : s.find(Store.PUNCHES, "memberid", e.get("memberid"), "status", "0")) {
                    Map<String, Object> row = new LinkedHashMap<>(Json.row("pending_attendance_id", p.get("id"), "status", p.get("status"),
                            "memberid", p.get("memberid"), "user_name", e.get("user_name"), "name", e.get("user_name"),
                            "applied_on", p.get("attendance_date"), "leave_type", p.get("attend_req").equals("1") ? "IN" : "OUT"));
                    row.put("last_data", List.of(Json.row("punch", p.get("punch"), "image", p.get("image"), "address", p.get("address"), "remark", p.get("remark"))));
                    rows.add(row);
                }
            return Json.ok().list("data", rows);
        });
        r.tag(approval, "attendance_approval", q -> {
            Map<String, String> p = s.first(Store.PUNCHES, "id", q.get("pa_id"), "companyid", q.get("companyid"));
            Map<String, String> e = p == null ? null : s.first(Store.EMPLOYEES, "memberid", p.get("memberid"));
            if (e == null || !e.get("manager_id").equals(q.get("member_id"))) return Json.fail("No such request for you");
            if (!p.get("status").equals("0")) return Json.fail("Already decided");
            if (!q.get("status").matches("[12]")) return Json.fail("Unknown status");
            s.update(Store.PUNCHES, Json.row("status", q.get("status"), "approve_remark", q.get("remark"), "action_by", q.get("member_id")), "id", p.get("id"));
            return Json.ok(q.get("status").equals("1") ? "Approved" : "Rejected");
        });

        r.add(APP + "outside_duty_list.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            String y = q.get("year"), m = q.get("month");
            for (Map<String, String> o : s.find(OUTSIDE, "memberid", q.get("member_id"), "companyid", q.get("companyid"))) {
                String[] d = o.get("attendance_date").split("-");
                if ((y.isEmpty() || d[2].equals(y)) && (m.isEmpty() || d[1].equals(m))) rows.add(0, o);
            }
            return Json.ok().list("data", rows);
        });

        String duty = APP + "get_outside_duty.php";
        r.tag(duty, "list", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> e : s.find(Store.EMPLOYEES, "companyid", q.get("companyid"), "manager_id", q.get("member_id")))
                rows.addAll(s.find(OUTSIDE, "memberid", e.get("memberid")));
            return Json.ok().list("data", rows);
        });
        r.tag(duty, "action", q -> {
            Map<String, String> m = member(s, q), o = s.first(OUTSIDE, "id", q.get("id"), "companyid", q.get("companyid"));
            Map<String, String> e = o == null ? null : s.first(Store.EMPLOYEES, "memberid", o.get("memberid"));
            if (m == null || e == null || !e.get("manager_id").equals(m.get("memberid"))) return Json.fail("No such request for you");
            if (!q.get("status").matches("[12]")) return Json.fail("Unknown status");
            s.update(OUTSIDE, Json.row("status", q.get("status"), "action_by", m.get("user_name"),
                    "approved_date", LocalDate.now().format(DAY)), "id", o.get("id"));
            return Json.ok(q.get("status").equals("1") ? "Approved" : "Rejected");
        });
    }

    /** The logged-in employee (companyid, member_id), or null. */
    static Map<String, String> member(Store s, Request q) {
        return s.first(Store.EMPLOYEES, "companyid", q.get("companyid"), "memberid", q.get("member_id"));
    }

    /** Stores a punch of employee e; kv overrides the defaults (no place, photo, remark or Wi-Fi). */
    static void punch(Store s, Map<String, String> e, String req, LocalDateTime at, String status, String markedBy, String... kv) {
        String time = at.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH));
        Map<String, String> row = Json.row("memberid", e.get("memberid"), "companyid", e.get("companyid"),
                "attendance_date", at.format(DAY), "punch", at.format(STAMP), "attend_req", req,
                "in", req.equals("1") ? time : "", "out", req.equals("1") ? "" : time,
                "latitude", "na", "longitude", "na", "address", "", "image", "", "remark", "", "ip_add", "", "mac_add", "",
                "router_id", "", "status", status, "marked_by", markedBy, "action_by", "", "approve_remark", "");
        row.putAll(Json.row(kv));
        s.add(Store.PUNCHES, "id", row);
    }

    /** A member's punches of one day in time order. */
    static List<Map<String, String>> punches(Store s, String memberid, String day) {
        List<Map<String, String>> l = s.find(Store.PUNCHES, "memberid", memberid, "attendance_date", day);
        l.sort((a, b) -> a.get("punch").compareTo(b.get("punch")));
        return l;
    }

    /** Today's state of an employee as the staff list shows it: Submit (no punch), IN, OUT. */
    static String dayStatus(Store s, String memberid) {
        List<Map<String, String>> l = punches(s, memberid, LocalDate.now().format(DAY));
        return l.isEmpty() ? "Submit" : l.get(l.size() - 1).get("attend_req").equals("1") ? "IN" : "OUT";
    }

    static Json month(Store s, Request q) {
        YearMonth ym;
        try {
            ym = YearMonth.parse(q.get("month"));
        } catch (RuntimeException ex) {
            return Json.fail("Invalid month").list("result", List.of());
        }
        String id = q.get("member_id"), cid = q.get("companyid");
        if (s.first(Store.EMPLOYEES, "companyid", cid, "memberid", id) == null) return Json.fail("Unknown member").list("result", List.of());
        LocalDate today = LocalDate.now();
        int[] total = new int[9];
        List<Map<String, String>> rows = new ArrayList<>();
        for (int d = 1; d <= ym.lengthOfMonth(); d++) {
            LocalDate date = ym.atDay(d);
            String day = date.format(DAY), in = "", out = "", hours = "", status, leaveReason = "", outside = "";
            Map<String, String> hol = s.first(HOLIDAYS, "companyid", cid, "holiday_date", day), leave = null;
            for (Map<String, String> l : s.find(Store.LEAVES, "memberid", id, "status", "1"))
                if (within(date, l.get("fromdate"), l.get("todate"))) leave = l;
            Map<String, String> od = s.first(OUTSIDE, "memberid", id, "attendance_date", day, "status", "1");
            List<Map<String, String>> ps = punches(s, id, day);
            for (Map<String, String> p : ps)
                if (p.get("attend_req").equals("1")) { if (in.isEmpty()) in = time(p); } else out = time(p);
            if (!in.isEmpty() && !out.isEmpty() && out.compareTo(in) > 0)
                hours = LocalTime.MIN.plusMinutes(java.time.Duration.between(LocalTime.parse(in), LocalTime.parse(out)).toMinutes()).format(HM);
            if (!ps.isEmpty()) status = date.isBefore(today) && ps.get(ps.size() - 1).get("attend_req").equals("1") ? "8" : "1";
            else if (od != null) { status = "6"; outside = od.get("outside_remark"); }
            else if (leave != null) { status = leave.getOrDefault("half_day", "0").equals("1") ? "2" : "4"; leaveReason = leave.getOrDefault("reason", ""); }
            else if (hol != null) status = "3";
            else if (date.getDayOfWeek() == DayOfWeek.SUNDAY) status = "7";
            else status = date.isBefore(today) ? "5" : "0";
            total[Integer.parseInt(status)]++;
            rows.add(Json.row("attendance_date", day, "day", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH),
                    "status", status, "in_time", in, "out_time", out, "working_hours", hours, "required_time", "", "shift", "",
                    "late_come", "", "early_go", "", "outside_remark", outside, "leave_reason", leaveReason,
                    "holiday_name", hol == null ? "" : hol.get("holiday_name")));
        }
        return Json.ok().list("result", rows).with("present_days", String.valueOf(total[1] + total[8]))
                .with("half_day", String.valueOf(total[2])).with("holidays", String.valueOf(total[3]))
                .with("leave", String.valueOf(total[4])).with("absent", String.valueOf(total[5]))
                .with("outside", String.valueOf(total[6])).with("off_day", String.valueOf(total[7]))
                .with("exception", String.valueOf(total[8]));
    }

    /** HH:mm of a punch. */
    static String time(Map<String, String> p) {
        return p.get("punch").substring(11, 16);
    }

    static boolean within(LocalDate d, String from, String to) {
        try {
            return !d.isBefore(LocalDate.parse(from, DAY)) && !d.isAfter(LocalDate.parse(to, DAY));
        } catch (RuntimeException ex) {
            return false;
        }
    }
}
