package org.valnerio.common.util;

import java.security.SecureRandom;
import java.util.ArrayList;

import org.valnerio.common.lang.Random;

/**
 * 各種ユーティリティ用機能を提供するクラス。
 */
public class StringUtils {
    /**
     * Symbol chosen for random index i; 62 characters in all.
     */
    public static final String RANDOM_TEXT_SEED =
              "0123456789"
            + "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
            + "abcdefghijklmnopqrstuvwxyz";
    public static final Random r = new Random(1);

    // セッションIDなどの推測されてはならない文字列の生成に使う乱数
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    /**
     * コンストラクタ
     *
     */
    private StringUtils() {
    }

    /**
     * 文字列が値を持っているか（長さ=0かnull）かどうかをチェックする
     * @param msg テストの対象文字列
     * @return 指定文字列がnullや長さ0の場合はtrue
     */
    public final static boolean isEmpty(String msg) {
        // Whitespace-only strings count as empty because of trim().
        if ((msg != null) && (msg.trim().length() != 0)) {
            return false;
        }

        return true;
    }

    /**
     * 文字列が値を持っているか（長さ=0かnull）かどうかをチェックする
     * @param msg テストの対象文字列
     * @return 指定文字列が長さが1以上である場合はtrue
     */
    public final static boolean isNotEmpty(String msg) {
        if (!isEmpty(msg)) {
            return true;
        }

        return false;
    }

    /**
     * 文字列がnullの場合には空文字列に変換する
     * @param str 対象文字列
     */
    public final static String toString(String str) {
        return str != null ? str : "";
    }

    /**
     * 与えられた文字列が数字型の文字列であるかをチェックする。
     * @param msg チェック対象の文字列
     * @return 数値的な文字列ならtrueを返す
     */
    public final static boolean isIntStr(String msg) {
        boolean rc = true;

        try {
            try {
                // null also gives false, since parseInt throws NumberFormatException for null.
                Integer.parseInt(msg);
            } catch (NumberFormatException ne) {
                rc = false;
            }
        } catch (Throwable e) {
        }

        return rc;
    }

    /**
     * 与えられた文字列がLong型でパースが可能であるかを判定する。
     * 
     * @param msg パースする文字列
     * @return パース可能ならtrueを返す
     */
    public final static boolean isLongStr(String msg) {
        boolean rc = true;

        try {
            try {
                // A leading sign is accepted; whitespace, decimal points and values beyond the
                // long range give false.
                Long.parseLong(msg);
            } catch (NumberFormatException ne) {
                rc = false;
            }
        } catch (Throwable e) {
        }

        return rc;
    }

    /**
     * 指定された文字列に対して0x20未満の制御コードが混じっていた場合、その部分を取り除く。
     * @param str 対象文字列
     */
    public final static String trimControlChars(String str) {
        StringBuffer sb = new StringBuffer();
        char[] characters = str.toCharArray();
        for (int i = 0; i < characters.length; i++) {
            // Only characters below 0x20 are dropped; DEL and everything above are kept.
            if (characters[i] >= 0x20) {
                sb.append(characters[i]);
            }
        }

        return sb.toString();
    }

    /**
     * 指定された文字列配列に対して、空文字の配列要素を取り除く。
     *
     * @param lines 対象文字列配列
     */
    public final static String[] trimEmptyLines(String[] lines) {
        ArrayList l = new ArrayList();
        for (int i = 0; i < lines.length; i++) {
            // isEmpty trims, so whitespace-only lines are removed as well as zero-length ones.
            if (!isEmpty(lines[i])) {
                l.add(lines[i]);
            }
        }

        return (String[]) l.toArray(new String[0]);
    }

    /**
     * 指定された文字列の中で単語が出現する位置の一覧を返す。
     *
     * @param text 対象文字列
     * @param word 検索する単語
     */
    public static Integer[] searchWordIndexes(String text, String word) {
        ArrayList locations = new ArrayList();
        int bgn = 0;
        while (true) {
            // An empty word matches at every index below the text length.
            bgn = text.indexOf(word, bgn);
            if (bgn < 0 || bgn >= text.length()) {
                break;
            }
            locations.add(new Integer(bgn));
            // Advancing by one finds overlapping matches, e.g. "aa" in "aaa" gives 0 and 1.
            bgn++;
        }

        return (Integer[]) locations.toArray(new Integer[0]);
    }

    /**
     * 諸条件を基に、ランダムな文字列を生成する。
     *
     * @param length 生成する文字列の長さ
     * @param fixed trueの場合はlengthで指定された長さの文字列を、
     *              falseの場合は長さが1から8の間でランダムに決まる文字列を返す
     *
     */
    public final static String randomText(int length, boolean fixed) {
        StringBuffer sb = new StringBuffer();
        if (!fixed) {
            // Math.random() lies in [0, 1), so times 8 truncates to 0..7, giving a length of 1 to
            // 8.
            length = (int)(Math.random() * 8) + 1;
        }

        for (int i = 0; i < length; i++) {
            // Each character is uniform over 62 symbols, so 32 characters give about 190 bits.
            sb.append(RANDOM_TEXT_SEED.charAt(SECURE_RANDOM.nextInt(RANDOM_TEXT_SEED.length())));
        }

        return sb.toString();
    }

    /**
     * 指定されたコード体系の中でランダムな文字列を指定範囲のパターンで生成する。
     */
    public final static String randomTextRange(int minlength, int maxlength) {
        // maxlength must differ from minlength, otherwise the modulo divides by zero.
        int range = (r.nextInt() % (maxlength - minlength)) + 1;
        int length = (r.nextInt() % range) + minlength;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_TEXT_SEED.charAt(r.nextInt() % RANDOM_TEXT_SEED.length()));
        }

        return sb.toString();
    }
}
