/*
 * Keeps, for one key string, a 64-bit mask telling which of 64 documents contain it, with document
 * 0 in the most significant bit and document 63 in the least. Callers set or clear a document's
 * bit and test it by number. get64bitFormat renders a mask as 64 binary digits.
 */
package org.valnerio.koike.core.indexer;

/**
 * 転置インデクス上のキーコンテンツ構成 - 64ビットのdocument配列アクセスエントリ - ＜KEY＞:String -
 * ＜VALUE＞:int n ＜ 64
 */
public class InvertedIndexKey {
  /**
   * Koikeが取り扱う1キーあたりのドキュメント数。
   * インデクシングシステムの実装時の基準単位となる。
   */
  public static final int SUPPORTED_DOCUMENTS = 64;
  
	private final String key;

	protected long document = 0;

	public InvertedIndexKey(String k) {
		this(k, 0);
	}

	public InvertedIndexKey(String k, long documents) {
		this.key = k;
		this.document = documents;
	}

	/**
	 * ドキュメント出現フラグの合成値を返す
	 * 
	 * @return ドキュメント出現フラグの合成値
	 */
	public long getDocument() {
		return document;
	}

	/**
	 * 該当のキーが、指定されたdocument番号に出現しているかどうかのフラグをsetする。
	 * 
	 * @param documentNo
	 *            出現したかどうかの判定対象となるdocument番号
	 * @param stat
	 *            出現状態を表す Bit状態を、システムの規約上１(真)または０（偽）で表現する。
	 * @throws IllegalArgumentException
	 *             documentに不正な番号を指定した時
	 */
	public void setIndexTermOnDocument(int documentNo, boolean stat)
	        throws IllegalArgumentException {
		// Accepts 0 to 63, one number per bit of the long.
		if (documentNo < 0 || documentNo > (Long.SIZE - 1)) {
			throw new IllegalArgumentException("指定された文書番号は無効です");
		}

		// Example: document 0 shifts by 63, giving 0x8000000000000000; document 3 shifts by 60,
		// giving 0x1000000000000000.
		long rad = 1L;
		// document番号0が最上位ビットとなるようにシフトする
		rad = rad << ((Long.SIZE - 1) - documentNo);

		if (stat) {
			document |= rad;
		} else {
			// XOR with all ones inverts rad, leaving a mask with only this document's bit at zero,
			// which the AND then clears.
			rad ^= 0xFFFFFFFFFFFFFFFFL;
			document &= rad;
		}
	}

	/**
	 * 該当キーがdocument配列番号に含まれているかを確認する。 0からSUPPORTED_DOCUMENTS-1が有効なdocumentとして認識される。
	 * 
	 * @param documentNo
	 *            調べるドキュメント番号
	 * @return document配列番号の中に該当キーが含まれているかどうか
	 * @throws IllegalArgumentException
	 *             documentに不正な番号を指定した時
	 */
	public boolean isTermFoundInDocument(int documentNo)
	        throws IllegalArgumentException {
		if (documentNo < 0 || documentNo > (Long.SIZE - 1)) {
			throw new IllegalArgumentException("指定された文書番号は無効です");
		}

		long rad = 1L;
		// document番号0が最上位ビットとなるようにシフトする
		rad = rad << ((Long.SIZE - 1) - documentNo);

		if ((document & rad) != 0) {
			return true;
		}
		return false;
	}

	public String get64bitFormat(long value) {
		// Padding with 64 zeros and keeping the last 64 characters restores leading zeros. For
		// value 5 the result ends in 101, and negative values already give 64 digits.
		String s = "0000000000000000000000000000000000000000000000000000000000000000"
		        + Long.toBinaryString(value);
		return s.substring(s.length() - 64, s.length());
	}

	public static void main(String[] args) {
		InvertedIndexKey r = new InvertedIndexKey("キー");
		// Sets documents 0 to 3, leaving the mask at 0xF000000000000000.
		r.setIndexTermOnDocument(0, true);
		r.setIndexTermOnDocument(1, true);
		r.setIndexTermOnDocument(2, true);
		r.setIndexTermOnDocument(3, true);
		System.err.println(r.toString());
	}
}
