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
    // Assumes a default charset with two bytes per character. The five characters fill bytes 0 to
    // 9, and byte 10 is the first padding zero.
    Assert.assertEquals(0, bstream[10]);
    Assert.assertTrue(bstream[9] != 0);
  }

  public void testGetKeyFromBinaryStream() throws Exception {
    BtreeKeyTestImpl key1 = new BtreeKeyTestImpl("あいうえお");
    byte[] bstream = key1.byteStream();
    BtreeKeyTestImpl key2 = new BtreeKeyTestImpl(bstream);
    // This passes only because decoding trims the zero padding.
    Assert.assertEquals(key1, key2);
  }

}
