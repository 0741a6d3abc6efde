/*
 * Runs ReleaseVersion.main with System.out sent to a buffer, restores the real stream in finally
 * even if main throws, then checks the release and last-update lines in the output.
 */
package org.valnerio.console;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

public class ReleaseVersionTest extends TestCase {
    public void testMain() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            ReleaseVersion.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        assertTrue(out.toString().indexOf("release 1.0.0") >= 0);
        assertTrue(out.toString().indexOf("Last update on 2003-11-27 16:55") >= 0);
    }
}
