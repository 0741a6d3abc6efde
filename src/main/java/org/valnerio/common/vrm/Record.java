/*
 * Base for records kept in the record file: a record wraps a ByteStream object and encodes it as a
 * 4-byte big-endian length followed by the object's bytes. Subclasses rebuild the object from a
 * body in createObjectFromByteStream and report the body size in getRecordSize, which the manager
 * registers as free space when a record is deleted.
 */
package org.valnerio.common.vrm;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.valnerio.common.io.ByteStream;

/**
 * HDベースのレコード
 */
public abstract class Record implements ByteStream, Comparable {

	protected ByteStream o;
	
	public Record() {
		// Do nothing.
	}
	
	public Record(byte[] bstream) {
		byteStreamToObject(bstream);
	}
	
	public Record(ByteStream stream) {
		this.o = stream;
	}
	
	public void setObject(ByteStream b) {
		this.o = b;
	}
	
	public Object getObject() {
		return o;
	}
	
	public byte[] getObjectByteStream() {
		return o.byteStream();
	}

	/**
	 * Includes the 4-byte length prefix, so for subclasses that keep this byteStream it is the
	 * body length plus 4.
	 */
	public int size() {
		return byteStream().length;
	}

	public byte[] byteStream() {
		byte[] bstream = o.byteStream();
		// Integer.SIZE/Byte.SIZE is 4; a 6-byte body gives a 10-byte array whose first four bytes
		// hold 6.
		ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE/Byte.SIZE + bstream.length).order(ByteOrder.BIG_ENDIAN);
		buffer.putInt(bstream.length);
		buffer.put(bstream);
		return buffer.array();
	}
	
	/** 
	 * バイトストリームから読み込んだデータをこのオブジェクトのメンバ変数に設定する
	 * @param bstream バイトストリーム
	 */
	protected void byteStreamToObject(byte[] bstream) throws IllegalArgumentException {
		ByteBuffer buffer = ByteBuffer.allocate(bstream.length).order(ByteOrder.BIG_ENDIAN);
		buffer.put(bstream);
		buffer.rewind();
		// The whole input is copied into a new array before createObjectFromByteStream runs, and
		// any exception it throws is printed and rethrown as IllegalArgumentException with the
		// same message.
		try {
			byte[] object = new byte[bstream.length];
			buffer.get(object);
			createObjectFromByteStream(object);
		} catch(Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}
	}
	
	/** 
	 * バイトストリームからオブジェクトを構成する
	 */
	protected abstract void createObjectFromByteStream(byte[] bstream) throws IllegalArgumentException;

	/**
	 * 同一性の比較を行う
	 * @param o 比較対象
	 * @return このオブジェクトとの同一性評価。同一ならtrue
	 */
	public abstract boolean equals(Object o);
	
	/**
	 * Compares encoded sizes, length prefix included.
	 */
	public int compareTo(Object o) {
		Record r = (Record)o;
		if(size() < r.size()) {
			return -1;
		} else if(size() > r.size()) {
			return 1;
		} else {
			return 0;
		}
	}
	
	/** 
	 * 当該オブジェクトそのもののサイズを返す
	 * 利用可能リスト作成時に使われる
	 * @return レコードのサイズ
	 */
	public abstract int getRecordSize();
	
}
