/*
 * Test factory that gives every B-tree a fixed set of properties and in-memory storage. Files come
 * from BtreeFileMoc and the free-page list from OnMemoryBtreeFragmentFile. No root or highest page
 * is set, so each file starts as an empty tree.
 */
package org.valnerio.common.btree;

import java.util.Properties;

/**
 * Btreeを構成するインスタンスを生成するファクトリクラスのテスト実装
 */
public class BtreeFactoryTestImpl extends BtreeFactory{

	private static BtreeKey _key = null;

	protected static Properties _prop = null;

	static{
		_prop = new Properties();
		_prop.setProperty( "btreefile.magicnumber", "ABCD" );
		_prop.setProperty( "btreefile.majorversion", "100" );
		_prop.setProperty( "btreefile.minorversion", "200" );
		_prop.setProperty( "btreefile.headersize", "256" );
		_prop.setProperty( "btreefile.order", "16" );
		_prop.setProperty( "btreefile.keysize", "128" );
	}


	public Properties getProperty() throws BtreeException{
		return _prop;
	}

	public BtreeKey newKey( Object o ) throws BtreeException{
		return new BtreeKeyTestImpl( o );
	}

	public BtreeKey newKey( byte[] stream ) throws BtreeException{
		return new BtreeKeyTestImpl( stream );
	}

	/**
	 * The byte size is measured from one sample key, built on the first call and kept for later
	 * calls.
	 */
	public int keyByteSize(){
		if( _key == null ){
			try{
				_key = new BtreeKeyTestImpl( "1" );
			}catch(BtreeException e){
				e.printStackTrace();
			}
		}
		return _key.byteSize();
	}

	
	public BtreeFile getFileHandle( String filename ) throws BtreeException{
		
		// Cloning keeps the filename out of the shared static properties.
		Properties prop = (Properties)getProperty().clone();
		prop.setProperty( "btreefile.filename", filename );
		
		
		return new BtreeFileMoc( this, prop );
	}
	
	public BtreeAvailableList getBtreeAvailableList( String filename ) throws BtreeException{
		return new OnMemoryBtreeFragmentFile();
	}
}
