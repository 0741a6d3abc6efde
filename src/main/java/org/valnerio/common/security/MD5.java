/*
 * Returns the lowercase hex MD5 of a string by delegating to Digester with the algorithm name md5.
 */
package org.valnerio.common.security;

/**
 * MD5ダイジェスト。
 */
public class MD5 {

    private MD5() {
    }

    /**
     * 文字列(UTF-8)のMD5ダイジェストを小文字32桁の16進文字列で返す。
     */
    public static String getDigest(String str) {
        return Digester.getInstance("md5").getDigest(str);
    }
}
