// A text console for the app: the stand-in back end plus the app inside Robolectric, driven by
// one command a line on standard input (a file of commands can drive a whole job), printing the
// screen after each command. Start it with  bash scripts/start.sh [port] [--png] [< actions.txt]
// (port of the stand-in server, default 8080; 0 = any free port; --png turns on Robolectric's
// NATIVE graphics so that png works, x86_64 only).
//
// Commands (ids are the layout id names; rows and items count from 0; "#n" names the n-th view
// of the last screen, for views without an id):
//   screen                        print the top window again
//   type <id> <text>              type text into a field (replaces its text); <list-id>/<n>/<id>
//                                 names the field <id> inside row n of a list
//   click <id>                    click a view
//   row <n> [<id>]                click row n of the only list on screen, or the view <id> in it
//   row <list-id> <n> [<id>]      the same in a named list (RecyclerView, ListView, Spinner, tabs)
//   pick <spinner-id> <n>         select item n of a Spinner
//   button positive|negative|neutral   press a button of the open dialog
//   item <n>                      click item n of the open dialog's list
//   date <dd-MM-yyyy>             set the open date picker and press OK
//   time <HH:mm>                  set the open time picker and press OK
//   menu <id>                     choose an options-menu item ("menu home" = the toolbar's up arrow)
//   back                          back: closes a dialog/popup, cancels an open camera/gallery
//   image [<path>]                answer the open camera/gallery request with this file (none = cancel);
//                                 with none open, the file answers the next request
//   location <lat> <lng>          the location fix the device reports (default from -Dstandin.location)
//   push <title> | <message>      deliver a push message to the app's FirebaseMessagingService
//   wait <ms>                     let the app's clock run on by ms
//   png <file>                    save the screen as a PNG (needs --png, x86_64 only)
//   launch [<activity> [k=v ...]] start the launcher, or a declared activity by class name with
//                                 string extras, as a new task
//   help                          this list
//   quit                          end (so does the end of the input)
// Lines starting with # are comments.
package standin.console;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import standin.server.StandInServer;

public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws Exception {
        int port = 8080;
        boolean png = false;
        for (String a : args) {
            if (a.equals("--png")) png = true;
            else if (a.matches("\\d+")) port = Integer.parseInt(a);
            else {
                System.err.println("usage: Console [port] [--png]");
                System.exit(2);
            }
        }
        System.setProperty("java.vm.name", "Dalvik");
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        StandInServer server = StandInServer.start(port);
        System.setProperty("ralas.base_url", server.baseUrl());
        System.out.println("stand-in server at " + server.baseUrl() + "  (type help for the commands)");
        Result result;
        try {
            result = new JUnitCore().run(png ? ConsoleRun.Native.class : ConsoleRun.class);
        } finally {
            server.stop();
        }
        for (Failure f : result.getFailures()) {
            System.err.println("console failed: " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.out.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Launches the app and runs commands from in until EOF or quit. */
    public static void run(Device device, BufferedReader in, PrintStream out) throws Exception {
        try {
            device.launch();
        } catch (RuntimeException | Error e) {
            report(out, e);
        }
        out.print(device.screen());
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.println("$ " + line);
            if (line.equals("quit") || line.equals("exit")) break;
            try {
                if (!command(device, line, out)) continue;
            } catch (RuntimeException | Error | java.io.IOException e) {
                report(out, e);
            }
            out.print(device.screen());
            out.flush();
        }
        device.close();
    }

    /** Runs one command; false when nothing needs printing after it. */
    static boolean command(Device d, String line, PrintStream out) throws java.io.IOException {
        String[] w = line.split("\\s+");
        String rest = line.length() > w[0].length() ? line.substring(w[0].length()).trim() : "";
        switch (w[0]) {
            case "help":
                out.println(HELP);
                return false;
            case "screen":
                return true;
            case "type": {
                need(w, 2, "type <id> <text>");
                String text = rest.length() > w[1].length() ? rest.substring(w[1].length()).trim() : "";
                d.type(w[1], text);
                return true;
            }
            case "click":
                need(w, 2, "click <id>");
                d.click(w[1]);
                return true;
            case "row":
                need(w, 2, "row [<list-id>] <n> [<id>]");
                if (w[1].matches("\\d+")) d.row(null, Integer.parseInt(w[1]), w.length > 2 ? w[2] : null);
                else {
                    need(w, 3, "row <list-id> <n> [<id>]");
                    d.row(w[1], Integer.parseInt(w[2]), w.length > 3 ? w[3] : null);
                }
                return true;
            case "pick":
                need(w, 3, "pick <spinner-id> <n>");
                d.pick(w[1], Integer.parseInt(w[2]));
                return true;
            case "button":
                need(w, 2, "button positive|negative|neutral");
                d.button(w[1]);
                return true;
            case "item":
                need(w, 2, "item <n>");
                d.item(Integer.parseInt(w[1]));
                return true;
            case "date": {
                need(w, 2, "date <dd-MM-yyyy>");
                String[] p = w[1].split("[-/.]");
                if (p.length != 3) throw new IllegalArgumentException("date <dd-MM-yyyy>");
                d.date(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0]));
                return true;
            }
            case "time": {
                need(w, 2, "time <HH:mm>");
                String[] p = w[1].split(":");
                if (p.length != 2) throw new IllegalArgumentException("time <HH:mm>");
                d.time(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
                return true;
            }
            case "menu":
                need(w, 2, "menu <id>");
                d.menu(w[1]);
                return true;
            case "back":
                d.back();
                return true;
            case "image":
                d.image(rest.isEmpty() ? null : new File(rest));
                return true;
            case "location":
                need(w, 3, "location <lat> <lng>");
                d.location(Double.parseDouble(w[1].replace(",", "")), Double.parseDouble(w[2]));
                return true;
            case "push": {
                int bar = rest.indexOf('|');
                String title = bar < 0 ? rest : rest.substring(0, bar).trim();
                String message = bar < 0 ? "" : rest.substring(bar + 1).trim();
                d.push(title, message);
                return true;
            }
            case "wait":
                need(w, 2, "wait <ms>");
                d.waitFor(Long.parseLong(w[1]));
                return true;
            case "png":
                need(w, 2, "png <file>");
                d.png(new File(rest));
                return false;
            case "launch":
                if (w.length == 1) d.launch();
                else d.start(w[1], java.util.Arrays.copyOfRange(w, 2, w.length));
                return true;
            default:
                throw new IllegalArgumentException("unknown command " + w[0] + " (help lists them)");
        }
    }

    private static void need(String[] w, int n, String usage) {
        if (w.length < n) throw new IllegalArgumentException("usage: " + usage);
    }

    private static void report(PrintStream out, Throwable e) {
        Throwable root = e;
        while (root.getCause() != null && root.getCause() != root) root = root.getCause();
        out.println("error: " + e);
        if (root != e) out.println("  caused by: " + root);
        for (Throwable t : e.getSuppressed()) out.println("  and then: " + t);
        if (!(e instanceof IllegalArgumentException || e instanceof IllegalStateException) || root != e) {
            int shown = 0;
            for (StackTraceElement s : root.getStackTrace()) {
                if (s.getClassName().startsWith("com.dornenix.") && shown++ < 6) out.println("    at " + s);
            }
        }
    }

    static final String HELP = String.join("\n",
            "screen | type <id> <text> | click <id> | row [<list-id>] <n> [<id>] | pick <spinner-id> <n>",
            "button positive|negative|neutral | item <n> | date <dd-MM-yyyy> | time <HH:mm> | menu <id> | back",
            "image [<path>] | location <lat> <lng> | push <title> | <message> | wait <ms> | png <file>",
            "launch [<activity> [k=v ...]] | help | quit        (rows/items count from 0; #n = n-th view of the last screen)");

    static BufferedReader stdin() {
        return new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    }
}
