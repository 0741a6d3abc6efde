/*
 * Checks that GZIPDataFilter gives back the original text: a Japanese string is compressed,
 * decompressed and decoded again. setUp makes a new filter before each test.
 */
package org.valnerio.rss.rcm.df;

import junit.framework.TestCase;

/**
 * GZIPDataFilterクラスのテスト定義<br>
 * このクラスのJUnitテストでは、GZIPDataFilterクラスのcompressContents・decompressContentsメソッドの検証を行います。
 *
 */
public class GZIPDataFilterTest extends TestCase {
	
	private GZIPDataFilter filter;
	
	public GZIPDataFilterTest(String name){
		super(name);
	}

	/**
	 * 入力でき 出力が可能かどうか
	 * @throws Exception
	 */
	public void testFilterInOut() throws Exception {
		final String orgString = "【ニューヨーク１９日共同】サンフランシスコの米連邦高裁は１９日、インターネット上で情報を交換できるファイル共有ソフトの提供者に音楽や映画の著作権侵害の責任を問えないとの判決を下した。";
		// The same default charset is used both to encode and to decode, so the comparison works
		// whatever that charset is.
		byte[] bd = filter.compressContents(orgString.getBytes());
		assertEquals(orgString, new String(filter.decompressContents(bd)));
	}


	public void setUp(){
		filter = new GZIPDataFilter();
	}
}
