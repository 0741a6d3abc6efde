/*
 * Backs a BtreeAvailableList with a single MemoryMappedRandomAccessFile rather than a named file,
 * and supplies the size and the read and write streams the base class asks for. Each request for
 * an output stream swaps in a new object, so later reads and sizes see only what was written after
 * that.
 */
package org.valnerio.common.btree;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.valnerio.common.io.MemoryMappedRandomAccessFile;

public class OnMemoryBtreeFragmentFile extends BtreeAvailableList {

    private MemoryMappedRandomAccessFile    file = new MemoryMappedRandomAccessFile();

    public OnMemoryBtreeFragmentFile() {
        this("");
    }

    public OnMemoryBtreeFragmentFile(String filename) {
        this(filename, 0);
    }

    public OnMemoryBtreeFragmentFile(String filename, int size) {
        super(filename, size);
    }


    protected long getFileSize() throws IOException {
        // Recreates the object if it is null, so the size can be asked for at any time.
        if (file == null) {
            file = new MemoryMappedRandomAccessFile();
        }
        return file.length();
    }


    protected InputStream getInputStream() throws IOException {
        // Rewinds first, so each read starts at byte 0 whatever was read before.
        file.seek(0);
        return file.getInputStream();
    }


    protected OutputStream getOutputStream() throws IOException {
        file = new MemoryMappedRandomAccessFile();
        return file.getOutputStream();
    }
}
