package org.valnerio.common.btree.simulation.bts;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Something that reports its size and draws itself at a given point, so a layout can place it
 * before drawing.
 */
public interface Drawable
{

	/**
	 * Gets the size of this component.
	 *
	 * @return a dimension object indicates the size of this component
	 */
	Dimension getSize();

	/**
	 * Draws this node at the specified location.
	 *
	 * @param g  graphics context
	 * @param p  coordinates point
	 */
	void draw(Graphics g, Point p);
}
