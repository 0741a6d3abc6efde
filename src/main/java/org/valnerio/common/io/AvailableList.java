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
 * 利用可能要素のLIST。
 * ファイルに要素を登録し、登録している間は利用できないよう制御する。
 */
public abstract class AvailableList {

  protected final String filename;
  protected final Cache cache;

  /**
   * Create and initialize a new instance of the
   * AvailableList class.
   */
  public AvailableList(String filename) {
    // Size 0 goes straight to createCache().
    this(filename, 0);
  }

  /**
   * Create and initialize a new instance of the
   * AvailableList class.
   */
  public AvailableList(String filename, int size) {
    this.filename = filename;
    // Called from the constructor, so subclass overrides run before the subclass's own fields are
    // set.
    cache = createCache(size);
    try {
      // restore() runs here, before any subclass constructor body. A missing or unreadable file
      // throws IOException, which is ignored, so the list starts from the fresh cache alone.
      reload();
    }
    catch (IOException ioe) {
      ; // It means first use.
    }
  }

  /**
   * Create a cache.
   * This method must create or return a cache and
   * return it to the AvailableList class.
   */
  protected Cache createCache(int size) {
    return new Cache(size);
  }

  /**
   * Reload a file data.
   */
  public void reload() throws IOException {
    // The file length is cast to int, so the whole file is read into one array.
    byte[] buf = new byte[(int) getFileSize()];
    InputStream in = getInputStream();

    in.read(buf);
    in.close();

    // Rewinding before restore() makes it start at position 0 and read multi-byte values
    // big-endian.
    ByteBuffer buffer =
            ByteBuffer.allocate(buf.length).order(ByteOrder.BIG_ENDIAN);
    buffer.rewind();
    buffer.put(buf);
    buffer.rewind();
    restore(buffer);
  }

  /**
   * Restores from the buffer.
   * @param buffer ByteBuffer
   */
  protected abstract void restore(ByteBuffer buffer) throws IOException;

  /**
   * Flushes the file data.
   */
  public abstract void flush() throws IOException;

  /**
   * Returns a cash.
   */
  public Cache getCache() {
    return cache;
  }

  /**
   * Returns a InputStream that is used to a target file.
   */
  protected InputStream getInputStream() throws IOException {
    return new BufferedInputStream(new FileInputStream(filename));
  }

  /**
   * Returns a OutputStream that is used to a target file.
   */
  protected OutputStream getOutputStream() throws IOException {
    // FileOutputStream truncates an existing file on open, so a flush through this stream replaces
    // the whole file.
    return new BufferedOutputStream(new FileOutputStream(filename));

  }

  /**
   * Returns a file size.
   */
  protected long getFileSize() throws IOException {
    File file = new File(filename);
    return file.length();
  }
}
