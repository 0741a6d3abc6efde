package org.valnerio.common.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;

import org.valnerio.common.io.ByteStream;
import org.valnerio.common.io.ExpandableBuffer;

/**
 * ByteStream を配列として保持できる abstractクラス
 * 
 * 利用イメージは以下の通り
 * <pre>
 * <code>public class HogeCollection extends ArrayListByteStream {
 * 
 * protected ByteStream buildByteStreamObject( byte[] bstream ) {        
 *     return new HogeClass( bstream );
 * }
 * </code>
 * </pre>
 * 
 * したがって、このabstractクラスの責務は大きくない。
 */
public abstract class ArrayListByteStream
	extends ArrayList
	implements ByteStream {

	// body for constructor.
	public ArrayListByteStream() {
		super();
	}

	public ArrayListByteStream( org.valnerio.common.io.ByteStream[] bs ) {
		this.add( bs );
	}
    
	/**
	 * Decoding runs inside the superclass constructor, so buildByteStreamObject is called before
	 * subclass fields are initialised.
	 */
	public ArrayListByteStream( byte[] bs ) {
		this.byteStreamToObject( bs );
	}
	    
	// body for byteStream interface.

	// 各要素を「4バイト長 + 本体」の形式で連結する
	public byte[] byteStream() {

        ExpandableBuffer buffer = new ExpandableBuffer();
	    
		try {
			// Holds this list's monitor while iterating; only code that also synchronizes on this
			// list is kept out.
			synchronized ( this ) {
				Iterator it;
				ByteStream bs;
				byte[] bstream;

				bstream = null;
				for ( it = this.iterator(); it.hasNext(); ) {
					bs = ( ByteStream )it.next();
					bstream = bs.byteStream();
					// Record layout is a 4-byte big-endian length, then the body. Example: a
					// 9-byte element writes 00 00 00 09 and its 9 bytes.
					buffer.write(	( bstream.length >>> 24 ) & 0xFF );	// big endian.
					buffer.write(	( bstream.length >>> 16 ) & 0xFF );
					buffer.write(	( bstream.length >>> 8 ) & 0xFF );
					buffer.write(	( bstream.length & 0x000000FF ) );
					buffer.write( bstream );
				}
			}
		}
		catch( IOException ioe) {
            ioe.printStackTrace();
		}
	    
		return buffer.byteStream();
	}

	protected void byteStreamToObject( byte[] bstream ) {
		int objectByteSize;
		ByteBuffer buffer = ByteBuffer.allocate( bstream.length ).order( ByteOrder.BIG_ENDIAN );
		byte[] objectBody;

		// fill into buffer. 
		buffer.put( bstream );
		buffer.rewind();

		// make object from byte stream.
		while( buffer.hasRemaining() ) {

			// Reads the prefix byteStream() wrote. A truncated record throws
			// BufferUnderflowException, and empty input adds nothing.
			objectByteSize = buffer.getInt();
			objectBody = new byte[objectByteSize];
			buffer.get( objectBody );
			// make object, add this ArrayList
			this.add( this.buildByteStreamObject( objectBody ) );
		}
	}

	/**
	 * Receives exactly the bytes one element's byteStream() produced and must rebuild that element
	 * from them.
	 */
	protected abstract ByteStream buildByteStreamObject( byte[] bstream );
}
