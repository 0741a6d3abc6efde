/*
 * Checks that the test key writes a fixed-size, zero-padded record and that a key rebuilt from
 * that record equals the original.
 */
package org.valnerio.common.btree;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * 単体テスト用のインプリメンテーションに対するテストです.
 *
 */
public class BtreeKeyTestImplTest extends TestCase {

  public BtreeKeyTestImplTest(String name) {
    super(name);
  }

  public void testByteStream() throws Exception {
    BtreeKeyTestImpl key = new BtreeKeyTestImpl("あいうえお");
    byte[] bstream = key.byteStream();
    Assert.assertEquals(key.byteSize(), bstream.length);
    // The key's bytes in the default charset come first, then the padding zeros.
    int length = "あいうえお".getBytes().length;
    Assert.assertEquals(0, bstream[length]);
    Assert.assertTrue(bstream[length - 1] != 0);
  }

  /**
   * Equality holds because decoding trims the padding and equals compares the text.
   */
  public void testGetKeyFromBinaryStream() throws Exception {
    BtreeKeyTestImpl key1 = new BtreeKeyTestImpl("あいうえお");
    byte[] bstream = key1.byteStream();
    BtreeKeyTestImpl key2 = new BtreeKeyTestImpl(bstream);
    Assert.assertEquals(key1, key2);
  }

}
