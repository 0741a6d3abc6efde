package org.valnerio.common.lang;

import org.valnerio.common.io.ByteStream;

/**
 * Class StringByteStream byte[] expression equivalent to the String class.
 *
 */
public class StringByteStream implements ByteStream {

  /** String instance equivalent to own instance */
  private final String str;

  /**
   * Create and initialize a new instance of the
   * StringByteStream class from the given bytes.
   */
  public StringByteStream(byte[] bstream) {
    // Decodes with the platform default charset.
    str = new String(bstream);
  }

  /**
   * Create and initialize a new instance which has same as the
   * given String instance.
   */
  public StringByteStream(String string) {
    str = string;
  }

  /**
   * Get the String object which has as same String as the own object.
   * @return String instance
   */
  public String getStringObject() {
    // Returns an equal but distinct String instance on every call.
    return new String(str);
  }

  /**
   * @see String#toString()
   */
  public String toString() {
    return getStringObject();
  }

  /**
   * Output to the byte column.
   *
   * @return Array of byte
   */
  public byte[] byteStream() {
    // Encodes with the platform default charset, so a round trip through byte[] matches only under
    // the same default.
    return str.getBytes();
  }
}
