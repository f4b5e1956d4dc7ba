package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

/**
 * In-memory tables (named lists of rows; a row maps field → string), seeded at start from
 * stubs/server/seed.json and then every stubs/server/seed-*.json (each area's own; rows of a table
 * named in several files are appended). Seed files are JSON objects: table name → array of objects;
 * other top-level values (e.g. "_comment") are ignored; numbers become their text, nested values
 * their JSON text. Every method hands out copies, so callers may change what they get.
 *
 * Shared tables (rows of one employee carry his id in "memberid"):
 * companies (companyid, company_name, super_company), employees (see seed.json; manager_id = the
 * memberid of his manager, "0" for none; status "1" enabled / "0" disabled), otps (companyid,
 * mobile, otp_code), and the ones other areas fill: punches (one row per punch, with
 * attendance_date dd-MM-yyyy), leaves (one row per leave request), tasks (one row per task, memberid =
 * the assignee). The home screen counts (HomeApi) are read from punches, leaves and tasks.
 */
public final class Store {

    public static final String COMPANIES = "companies", EMPLOYEES = "employees", OTPS = "otps",
            PUNCHES = "punches", LEAVES = "leaves", TASKS = "tasks";

    /** Upload folders as the app builds their addresses from BASE_URL (Global_Class, API.md §4). */
    public static final String EMP_IMAGES = "company/payroll/emp_images";

    /** Sales, expense, KYC images: company/uploads/company&lt;cid&gt; (punch photos: + "/visit"). */
    public static String companyDir(String companyid) {
        return "company/uploads/company" + companyid;
    }

    /** Circular files: company/uploads/super&lt;super_company&gt;/company&lt;cid&gt;. */
    public static String circularDir(String superCompany, String companyid) {
        return "company/uploads/super" + superCompany + "/company" + companyid;
    }

    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    private final Path seedDir;
    private final Path filesDir;
    private final AtomicInteger fileNo = new AtomicInteger();

    public Store(Path seedDir) {
        this.seedDir = seedDir;
        try {
            filesDir = Files.createTempDirectory("standin-files");
            if (seedDir == null || !Files.isDirectory(seedDir)) return;
            List<Path> seeds = new ArrayList<>();
            if (Files.isRegularFile(seedDir.resolve("seed.json"))) seeds.add(seedDir.resolve("seed.json"));
            try (Stream<Path> st = Files.list(seedDir)) {
                st.filter(p -> p.getFileName().toString().matches("seed-.*\\.json")).sorted().forEach(seeds::add);
            }
            for (Path p : seeds) load(Files.readString(p, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The seed folder: user.dir/stubs/server when it holds seed.json, else -Dstandin.seed.dir. */
    public static Path defaultSeedDir() {
        Path p = Paths.get(System.getProperty("user.dir"), "stubs", "server");
        if (Files.isRegularFile(p.resolve("seed.json"))) return p;
        String prop = System.getProperty("standin.seed.dir");
        return prop != null ? Paths.get(prop) : p;
    }

    /** Adds the tables of one JSON seed text. */
    public synchronized void load(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> t : root.entrySet()) {
            if (!t.getValue().isJsonArray()) continue;
            List<Map<String, String>> rows = tables.computeIfAbsent(t.getKey(), k -> new ArrayList<>());
            for (JsonElement r : t.getValue().getAsJsonArray()) {
                if (!r.isJsonObject()) continue;
                Map<String, String> row = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : r.getAsJsonObject().entrySet()) {
                    JsonElement v = f.getValue();
                    row.put(f.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
                rows.add(row);
            }
        }
    }

    /** All rows of the table ([] when absent). */
    public synchronized List<Map<String, String>> rows(String table) {
        return find(table);
    }

    /** Rows whose fields equal the given values: find("employees", "companyid", "1", "status", "1"). */
    public synchronized List<Map<String, String>> find(String table, String... fieldValue) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : tables.getOrDefault(table, List.of()))
            if (matches(r, fieldValue)) out.add(new LinkedHashMap<>(r));
        return out;
    }

    /** The first matching row, or null. */
    public synchronized Map<String, String> first(String table, String... fieldValue) {
        List<Map<String, String>> l = find(table, fieldValue);
        return l.isEmpty() ? null : l.get(0);
    }

    public synchronized int count(String table, String... fieldValue) {
        return find(table, fieldValue).size();
    }

    /**
     * Appends a row; when idField is not null the row gets a new id there (largest numeric id + 1).
     * Returns a copy of the stored row.
     */
    public synchronized Map<String, String> add(String table, String idField, Map<String, String> row) {
        List<Map<String, String>> rows = tables.computeIfAbsent(table, k -> new ArrayList<>());
        Map<String, String> r = new LinkedHashMap<>();
        if (idField != null) {
            long max = 0;
            for (Map<String, String> o : rows) {
                try {
                    max = Math.max(max, Long.parseLong(o.getOrDefault(idField, "0")));
                } catch (NumberFormatException ignored) {
                }
            }
            r.put(idField, String.valueOf(max + 1));
        }
        row.forEach((k, v) -> { if (idField == null || !k.equals(idField)) r.put(k, v == null ? "" : v); });
        rows.add(r);
        return new LinkedHashMap<>(r);
    }

    /** Sets the fields of {@code set} on every matching row; returns how many rows changed. */
    public synchronized int update(String table, Map<String, String> set, String... fieldValue) {
        int n = 0;
        for (Map<String, String> r : tables.getOrDefault(table, List.of()))
            if (matches(r, fieldValue)) {
                set.forEach((k, v) -> r.put(k, v == null ? "" : v));
                n++;
            }
        return n;
    }

    /** Removes matching rows; returns how many. */
    public synchronized int remove(String table, String... fieldValue) {
        List<Map<String, String>> rows = tables.get(table);
        if (rows == null) return 0;
        int before = rows.size();
        rows.removeIf(r -> matches(r, fieldValue));
        return before - rows.size();
    }

    private static boolean matches(Map<String, String> r, String[] fv) {
        for (int i = 0; i + 1 < fv.length; i += 2) if (!fv[i + 1].equals(r.getOrDefault(fv[i], ""))) return false;
        return true;
    }

    /**
     * Saves an uploaded file under {@code dir} (relative, e.g. Store.companyDir(cid)) where the
     * server serves it back by GET at BASE_URL + dir + "/" + name. Returns the stored file name, ""
     * when u is null or empty.
     */
    public String saveFile(Request.Upload u, String dir) {
        if (u == null || u.isEmpty()) return "";
        String base = u.fileName().replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String name = fileNo.incrementAndGet() + "_" + (base.isEmpty() ? "upload" : base);
        try {
            Path d = filesDir.resolve(dir);
            Files.createDirectories(d);
            Files.write(d.resolve(name), u.bytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return name;
    }

    /** A file for GET rel: first uploads, then shipped files under seedDir/files; null if none. */
    Path file(String rel) {
        if (rel.isEmpty() || rel.contains("..")) return null;
        for (Path root : new Path[]{filesDir, seedDir == null ? null : seedDir.resolve("files")}) {
            if (root == null) continue;
            Path p = root.resolve(rel).normalize();
            if (p.startsWith(root) && Files.isRegularFile(p)) return p;
        }
        return null;
    }

    /** Deletes the uploads folder. */
    void close() {
        try (Stream<Path> st = Files.walk(filesDir)) {
            st.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }
}
