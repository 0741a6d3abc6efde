/*
 * Persists page numbers as a flat run of 8-byte big-endian longs in a side file. restore reads
 * longs until the buffer runs out, and flush writes them back out.
 */
package org.valnerio.common.btree;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.valnerio.common.io.AvailableList;

public class BtreeAvailableList extends AvailableList{

	public BtreeAvailableList( String filename ){
		super( filename, 0 );
	}

	public BtreeAvailableList( String filename, int size ){
		super( filename, size );
	}

	protected void restore( final ByteBuffer buffer ) throws IOException{
		while( buffer.hasRemaining() ){
			super.cache.add( new Long( buffer.getLong() ) );
		}
	}

	public void flush() throws IOException{
		// The buffer is sized from the count before draining, at 8 bytes per entry, so 3 entries
		// give 24 bytes.
		ByteBuffer buffer = ByteBuffer.allocate( super.cache.size()*8 ).order( ByteOrder.BIG_ENDIAN );
		Long buf = null;
		while( (buf = (Long)super.cache.getOne()) != null ){
			buffer.putLong( buf.longValue() );
		}
		OutputStream out = getOutputStream();
		out.write( buffer.array() );
		out.close();
	}
}
