/*
 * Answers the home screen's summary for a member of the given company: counts of leaves, tasks,
 * distinct punch dates and direct reports, plus role fields, or a failure with empty data.
 */
package standin.server;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * API.md 3.5 main_api.php tag main_data without `date` (Load_Start_Data). The variant with `date`
 * (get_punchrecord) is the attendance area's: register it with
 * r.add(HomeApi.MAIN_API, q -> q.get("tag").equals("main_data") && q.has("date"), ...).
 */
public final class HomeApi implements Area {

    public static final String MAIN_API = "Mobile_app_API/Attendance_App/main_api.php";

    @Override
    public void register(Router r, Store s) {
        r.add(MAIN_API, q -> q.get("tag").equals("main_data") && !q.has("date"), q -> {
            String id = q.get("member_id");
            Map<String, String> e = s.first(Store.EMPLOYEES, "companyid", q.get("companyid"), "memberid", id);
            if (e == null) return Json.fail("Unknown member").with("success2", "FALSE").list("data", List.of());
            Set<String> days = new HashSet<>();
            for (Map<String, String> p : s.find(Store.PUNCHES, "memberid", id)) days.add(p.getOrDefault("attendance_date", ""));
            Map<String, String> d = Json.row(
                    "leave_count", String.valueOf(s.count(Store.LEAVES, "memberid", id)),
                    "atnd_count", String.valueOf(days.size()),
                    "task_count", String.valueOf(s.count(Store.TASKS, "memberid", id)),
                    "role_id", e.getOrDefault("role_id", ""),
                    "role_name", e.getOrDefault("role_name", ""),
                    "machine_id", e.getOrDefault("machine_id", "0"),
                    "accountant", e.getOrDefault("accountant", "0"));
            String under = String.valueOf(s.count(Store.EMPLOYEES, "manager_id", id));
            return Json.ok().list("data", List.of(d))
                    .with("autopunch", e.getOrDefault("autopunch", "0"))
                    .with("under_emp", under)
                    .with("success2", LoginApi.enabled(e) ? "TRUE" : "FALSE");
        });
    }
}
