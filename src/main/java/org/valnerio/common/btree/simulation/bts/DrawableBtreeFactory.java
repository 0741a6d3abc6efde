/*
 * Builds the simulator's B-tree parts from one shared set of properties: 5 for the order and
 * 16-byte keys. It also supplies DrawableBtreeKey keys and an in-memory list of available space.
 */
package org.valnerio.common.btree.simulation.bts;

import java.util.Properties;

import org.valnerio.common.btree.BtreeAvailableList;
import org.valnerio.common.btree.BtreeException;
import org.valnerio.common.btree.BtreeFactory;
import org.valnerio.common.btree.BtreeFile;
import org.valnerio.common.btree.BtreeKey;
import org.valnerio.common.btree.OnMemoryBtreeFragmentFile;

public class DrawableBtreeFactory extends BtreeFactory
{

	private static BtreeKey _key = null;
	protected static Properties _prop = null;

	static {
		// Built once per class load and returned by getProperty to every caller.
		_prop = new Properties();
		_prop.setProperty("btreefile.magicnumber", "DBTP");
		_prop.setProperty("btreefile.majorversion", "1");
		_prop.setProperty("btreefile.minorversion", "0");
		_prop.setProperty("btreefile.headersize", "128");
		_prop.setProperty("btreefile.order", "5");
		// This must match keyByteSize, which also returns 16.
		_prop.setProperty("btreefile.keysize", Integer.toString(16));
	}

	public Properties getProperty() throws BtreeException
	{
		return _prop;
	}

	public BtreeFile getFileHandle(String filename) throws BtreeException
	{
		// The clone keeps each filename out of the shared properties, so later file handles do not
		// inherit it.
		Properties prop = (Properties) getProperty().clone();
		prop.setProperty("btreefile.filename", filename);
		return new BTSBtreeFile(this, prop);
	}

	public BtreeKey newKey(Object o) throws BtreeException
	{
		return new DrawableBtreeKey(o);
	}

	/**
	 * Rebuilds a key from its serialized bytes, the counterpart of newKey(Object).
	 */
	public BtreeKey newKey(byte[] stream) throws BtreeException
	{
		return new DrawableBtreeKey(stream);
	}

	public int keyByteSize()
	{
		return 16;
	}

	public BtreeAvailableList getBtreeAvailableList(String filename) throws BtreeException
	{
		// Each call returns a new list, so files do not share their available space.
		return new OnMemoryBtreeFragmentFile();
	}

}
