package org.valnerio.rss.rcm.accessor.simple;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

import org.valnerio.common.btree.Btree;
import org.valnerio.common.btree.BtreeResultSet;
import org.valnerio.common.btree.BtreeSession;
import org.valnerio.rss.http.WebContents;
import org.valnerio.rss.rcm.accessor.ContentsAccessor;
import org.valnerio.rss.rcm.accessor.ContentsAccessorFactory;
import org.valnerio.rss.rcm.df.DataFilterFactory;

public class SimpleFileContentsAccessorTest extends TestCase {

	/** pages stored in the .idx/.dat files of a temporary folder are found again by URL */
	public void testRegistFind() throws Exception {
		File dir = Files.createTempDirectory("rcm").toFile();
		ContentsAccessor ca = new ContentsAccessorFactory(SimpleFileContentsAccessor.class.getName(), "",
				new File(dir, "contents").getPath()).getAccessor();
		try {
			// enough keys to split the B-tree pages (order 32)
			for (int i = 0; i < 100; i++) {
				WebContents c = new WebContents();
				c.setLocation("http://127.0.0.1/" + i + ".html");
				c.setDocument("ページ" + i);
				ca.regist(c);
			}
			assertEquals("ページ0", ca.find("http://127.0.0.1/0.html"));
			assertEquals("ページ99", ca.find("http://127.0.0.1/99.html"));
			assertNull(ca.find("http://127.0.0.1/100.html"));
			assertTrue(new File(dir, "contents.idx").length() > 0);
		} finally {
			ca.close();
			delete(dir);
		}
	}

	/** an open that failed leaves nothing behind, so the next open sets the store up */
	public void testOpenAfterFailedOpen() throws Exception {
		File dir = Files.createTempDirectory("rcm").toFile();
		try {
			new ContentsAccessorFactory(SimpleFileContentsAccessor.class.getName(), "", new File(dir, "no/such/folder/contents").getPath()).getAccessor();
			fail("opened a store in a missing folder");
		} catch (IllegalArgumentException e) {
		}
		ContentsAccessor ca = new ContentsAccessorFactory(SimpleFileContentsAccessor.class.getName(), "",
				new File(dir, "contents").getPath()).getAccessor();
		try {
			WebContents c = new WebContents();
			c.setLocation("http://127.0.0.1/0.html");
			c.setDocument("ページ0");
			ca.regist(c);
			assertEquals("ページ0", ca.find("http://127.0.0.1/0.html"));
		} finally {
			ca.close();
			delete(dir);
		}
	}

	/**
	 * The page stored for url in the files dir/contents, or null. The index file is first read by
	 * a B-tree of its own, which finds url only when the program that wrote it closed the store.
	 */
	public static String stored(File dir, String url) throws Exception {
		String path = new File(dir, "contents").getPath();
		Btree btree = Btree.getInstance(new RCMBtreeFactory());
		btree.open(path + ".idx");
		BtreeSession index = btree.getSession();
		BtreeResultSet found = index.find(index.newKey(DataFilterFactory.getFilter(DataFilterFactory.GZIP).filterURL(url)));
		index.close();
		if (found == null || found.getKey() == null) {
			return null;
		}
		ContentsAccessor ca = new ContentsAccessorFactory(SimpleFileContentsAccessor.class.getName(), "", path).getAccessor();
		try {
			return ca.find(url);
		} finally {
			ca.close();
		}
	}

	public static void delete(File dir) {
		for (File f : dir.listFiles()) {
			f.delete();
		}
		dir.delete();
	}
}
