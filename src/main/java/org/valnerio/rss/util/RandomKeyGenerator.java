/*
 * Generates random key strings from a 34-character alphabet using one shared SecureRandom; the
 * no-argument form returns 32 characters.
 */
package org.valnerio.rss.util;

import java.security.SecureRandom;

/**
 * ユニークなキーパターンを自動生成するクラス。
 * 外部から推測できないキー文字列をランダムに生成する。
 *
 */
public class RandomKeyGenerator {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * ユニークなキーパターン（32文字）をランダムに生成する静的メソッド。
     * 
     * @return キーパターン文字列
     */
    public static String getUniqKey() {
        return getUniqKey(32);
    }
    
    /**
     * ユニークなキーパターンをランダムに生成する静的メソッド。
     * 
     * @param len キーパターン文字列の長さ
     * @return キーパターン文字列
     */    
    public static String getUniqKey(int len) {
        
        // 出力可能文字の集合（数字・大文字アルファベット。Oとゼロは紛らわしいので除外）
        String characters = "123456789ABCDEFGHIJKLMNPQRSTUVWXYZ";
        
        // ランダムキーを構成
        StringBuffer uk = new StringBuffer(len);
        for (int i = 0; i < len; i++) {
            
            // 数字・大文字からランダムに選択
            int p = RANDOM.nextInt(characters.length());
            // nextInt gives each index from 0 to 33 equal chance, so each character carries about
            // 5.1 bits and a 32-character key about 163 bits.
            char c = characters.charAt(p);
            
            // ランダムキーバッファに追加
            uk.append(c);
        }
        
        // A length of 0 returns an empty string.
        return uk.toString();
    }
    
}
