/*
 * Describes one free region of the record file as a pair: a size and a file pointer, held in an
 * inner stream object and encoded as 12 big-endian bytes, a 4-byte int followed by an 8-byte long.
 * Records are ordered by size alone, while equality needs both size and pointer to match.
 */
package org.valnerio.common.vrm;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.valnerio.common.io.ByteStream;

/**
 * 使用可能レコードを表すクラス
 */
public class AvailableRecord extends Record implements Comparable {

	/**
	 * The size and pointer go straight into the inner stream, with no encoding step.
	 */
	public AvailableRecord(int size, long nextptr) {
		super.o = new AvailableRecordByteStream(size, nextptr);
	}
	
	/**
	 * Only size is compared, so two records with the same size but different pointers compare as 0
	 * even though equals returns false for them.
	 */
	public int compareTo(Object other) {
		AvailableRecord r = (AvailableRecord)other;
		if(getRecordSize() > r.getRecordSize()) {
			return 1;
		} else if(getRecordSize() < r.getRecordSize()) {
			return -1;
		} else {
			return 0;
		}
	}

	public int getRecordSize() {
		return ((AvailableRecordByteStream)super.o).size;
	}
	
	public long getNextPtr() {
		return ((AvailableRecordByteStream)super.o).nextptr;
	}
	
	/**
	 * Unlike Record.byteStream, this returns the 12 inner bytes with no 4-byte length prefix,
	 * which is the layout VRMAvailableList.flush writes and its restore reads back.
	 */
	public byte[] byteStream() {
		byte[] bstream = super.o.byteStream();
		ByteBuffer buffer = ByteBuffer.allocate(bstream.length).order(ByteOrder.BIG_ENDIAN);
		buffer.put(bstream);
		return buffer.array();
	}

	protected void createObjectFromByteStream(byte[] bstream) throws IllegalArgumentException {
		super.o = new AvailableRecordByteStream(bstream);
	}

	public boolean equals(Object o) {
		AvailableRecord r = (AvailableRecord)o;
		if(r == null) {
			return false;
		} else if(getRecordSize() == r.getRecordSize() && getNextPtr() == r.getNextPtr()) {
			return true;
		} else {
			return false;
		}
	}
	
	/** 
	 * AvailableRecord内部に保持するByteStreamの正体
	 */
	class AvailableRecordByteStream implements ByteStream {

		private int size;
		private long nextptr;
		
		/** 
		 * コンストラクタ
		 * @param s 1レコードのサイズ
		 * @param n 次に利用可能なレコードまでのファイルポインタ
		 */
		public AvailableRecordByteStream(int s, long n) {
			size = s;
			nextptr = n;
		}
		
		public AvailableRecordByteStream(byte[] bstream) {
			createObjectFromByteStream(bstream);
		}
		
		/**
		 * Reads the int and then the long, mirroring byteStream; an array shorter than 12 bytes
		 * makes getInt or getLong throw, and bytes past the twelfth are ignored.
		 */
		protected void createObjectFromByteStream(byte[] bstream) throws IllegalArgumentException {
			ByteBuffer buffer = ByteBuffer.allocate(bstream.length).order(ByteOrder.BIG_ENDIAN);
			buffer.put(bstream);
			buffer.rewind();
			
			size = buffer.getInt();
			nextptr = buffer.getLong();
		}

		public byte[] byteStream() {
			// 12 is 4 bytes for the int size plus 8 for the long pointer.
			ByteBuffer buffer = ByteBuffer.allocate(12).order(ByteOrder.BIG_ENDIAN);
			buffer.rewind();
			buffer.putInt(size);
			buffer.putLong(nextptr);
			return buffer.array();
		}
		
	}
	
	
}
