/*
 * Adapts java.io.RandomAccessFile to RandomAccessFileDelegator for a file on disk, so the
 * inherited RandomAccessFile methods serve that interface.
 */
package org.valnerio.common.io;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * ディスク上のファイルを扱うRandomAccessFileDelegator。
 */
public class CommonRandomAccessFileDelegator extends RandomAccessFile implements RandomAccessFileDelegator {

    public CommonRandomAccessFileDelegator(String filename, String mode) throws IOException {
        super(filename, mode);
    }
}
