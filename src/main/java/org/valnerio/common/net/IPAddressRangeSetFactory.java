/*
 * Creates empty IPAddressRangeSet instances, whose constructor is package-private, for callers
 * outside the package.
 */
package org.valnerio.common.net;

/**
 * IPAddressRangeSetを生成するファクトリ。
 */
public class IPAddressRangeSetFactory {

    private IPAddressRangeSetFactory() {
    }

    /**
     * 空のIPアドレス範囲集合を返す。
     */
    public static IPAddressRangeSet getIPAddressRangeSet() {
        return new IPAddressRangeSet();
    }
}
