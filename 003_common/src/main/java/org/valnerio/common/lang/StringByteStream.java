package org.valnerio.common.lang;

import org.valnerio.common.io.ByteStream;

/**
 * ByteStream interfaceを備えたString由来のクラス
 */
public class StringByteStream implements ByteStream {
    private final String str;

    // byteStreamを指定して初期化する場合
    public StringByteStream( byte[] bstream ) {
        // Decodes with the platform default charset, the same one byteStream() encodes with, so a
        // round trip needs an unchanged default.
        this.str = new String( bstream );
    }

    public StringByteStream( String s ) {
        this.str = s; // immutableなので参照そのまま。
    }

    // imple for byte stream interface.

    public String getStringObject() {
        return new String( str );
    }

    public String toString() {
        return getStringObject();
    }

    public byte[] byteStream() {
        return str.getBytes();
    }
}
