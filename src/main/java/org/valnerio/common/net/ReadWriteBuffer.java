/*
 * A synchronized first-in first-out byte queue: write appends to the end and read removes from the
 * front. Each call reallocates the whole array, so cost grows with the amount buffered.
 */
package org.valnerio.common.net;

import java.util.Arrays;

/**
 * 書き込んだ順に読み出すバイト列のバッファ。
 */
public class ReadWriteBuffer {

    private byte[] data = new byte[0];

    /**
     * バイト列を末尾に追加する。
     */
    public synchronized void write(byte[] b) {
        byte[] joined = Arrays.copyOf(data, data.length + b.length);
        System.arraycopy(b, 0, joined, data.length, b.length);
        data = joined;
    }

    /**
     * 先頭から最大b.lengthバイトを取り出す。
     * @return 取り出したバイト数。空の場合は0
     */
    public synchronized int read(byte[] b) {
        int n = Math.min(b.length, data.length);
        System.arraycopy(data, 0, b, 0, n);
        data = Arrays.copyOfRange(data, n, data.length);
        return n;
    }
}
