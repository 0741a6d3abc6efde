package org.valnerio.common.btree.simulation.bts;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

import org.valnerio.common.btree.Btree;
import org.valnerio.common.btree.BtreeException;
import org.valnerio.common.btree.BtreeKey;
import org.valnerio.common.btree.BtreePage;
import org.valnerio.common.btree.BtreeSession;

/**
 * The in-memory B-tree of the simulator, drawn page by page: each page is a row of its keys,
 * centred over its subtrees, with a line from each child pointer to the child page.
 */
public class Diagram
{

	/** Space between neighbouring subtrees and above the root. */
	private static final int GAP = 16;

	/** Distance from the top of a page to the top of its children. */
	private static final int LEVEL_HEIGHT = 60;

	/** Panel the tree is drawn on. */
	private final BtreeSimulatorMainPanel panel;

	/** Session of the tree. */
	private final BtreeSession session;

	/**
	 * Builds Diagram over an empty tree.
	 *
	 * @param panel  MainPanel
	 */
	public Diagram(BtreeSimulatorMainPanel panel) throws Exception
	{
		this.panel = panel;
		this.session = Btree.getInstance(new DrawableBtreeFactory()).getSession().open("bts");
	}

	/**
	 * Inserts a key into the tree.
	 *
	 * @param key  key text
	 */
	public void insert(String key) throws Exception
	{
		this.session.insert(this.session.newKey(key));
	}

	/**
	 * Draws the tree on the canvas; an empty tree draws nothing.
	 *
	 * @param g  graphics context of the panel
	 */
	public void paint(Graphics g)
	{
		try {
			BtreePage root = this.session.getPage();
			if (root == null) {
				return;
			}
			Dimension size = this.panel.getCanvasSize();
			Point origin = this.panel.canvas.getLocation();
			int width = this.subtreeWidth(root);
			this.drawSubtree(g, root, origin.x + Math.max(0, (size.width - width) / 2), origin.y + GAP);

		} catch (BtreeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws a page centred over the width of its subtree starting at x, then its children.
	 */
	protected void drawSubtree(Graphics g, BtreePage page, int x, int y) throws BtreeException
	{
		BtreeKey[] keys = page.getKeys();
		int[] pointerX = new int[keys.length + 1];
		int height = 0;
		int treeWidth = this.subtreeWidth(page);
		Point p = new Point(x + (treeWidth - this.pageWidth(page)) / 2, y);
		for (int i = 0; i < keys.length; i++) {
			// Child i hangs from the left edge of key i, the last child from the right edge.
			pointerX[i] = p.x;
			((Drawable) keys[i]).draw(g, p);
			Dimension size = ((Drawable) keys[i]).getSize();
			p.x += size.width;
			height = size.height;
		}
		pointerX[keys.length] = p.x;

		int childX = x + (treeWidth - this.childrenWidth(page)) / 2;
		for (int i = 0; i <= keys.length; i++) {
			long child = page.getChildNodeAt(i);
			if (child > 0) {
				BtreePage childPage = this.session.getPage(child);
				int width = this.subtreeWidth(childPage);
				g.drawLine(pointerX[i], y + height, childX + width / 2, y + LEVEL_HEIGHT);
				this.drawSubtree(g, childPage, childX, y + LEVEL_HEIGHT);
				childX += width + GAP;
			}
		}
	}

	/**
	 * Width of the page's keys side by side.
	 */
	protected int pageWidth(BtreePage page)
	{
		int width = 0;
		BtreeKey[] keys = page.getKeys();
		for (int i = 0; i < keys.length; i++) {
			width += ((Drawable) keys[i]).getSize().width;
		}
		return width;
	}

	/**
	 * Width of the page's subtrees side by side, with a gap between each two.
	 */
	protected int childrenWidth(BtreePage page) throws BtreeException
	{
		int width = -GAP;
		for (int i = 0; i <= page.keyCount(); i++) {
			long child = page.getChildNodeAt(i);
			if (child > 0) {
				width += this.subtreeWidth(this.session.getPage(child)) + GAP;
			}
		}
		return Math.max(width, 0);
	}

	/**
	 * Width the page and everything under it take.
	 */
	protected int subtreeWidth(BtreePage page) throws BtreeException
	{
		return Math.max(this.pageWidth(page), this.childrenWidth(page));
	}
}
