/*
 * Runs parser's main on a webpage.html written into the working directory and captures System.out.
 * It expects only the href values of a and area tags, one per line, and nothing for an a tag that
 * has no href.
 */
package org.valnerio.rss.test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import junit.framework.TestCase;

public class ParserTest extends TestCase {

	/** parser reads ./webpage.html and prints its anchors, one a line */
	public void testPrintsAnchorsOfWebpage() throws Exception {
		File f = new File("webpage.html");
		// The test refuses to run if the file already exists, because the finally block deletes
		// it.
		assertFalse("webpage.html already exists", f.exists());
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			FileWriter w = new FileWriter(f);
			w.write("<html><body><a href=\"a.html\">A</a><p>text</p>"
					+ "<map><area href=\"/b.html\"></map><a name=\"x\">no link</a></body></html>");
			w.close();
			System.setOut(new PrintStream(buf, true));
			parser.main(new String[0]);
		} finally {
			// Restores System.out and removes the file even when main throws.
			System.setOut(out);
			f.delete();
		}
		String sep = System.getProperty("line.separator");
		assertEquals("a.html" + sep + "/b.html" + sep, buf.toString());
	}
}
