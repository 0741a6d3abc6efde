/*
 * Wraps a byte array as a ByteStream and compares two wrappers by their content rather than by
 * identity.
 */
package org.valnerio.rss.rcm.accessor.simple;

import org.valnerio.common.io.ByteStream;

public class ContentsByteStream implements ByteStream {

	private static final long serialVersionUID = 1870989103538686589L;

	private byte[] bstream;

	public ContentsByteStream(byte[] bstream) {
		this.bstream = bstream;
	}

	public byte[] byteStream() {
		return this.bstream;
	}

	public boolean equals(Object object) {
		if (!(object instanceof ContentsByteStream)) {
			return false;
		}
		ContentsByteStream cbs = (ContentsByteStream) object;
		// Both arrays are decoded with the platform default charset and the resulting strings are
		// compared, so equality follows the decoded text.
		if (!((new String(bstream)).equals(new String(cbs.byteStream())))) {
			return false;
		}
		return true;
	}
}
