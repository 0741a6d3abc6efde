/*
 * Concrete ArrayListByteStream for tests: buildByteStreamObject turns each element's bytes into a
 * StringByteStream, so lists rebuilt from bytes hold strings.
 */
package org.valnerio.common.util;

import org.valnerio.common.io.ByteStream;
import org.valnerio.common.lang.StringByteStream;

public class ArrayListByteStreamTestImpl
	extends ArrayListByteStream {
    
	public ArrayListByteStreamTestImpl() {
		super();
	}
	
	public ArrayListByteStreamTestImpl( org.valnerio.common.io.ByteStream[] bs ) {
	}
	
	public ArrayListByteStreamTestImpl( byte[] bs ) {
		super( bs );
	}
	
	
	protected ByteStream buildByteStreamObject( byte[] bstream ) {
		return new StringByteStream( bstream );
	}
}
