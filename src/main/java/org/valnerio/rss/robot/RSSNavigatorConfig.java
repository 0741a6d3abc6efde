/*
 * Loads RSSNavigator settings through RSSSyncConfig, starting from built-in defaults. The
 * constructor passes the path to the parent and then runs checkResourceVariables. That method
 * copies each present property into its field and appends a message for each bad value. If the
 * joined text is not blank, the constructor throws RSSIllegalConfigException with all the messages
 * together. The getters return the stored fields as they are.
 */
package org.valnerio.rss.robot;

import java.io.IOException;

import org.valnerio.rss.RSSIllegalConfigException;
import org.valnerio.rss.RSSNullValueException;
import org.valnerio.rss.RSSValueFormatException;
import org.valnerio.rss.dsync.RSSSyncConfig;
import org.valnerio.rss.router.SiteLockMgr;
import org.valnerio.rss.router.algorithm.RoutingAlgorithm;

/**
 * RSSNavigatorConfigクラス<br>
 * RSSNavigatorサービスの設定パラメータを取得する<br>
 * <strong>＜RSSNavigatorの属性値＞</strong><br>
 * HTTP_USER_AGENT		: 検索エンジンが使用するユーザーエージェント<br>
 * DEBUG_TRACE_URLS		: Traceログをデバックログに追加するクロール(trace)名の設定数<br>
 * KEEP_LOCKS			: 各クロールが保持するロックキャッシュの容量<br>
 * KEEP_URLS			: 各クロールが保持するURLキャッシュの容量<br>
 * UNTRACED_URL_SEND_CNT	: ブランチからブランチ経由しないルートへ送りなおすURLの送信数<br>
 * NAVI_SW_RUNLOG		: ナビゲータの行動ログの記録有無<br>
 * NAVIGATOR_RUNLOG_FILENAME	: ナビゲータの行動ログファイル名<br>
 * ECHO_URL			: インデックスサーバ経由で送られてきたURLをログに記録するかどうか<br>
 * RSS_DSR			: 生成時の参照DSR URL<br>
 * NAVIGATION_MODE		: クロール空間の性質<br>
 * ROOT				: 経路マップ(RoutingTable)の開始ノード名<br>
 * SITELOCK_EXPIRE		: サイトロックの有効期間<br>
 * ROUTING_ALGORITHM		: 経路決定の算出ロジック<br>
 * NAVIGATOR_SYNC_INTERVAL	: 同期バックグランドスレッドの実行インターバル<br>
 *
 */
public class RSSNavigatorConfig extends RSSSyncConfig {

	/** robotsモードで動くDistribution Crawlオプション<br> */
	public static final boolean NAVIMODE_DISTRIB = true;
	/** robotsモードで動くStandalone Crawlオプション<br> */
	public static final boolean NAVIMODE_STANDALONE = false;
	
	private String cfgHttpUserAgent = "RSS-agent/1b (http://crawler.example/)";
	private int cfgKeepLocks = 300;
	private int cfgKeepUrls = 1600;
	private int cfgUnTracedURLSendCnt = 20;
	private int cfgDebugTraceURLs = 50;
	private boolean cfgNaviSwRunLog = false;
	private String cfgNavigatorRunLogFilename = "rssnavigator.run.log";
	private boolean cfgNavigationMode = NAVIMODE_DISTRIB;
	private boolean cfgEchoURL = true;
	private String cfgRoot = "";
	/**
	 * Overwritten only when SITELOCK_EXPIRE is present.
	 */
	private long cfgSiteLockExpire = SiteLockMgr.SITELOCK_EXPIRE; // default 5min
	/**
	 * Stays null until checkResourceVariables has created the configured class.
	 */
	private RoutingAlgorithm cfgRoutingAlgorithm = null;
	/**
	 * A configured value below 500 is reported as an error.
	 */
	private int cfgNavigatorSyncInterval = 10000;
	private String cfgDistServRegURL;

	/**
	 * All configuration problems are reported together in one exception, not one at a time.
	 */
	public RSSNavigatorConfig( String confpath ) throws IOException, RSSIllegalConfigException {
		super(confpath);
		String errmsg = checkResourceVariables();
		if ( errmsg != null ) {
			throw new RSSIllegalConfigException (errmsg);
		}
	}
	
	public String getDistServRegURL() {
		return cfgDistServRegURL;
	}
	/**
	 * ECHO_URLの設定値を返却
	 */
	public boolean getEchoURL(){
		return cfgEchoURL;
	}

	/**
	 * HTTP_USER_AGENTの設定値を返却
	 */
	public String getHttpUserAgent(){
		return cfgHttpUserAgent;
	}
		
	/**
	 * DEBUG_TRACE_URLSの設定値を返却
	 */
	public int getDebugTraceURLs() {
		return cfgDebugTraceURLs;
	}

	/**
	 * KEEP_LOCKSの設定値を返却
	 */
	public int getKeepLocks() {
		return cfgKeepLocks;
	}

	/**
	 * KEEP_URLSの設定値を返却
	 */
	public int getKeepUrls() {
		return cfgKeepUrls;
	}

	/**
	 * UNTRACED_URL_SEND_CNTの設定値を返却
	 */
	public int getUnTracedURLSendCnt() {
		return cfgUnTracedURLSendCnt;
	}

	/**
	 * NAVI_SW_RUNLOGの設定値を返却
	 * @return Crawlerの動作ログを表す。
	 */
	public boolean getNaviSwRunLog(){
		return cfgNaviSwRunLog;
	}

	/**
	 * NAVIGATOR_RUNLOG_FILENAMEの設定値を返却
	 */
	public String getNavigatorRunLogFilename(){
		return cfgNavigatorRunLogFilename;
	}
	
	/**
	 * NAVIGATION_MODEの設定値を返却
	 */
	public boolean getNavigationMode(){
		return cfgNavigationMode;
	}

	/**
	 * ROOTの設定値を返却
	 * @return 経路マップ(RoutingTable)の開始ノード名を表す。
	 */
	public String getRoot(){
		return cfgRoot;
	}
		
	/**
	 * SITELOCK_EXPIREの設定値を返却
	 * @return サイトロックの有効期間を表す
	 */
	public long getSiteLockExpire(){
		return cfgSiteLockExpire;
	}
	
	/**
	 * ROUTING_ALGORITHMの設定値を返却
	 * @return 経路マップ(RoutingTable)での経路決定の算出ロジックを表す。
	 */
	public RoutingAlgorithm getRoutingAlgorithm(){
		return cfgRoutingAlgorithm;
	}

	/**
	 * NAVIGATOR_SYNC_INTERVALの設定値を返却
	 * @return 同期バックグランドスレッドの実行インターバルを表す。
	 */
	public int getNavigatorSyncInterval() {
		return cfgNavigatorSyncInterval;
	}

	/**
	 * RSSNavigatorServiceの各属性に対する設定値の確認を行う<br>
	 * 設定されていない/又は値が不正な場合はエラーメッセージを連結して返す
	 * @return 設定エラーメッセージ
	 */
	protected String checkResourceVariables() {
		// Starts from the parent's message text, so the parent's errors come before these.
		String errmsg = super.checkResourceVariables();

		if ( getProperty("HTTP_USER_AGENT") != null ){
			this.cfgHttpUserAgent = getProperty("HTTP_USER_AGENT");
		}		
		// RSS_DSR has no default, so a missing key is an error.
		this.cfgDistServRegURL = getProperty("RSS_DSR");
		if ( this.cfgDistServRegURL == null ) {
			errmsg += "RSS_DSRが指定されていません\n";
		}
		// Numeric and boolean keys share one pattern: a badly formed value adds a message and
		// leaves the default, while a missing key keeps the default without a message.
		try {
			this.cfgKeepLocks = this.getPropertyAsInt("KEEP_LOCKS");
		}catch(RSSValueFormatException vfe){
			errmsg += "KEEP_LOCKSの値が不正です\n";
		}catch(RSSNullValueException ne){
			// nothing
		}
		try {
			this.cfgKeepUrls = this.getPropertyAsInt("KEEP_URLS");
		}catch(RSSValueFormatException vfe){
			errmsg += "KEEP_URLSの値が不正です\n";
		}catch(RSSNullValueException ne){
			// nothing
		}
		try {
			this.cfgUnTracedURLSendCnt = this.getPropertyAsInt("UNTRACED_URL_SEND_CNT");
		}catch(RSSValueFormatException vfe){
			errmsg += "UNTRACED_URL_SEND_CNTの値が不正です\n";
		}catch(RSSNullValueException ne){
			// nothing
		}
		try {
			this.cfgDebugTraceURLs = this.getPropertyAsInt("DEBUG_TRACE_URLS");
		}catch(RSSValueFormatException vfe){
			errmsg += "DEBUG_TRACE_URLSの値が不正です";
		}catch(RSSNullValueException ne){
			// nothing
		}
		try {
			this.cfgNaviSwRunLog = this.getPropertyAsBool("NAVI_SW_RUNLOG");
		}catch(RSSValueFormatException vfe){
			errmsg += "NAVI_SW_RUNLOGの値が不正です";
		}catch(RSSNullValueException ne){
			// nothing
		}
		try {
			this.cfgEchoURL = this.getPropertyAsBool("ECHO_URL");
		}catch(RSSValueFormatException vfe){
			errmsg += "ECHO_URLの値が不正です";
		}catch(RSSNullValueException ne){
			// nothing
		}

		{
			if ( this.getProperty("NAVIGATOR_RUNLOG_FILENAME") != null ) {
				this.cfgNavigatorRunLogFilename = this.getProperty("NAVIGATOR_RUNLOG_FILENAME");
			}
			
			// The value is trimmed and upper-cased before comparing, so " distrib " selects
			// DISTRIB; any other text is an error and the default stays.
			String cfgSNavigationMode = this.getProperty("NAVIGATION_MODE");
			if ( cfgSNavigationMode != null ) {
				if (cfgSNavigationMode.trim().toUpperCase().equals("DISTRIB") ) {
					cfgNavigationMode = NAVIMODE_DISTRIB;
				}else{
					if (cfgSNavigationMode.trim().toUpperCase().equals("STANDALONE") ) {
						cfgNavigationMode = NAVIMODE_STANDALONE;
					}else{
						errmsg += "NAVIGATION_MODEが不正です";
					}
				}
			}
			
			// Assigned even when the key is missing, which replaces the "" default with null.
			cfgRoot = this.getProperty("ROOT");
			
			try {
				// The int is widened to long; a negative value is sent to the format-error catch,
				// so -1 gives the "0 or more" message while the field still holds -1.
				cfgSiteLockExpire = this.getPropertyAsInt("SITELOCK_EXPIRE");
				if (cfgSiteLockExpire < 0 ) {
					throw new RSSValueFormatException();
				}
			}catch(RSSValueFormatException vfe){
				errmsg += "SITELOCK_EXPIREは0以上に設定してください\n";
			}catch(RSSNullValueException ne){
			}
			
			try {
				cfgNavigatorSyncInterval = this.getPropertyAsInt("NAVIGATOR_SYNC_INTERVAL");
				// For example, 499 is rejected and 500 is accepted.
				if (cfgNavigatorSyncInterval < 500 ) {
					throw new RSSValueFormatException();
				}
			}catch(RSSValueFormatException vfe){
				errmsg += "NAVIGATOR_SYNC_INTERVALは500以上に設定してください\n";
			}catch(RSSNullValueException ne){
			}
			
			try {
				String algorithm = this.getProperty("ROUTING_ALGORITHM");
				// The class is created through its no-argument constructor. Any failure adds the
				// message, including a missing key (Class.forName throws on null) or a class that
				// is not a RoutingAlgorithm, so this key is required in practice.
				cfgRoutingAlgorithm = (RoutingAlgorithm)Class.forName(algorithm).newInstance();
			} catch (Exception e) {
				errmsg += "ROUTING_ALGORITHMで定義された経路決定アルゴリズムは，存在しません\n";
			}
			
		}
		
		// Text that is empty or only whitespace counts as no error and gives null.
		if (errmsg.trim().length() > 0 ){
			return errmsg;
		}
		return null;
	}
}
