/*
 * Compiles every .jrxml under src/main/resources/report, a path resolved against the working
 * directory. Failures are gathered rather than thrown, so one run reports every broken template
 * with its message.
 */
package report;

import static org.junit.Assert.*;

import java.io.File;
import net.sf.jasperreports.engine.JasperCompileManager;
import org.junit.Test;

public class TemplatesCompileTest {

    /** Runs each test on the event thread, where the program shows its option panes. */
    @org.junit.Rule
    public org.junit.rules.TestRule eventThread = support.Forms.onEventThread();

    @Test
    public void everyTemplateCompiles() throws Exception {
        File[] files = new File("src/main/resources/report").listFiles((dir, name) -> name.endsWith(".jrxml"));
        // listFiles returns null when the directory is missing from the working directory, so this
        // assertion stops the test from passing with nothing compiled.
        assertTrue(files != null && files.length > 0);
        StringBuilder failures = new StringBuilder();
        for (File f : files) {
            try {
                JasperCompileManager.compileReport(f.getPath());
            } catch (Exception e) {
                failures.append(f.getName()).append(": ").append(e.getMessage()).append('\n');
            }
        }
        // Comparing with "" prints each failing file name and message in the assertion text.
        assertEquals("", failures.toString());
    }
}
