/*
 * Keeps ByteStream elements in a list and turns them into one byte array in which each element's
 * bytes follow a 4-byte big-endian length. The byte-array constructor reverses this: it cuts the
 * array into element bodies and passes each one to the subclass's buildByteStreamObject.
 */
package org.valnerio.common.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.valnerio.common.io.ByteStream;
import org.valnerio.common.io.ExpandableBuffer;

/**
* ByteStream オブジェクトを格納する ArrayList
*/
public abstract class ArrayListByteStream extends ArrayList implements ByteStream {

	/**
	* コンストラクタ
	*/
	public ArrayListByteStream() { }
	
	/**
	* コンストラクタ
	* @param bs 格納するByteStreamオブジェクトの配列
	*/
	public ArrayListByteStream(ByteStream[] bs) {
		if(bs != null) addAll(Arrays.asList(bs));
	}
	
	/**
	* コンストラクタ
	* @param bs 復元するByteStreamオブジェクトのバイト配列
	*/
	public ArrayListByteStream(byte[] bs) {
		// This calls the subclass's buildByteStreamObject before the subclass's own field
		// initializers and constructor body run, so that method cannot rely on fields set there.
		byteStreamToObject(bs);
	}
	
	/**
	* 格納しているByteStreamオブジェクトをバイト配列に変換する
	* @return 各要素の長さ(4バイト)と内容を連結したバイト配列
	*/
	public byte[] byteStream() {
		ExpandableBuffer buffer = new ExpandableBuffer();
		try {
			synchronized(this) {
				byte element[] = null;
				Iterator it = iterator();
				while(it.hasNext()) {
					ByteStream bs = (ByteStream)it.next();
					element = bs.byteStream();
					// The length is written most significant byte first to match getInt in
					// byteStreamToObject; for example, a length of 300 becomes 00 00 01 2C.
					buffer.write((element.length >>> 24) & 0xff);
					buffer.write((element.length >>> 16) & 0xff);
					buffer.write((element.length >>> 8) & 0xff);
					buffer.write(element.length & 0xff);
					buffer.write(element);
				}
			}
		} catch(IOException ioe) { ioe.printStackTrace(); }
		return buffer.byteStream();
	}
	
	/**
	* バイト配列からByteStreamの情報を保持するオブジェクトを構築する
	* @param bstream 1要素分のバイト配列
	* @return 構築されたByteStreamの情報を保持するオブジェクト
	*/
	protected abstract ByteStream buildByteStreamObject(byte bstream[]);
	
	/**
	* バイト配列からByteStreamオブジェクトの配列を構築する
	* @param bstream バイト配列
	*/
	protected void byteStreamToObject(byte bstream[]) {
		ByteBuffer buffer = ByteBuffer.allocate(bstream.length).order(ByteOrder.BIG_ENDIAN);
		buffer.put(bstream);
		buffer.rewind();
		while(buffer.hasRemaining()) {
			// Each record begins with its body length. A truncated array makes getInt or get throw
			// BufferUnderflowException.
			int objectByteSize = buffer.getInt();
			byte objectBody[] = new byte[objectByteSize];
			buffer.get(objectBody);
			add(buildByteStreamObject(objectBody));
		}
	}
}
