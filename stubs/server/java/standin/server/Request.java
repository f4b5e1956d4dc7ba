package standin.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One HTTP request. The app sends every parameter in the query string, also on multipart POSTs
 * (API.md §1, §2 rule 6), except the login (member_login.php), whose fields come as a url-encoded POST body; multipart bodies carry file parts (file, file1, file2, image0, …) and text
 * parts (a part named like the file part holding the file name, or an empty field without a photo).
 */
public final class Request {

    /** An uploaded file part: form field name, client file name, content type, bytes. */
    public record Upload(String field, String fileName, String contentType, byte[] bytes) {
        public boolean isEmpty() {
            return bytes.length == 0 && fileName.isEmpty();
        }
    }

    public final String method;
    /** Path relative to the base URL, without leading slash. */
    public final String path;
    public final Map<String, String> query;
    /** Text parts of a multipart body (or fields of a url-encoded body). */
    public final Map<String, String> form;
    public final List<Upload> files;

    public Request(String method, String path, Map<String, String> query, Map<String, String> form, List<Upload> files) {
        this.method = method;
        this.path = Router.strip(path);
        this.query = Collections.unmodifiableMap(query);
        this.form = Collections.unmodifiableMap(form);
        this.files = List.copyOf(files);
    }

    /** The query parameter (else a body text field), "" when missing. */
    public String get(String name) {
        String v = query.get(name);
        if (v == null) v = form.get(name);
        return v == null ? "" : v;
    }

    /** True when the query string carries the parameter (even empty). */
    public boolean has(String name) {
        return query.containsKey(name);
    }

    /** The first non-empty uploaded file of that part name, or null. */
    public Upload file(String field) {
        for (Upload u : files) if (u.field.equals(field) && !u.isEmpty()) return u;
        return null;
    }

    @Override
    public String toString() {
        return method + " /" + path + (query.isEmpty() ? "" : " " + query) + (files.isEmpty() ? "" : " files=" + files.size());
    }

    // ---- parsing ----

    public static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
    private static final Pattern NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    /** Parses a request body into form fields and files according to its content type. */
    static void parseBody(String contentType, byte[] body, Map<String, String> form, List<Upload> files) {
        if (contentType == null || body.length == 0) return;
        String ct = contentType.toLowerCase();
        if (ct.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
            return;
        }
        if (!ct.startsWith("multipart/")) return;
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) return;
        String delim = "--" + (bm.group(1) != null ? bm.group(1) : bm.group(2));
        String s = new String(body, StandardCharsets.ISO_8859_1); // one char per byte: indexes match
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (s.startsWith("--", start)) break; // closing delimiter
            int headEnd = s.indexOf("\r\n\r\n", start);
            int next = s.indexOf("\r\n" + delim, headEnd < 0 ? start : headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = s.substring(start, headEnd);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
            String name = n.find() ? n.group(1) : "";
            if (f.find()) {
                String type = "";
                for (String line : head.split("\r\n"))
                    if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
                files.add(new Upload(name, f.group(1), type, content));
            } else {
                String text = new String(content, StandardCharsets.UTF_8);
                if (!text.isEmpty() || !form.containsKey(name)) form.put(name, text);
            }
            pos = next + 2;
        }
    }
}
