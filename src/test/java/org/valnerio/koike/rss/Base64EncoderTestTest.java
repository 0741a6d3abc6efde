package org.valnerio.koike.rss;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

/**
 * The main of Base64EncoderTest, the check of how index terms are encoded.
 */
public class Base64EncoderTestTest extends TestCase {

    /** each word is printed Base64-encoded, then decoded back in brackets */
    public void testMain() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            Base64EncoderTest.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        String[] lines = out.toString().split("\r?\n");
        assertEquals("57aZ57aa[継続]", lines[0]);
        assertEquals("5LyK6Jek[伊藤]", lines[1]);
    }
}
