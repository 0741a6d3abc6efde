/*
 * Stores a string record as its bytes in the platform default charset inside a StringByteStream.
 * Its record size is that byte count, without the 4-byte prefix that Record.byteStream adds.
 */
package org.valnerio.common.vrm;

import org.valnerio.common.lang.StringByteStream;

/**
 * 文字列をレコードとして扱うクラス
 */
public class StringRecord extends Record {

	public StringRecord() {
		// Do nothing.
	}
	
	public StringRecord(String s) {
		super(new StringByteStream(s.getBytes()));
	}
	
	public StringRecord(byte[] bstream) {
		super(bstream);
	}
	
	/** 
	 * バイトストリームからの変換
	 */
	protected void createObjectFromByteStream(byte[] bstream)
			throws IllegalArgumentException {
		super.o = new StringByteStream(bstream);
	}

	/** 
	 * 同一性の評価
	 */
	public boolean equals(Object obj) {
		// The argument is cast to String and compared with the stored string, not with another
		// StringRecord.
		String s = (String)obj;
		return s.equals(((StringByteStream)super.o).getStringObject());
	}

	/** 
	 * レコードサイズの返却
	 */
	public int getRecordSize() {
		return super.o.byteStream().length;
	}

}
