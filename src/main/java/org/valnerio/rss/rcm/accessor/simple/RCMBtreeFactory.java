/*
 * Configures the B-tree files that back the contents store. A static property set fixes the header
 * fields, a node order of 32 and a key size of 40. Callers get a clone of it, so settings made for
 * one file, such as its filename, never change the shared defaults. Keys are built as RCMBtreeKey
 * objects, from either an object or a byte stream.
 */
package org.valnerio.rss.rcm.accessor.simple;

import java.util.Properties;

import org.valnerio.common.btree.BtreeAvailableList;
import org.valnerio.common.btree.BtreeException;
import org.valnerio.common.btree.BtreeFactory;
import org.valnerio.common.btree.BtreeFile;
import org.valnerio.common.btree.BtreeKey;

public class RCMBtreeFactory extends BtreeFactory {
	
	private static Properties _prop = new Properties();
	
	static{
		_prop.setProperty("btreefile.magicnumber","RCMF");
		_prop.setProperty("btreefile.majorversion","1");
		_prop.setProperty("btreefile.minorversion","0");
		_prop.setProperty("btreefile.headersize","128");
		_prop.setProperty("btreefile.order","32");
		_prop.setProperty("btreefile.keysize","40");
	}
	
	protected Properties getProperty() throws BtreeException {
		return (Properties)_prop.clone();
	}
	
	public BtreeFile getFileHandle(String filename) throws BtreeException {
		// Rejects a null or blank filename before any file handle is made; the message says that
		// no file name was given.
		if(filename == null || filename.trim().length() == 0){throw new BtreeException("ファイル名が指定されていません");}
		Properties p = (Properties)_prop.clone();
		p.setProperty("btreefile.filename",filename);
		return new BtreeFile(this,p);
	}

	public BtreeAvailableList getBtreeAvailableList(String filename) throws BtreeException {
		return new BtreeAvailableList(filename);
	}
	
	public BtreeKey newKey(Object o) throws BtreeException {
		return new RCMBtreeKey(o);
	}
	
	public BtreeKey newKey(byte[] stream) throws BtreeException {
		return new RCMBtreeKey(stream);
	}

	/**
	 * Returns the same 40 as btreefile.keysize, so the two values must be changed together.
	 */
	public int keyByteSize(){ return 40; }
}
