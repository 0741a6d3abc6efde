/*
 * Holds the local contents manager's settings together with the caches, counters and flags that
 * RSSLocalContentsMgr and its agents share. checkResourceVariables reads the properties into
 * private fields, falls back to defaults, and returns any error text; the getters expose those
 * values. The shared fields are read and written directly by the manager and agents, which lock
 * memCache or fileEntries around them.
 */
package org.valnerio.rss.lcmgr;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import org.valnerio.rss.RSSConfig;
import org.valnerio.rss.RSSIllegalConfigException;
import org.valnerio.rss.RSSNullValueException;
import org.valnerio.rss.RSSValueFormatException;
import org.valnerio.rss.http.WebContents;
import org.valnerio.rss.rcm.ContentsRegister;

/**
 * ローカルコンテンツ管理システムの設定と, 共有するキャッシュを保持する.<br>
 * CONTENTS_SENDING_INTERVAL	: エージェントの送信間隔(ミリ秒)<br>
 * CONTENTS_SENDING_SCALE	: 一回に送信するコンテンツ数<br>
 * CONTENTS_SENDING_MGRS	: エージェント数<br>
 * CONTENTS_CACHE_DIR		: キャッシュファイルのディレクトリ<br>
 * CONTENTS_ACCESSOR		: スタンドアロンモードのコンテンツアクセッサのクラス名<br>
 * CONTENTS_CONNSTR		: スタンドアロンモードのコンテンツアクセッサの接続文字列<br>
 * RSS_DSR			: 参照DSR URL<br>
 */
public class RSSLCConfig extends RSSConfig {

	/** false の間, コンテンツの受信を停止する */
	protected volatile boolean runningStatus = true;
	/** メモリキャッシュ */
	protected LinkedList<WebContents> memCache = new LinkedList<WebContents>();
	/** メモリキャッシュ中のコンテンツの大きさ */
	protected int memCacheSize = 0;
	/** ファイルキャッシュ */
	protected LinkedList<CacheFileEntry> fileEntries = new LinkedList<CacheFileEntry>();
	/** 次のキャッシュファイル番号 */
	protected int nextno = 0;
	/** コンテンツレジスタ */
	protected ContentsRegister cr = null;

	private long sendingInterval;
	private int sendingScale;
	private int sendingMgrs;
	private String cacheDir;
	private String accessor;
	private String connstr;
	private String dsr;

	public RSSLCConfig(String confpath) throws IOException, RSSIllegalConfigException {
		super(confpath);
	}

	public long getContentsSendingInterval() {
		return sendingInterval;
	}
	public int getContentsSendingScale() {
		return sendingScale;
	}
	public int getContentsSendingMgrs() {
		return sendingMgrs;
	}
	public String getContentsCacheDir() {
		return cacheDir;
	}
	public String getContentsAccessor() {
		return accessor;
	}
	public String getContentsConnStr() {
		return connstr;
	}
	public String getRssDsr() {
		return dsr;
	}

	/**
	 * Each problem appends one newline-terminated message, so an empty result means every value
	 * was accepted.
	 */
	protected String checkResourceVariables() {
		String errmsg = "";
		dsr = getProperty("RSS_DSR");
		accessor = getProperty("CONTENTS_ACCESSOR");
		connstr = getProperty("CONTENTS_CONNSTR");
		cacheDir = getProperty("CONTENTS_CACHE_DIR");
		// A missing CONTENTS_CACHE_DIR falls back to the working directory, which must still pass
		// the directory check below.
		if (cacheDir == null) {
			cacheDir = ".";
		}
		if (!new File(cacheDir).isDirectory()) {
			errmsg += "CONTENTS_CACHE_DIRがディレクトリではありません\n";
		}
		// The default is set before the try, so it remains when the property is missing (silently)
		// or malformed (with a message).
		sendingInterval = 1000;
		try {
			// The int value is widened to the long interval in milliseconds, e.g. 5000 means one
			// agent round every five seconds.
			sendingInterval = getPropertyAsInt("CONTENTS_SENDING_INTERVAL");
		} catch (RSSValueFormatException vfe) {
			errmsg += "CONTENTS_SENDING_INTERVALの値が不正です\n";
		} catch (RSSNullValueException ne) {
		}
		sendingScale = 16;
		try {
			sendingScale = getPropertyAsInt("CONTENTS_SENDING_SCALE");
		} catch (RSSValueFormatException vfe) {
			errmsg += "CONTENTS_SENDING_SCALEの値が不正です\n";
		} catch (RSSNullValueException ne) {
		}
		// One agent is the default; the manager creates this many RSSLCAgent threads.
		sendingMgrs = 1;
		try {
			sendingMgrs = getPropertyAsInt("CONTENTS_SENDING_MGRS");
		} catch (RSSValueFormatException vfe) {
			errmsg += "CONTENTS_SENDING_MGRSの値が不正です\n";
		} catch (RSSNullValueException ne) {
		}
		return errmsg;
	}
}
