package org.valnerio.common.lang;

import java.io.Serializable;

import org.valnerio.common.io.ByteStream;

/**
 * 可変長フォーマットによる値。
 *
 */
public class VariableFormatNumber
    extends Number
    implements Serializable, ByteStream {

  private final long value;

  /**
   * Create a number object with byte[] which has own byte streams.
   *
   * @param bstream byte[]
   */
  public VariableFormatNumber(byte[] bstream) {
    this.value = byteStreamToLongValue(bstream, 0);
  }

  /**
   * Create a number object with byte[] which has own byte streams.
   *
   * @param bstream byte[]
   * @param offset byte[]のオフセット。
   */
  public VariableFormatNumber(byte[] bstream, int offset) {
    this.value = byteStreamToLongValue(bstream, offset);
  }

  /**
   * Create a number object with int value.
   *
   * @param intval int
   */
  public VariableFormatNumber(int intval) {
    // The long mask keeps the int as its unsigned 32-bit value, e.g. -1 becomes 4294967295L.
    this.value = intval & 0xFFFFFFFFL;
  }

  /**
   * Create a number object with long value.
   *
   * @param longval long
   */
  public VariableFormatNumber(long longval) {
    this.value = longval;
  }

  /**
   * Create a number object with float value.
   *
   * @param floatval float
   */
  public VariableFormatNumber(float floatval) {
    // The cast truncates toward zero; NaN becomes 0 and values out of range clamp to the long
    // limits.
    this.value = (long) floatval;
  }

  /**
   * Create a number object with double value.
   *
   * @param doubleval doubel
   */
  public VariableFormatNumber(double doubleval) {
    this.value = (long) doubleval;
  }

  /**
   * Return value as int value.
   *
   * @return int value
   */
  public int intValue() {
    // The cast binds before the mask, so this is the low 32 bits of value.
    return (int) value & 0xFFFFFFFF;
  }

  /**
   * Return value as long value.
   *
   * @return long value
   */
  public long longValue() {
    return value;
  }

  /**
   * Return value as float value.
   *
   * @return float value
   */
  public float floatValue() {
    return value;
  }

  /**
   * Return value as double value.
   *
   * @return double value
   */
  public double doubleValue() {
    return value;
  }

  /**
   * uimsbi用のバイト列が得られる。
   *
   * @return ビッグエンディアンのuimsbiばいと列。
   */
  public byte[] byteStream() {
    byte[] tmp = new byte[16]; // Long値のバイト列は15Byte以内に収まる。
    int cnt = 15;

    long copy = value;
    // Fills from index 15 backwards, 7 bits per byte, least significant group first. Example: 300
    // gives 0x82 0x2C (300 = 2*128 + 44). The unsigned shift writes a negative long as its 64 bits
    // in 10 bytes, which decode back to the same long.
    while (copy != 0L) {
      tmp[cnt] = (byte) (copy & 0x7FL);
      copy = copy >>> 7;
      // The first group written becomes the last byte and is the only one without the 0x80
      // continuation flag.
      if (cnt != 15) {
        tmp[cnt] = (byte) (tmp[cnt] | 0x80);
      }
      cnt = cnt - 1;
    }

    // 15 - cnt is the number of bytes produced.
    byte[] result = new byte[15 - cnt];
    // 値が0の場合は1バイトの0を返す。
    if (result.length == 0) {
      return new byte[1];
    }
    System.arraycopy(tmp, cnt+1, result, 0, 15 - cnt);
    return result;
  }

  /**
   * バイト列からlong値を得る。
   *
   * @param bstream byte[] データ値のバイト列。
   * @param offset int バイト列のオフセット。
   * @return バイト列から変換したlong値。
   */
  private long byteStreamToLongValue (byte[] bstream, int offset) {
    long value = 0L;
    int i = offset;
    boolean loopf = true;
    while (loopf) {
      // Accumulates 7 bits per byte, most significant first, until a byte with the high bit clear.
      // Example: 0x82 0x2C gives (2 << 7) + 44 = 300. With no terminating byte, reading runs past
      // the array and throws ArrayIndexOutOfBoundsException.
      value = value + (bstream[i] & 0x7FL);
      if ((bstream[i] & 0x80) == 0) {
        loopf = false;
      }
      else {
        value = value << 7;
      }
      i = i + 1;
    }
    return value;
  }
}
