/*
 * Wraps java.util.Random and folds each drawn int into the sign range chosen at construction: BOTH
 * passes it through, PLUS_OR_ZERO negates negatives and MINUS_OR_ZERO negates positives.
 */
package org.valnerio.common.lang;

/**
 * java.util.Randomをラップするクラス
 */
public class Random {
    /**
     * 符号に関するフラグ
     * BOTHの場合、すべての値(すなわち整数の範囲で取り得るすべての値)
     * が生成範囲に含まれることになる。<br>
     * PLUS = プラスの値のみ(0を含む)、MINUS = マイナスの値のみ(0を含む)を
     * 生成する
     */
    public static final int BOTH = 0;
    public static final int MINUS_OR_ZERO = -1;
    public static final int PLUS_OR_ZERO = 1;
    
    private final java.util.Random r;
    private int rangeType = BOTH;
    
    /**
     * 生成する乱数の符号範囲を指定してインスタンスを生成する。
     * すべての値を生成するにはrangeType=BOTHとすればよい
     */
    public Random(long seed, int mode) {
        this(seed);
        // The mode is not checked here; a value outside the three constants fails only when
        // nextInt runs.
        rangeType = mode;
    }
    
    public Random(int mode) {
        this();
        rangeType = mode;
    }

    public Random() {
        // Seeds from the clock in milliseconds, so instances made in the same millisecond repeat
        // each other's sequence.
        this(System.currentTimeMillis());
    }
    
    public Random(long seed) {
        r = new java.util.Random(seed);
    }
    
    /**
     * 乱数生成部。<br>
     * 符号範囲に合わせて値を調整し、呼び出し元に引き渡す<br>
     * @return
     */
    public int nextInt() {
        // For example, a draw of -42 gives 42 under PLUS_OR_ZERO, 42 gives -42 under
        // MINUS_OR_ZERO, and 0 stays 0 in every mode.
        int n = r.nextInt();
        
        switch (getRangeType()) {
            case MINUS_OR_ZERO:
                if (n > 0) {
                    n *= -1;
                }
                break;
            case BOTH:
                // 何もしない
                break;
            case PLUS_OR_ZERO:
                if (n < 0) {
                    n *= -1;
                }
                break;
            default:
                throw new IllegalArgumentException();
        }
        return n;
    }

    public int getRangeType() {
        return rangeType;
    }

}
