/*
 * Keeps a file's contents in an in-memory growable buffer and serves them through the
 * RandomAccessFileDelegator calls. Reads, writes and the buffer's streams all move the one
 * position held by the buffer. Multi-byte reads decode big-endian through ByteBuffer. After
 * close() every method that calls checkOpen throws IOException; getInputStream and getOutputStream
 * do not call it.
 */
package org.valnerio.common.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * メモリ上の拡張可能バッファをファイルとして扱うRandomAccessFileDelegator。
 * 読み書きと入出力ストリームは一つの位置を共有する。
 */
public class MemoryMappedRandomAccessFile implements RandomAccessFileDelegator {

    private final ExpandableBuffer buffer = new ExpandableBuffer();
    private boolean closed = false;

    public void close() throws IOException {
        checkOpen();
        closed = true;
    }

    public long length() throws IOException {
        checkOpen();
        return buffer.using();
    }

    public void seek(long pos) throws IOException {
        checkOpen();
        // Seeking to exactly the current length is allowed, and the range check keeps the int cast
        // below within the used size.
        if (pos < 0 || pos > buffer.using()) {
            throw new IOException("seek position out of range: " + pos);
        }
        buffer.seek((int) pos);
    }

    public int read(byte[] bytes) throws IOException {
        checkOpen();
        int count = 0;
        for (int b; count < bytes.length && (b = buffer.read()) >= 0; count++) {
            bytes[count] = (byte) b;
        }
        // -1 marks end of data only when nothing was read into a non-empty array; an empty array
        // returns 0.
        return (count == 0 && bytes.length > 0) ? -1 : count;
    }

    public void readFully(byte[] bytes) throws IOException {
        // An empty array returns without reading; otherwise fewer bytes than requested throws
        // EOFException.
        if (bytes.length > 0 && read(bytes) < bytes.length) {
            throw new EOFException();
        }
    }

    public int readInt() throws IOException {
        byte[] b = new byte[4];
        readFully(b);
        // Example: the bytes 00 00 01 2C give 300.
        return ByteBuffer.wrap(b).getInt();
    }

    public long readLong() throws IOException {
        byte[] b = new byte[8];
        readFully(b);
        return ByteBuffer.wrap(b).getLong();
    }

    public void write(byte[] data) throws IOException {
        checkOpen();
        buffer.write(data);
    }

    public void write(int b) throws IOException {
        checkOpen();
        buffer.write(b);
    }

    public InputStream getInputStream() {
        return buffer.getInputStream();
    }

    public OutputStream getOutputStream() {
        return buffer.getOutputStream();
    }

    private void checkOpen() throws IOException {
        if (closed) {
            throw new IOException("already closed");
        }
    }
}
