package org.valnerio.common.io;

/**
 * Exposes contents as a byte array; ExpandableBuffer returns a copy of its used bytes.
 */
public interface ByteStream {
    byte[]             byteStream();
}
