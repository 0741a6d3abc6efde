/*
 * Implements ContentsRegister over a ContentsAccessor that ContentsAccessorFactory builds from a
 * class name, a DSR and a connection string. If the accessor class cannot be found, the register
 * stays inactive: registering, removing and shutting down return without effect, and isRegistered
 * answers false. Accessor exceptions are caught in every operation except shutdown, and only
 * failed registrations are logged. Each instance gets a random name prefixed with localreg_.
 */
package org.valnerio.rss.lcmgr;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.util.ExceptionUtils;
import org.valnerio.rss.http.WebContents;
import org.valnerio.rss.rcm.ContentsRegister;
import org.valnerio.rss.rcm.accessor.ContentsAccessor;
import org.valnerio.rss.rcm.accessor.ContentsAccessorFactory;
import org.valnerio.rss.util.RandomKeyGenerator;

/**
 * コンテンツアクセッサを通じてコンテンツを格納するスタンドアロンモードのコンテンツレジスタ.<br>
 * コンストラクタで適切なコンテンツアクセッサを構築しなければならないので,
 * ローカルモードにおいて, このクラスのコンストラクタは例外を吐かない.
 */
public class StandAloneContentsRegister implements ContentsRegister {
	
		/** ロガー */
	private static final Log log = LogFactory.getLog(StandAloneContentsRegister.class);

	/** ローカルのコンテンツアクセッサ */
	private ContentsAccessor accessor = null;
	
	/** 現在ローカルのコンテンツアクセッサが有効かどうかの状態を定義する */
	private boolean activeFlag = false;
	
	/** レジスタの uniquekey */
	private final String rkey;

		/**
		 * 与えられたコンフィグに従って適切なコンテンツアクセスオブジェクトを構築する.ただしケースとして,
		 * 何かしらの理由でコンテンツアクセッサがバインディング出来なかった場合, activeFlagがfalseとなる.
		 * @param config このオブジェクトの設定ファイル
		 */
		public StandAloneContentsRegister(final RSSLCConfig config) {
		// Reads the accessor class, the DSR URI and the connection string from the config and
		// passes them to the three-argument constructor.
		this(config.getContentsAccessor(), config.getRssDsr(), config.getContentsConnStr());
	}

		/**
		 * 与えられたアクセッサクラス名, DSR, 接続文字列でコンテンツアクセスオブジェクトを構築する.
		 * @param accessorClass コンテンツアクセッサのクラス名
		 * @param dsr 文書番号を通知するDSRのURI (空ならば通知しない)
		 * @param connstr コンテンツアクセッサの接続文字列
		 */
		public StandAloneContentsRegister(String accessorClass, String dsr, String connstr) {
		try {
			// Only ClassNotFoundException is caught, so any other exception from the factory
			// propagates out of the constructor.
			ContentsAccessorFactory factory = new ContentsAccessorFactory(accessorClass, dsr, connstr);
			accessor = factory.getAccessor();
			activeFlag = true;
		} catch (ClassNotFoundException e) {
			activeFlag = false;
			log.error("コンテンツアクセスのためのインターフェースを取得できませんでした");
		} finally {
			// The key is assigned in finally, so the final field is set whether or not the
			// accessor was bound.
			rkey = "localreg_"+RandomKeyGenerator.getUniqKey();
		}
		return;
	}

	/** コンテンツ管理オブジェクトレジスタの uniquekey を返却する */
	public String getRegisterName() {
		return rkey;
	}
	
	/* (非 Javadoc)
	 * @see org.valnerio.rss.rcm.ContentsRegister#registContents(org.valnerio.rss.http.WebContents)
	 */
	public void registContents(WebContents contents) {
		// Null contents and an inactive register are both ignored without any exception reaching
		// the caller.
		if(contents == null) {
			//TODO Exception
			return;
		} else if (!isActive()) {
			//TODO Exception
			return;
		}
		
		try {
			accessor.regist(contents);
		} catch(Exception e) {
			log.warn("コンテンツの登録に失敗しました:"+ExceptionUtils.stackTraceToString(e));
		}
		
	}

	/* (非 Javadoc)
	 * @see org.valnerio.rss.rcm.ContentsRegister#isRegistered(java.lang.String)
	 */
	public boolean isRegistered(String url) {
		if(!isActive()) {
			return false;
		}

		try {
			// A non-null result means the URL is stored; any exception from the lookup is reported
			// as not registered.
			if(accessor.find(url)!=null){
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/* (非 Javadoc)
	 * @see org.valnerio.rss.rcm.ContentsRegister#unregistContents(java.lang.String)
	 */
	public void unregistContents(String url) {
		if(!isActive()) {
			return;
		}
		try {
			// Exceptions from the accessor are swallowed, so the caller cannot tell whether the
			// URL was removed.
			accessor.unregist(url);
		} catch (Exception e) {
			
		}
	}

	/* (非 Javadoc)
	 * @see org.valnerio.rss.rcm.ContentsRegister#unregistAll()
	 */
	public void unregistAll() {
		if(!isActive()) {
			return;
		}
		try {
			accessor.unregistAll();
		} catch (Exception e) {
		}
	}
	
	private boolean isActive() {
		return activeFlag;
	}

	/* (非 Javadoc)
	 * @see org.valnerio.rss.rcm.ContentsRegister#shutdown()
	 */
	public void shutdown() {
		if(!isActive()) {
			return;
		}
		// close is reached only when an accessor was bound; it is not wrapped, so its runtime
		// exceptions reach the caller.
		accessor.close();
	}

}
