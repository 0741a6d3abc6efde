package org.valnerio.common.security;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 指定したアルゴリズムで文字列のダイジェストを作る。
 */
public class Digester {

    private final String algorithm;

    private Digester(String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * @param algorithm "md5", "sha-1" などのアルゴリズム名
     */
    public static Digester getInstance(String algorithm) {
        // Fails here, not at first use, when the algorithm is unknown.
        DigestUtils.getDigest(algorithm);
        return new Digester(algorithm);
    }

    /**
     * 文字列(UTF-8)のダイジェストを小文字の16進文字列で返す。
     */
    public String getDigest(String str) {
        return new DigestUtils(algorithm).digestAsHex(str);
    }
}
