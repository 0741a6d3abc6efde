package org.valnerio.common.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拡張更新可能バッファ.<BR>
 * 最初に指定されたサイズで確保したバッファを、必要に応じて拡張する。
 */
public class ExpandableBuffer implements ByteStream {
    public static final int               DEFAULT_BLOCKSIZE = 4096;
    protected final int                   _blocksize; 
    protected byte[]                      _buffer;
    /**
     * One past the last written byte; reads stop here, while size() is the allocated length.
     */
    protected int                         _eob;
    protected int                         _seekp;

    /**
     * コンストラクタ.<BR>
     * デフォルトのブロックサイズで拡張バッファを作る。
     */
    public ExpandableBuffer() {
        this(DEFAULT_BLOCKSIZE);
    }
    
    public ExpandableBuffer(int blocksize) {
        _blocksize = blocksize;
        _buffer = new byte[blocksize];
        _eob = 0;
    }
    
    public int  size() {
        return _buffer.length;
    }
    
    public void seek(int seekp) throws IOException {
        _seekp = seekp;
    }
    
    public int read() throws IOException {
        synchronized (this) {
            if (_seekp >= _eob) {
                return -1;
            }
            
            // Masking maps the signed byte to 0..255, so -1 only ever means end of data.
            int  b = _buffer[_seekp++] & 0xFF;
            return b;
        }
    }
    
    public void write(int i) throws IOException {
        synchronized (this) {
            // Grows by one block at the end; blocksize 8 writing 20 bytes grows 8 to 16 to 24.
            if (_seekp >= size()) {
                expand();
            }
            
            _buffer[_seekp++] = (byte) (i & 0xff);
            
            // The end mark only moves forward, so overwriting after a seek back keeps later bytes
            // readable.
            if (_seekp > _eob) {
                _eob = _seekp;
            }
        }
    }
    
    public void write(byte b) throws IOException {
        write((int) b);
    }
    
    public void write(byte[] b) throws IOException {
        for (int i=0; i<b.length; i++) {
            write(b[i]);
        }
    }
    
    public int using() {
        return _eob;
    }
    
    public InputStream getInputStream() {
        // Both streams work through this buffer's single seek pointer, so reads and writes move
        // the same position.
        return new ExpBufferInputStream(this, this);
    }
    
    public OutputStream getOutputStream() {
        return new ExpBufferOutputStream(this, this);
    }
    
    protected void expand() {
        synchronized (this) {
            final int         buffersize = size();
            final byte[]      newBuffer = new byte[buffersize + _blocksize];
            
            System.arraycopy(_buffer, 0, newBuffer, 0, buffersize);
            _buffer = newBuffer;
        }
    }
    
    protected static class ExpBufferInputStream extends InputStream {
        final ExpandableBuffer               owner;
        protected ExpandableBuffer           _buffer;

        protected ExpBufferInputStream(ExpandableBuffer owner,
                ExpandableBuffer buffer) {
            this.owner = owner;
            _buffer = buffer;
        }
        
        @Override
        public int read() throws IOException {
            return _buffer.read();
        }        
    }
    
    protected static class ExpBufferOutputStream extends OutputStream {
        final ExpandableBuffer               owner;
        protected ExpandableBuffer           _buffer;

        protected ExpBufferOutputStream(ExpandableBuffer owner,
                ExpandableBuffer buffer) {
            this.owner = owner;
            _buffer = buffer;
        }
        
        @Override
        public void write(int b) throws IOException {
            _buffer.write(b);
        }
    }
    
    @Override
    public byte[] byteStream() {
        // Copies only the used bytes, so later writes do not change the returned array.
        byte[]          buffer = new byte[_eob];
        System.arraycopy(_buffer, 0, buffer, 0, _eob);
        return buffer;
    }
}
