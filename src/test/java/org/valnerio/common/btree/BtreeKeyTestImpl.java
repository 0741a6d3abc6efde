/*
 * String-valued key for tests that stores its text as a fixed 128-byte, zero-padded record and
 * orders keys by String.compareTo on their text.
 */
package org.valnerio.common.btree;

/**
 * 単体テスト用実装クラスです
 *
 */
public class BtreeKeyTestImpl extends BtreeKey {
  /**
   * No initializer, so the value set during the superclass constructor is not overwritten after
   * super() returns.
   */
  private String _key;
  
  public BtreeKeyTestImpl(Object o) throws BtreeException {
    super(o);
  }

  public BtreeKeyTestImpl(byte[] bstream) throws BtreeException {
    super(bstream);
  }

  protected void objectToBtreeKey(Object o) throws BtreeException {
    // null also fails here, since null instanceof String is false.
    if (!(o instanceof String)) {
      throw new BtreeException("引数オブジェクトはjava.lang.Stringのみ有効です");
    }
    _key = (String) o;
  }
  public void objectToBtreeKey(String str) throws BtreeException {
    if (str == null) {
      throw new BtreeException("引数オブジェクトがnullです");
    }
    objectToBtreeKey((Object) str);
  }
  public void byteStreamToBtreeKey(byte[] bstream) throws BtreeException {
    // trim removes the zero padding that byteStream writes, so a round trip gives back the
    // original text.
    _key = new String(bstream).trim();
  }

  public String toString() {
    return _key;
  }

  public boolean equals(Object obj) {
    return _key.equals(obj.toString());
  }

  public boolean isLessThan(BtreeKey key) {
    if (_key.compareTo(key.toString()) < 0) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isGreaterThan(BtreeKey key) {
    if (_key.compareTo(key.toString()) > 0) {
      return true;
    } else {
      return false;
    }
  }
  
  public byte[] byteStream() {
    byte[] result = new byte[byteSize()];
    byte[] bstream = _key.getBytes();
    System.arraycopy(bstream, 0, result, 0, bstream.length);
    return result;
  }
  /**
   * Must be overridden: the inherited version calls byteStream, which calls byteSize.
   */
  public int byteSize() {
    return 128;
  }
}
