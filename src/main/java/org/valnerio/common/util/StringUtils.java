/*
 * Static string helpers for blank checks, zero-padded number formatting, integer parse checks,
 * stripping control characters and blank lines, finding every start index of a word, and building
 * random strings from a 62-character alphabet. randomText draws its characters from a
 * SecureRandom, while randomTextRange uses the shared r. The zero padding that formatColumns needs
 * is built by sequence.
 */
package org.valnerio.common.util;

import java.security.SecureRandom;
import java.util.ArrayList;

import org.valnerio.common.lang.Random;

/**
 * 文字列に対して、様々な操作をするためのユーティリティです。
 */
public class StringUtils {

	/** ランダムテキストシード */
	public static final String RANDOM_TEXT_SEED = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	
	public static final Random r = new Random(1);

	// セッションIDなどの推測されてはならない文字列の生成に使う乱数
	private static final SecureRandom SECURE_RANDOM = new SecureRandom();

	private StringUtils(){
	}

	/**
	 * <p>文字列を判定します。</p>
	 * 
	 * <p>
	 * この文字列が短くとも1文字でも文字が含まれているかどうかを判定します。
	 * </p>
	 * 
	 * <p>NULLおよび空白文字だけの文字列は空と判定されます。</p>
	 * 
	 * @param msg 対象文字列
	 * @return 判定結果
	 */
	public static final boolean isEmpty(String msg){
		// trim strips every character up to U+0020, so tabs or newlines alone count as empty, and
		// null counts as empty too.
		if ((msg != null) && (msg.trim().length() != 0)){
			return false;
		}
		return true;
	}

	/**
	 * <p>何らかの文字を含んでいるかを判定します。</p>
	 * 
	 * @see #isEmpty
	 * @param msg 対象文字列
	 * @return 判定結果
	 */
	public static final boolean isNotEmpty(String msg){
		if (!isEmpty(msg)){
			return true;
		}
		return false;
	}
	
	/**
	 * <p>NULLの場合に空を返します。</p>
	 * 
	 * @param str 対象文字列
	 * @return 結果文字列
	 */
	public static final String toString(String str){
		return (str != null ? str : "");
	}	
	
	/**
     * <p>数値文字列を右寄せフォーマットで文字列へ変換。</p>
     */
	public static final String formatColumns(int num, int cols){
		// Example: num 42 and cols 5 give n "42" and base "0000" plus "42", which is "000042"; the
		// last five characters are "00042". A single digit already makes base exactly cols long.
		String n = new StringBuffer("").append(num).toString();
		if (n.length() >= cols){
			return n;
		}
		String base = new StringBuffer(sequence('0', cols - 1))
			.append(n)
			.toString();
		if (base.length() == cols){
			return base;
		}
		return base.substring(base.length() - cols);
	}	

	/**
     * <p>数値文字列を右寄せフォーマットで文字列へ変換。</p>
     */
	public static final String formatColumns(long num, int cols){
		// Padding works as in the int version, and a cols of zero or less returns the digits
		// unchanged.
		String n = new StringBuffer("").append(num).toString();
		if (n.length() >= cols){
			return n;
		}
		String base = new StringBuffer(sequence('0', cols - 1))
			.append(n)
			.toString();
		if (base.length() == cols){
			return base;
		}
		return base.substring(base.length() - cols);
	}
	
	/**
     * <p>数値文字列を判定します。</p>
     * 
     * @param msg 対象文字列
     * @return 判定結果
     */
	public static final boolean isIntStr(String msg){
		boolean rc = true;
		try{
			try{
				// parseInt also throws NumberFormatException for null, so null gives false, and so
				// do "12a" and "2147483648", which is past the int range.
				Integer.parseInt(msg);
			}catch(NumberFormatException ne){
				rc = false;
			}
		}catch(Throwable e){
		}
		return rc;
	}
	
	 /**
     * <p>数値文字列を判定します。</p>
     * 
     * @param msg 対象文字列
     * @return 判定結果
     */
	public static final boolean isLongStr(String msg){
		boolean rc = true;
		try{
			try{
				// The full long range is accepted, so "2147483648" is true here but false in
				// isIntStr.
				Long.parseLong(msg);
			}catch(NumberFormatException ne){
				rc = false;
			}
		}catch(Throwable e){
		}
		return rc;
	}

	/**
     * <p>制御文字を取り除きます。</p>
     * @param str 対象文字列
     * @return 結果文字列
     */
	public static final String trimControlChars(String str){
		StringBuffer sb = new StringBuffer();
		char characters[] = str.toCharArray();
		for(int i = 0; i < characters.length; i++){
			// Every char below space is dropped, including tab, CR and LF; a null str throws
			// NullPointerException at toCharArray.
			if (characters[i] >= 32){
				sb.append(characters[i]);
			}
		}
		return sb.toString();
	}
	
	/**
     * <p>空行を取り除きます。</p>
     * @param lines 対象文字列
     * @return 結果文字列
     */
	public static final String[] trimEmptyLines(String lines[]){
		ArrayList l = new ArrayList();
		for(int i = 0; i < lines.length; i++){
			// Null and whitespace-only entries are dropped, and the remaining lines keep their
			// order.
			if (!StringUtils.isEmpty(lines[i])){
				l.add(lines[i]);
			}
		}
		return (String[]) l.toArray(new String[0]);
	}	
	
	 /**
     * <p>対象単語が存在する位置をテキスト中より検索します。</p>
     * @param text 対象テキスト 
     * @param word 対象単語
     * @return 一致する単語の存在位置
     */
    public static Integer[] searchWordIndexes(String text, String word){
        ArrayList locations = new ArrayList();
        int bgn = 0;
        do{
            bgn = text.indexOf(word, bgn);
            if (bgn >= 0 && bgn < text.length()){
                locations.add(new Integer(bgn));
                // Stepping one past the match start finds overlapping hits, so "aaa" searched for
                // "aa" gives [0, 1].
                bgn++;
            }else{
                // 空の単語はテキスト末尾で一致し続けるため、ここで打ち切る
                break;
            }
        }while(bgn >= 0);
        return (Integer[])locations.toArray(new Integer[0]);
    }	

    /**
     * <p>任意の値の文字列を作成。</p>
     * 
     * @param length 文字列の長さ
     * @param fixed 文字列の長さを固定するかどうか
     * @return 文字列
     */
    public static final String randomText(int length, boolean fixed){
  	  StringBuffer sb = new StringBuffer();
  	  int n = length;
  	  if (!fixed){
  		  // When fixed is false, length is ignored and n is 1 to 8.
  		  n = (int)(Math.random() * 8) + 1;
  	  }
  	  for(int i = 0; i < n; i++ ){
  			sb.append(
  					StringUtils.RANDOM_TEXT_SEED.charAt(
  							SECURE_RANDOM.nextInt(StringUtils.RANDOM_TEXT_SEED.length())
  						)
  					);
  	  }
  	  return sb.toString();
    }

    /**
     * <p>任意の値の文字列を作成。</p>
     * 
     * @param minlength 文字列の最小の長さ
     * @param maxlength 文字列の最大の長さ
     * @return 文字列
     */    
    public static final String randomTextRange(int minlength, int maxlength){
    	
    	// range is 1 to max-min+1 and length is min to min+range-1, so with min 2 and max 5 the
    	// length falls in 2 to 5. floorMod keeps negative nextInt values in range, and a maxlength
    	// of minlength-1 makes the divisor zero, which throws ArithmeticException.
    	int range = Math.floorMod(r.nextInt(), maxlength - minlength + 1) + 1;
    	int length = Math.floorMod(r.nextInt(), range) + minlength;
    	
    	StringBuffer sb = new StringBuffer();
    	for(int i = 0; i < length; i++ ){
			sb.append(
					StringUtils.RANDOM_TEXT_SEED.charAt(
							Math.floorMod(r.nextInt(), StringUtils.RANDOM_TEXT_SEED.length())
						)
					);
    	}
	
    	return sb.toString();
    }    
	
    /**
     * <p>文字を連続して連結した文字列を返します。c=a, n=3で"aaa"のように動作します。</p> 
     * @param c 連結する文字
     * @param n 連結する回数
     * @return 結果文字列
     */
	public static final String sequence(char c, int n){
		StringBuffer sb = new StringBuffer();
		String cc = new StringBuffer("").append(c).append(c).toString();
		// Two characters are appended per pass and one more for an odd remainder. For n 5 the loop
		// runs at 5 and 3 and then adds one, giving five; n of zero or less gives an empty string.
		for(; n > 1; n -= 2){
			sb.append(cc);
		}
		if ((n % 2) == 1){
			sb.append(c);
		}
		return sb.toString();
	}	
	
	 public static final String format64bit(long l){
     	String bit64String = "0000000000000000000000000000000000000000000000000000000000000000" + 
     		 	    Long.toBinaryString(l);
         // Leading zeros are added and the last 64 characters kept, so 5 becomes 61 zeros and
         // "101"; negative values already have 64 digits.
         return bit64String.substring(bit64String.length() - 64, bit64String.length());
     }	
}
