package org.valnerio.common.btree.simulation.bts;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import org.valnerio.common.btree.BtreeException;
import org.valnerio.common.btree.BtreeKey;

/**
 * A String key of at most 16 bytes, zero-padded in the page, drawn as a box holding its text.
 */
public class DrawableBtreeKey extends BtreeKey implements Drawable
{

	/** Byte size of every key, as DrawableBtreeFactory.keyByteSize gives. */
	private static final int KEY_SIZE = 16;

	/** Space between the box and the text. */
	private static final int MARGIN = 4;

	/** Key text; set by the superclass constructor, so it has no initializer. */
	private String _key;

	public DrawableBtreeKey(Object o) throws BtreeException
	{
		super(o);
	}

	public DrawableBtreeKey(byte[] bstream) throws BtreeException
	{
		super(bstream);
	}

	protected void objectToBtreeKey(Object o) throws BtreeException
	{
		if (!(o instanceof String)) {
			throw new BtreeException("キーはjava.lang.Stringのみ有効です");
		}
		if (((String) o).getBytes().length > KEY_SIZE) {
			throw new BtreeException("キーが" + KEY_SIZE + "バイトを超えています: " + o);
		}
		_key = (String) o;
	}

	protected void byteStreamToBtreeKey(byte[] bstream) throws BtreeException
	{
		// trim drops the zero padding added by byteStream.
		_key = new String(bstream).trim();
	}

	public String toString()
	{
		return _key;
	}

	public boolean equals(Object obj)
	{
		return _key.equals(obj.toString());
	}

	public boolean isLessThan(BtreeKey key)
	{
		return _key.compareTo(key.toString()) < 0;
	}

	public boolean isGreaterThan(BtreeKey key)
	{
		return _key.compareTo(key.toString()) > 0;
	}

	public byte[] byteStream()
	{
		byte[] result = new byte[KEY_SIZE];
		byte[] bstream = _key.getBytes();
		System.arraycopy(bstream, 0, result, 0, bstream.length);
		return result;
	}

	public int byteSize()
	{
		return KEY_SIZE;
	}

	/**
	 * Measured with the font metrics of the panel's last paint.
	 */
	public Dimension getSize()
	{
		FontMetrics fm = BtreeSimulatorMainPanel.getFontMetrics();
		return new Dimension(fm.stringWidth(_key) + MARGIN * 2, fm.getHeight() + MARGIN);
	}

	public void draw(Graphics g, Point p)
	{
		Dimension size = this.getSize();
		g.drawRect(p.x, p.y, size.width, size.height);
		g.drawString(_key, p.x + MARGIN, p.y + MARGIN / 2 + g.getFontMetrics().getAscent());
	}
}
