/*
 * Runs the explorer's main on the counter example with standard output captured, then checks the
 * single printed line.
 */
package plug.language.fiacre;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class FiacreExplorerMainTest {

    @Test
    public void printsTheFiguresOfAModel() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            FiacreExplorerMain.main(new String[] { "examples/counter.fcr" });
        } finally {
            // Restored in finally so that a failing main does not leave later tests printing into
            // the buffer.
            System.setOut(out);
        }
        // The expected line is the file name, a duration in the PT…S form, then 7 and 6, separated
        // by semicolons.
        assertTrue(printed.toString(), printed.toString().matches("counter\\.fcr; PT[0-9.]+S; 7; 6\\s*"));
    }
}
