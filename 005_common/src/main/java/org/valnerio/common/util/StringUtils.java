package org.valnerio.common.util;

import java.util.ArrayList;

import org.valnerio.common.lang.Random;

public class StringUtils
{
	
	private StringUtils () {}
	
	/**
	 * 文字列がemptyか否かを判定する
	 * @param emptyであればtrue/そうでなければfalse
	 */
	public static final boolean isEmpty(String msg) {
		// Whitespace-only text counts as empty, so " \t" gives true.
		return (msg==null||msg.trim().length()==0)?true:false;
	}
	
	/**
	 * 文字列がemptyでないかを判定する
	 * @param emptyでなければtrue/そうでなければfalse
	 */
	public static final boolean isNotEmpty(String msg) {
		return (isEmpty(msg)==false)?true:false;
	}
	
	/**
	 * 文字列を取得する
	 * <p>nullである場合は空文字()とする
	 * @param String str 文字列
	 * @return null以外の文字列
	 */
	public static final String toString (String str) {
	    return (str != null) ? str :"";
	    
	}
	
	/**
	 * 文字列が整数文字列を表しているかを判定する
	 * @param 判定対象
	 * @return 整数文字列であればtrue/そうでなければfalse
	 */
	public static final boolean isIntStr(String msg) {
		boolean rc = true;
		try {
			try {
				// A null argument also throws NumberFormatException, so null gives false.
				// "2147483648" is false here but true for isLongStr.
				Integer.parseInt(msg);
			}
			catch( NumberFormatException ne ) {
				rc = false;
			}
		}
		catch( Throwable e ) {
			
		}
		return rc;
	}
	/**
	 * 文字列が整数文字列を表しているかを判定する
	 * @param 判定対象
	 * @return 整数文字列であればtrue/そうでなければfalse
	 */
	public static final boolean isLongStr(String msg) {
		boolean rc = true;
		try {
			try {
				Long.parseLong(msg);
			}
			catch( NumberFormatException ne ) {
				rc = false;
			}
		}
		catch( Throwable e ) {
			
		}
		return rc;
	}
	/**
	 * 制御文字から削除
	 * @param str 処理対象
	 * @return 処理結果
	 */
	public static final String trimControlChars(String str) {
		StringBuffer sb = new StringBuffer();
		char[] characters = str.toCharArray();
		for( int i = 0; i < characters.length; i++ ) {
			// Drops everything below a space, including tab and newline, so "a\tb\n" gives "ab".
			if( characters[i] >= ' ' ) {
				sb.append(characters[i]);
			}
		}
		return sb.toString();
	}
	/**
	 * 空行を削除する
	 * @param lines 処理対象
	 * @return 処理結果
	 */
	public static final String[] trimEmptyLines(String[] lines) {
		ArrayList result = new ArrayList();
		for( int i = 0; i < lines.length; i++ ) {
			// Whitespace-only lines are dropped too.
			if( isEmpty( lines[i] ) == false ) {
				result.add(lines[i]);
			}
		}
		return (String[]) result.toArray( new String[0] );
	}
	/**
	 * 文字列内に現れる単語のキャラクタ位置を取得する
	 * @param text 文字列
	 * @param word 単語
	 * @return Integer型の配列
	 */
	public static Integer[] searchWordIndexes(String text,String word) {
		ArrayList locations = new ArrayList();
		
		int bgn=0;
		do {
			// Moving on by one finds overlapping matches, so "aaa" with "aa" gives [0, 1]. An
			// empty word gives every index from 0 up to text.length() minus one.
			bgn=text.indexOf(word,bgn);
			if( (bgn>=0) && (bgn<text.length()) ) {
				locations.add( new Integer(bgn) );
				bgn++;
			}
			else {
				// 末尾に達したら終了
				bgn = -1;
			}
		}
		while( bgn >= 0 );
		return (Integer[]) locations.toArray( new Integer[0] );
	}
	public static final String RANDOM_TEXT_SEED
		= "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	/**
	 * ランダムテキストを生成する
	 * @param len
	 * @param fixed
	 * @return
	 */
	public static final String randomText( int len, boolean fixed ) {
		StringBuffer sb = new StringBuffer();
		int length = len;
		if( fixed == false ) {
			// When not fixed, len is ignored and the length is 1 to 8.
			double d = Math.random() * 8;
			length = ((int) d) + 1;
		}
		for( int i = 0; i < length; i++ ) {
			double d = Math.random() * RANDOM_TEXT_SEED.length();
			int idx = (int) d;
			sb.append( RANDOM_TEXT_SEED.charAt( idx ) );
		}
		
		return sb.toString();
	}
	public static final Random r = new Random(1);
	public static final String randomTextRange( int minlen, int maxlen ) {
		StringBuffer sb = new StringBuffer();
		int range = (r.nextInt() % (maxlen - minlen)) + 1;
		int length = (r.nextInt() % range) + minlen;
		for( int i = 0; i < length; i++ ) {
			int idx = r.nextInt() % RANDOM_TEXT_SEED.length();
			sb.append( RANDOM_TEXT_SEED.charAt( idx ) );
		}
		
		return sb.toString();
	}
	/**
	 * 数値文字列を指定の桁数で返す
	 * <p>桁数が多い場合は右詰で切り出される
	 * <p>桁数が少ない場合は先頭を0で埋める
	 * @param num 数
	 * @param cols 桁数
	 * @return 数文字列
	 */
	public static final String formatColumns( int num, int cols ) {
		String n = new StringBuffer("").append( num ).toString();
		if( n.length() < cols ) {
			// Pads with cols-1 zeros and keeps the last cols characters, so 42 with 5 columns
			// gives "000042" and then "00042". Text of at least cols characters is returned as is.
			String base = new StringBuffer( sequence('0',cols-1) ).append( n ).toString();
			if( base.length() == cols ) {
				return base;
			}
			return base.substring( base.length() - cols );
		}
		return n;
	}
	/**
	 * 同一文字の繰り返し
	 * @param c 文字
	 * @param n 連続数
	 * @return 文字列
	 */
	public static final String sequence( char c, int n ) {
		StringBuffer sb = new StringBuffer();
		String doubled = new StringBuffer("").append(c).append(c).toString();
		int count = n;
		// Adds pairs, then one more character for an odd count. For n=5 this gives two pairs plus
		// one. n of zero or less gives "".
		for( ; count > 1; count-=2 ) {
			sb.append( doubled );
		}
		if( (count % 2) == 1 ) {
			sb.append( c );
		}
		return sb.toString();
	}
}
