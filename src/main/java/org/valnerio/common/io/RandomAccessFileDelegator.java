/*
 * Declares the random-access operations a file implementation supplies: close, length, seek, byte
 * and int/long reads, and byte writes, each able to throw IOException.
 */
package org.valnerio.common.io;

import java.io.IOException;

public interface RandomAccessFileDelegator {
    public void close() throws IOException;
    public long length() throws IOException;
    public void seek(long pos) throws IOException;
    
    public int read(byte[] bytes) throws IOException;
    public void readFully(byte[] bytes) throws IOException;
    public int readInt() throws IOException;
    public long readLong() throws IOException;
    
    public void write(byte[] data) throws IOException;
    public void write(int b) throws IOException;
}
