package org.valnerio.common.lang;

import java.io.Serializable;

import org.valnerio.common.io.ByteStream;

/**
 * 可変長フォーマットの数値型。
 * 最大で、signed-long 相当の数値を格納できます。
 */
public class VariableFormatNumber extends Number
            implements Serializable, ByteStream {

    private final long value;

    public VariableFormatNumber( byte[] bstream ) {
        this.value = byteStreamToLongValue( bstream, 0 );
    }

    public VariableFormatNumber( byte[] bstream, int offset ) {
        this.value = byteStreamToLongValue( bstream, offset );
    }

    public VariableFormatNumber( int intval ) {
        this.value = 0xFFFFFFFF & intval;
    }

    public VariableFormatNumber( long longval ) {
        this.value = longval;
    }

    public VariableFormatNumber( float floatval ) {
        // The fraction is dropped toward zero, e.g. 2.9 becomes 2.
        this.value = (long)floatval;
    }

    public VariableFormatNumber( double doubleval ) {
        this.value = (long)doubleval;
    }

    public int intValue() {
        return (int)value & 0xFFFFFFFF;
    }

    public long longValue() {
        return value;
    }

    public float floatValue() {
        return value;
    }

    public double doubleValue() {
        return value;
    }

    public byte[] byteStream() {

        // Each byte carries 7 bits, most significant group first, and every byte but the last sets
        // 0x80. Example: 300 becomes 0x82 0x2C.
        byte[] tmp = new byte[16]; // 64bitは余裕で食う
        int cnt = 15;
        long copy = this.value;
        // 下位7bitずつ後ろから詰め、最終バイト以外には継続ビット(0x80)を立てる
        while ( copy != 0 ) {
            tmp[cnt] = (byte)( copy & 0x7F );
            copy /= 0x80;
            if ( cnt != 15 ) {
                tmp[cnt] |= 0x80;
            }
            cnt--;
        }

        byte[] result = new byte[15 - cnt];
        // Zero produces no groups, so a single 0x00 byte is returned, which decodes back to 0.
        if ( result.length == 0 ) {
            return new byte[1];
        } else {
            System.arraycopy( tmp, cnt + 1, result, 0, 15 - cnt );
        }
        return result;
    }

    /**
     * Reads from offset until a byte without 0x80; the array must hold that terminating byte or
     * indexing runs past its end.
     */
    private long byteStreamToLongValue( byte[] bstream, int offset ) {
        boolean loopf = true;
        long value = 0;
        int i = offset;
        while ( loopf ) {
            value += ( bstream[i] & 0x7F );
            if ( ( bstream[i] & 0x80 ) == 0 ) {
                loopf = false;
            } else {
                value <<= 7;
            }
            i++;
        }
        return value;
    }
}
