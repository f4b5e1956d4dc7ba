// Runs the Console's command loop inside Robolectric (sdk from robolectric.properties). Console's
// main() runs it through JUnitCore; its name keeps it out of the surefire test run.
package standin.console;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ConsoleRun {
    @Test
    public void console() throws Exception {
        Console.run(new Device(System.out), Console.stdin(), System.out);
    }

    /** The same with real drawing, for png (x86_64 only). */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Native extends ConsoleRun {
    }
}
