/*
 * Index key holding a digest string and a record offset, written as 40 bytes: the digest's bytes
 * in the first 32, zero-padded or cut to fit, then the offset as an 8-byte long. Ordering and
 * equality compare only the digest string, so the offset is carried along but never decides a
 * key's position.
 */
package org.valnerio.rss.rcm.accessor.simple;

import java.nio.ByteBuffer;

import org.valnerio.common.btree.BtreeException;
import org.valnerio.common.btree.BtreeKey;

/**
 * コンテンツ索引のキー<br>
 * URLのダイジェスト(32バイト)と, コンテンツレコードのオフセット(8バイト)を持つ.
 * 比較はダイジェストのみで行う.
 */
public class RCMBtreeKey extends BtreeKey {

	private static final long serialVersionUID = 1L;

	public static final int DIGEST_SIZE = 32;

	private String digest;
	private long offset;

	public RCMBtreeKey(Object digest) throws BtreeException {
		super(digest);
	}

	public RCMBtreeKey(byte[] bstream) throws BtreeException {
		super(bstream);
	}

	protected void objectToBtreeKey(Object o) throws BtreeException {
		if (!(o instanceof String)) {
			throw new BtreeException("引数オブジェクトはjava.lang.Stringのみ有効です");
		}
		digest = (String) o;
	}

	/**
	 * A 10-byte digest comes back as 10 characters followed by 22 NUL characters, and trim strips
	 * them because NUL is below space.
	 */
	protected void byteStreamToBtreeKey(byte[] bstream) throws BtreeException {
		// the page reuses its buffer, so the values are copied out of it
		digest = new String(bstream, 0, DIGEST_SIZE).trim();
		// Big-endian read, matching the default byte order that putLong uses in byteStream.
		offset = ByteBuffer.wrap(bstream, DIGEST_SIZE, 8).getLong();
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public String toString() {
		return digest;
	}

	public boolean equals(Object obj) {
		return digest.equals(obj.toString());
	}

	public boolean isLessThan(BtreeKey key) {
		return digest.compareTo(key.toString()) < 0;
	}

	public boolean isGreaterThan(BtreeKey key) {
		return digest.compareTo(key.toString()) > 0;
	}

	public byte[] byteStream() {
		ByteBuffer bf = ByteBuffer.allocate(byteSize());
		byte[] d = digest.getBytes();
		bf.put(d, 0, Math.min(d.length, DIGEST_SIZE));
		bf.position(DIGEST_SIZE);
		bf.putLong(offset);
		return bf.array();
	}

	public int byteSize() {
		return DIGEST_SIZE + 8;
	}
}
