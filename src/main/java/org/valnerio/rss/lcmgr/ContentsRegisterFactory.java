/*
 * Chooses the ContentsRegister that the local manager sends contents to. With the flag true, it
 * looks up the remote contents management service through the lookup for the config's DSR setting
 * and returns that service's register. With false, it builds a StandAloneContentsRegister that
 * stores through a local accessor.
 */
package org.valnerio.rss.lcmgr;

import org.valnerio.rss.dsr.RSSDistributedServiceRegistry;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.rcm.ContentsRegister;
import org.valnerio.rss.rcm.RSSContentsMngrService;

/**
 * RSSローカルコンテンツ管理オブジェクトを製造するファクトリクラス．
 *
 */
public final class ContentsRegisterFactory {

		private ContentsRegisterFactory() {
		}

		/**
		 * 適切なローカルコンテンツ管理オブジェクトを構築して返却する.
		 * @param config 設定オブジェクト.
		 * @return ローカルコンテンツ管理オブジェクト
		 */
		public final static ContentsRegister getContentsRegister(final RSSLCConfig config) {
		try {
			// The one-argument form always asks for the remote register; any failure is printed
			// and becomes null, so callers have to check the result.
			return getContentsRegister(config, true);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		}


	/**
	 * 適切なローカルコンテンツ管理オブジェクトを構築して返却する.
	 * @param config 設定オブジェクト.
	 * @param ctype コンテンツ管理オブジェクトタイプ指定.<br>
	 * true : Webコンテンツ検索システムに登録を行うミドルウェア用のローカルコンテンツ管理オブジェクトを作成する.<br>
	 * false : Webコンテンツ検索ナビゲータによってローカルで使用されるローカルコンテンツ管理オブジェクトを作成する.
	 * この場合, RSS関係のネットーワークを一切使用せずにRSS検索機能を実現することになる.
	 * 本格運用では使用しないことを推奨する.
	 * @return ローカルコンテンツ管理オブジェクト
	 * @throws Exception 様々な理由でインスタンス化に失敗した場合
	 */
	public final static ContentsRegister getContentsRegister(final RSSLCConfig config, final boolean ctype) throws Exception {
		if(ctype) {
			return createRemoteContentsRegister(config);
		} else if(!ctype) {
			return new StandAloneContentsRegister(config);
		} else {
			throw new IllegalArgumentException();
		}
		
	}
	
	/** コンテンツ管理サービスをルックアップし, そのレジスタを返却する. */
	public static ContentsRegister createRemoteContentsRegister(final RSSLCConfig config) throws Exception {
		// The lookup result is cast directly; a service of another type raises ClassCastException,
		// which reaches the caller like any other lookup failure.
		RSSContentsMngrService rcm = 
			(RSSContentsMngrService)LookupFactory.getLookup(config.getRssDsr()).lookup(RSSDistributedServiceRegistry.RSS_SERVID_REMOTE_CONTENTS_MGR);
		return rcm.getRegister();
	}

}
