/*
 * In-memory byte store that grows in whole blocks, with one position shared by reads and writes.
 * Writes advance that position and push the end-of-data mark forward, and reads stop at the mark,
 * so written data is read back only after seek(0). The inner streams forward single bytes to
 * read() and write(int), and byteStream() copies out everything up to the mark.
 */
package org.valnerio.common.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExpandableBuffer implements ByteStream {
    public static final int DEFAULT_BLOCKSIZE = 4096;
    
    protected byte[] _buffer;
    protected final int _blocksize;

    /**
     * One past the furthest byte ever written; reads stop here and byteStream copies this many
     * bytes.
     */
    protected int _eob;
    /**
     * Next index for both read and write, starting at 0.
     */
    protected int _seekp;
    
    /**
     * Constructor ExpandableBuffer.
     */
    public ExpandableBuffer() {
        this(DEFAULT_BLOCKSIZE);
    }
    
    public ExpandableBuffer(int blocksize) {
        super();
        this._blocksize = blocksize;
        this._buffer = new byte[blocksize];
        this._eob = 0;
    }
    
    /**
     * 総バッファサイズ(使用中のサイズでないことに注意)を返す
     * @return int
     */
    public int size() {
        return this._buffer.length;
    }
    
    /**
     * 次回r/w時の読み書き位置を変更する
     * @param seekp
     * @throws IOException
     */
    public void seek(int seekp) throws IOException {
        // Unchecked: past the end mark read returns -1, and a write there expands the buffer and
        // leaves the skipped bytes zero.
        this._seekp = seekp;
    }
    
    /* (非 Javadoc)
     * @see ByteStream#read()
     */
    public int read() throws IOException {
        synchronized (this) {
            if (this._seekp >= this._eob) {
                return -1;
            }
            // The mask gives 0 to 255, so a stored byte of -1 reads as 255, distinct from the -1
            // that means end of data.
            return this._buffer[this._seekp++] & 0xff;
        } // synchronized
    }
    
    /* (非 Javadoc)
     * @see ByteStream#write(int)
     */
    public void write(int i) throws IOException {
        synchronized (this) {
            // A loop because a seek far past the end can need several blocks: with size 4096,
            // block 4096 and position 10000, it expands twice to 12288.
            while (this._seekp >= size()) {
                expand();
            }
            this._buffer[this._seekp++] = (byte) (i&0xff);                
            // Overwriting earlier bytes leaves the mark where it is; only writing beyond it moves
            // it.
            if (this._seekp > this._eob) {
                this._eob = this._seekp;
            }
        } // synchronized
    }

    /* (非 Javadoc)
     * @see ByteStream#write(byte)
     */
    public void write(byte b) throws IOException {
        write((int) b);
    }
    
    /* (非 Javadoc)
     * @see ByteStream#write(byte[])
     */
    public void write(byte[] b) throws IOException {
        for (int i = 0; i < b.length; i++) {
            write(b[i]);    
        }
    }
    
    /* (非 Javadoc)
     * @see ByteStream#write(byte[], int)
     */
    public void write(byte[] b, int count) throws IOException {
        // Writes the first min(count, b.length) bytes; a count of zero or less writes nothing.
        for (int i = 0; i < b.length && i < count; i++) {
            write(b[i]);    
        }
    }

    /**
     * Bytes in use, unlike size(), which is the allocated capacity.
     */
    public int using() {
        return this._eob;
    }

    /* (非 Javadoc)
     * @see ByteStream#getInputStream()
     */
    public InputStream getInputStream() {
        return new ExpBufferInputStream(this);
    }
    
    /* (非 Javadoc)
     * @see ByteStream#getOutputStream()
     */
    public OutputStream getOutputStream() {
        return new ExpBufferOutputStream(this);
    }
    
    /**
     * バッファを拡大する(現在のバッファサイズに加え、コンストラクタで渡された
     * blocksize分だけバッファサイズを拡大する<br>
     */
    protected void expand() {
        synchronized (this) {
            int buffersize = this.size();
            // ブロック単位のバッファ拡張
            byte[] newBuffer = new byte[buffersize + this._blocksize];
            System.arraycopy(this._buffer, 0, newBuffer, 0, buffersize);
            this._buffer = newBuffer;
        } // synchronized
    }

    /**
     * 拡張可能バッファからのバイナリ入力ストリーム
     */
    protected class ExpBufferInputStream extends InputStream {
        protected ExpandableBuffer _buffer;

        /**
         * Constructor ExpBufferInputStream.
         */
        protected ExpBufferInputStream(ExpandableBuffer buffer) {
            super();
            this._buffer = buffer;
        }

        /* (非 Javadoc)
         * @see java.io.InputStream#read()
         */
        public int read() throws IOException {
            return _buffer.read();
        }

    }

    /**
     * 拡張可能バッファへのバイナリ出力ストリーム
     */
    protected class ExpBufferOutputStream extends OutputStream {
        protected ExpandableBuffer _buffer;
        
        protected ExpBufferOutputStream(ExpandableBuffer buffer) {
            super();
            this._buffer = buffer;
        }
        
        /* (非 Javadoc)
         * @see java.io.OutputStream#write(int)
         */
        public void write(int b) throws IOException {
            _buffer.write(b);
        }

    }

    /* (非 Javadoc)
     * @see ByteStream#byteStream()
     */
    public byte[] byteStream() {
        // Copies bytes 0 to _eob-1, whatever the current position, into a new array that later
        // writes do not touch.
        byte[] buffer = new byte[this._eob];
        System.arraycopy(this._buffer, 0, buffer, 0, this._eob);
        return buffer;
    }
}
