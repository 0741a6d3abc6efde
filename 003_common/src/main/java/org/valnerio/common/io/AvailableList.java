package org.valnerio.common.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.valnerio.common.util.Cache;

/**
 * Base for data kept in one file: subclasses decode it in restore and write it back in flush.
 */
public abstract class AvailableList {
    protected final String filename;
    protected final Cache cache;
    
    public AvailableList(String filename) {
        this(filename, 0);
    }
    
    /**
     * Runs reload, and so restore, from this constructor, before any subclass field initialisers
     * have run.
     */
    public AvailableList(String filename, int size) {
        this.filename = filename;
        cache = createCache(size);
        // A missing or unreadable file is swallowed here, so construction succeeds even when
        // restore never ran.
        try {
            reload();
        } catch (IOException ex) {
            // pass
        }
    }
    
    protected Cache createCache(int size) {
        return new Cache(size);
    }
    
    public void reload() throws IOException {
        byte[] buf =  new byte[(int) getFileSize()];
        InputStream in = getInputStream();
        in.read(buf);
        in.close();
        // Restore always receives big-endian data positioned at zero, so subclasses must decode in
        // that order.
        ByteBuffer buffer = ByteBuffer.allocate(buf.length)
                .order(ByteOrder.BIG_ENDIAN);
        buffer.rewind();
        buffer.put(buf);
        buffer.rewind();
        restore(buffer);
    }
    
    protected abstract void restore(ByteBuffer buffer) throws IOException;
    public abstract void flush() throws IOException;
    
    public Cache getCache() {
        return cache;
    }
    
    protected InputStream getInputStream() throws IOException {
        return new BufferedInputStream(new FileInputStream(filename));
    }
    
    protected OutputStream getOutputStream() throws IOException {
        return new BufferedOutputStream(new FileOutputStream(filename));
    }
    
    protected long getFileSize() throws IOException {
        return new File(filename).length();
    }
}
