/*
 * Fills the simulator's in-memory tree and checks page contents through session.getPage, reading
 * keys as text.
 */
package org.valnerio.common.btree.simulation.bts;

import junit.framework.TestCase;

import org.valnerio.common.btree.Btree;
import org.valnerio.common.btree.BtreeException;
import org.valnerio.common.btree.BtreeKey;
import org.valnerio.common.btree.BtreePage;
import org.valnerio.common.btree.BtreeSession;

/**
 * The simulator's in-memory tree of order 5, filled as Diagram.insert does.
 */
public class DrawableBtreeFactoryTest extends TestCase {

	/**
	 * Inserting A to F in order must leave D alone in the root, A B C in its first child and E F
	 * in its second.
	 */
	public void testSixthKeySplitsTheRoot() throws Exception {
		BtreeSession session = Btree.getInstance(new DrawableBtreeFactory()).getSession().open("bts");
		String[] keys = { "A", "B", "C", "D", "E", "F" };
		for (int i = 0; i < keys.length; i++) {
			session.insert(session.newKey(keys[i]));
		}

		BtreePage root = session.getPage();
		assertEquals("D", text(root.getKeys()));
		assertEquals("A B C", text(session.getPage(root.getChildNodeAt(0)).getKeys()));
		assertEquals("E F", text(session.getPage(root.getChildNodeAt(1)).getKeys()));
	}

	public void testKeyLongerThanSixteenBytesIsRefused() throws Exception {
		BtreeSession session = Btree.getInstance(new DrawableBtreeFactory()).getSession().open("bts");
		session.insert(session.newKey("0123456789abcdef"));
		try {
			// newKey itself throws for 17 bytes, so nothing reaches insert and the page keeps only
			// the 16-byte key.
			session.newKey("0123456789abcdefg");
			fail("a 17-byte key was accepted");
		} catch (BtreeException e) {
		}
		assertEquals("0123456789abcdef", text(session.getPage().getKeys()));
	}

	private static String text(BtreeKey[] keys) {
		// Joins the keys' toString values with single spaces, e.g. keys A, B, C give "A B C".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < keys.length; i++) {
			sb.append(i > 0 ? " " : "").append(keys[i]);
		}
		return sb.toString();
	}
}
