/*
 * A list of byte streams whose elements, when rebuilt from raw bytes, are always created as
 * ContentsByteStream objects.
 */
package org.valnerio.rss.rcm.accessor.simple;

import org.valnerio.common.io.ByteStream;
import org.valnerio.common.util.ArrayListByteStream;

public class ContentsArrayListByteStream extends ArrayListByteStream {

	private static final long serialVersionUID = -6474031448949312350L;
	
	public ContentsArrayListByteStream() {
		super();
	}
	
	public ContentsArrayListByteStream(ByteStream[] o) {
		super(o);
	}
	
	public ContentsArrayListByteStream(byte[] object) {
		super(object);
	}
	
	/**
	 * Called by the parent list for each stored element's bytes, so every rebuilt element gets the
	 * content-comparing equals of ContentsByteStream.
	 */
	protected ByteStream buildByteStreamObject(byte[] bstream) {
		return new ContentsByteStream(bstream);
	}
	

}
