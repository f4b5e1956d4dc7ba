/*
 * Serves the task_master.php path through one handler per tag. Each handler reads form fields,
 * reads or changes the shared tasks table and the file's own type, designation, designation-member
 * and note tables in the Store, and answers with a Json ok or fail. The list tag keeps the
 * company's tasks in which the caller is the assignee or the creator. With from=history it returns
 * closed tasks and those due before today, otherwise the rest, in reverse of store order. The add
 * and update tags parse the task_data JSON and validate it with check: every field except desc
 * must be present, status and priority must be known, the due date must be dd-MM-yyyy, and the
 * assignee must belong to the chosen designation. Requests with any other tag fall through to the
 * final "Unknown tag" failure.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * API.md 3.21 task_master.php. Table tasks: one row per task, memberid = the assignee (to_id),
 * creator_id = the member who created it; due_date dd-MM-yyyy, res_time HH:mm. Own tables (seed-tasks.json):
 * task_types and task_designations (companyid, id, name), task_desg_members (desg_id, memberid),
 * task_notes (task_id, memberid, name, img, title, create_date).
 */
public final class TaskApi implements Area {

    static final String PATH = "Mobile_app_API/Attendance_App/task_master.php";
    static final String TYPES = "task_types", DESIGNATIONS = "task_designations", DESG_MEMBERS = "task_desg_members",
            NOTES = "task_notes";
    static final List<String> STATUSES = List.of("Open", "Pending", "Closed"),
            PRIORITIES = List.of("Urgent", "High", "Medium", "Low");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy"),
            STAMP = DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm a");
    /** The task_data fields add and update store. */
    static final String[] FIELDS = {"title", "desc", "type_id", "type_name", "status", "priority", "desg_id",
            "desg_name", "to_id", "to_name", "due_date", "res_time"};

    @Override
    public void register(Router r, Store s) {
        r.tag(PATH, "list", q -> {
            String me = q.get("member_id");
            boolean history = q.get("from").equals("history");
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> t : s.find(Store.TASKS, "companyid", q.get("companyid"))) {
                if (!t.get("memberid").equals(me) && !t.get("creator_id").equals(me)) continue;
                boolean closed = t.get("status").equals("Closed");
                boolean past = due(t).toLocalDate().isBefore(LocalDate.now());
                if (history == (closed || past)) out.add(0, row(s, t));
            }
            return Json.ok().list("data", out);
        });

        r.tag(PATH, "task_data", q -> Json.ok()
                .list("data", s.find(TYPES, "companyid", q.get("companyid")))
                .list("data2", s.find(DESIGNATIONS, "companyid", q.get("companyid"))));

        r.tag(PATH, "employee", q -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> m : s.find(DESG_MEMBERS, "desg_id", q.get("desig_id"))) {
                Map<String, String> e = s.first(Store.EMPLOYEES, "companyid", q.get("companyid"), "memberid", m.get("memberid"));
                if (e != null && LoginApi.enabled(e)) out.add(Json.row("id", e.get("memberid"), "name", e.get("user_name")));
            }
            return (out.isEmpty() ? Json.fail("No employee in this designation") : Json.ok()).list("data", out);
        });

        r.tag(PATH, "add", q -> {
            Map<String, String> t = fields(q.get("task_data"));
            String why = check(s, q.get("companyid"), t);
            if (why != null) return Json.fail(why);
            if (LocalDate.parse(t.get("due_date"), DAY).isBefore(LocalDate.now())) return Json.fail("Due date is over");
            t.put("companyid", q.get("companyid"));
            t.put("memberid", t.get("to_id"));
            t.put("creator_id", q.get("member_id"));
            t.put("create_date", LocalDateTime.now().format(STAMP));
            return Json.ok("Task created").with("task_id", s.add(Store.TASKS, "id", t).get("id"));
        });

        r.tag(PATH, "update", q -> {
            Map<String, String> t = fields(q.get("task_data"));
            String id = text(q.get("task_data"), "id");
            Map<String, String> old = s.first(Store.TASKS, "id", id, "companyid", q.get("companyid"));
            if (old == null) return Json.fail("Task not found");
            if (!old.get("creator_id").equals(q.get("member_id"))) return Json.fail("Only the creator can edit this task");
            String why = check(s, q.get("companyid"), t);
            if (why != null) return Json.fail(why);
            t.put("memberid", t.get("to_id"));
            s.update(Store.TASKS, t, "id", id);
            return Json.ok("Task updated");
        });

        r.tag(PATH, "forward", q -> {
            String data = q.get("task_data"), id = text(data, "id"), to = text(data, "to_id");
            if (s.first(Store.TASKS, "id", id, "companyid", q.get("companyid")) == null) return Json.fail("Task not found");
            if (s.first(DESG_MEMBERS, "desg_id", text(data, "desg_id"), "memberid", to) == null)
                return Json.fail("Select an employee of the designation");
            s.update(Store.TASKS, Json.row("desg_id", text(data, "desg_id"), "desg_name", text(data, "desg_name"),
                    "to_id", to, "to_name", text(data, "to_name"), "memberid", to), "id", id);
            return Json.ok("Task forwarded");
        });

        r.tag(PATH, "notes", q -> Json.ok().list("data", s.find(NOTES, "task_id", q.get("task_id"))));

        r.tag(PATH, "add_note", q -> {
            String data = q.get("data"), id = text(data, "id"), note = text(data, "title").trim();
            if (s.first(Store.TASKS, "id", id, "companyid", q.get("companyid")) == null) return Json.fail("Task not found");
            if (note.isEmpty()) return Json.fail("Enter some message");
            Map<String, String> e = s.first(Store.EMPLOYEES, "memberid", text(data, "userid"));
            if (e == null) return Json.fail("Unknown member");
            Map<String, String> n = s.add(NOTES, "id", Json.row("task_id", id, "memberid", e.get("memberid"),
                    "name", e.get("user_name"), "img", e.get("img"), "title", note, "create_date", text(data, "create_date")));
            return Json.ok("Note added").with("task_id", n.get("id"));
        });

        r.tag(PATH, "set_priority", q -> set(s, q, "priority", PRIORITIES));
        r.tag(PATH, "set_status", q -> set(s, q, "status", STATUSES));
        r.add(PATH, q -> Json.fail("Unknown tag"));
    }

    private static Json set(Store s, Request q, String field, List<String> allowed) {
        if (!allowed.contains(q.get(field))) return Json.fail("Unknown " + field);
        int n = s.update(Store.TASKS, Json.row(field, q.get(field)), "id", q.get("task_id"), "companyid", q.get("companyid"));
        return n == 0 ? Json.fail("Task not found") : Json.ok("Task " + field + " changed");
    }

    /** The stored task as the list sends it: memberid, user_name, img are the creator's. */
    private static Map<String, String> row(Store s, Map<String, String> t) {
        Map<String, String> c = s.first(Store.EMPLOYEES, "memberid", t.get("creator_id"));
        Map<String, String> r = Json.row("id", t.get("id"));
        for (String f : FIELDS) r.put(f, t.getOrDefault(f, ""));
        r.put("res_date", t.get("due_date"));
        r.put("create_date", t.get("create_date"));
        r.put("overdue", !t.get("status").equals("Closed") && due(t).isBefore(LocalDateTime.now()) ? "1" : "0");
        r.put("memberid", t.get("creator_id"));
        r.put("user_name", c == null ? "?" : c.get("user_name"));
        r.put("img", c == null ? "" : c.get("img"));
        return r;
    }

    /** Due date and time; a missing or unreadable time counts as the end of the day. */
    private static LocalDateTime due(Map<String, String> t) {
        LocalDate d = LocalDate.parse(t.get("due_date"), DAY);
        try {
            return d.atTime(LocalTime.parse(t.getOrDefault("res_time", "")));
        } catch (RuntimeException e) {
            return d.atTime(LocalTime.MAX);
        }
    }

    /** The stored fields of a task_data object (missing → ""). */
    private static Map<String, String> fields(String json) {
        Map<String, String> t = Json.row();
        for (String f : FIELDS) t.put(f, text(json, f));
        if (t.get("due_date").isEmpty()) t.put("due_date", text(json, "res_date"));
        return t;
    }

    /** Why the task cannot be stored, or null. */
    private static String check(Store s, String cid, Map<String, String> t) {
        for (String f : FIELDS) if (!f.equals("desc") && t.get(f).isEmpty()) return "Missing " + f;
        if (!STATUSES.contains(t.get("status")) || !PRIORITIES.contains(t.get("priority"))) return "Unknown status or priority";
        try {
            LocalDate.parse(t.get("due_date"), DAY);
        } catch (RuntimeException e) {
            return "Bad due date";
        }
        if (s.first(TYPES, "companyid", cid, "id", t.get("type_id")) == null) return "Unknown task type";
        if (s.first(DESG_MEMBERS, "desg_id", t.get("desg_id"), "memberid", t.get("to_id")) == null)
            return "Select an employee of the designation";
        return null;
    }

    private static String text(String json, String field) {
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
        } catch (RuntimeException e) {
            return "";
        }
    }
}
