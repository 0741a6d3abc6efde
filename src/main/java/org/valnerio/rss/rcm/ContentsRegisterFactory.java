/*
 * Picks the register from the flag: true gives an RCMContentsRegisterWrapper for the connection
 * string; false gives a standalone register with the MySQL accessor class and a null DSR.
 */
package org.valnerio.rss.rcm;

/**
 * @description コンテンツ登録レジスタ取得ファクトリ
 */
public class ContentsRegisterFactory {
	
	private ContentsRegisterFactory() {;}
	
	public static final ContentsRegister getContentsRegister(final String connstr) throws IllegalArgumentException {
		// The one-argument form always picks the wrapper.
		return getContentsRegister(connstr, true);
	}
	
	public static final ContentsRegister getContentsRegister(final String connstr, boolean ctype) throws IllegalArgumentException {
		if(ctype) {
			return new RCMContentsRegisterWrapper(connstr);
		} else if( !ctype )  {
			return new org.valnerio.rss.lcmgr.StandAloneContentsRegister(
				"org.valnerio.rss.rcm.accessor.mysql.DbmysqlContentsAccessor", null, connstr);
		} else
			throw new IllegalArgumentException();
	}

}
