/*
 * Keeps the free-space list of the record file in a priority cache of AvailableRecords and saves
 * it, together with the offset of the unused area, to its own file. flush writes an 8-byte
 * big-endian offset, then 12 bytes for each cached record in iteration order, and closes the
 * stream. restore reads the same layout back through RestoreThread, which sets the offset field
 * directly.
 */
package org.valnerio.common.vrm;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;

import org.valnerio.common.io.AvailableList;
import org.valnerio.common.util.Cache;
import org.valnerio.common.util.PriorityCache;

/**
 * HDベースのVRMのための利用可能リストクラス
 */
public class VRMAvailableList extends AvailableList {

	/** 未使用領域の先頭位置 **/
	private long offset;
	
	public VRMAvailableList(String filename) {
		super(filename);
	}
	
	public VRMAvailableList(String filename, int size) {
		super(filename, size);
	}
	
	/**
	 * オーバーライド
	 * @return レコード型のキャッシュ
	 * @see org.valnerio.common.io.AvailableList#createCache(int)
	 */
	protected Cache createCache(int size) {
		return new PriorityCache(size, 1);
	}
	
	/** 
	 * オーバーライド
	 * @param buffer バイナリのロードデータ
	 * @see org.valnerio.common.io.AvailableList#restore(java.nio.ByteBuffer)
	 */
	protected void restore(ByteBuffer buffer) throws IOException {
		// Restores on the caller's thread, so the cache and offset are filled when reload returns.
		new RestoreThread(this, buffer, super.cache).run();
	}

	/** 
	 * 未使用領域の先頭位置を設定する
	 * @param o 現在の未使用領域の首位置
	 */
	public void setOffset(long o) {
		offset = o;
	}
	
	/** 
	 * 未使用領域のポインタを取得する
	 * @return 現在の未使用領域の首位置
	 */
	public long getOffset() {
		return offset;
	}

	/** 
	 * オーバーライド
	 */
	public void flush() throws IOException {
		OutputStream out = getOutputStream();
		// Long.SIZE/Byte.SIZE is 8, the width of the offset header.
		ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE/Byte.SIZE).order(ByteOrder.BIG_ENDIAN);
		// 未使用領域先頭位置を書き込む
		buffer.putLong(offset);
		buffer.rewind();
		out.write(buffer.array());
		
		// 利用可能リストを書き込む
		AvailableRecord ar = null;
		// Each entry goes through AvailableRecord.byteStream, so it takes 12 bytes with no prefix;
		// with two entries the file is 8 + 24 = 32 bytes.
		for(Iterator it = super.cache.iterator(); it.hasNext();) {
			ar = (AvailableRecord)it.next();
			out.write(ar.byteStream());
		}
		out.flush();
		// The stream is closed here, and each flush asks getOutputStream for a new one.
		out.close();
	}

	/**
	 * 利用可能リスト復元スレッド
	 */
	static class RestoreThread extends Thread {
		
		private ByteBuffer buffer;
		private Cache cache;
		
		final VRMAvailableList list;
		
		RestoreThread(VRMAvailableList list, ByteBuffer buf, Cache cache) {
			this.list = list;
			this.buffer = buf;
			this.cache = cache;
		}
		
		public void run() {
			// 未使用領域先頭位置を復元する
			if(buffer.hasRemaining()) {
				// An empty buffer leaves the offset at 0 and adds no records.
				list.offset = buffer.getLong();
			} else {
				list.offset = 0L;
			}
			// 利用可能レコードを復元する
			while(buffer.hasRemaining()) {
				// Each entry is read as an int size and then a long pointer, 12 bytes in all. A
				// negative pointer stops the loop after its entry has been added, and a trailing
				// fragment shorter than 12 bytes makes a get call throw.
				int availableRecordSize = buffer.getInt();
				long nextptr = buffer.getLong();
				cache.add(new AvailableRecord(availableRecordSize, nextptr));
				if(nextptr < 0) {
					break;
				}
			}
			System.out.println("利用可能リストの復元が完了しました");
		}
		
	}
	
	
}
