/*
 * Drives one crawler node. It keeps a URL pool, picks the next URL through a routing algorithm,
 * checks robots.txt rules per site, and feeds links from fetched pages back into the pool.
 * getNavigator builds it either in standalone mode, seeding the pool with a root URL, or in
 * distributed mode, binding to a routing node and starting an RNodeDSyncMngr that handles site
 * locks and overflow URLs. When getNextURL first meets a site, it suspends the URL and returns
 * that site's robots.txt URL instead. When the robots.txt comes back through sendContents,
 * releaseSearchLock loads the rules and pushes the suspended URLs back into the pool.
 */
package org.valnerio.rss.robot;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.net.IPAddressRangeSet;
import org.valnerio.common.net.IPAddressRangeSetFactory;
import org.valnerio.common.util.StringUtils;
import org.valnerio.rss.IllegalObjectStateException;
import org.valnerio.rss.RSSIllegalConfigException;
import org.valnerio.rss.RSSProperties;
import org.valnerio.rss.dsr.RSSDistributedServiceRegistry;
import org.valnerio.rss.dsync.SyncQueueException;
import org.valnerio.rss.http.HREFCollector;
import org.valnerio.rss.http.NoIndexException;
import org.valnerio.rss.http.Site;
import org.valnerio.rss.http.URLPool;
import org.valnerio.rss.http.URLSuspender;
import org.valnerio.rss.http.WebContents;
import org.valnerio.rss.lcmgr.RSSLocalContentsMgr;
import org.valnerio.rss.lookup.Lookup;
import org.valnerio.rss.lookup.LookupFactory;
import org.valnerio.rss.robot.event.SNodeDSyncEventListener;
import org.valnerio.rss.router.RNodeClientFactory;
import org.valnerio.rss.router.RNodeDSyncMngr;
import org.valnerio.rss.router.RoutingNodeClient;
import org.valnerio.rss.router.SiteLock;
import org.valnerio.rss.router.algorithm.RoutingAlgorithm;
import org.valnerio.rss.util.RandomKeyGenerator;

public class RSSWebNavigator {

	private static final Log log = LogFactory.getLog(RSSWebNavigator.class);

	public static final String NAVIGATIOR_CONF_FILENAME = "conf/rssnavigator.conf";

	private RSSNavigatorConfig cfg = null;
	
	private URLPool urls = null;

	/**
	 * Number of links accepted from fetched pages so far, compared against maxFetchCnt.
	 */
	private int nowFetchCnt = 0;
	
	/**
	 * Crawl limit on accepted links; zero means no limit in sendContents and makes isFinished
	 * never report completion on its own.
	 */
	private int maxFetchCnt = 0;
	
	private RoutingAlgorithm algo = null;
	
	/**
	 * Site objects keyed by host, or host:port, as produced by getSiteNameByURL.
	 */
	private Hashtable<String, Site> sites = null;

	private RNodeClientFactory rnode = null;
	
	private RoutingNodeClient rnClient = null;

	// ロボットIDとして利用
	private String robotId = null;

	// 最大保持ロック数
	private int limKeepLocks = 0;
	
	/**
	 * Holds URLs of sites whose robots.txt is still pending, until releaseSearchLock returns them
	 * to the pool.
	 */
	private URLSuspender suspender = null;

	// サイトロックのガーベージコレクション最終実行時間
	private long siteLockLastGCTime = 0;

	// ナビゲータシャットダウン指定フラグ
	private boolean shutdownFlg = false;

	// 経路決定サーバー接続モード
	private boolean navimode = true;
	
	private RSSLocalContentsMgr lcm = null;

	/**
	 * Set only in distributed mode and stays null in standalone mode, so calls on it sit behind
	 * navimode checks.
	 */
	private RNodeDSyncMngr dsyncman;
	
	// デバッグ用
	protected boolean flg_EchoURL = true;


	/**
	 * Instances are obtained through getNavigator, which fills in every config-derived field after
	 * this constructor runs.
	 */
	protected RSSWebNavigator() {
		// 初期化
		urls = new URLPool();
		sites = new Hashtable<String, Site>();
		suspender = new URLSuspender();
	}

	/**
	 *	設定ファイル名による初期化メソッド。
	 *	null の場合デフォルトのコンフィグレーションファイルを読み込む。
	 */
	public static RSSWebNavigator getNavigator(String filename) throws IllegalObjectStateException, RSSIllegalConfigException, IOException {
		RSSWebNavigator navigator = new RSSWebNavigator();
		// コンフィグを読み込む
		navigator.cfg = new RSSNavigatorConfig(
			(filename != null) ? filename : RSSWebNavigator.NAVIGATIOR_CONF_FILENAME
		);

		// This flag selects the standalone or distributed branch below and gates every later use
		// of dsyncman.
		navigator.navimode = navigator.cfg.getNavigationMode();

		log.info("RSS探索システムを" +
			(navigator.navimode ? "分散システム" : "スタンドアロンシステム")
			+ "として設定します");

		// 取得Webコンテンツ最大取得数
		navigator.maxFetchCnt =  navigator.cfg.getDebugTraceURLs();

		// デバッグメッセージ出力設定
		navigator.flg_EchoURL = navigator.cfg.getEchoURL();

		// 保持ロック数
		navigator.limKeepLocks = navigator.cfg.getKeepLocks();

		// サイトロックの最終ガーベージコレクション時刻を設定
		navigator.siteLockLastGCTime = Calendar.getInstance().getTimeInMillis();

		// アルゴリズム設定
		navigator.algo = navigator.cfg.getRoutingAlgorithm();
		log.info("経路決定アルゴリズムが'" + navigator.algo.getAlgorithmName() + "'に指定されました");
		
		try {
			if (!navigator.navimode) {
				// スタンドアロンモード
				String root = navigator.cfg.getRoot();
				// A blank root throws RSSIllegalConfigException, which the final catch wraps as
				// IllegalObjectStateException.
				if (root == null || root.trim().length() == 0) {
					throw new RSSIllegalConfigException();
				}
				navigator.urls.add(root);
				// Standalone ids are generated locally; in distributed mode the routing node
				// assigns the id instead.
				navigator.robotId = "SNODE:" + RandomKeyGenerator.getUniqKey();
			} else {
				// 分散モード
				log.info("経路決定ノードにサービスインしています");
				Lookup lookup = LookupFactory.getLookup(navigator.cfg.getDistServRegURL());
				navigator.rnode = (RNodeClientFactory)lookup.lookup(RSSDistributedServiceRegistry.RSS_SERVID_ROUTING_NODE_CLIENT_FACTORY);
				navigator.rnClient = navigator.rnode.bindSearchNode();
				navigator.robotId = navigator.rnClient.getNodeId();
				
				log.info("探索ノードが経路決定ノード[" + navigator.rnode.getNodeId() + "]にバインドされました");
				log.info("探索ノードID: " + navigator.robotId);				
				// 割り当てられたIPアドレスの範囲を制限
				IPAddressRangeSet rangeSet = null;
				String httpStubModeString = RSSProperties.getString("stub.http.connection");
				// IP ranges are restricted unless the property stub.http.connection parses as
				// true; if the node returns no ranges, rangeSet stays null.
				if (httpStubModeString == null || !Boolean.valueOf(httpStubModeString)) {
					String[] ipranges = navigator.rnClient.getAllowedRoutingIPRanges();
					if (ipranges != null && ipranges.length > 0) {
						log.info("IPアドレスの範囲を制限しています: " + ipranges.length + "件");
						rangeSet = IPAddressRangeSetFactory.getIPAddressRangeSet();
						rangeSet.setRanges(ipranges);
					}
				} else {
					log.info("テスト接続モードのため，IP範囲を制限しません");
				}

				// The sync manager receives this navigator's own URL pool and the optional IP
				// range set.
				navigator.dsyncman = new RNodeDSyncMngr(navigator.cfg, navigator.rnClient, 1000L, navigator.urls, rangeSet);
				// The listener is added before start so it is in place when the daemon begins
				// running.
				navigator.dsyncman.addListener(new SNodeDSyncEventListener(navigator));
				navigator.dsyncman.start();
			}
			return navigator;
		} catch (MalformedURLException me) {
			// ERROR: 経路決定ノード選択サーバーのURLがおかしい
			log.info("経路決定ノード選択サーバーのURLがおかしい");
			throw new IllegalObjectStateException(me.getMessage());
		} catch (RemoteException re) {
			// ERROR: 経路決定ノードとの接続に失敗
			log.info("経路決定ノードとの通信に失敗しました");
			throw new IllegalObjectStateException(re.getMessage());
		} catch (Exception e) {
			// その他の例外をラップ
			log.info("その他の原因によるエラー : " + e.getMessage());
			// The other branches only log; this one also prints the stack trace before wrapping.
			e.printStackTrace();
			throw new IllegalObjectStateException(e.getMessage());
		}
	}

	/**
	 *	ローカルコンテンツ管理システムを利用可能にする。
	 */
	public void enableLocalContentsMgr(String filename) throws RSSIllegalConfigException {
		// The manager is created once and the filename is ignored on later calls, but start is
		// called every time.
		if (lcm == null) {
			this.lcm = new RSSLocalContentsMgr(navimode, filename);
		}
		this.lcm.start();
	}

	/**
	 *	ローカルコンテンツ管理システムをシャットダウンさせる。
	 */
	public void disableLocalContentsMgr()  {
		if (lcm != null) {
			lcm.done();
		}
	}
	
	/**
	 * True when this robot already holds or now obtains the site lock. In standalone mode there
	 * is no dsyncman and every site counts as locked.
	 */
	public boolean isLocked(String url) {
		if (!navimode) {
			return true;
		}
		
		String siteName = getSiteNameByURL(url);
		if (siteName == null) {
			return false;
		}
		
		// 未ロックかつ最大ロック数に達している場合
		if (dsyncman.findLock(siteName, this.getRobotId()) == null
				&& dsyncman.numOfMyLocks(this.getRobotId()) >= this.limKeepLocks) {
			// The robot holds no lock on this site and already holds limKeepLocks locks, so the
			// URL goes to the sync queue instead. For example, with a limit of 3 and 3 locks held
			// elsewhere, the URL is pooled and false is returned. Queue failures are ignored and
			// the result is still false.
			try {
				dsyncman.poolURL(url);
			} catch (SyncQueueException se) {
				// 同期キューに登録できない場合は別の理由でエラーとなる
				// このエラーは調査しないが，おそらくネットワークエラー等の原因により
				// 同期キューから登録することができないものと思われる
			}
			// ロックできない
			return false;
		}
		// ロックの取得（取得済みの場合はそのまま成功）
		if (!requireSiteLock(siteName, this.getRobotId())) {
			log.info(url + "をロックできませんでした");
			return false;
		}

		return true;
	}

	public boolean isAllowed(String url) {
		boolean rc = false;
		
		String siteName = getSiteNameByURL(url);
		if (siteName == null) {
			return false;
		}

		// The first check of a site creates and caches its Site object using the HTTP_USER_AGENT
		// property; a URL that Site rejects is reported as not allowed.
		synchronized (sites) {
			Site so = sites.get(siteName);
			if (so == null) {
				try {
					log.trace("サイトオブジェクトを作成しています");
					so = Site.getInstance(url, cfg.getProperty("HTTP_USER_AGENT"));
					sites.put(siteName, so);
				} catch (IllegalArgumentException e) {
					return false;
				}
			}

			// A site without loaded rules, such as one whose robots.txt was empty, allows every
			// URL.
			if (so.hasRule() && !so.isAllowed(url, cfg.getHttpUserAgent())) {
				rc = false;
			} else {
				rc = true;
			}
		}
		
		log.trace(url + "は，" + (rc ? "許可" : "禁止") + "されています");
		
		return rc;
	}
	
	protected boolean requireSiteLock(String dn, String rid) {
		// A lock already held is reported without contacting the sync manager; a
		// SyncQueueException counts as a failed lock.
		if (dsyncman.findLock(dn, rid) != null) {
			return true;
		}
		boolean rc = true;
		SiteLock l = new SiteLock(dn, rid);
		try {
			rc = dsyncman.lock(l);
		} catch (SyncQueueException se) {
			// ネットワーク越しのエラーであるため，ロックはできなかったものとする
			se.printStackTrace();
			System.out.println(se.getMessage());
			rc = false;
		}
		return rc;
	}
	
	public void setRoutingAlgorithm(RoutingAlgorithm r) {
		algo = r;
	}
	
	public String getRobotId() {
		return robotId;
	}

	public void close() throws RemoteException {
		// ローカルコンテンツ管理システムの終了
		if (lcm != null) {
			log.info("ローカルコンテンツ管理システムを停止しています");
			try {
				disableLocalContentsMgr();
				log.info("ローカルコンテンツ管理システムを停止しました");
			} catch (Exception e) {
				log.error("停止中に例外が発生しました:\n" + e.getMessage());
			}
		}
		
		// 経路決定ノードとの接続を切る
		if (!navimode) {
			return;
		}
		
		log.info("経路決定ノードから探索ノード'" + this.getRobotId() + "'を切り離しています");
		
		// rnode is nulled after a successful unbind, so a second close in distributed mode throws
		// here.
		if (rnode == null) {
			throw new RemoteException("navigator has been already closed");
		}
		// 同期デーモンを止めてから切り離す
		dsyncman.shutdown();
		// The sync daemon is shut down and interrupted before the node is unbound from the routing
		// node.
		dsyncman.interrupt();
		rnode.unbindSearchNode(this.getRobotId());
		log.info("'" + this.getRobotId() + "'は，経路決定ノードから切り離されました");
		rnode = null;
		rnClient = null;
	}

	public void sendContents(WebContents contents)
			throws IllegalObjectStateException, MalformedURLException, IOException {
		
		// Cleared when a page is marked noindex but still followable, so its links are queued but
		// its contents are not stored.
		boolean needToStore = true;
		// サイトロックガーベージコレクタの実行時間を過ぎている場合は実行
		if (navimode && Calendar.getInstance().getTimeInMillis() - siteLockLastGCTime >= cfg.getSiteLockExpire()) {
			log.trace("探索ロックのガベージコレクタを起動しました");
			dsyncman.gc();
			siteLockLastGCTime = Calendar.getInstance().getTimeInMillis();
		}
		
		// The site-lock garbage collection above runs once siteLockExpire ms have passed since the
		// last run, even when contents is null.
		if (contents == null) {
			return;
		}
		
		// robots.txtの場合
		if (contents.isRobotsTxtFlg()) {
			// robots.txt responses only load rules and release suspended URLs; they are never
			// link-parsed or stored.
			releaseSearchLock(contents);
			return;
		}

		// 空データの場合
		if (StringUtils.isEmpty(contents.getDocument())) {
			return;
		}

		// リンク先の正規化
		Vector<String> anchors = null;
		try {
			// A noindex page that is not followable leaves anchors null.
			anchors = HREFCollector.collect(contents.getOriginalDocument());
		} catch (NoIndexException noe) {
			if (noe.isFollowable()) {
				anchors = noe.getAnchorsInThisPage();
				needToStore = false;
			}
		}
		Vector<String> an = HREFCollector.getAnchorsAsABSPath(contents.getURL(), anchors);
		if (an == null) {
			return;
		}

		// Clamps the accepted links to the remaining budget. For example, with a limit of 100, 95
		// already counted and 10 links, only 5 are taken from the front of the list.
		int receives = an.size();
		// 収集上限値を越えないようにする
		if (maxFetchCnt != 0 && receives + nowFetchCnt >= maxFetchCnt) {
			receives = maxFetchCnt - nowFetchCnt;
		}

		// 収集リンク数を計数
		int nowURLs = urls.size();

		// URLプールに登録
		try {
			// In distributed mode, once the local pool holds getKeepUrls URLs, the remaining links
			// go to the sync queue. A queue exception ends the loop, yet nowFetchCnt still grows
			// by the full receives.
			for (int i = 0; i < receives; i++) {
				if (dsyncman != null && nowURLs >= cfg.getKeepUrls() && navimode) {
					dsyncman.poolURL(an.elementAt(i));
				} else {
					urls.add(an.elementAt(i));
					nowURLs++;
				}
			}
		} catch (SyncQueueException se) {
			// 同期キューに登録できない場合は別の理由でエラーとなる
			// このエラーは調査しないが，おそらくネットワークエラー等の原因により
			// 同期キューから登録することができないものと思われる
		}
		
		nowFetchCnt += receives;
		
		// ローカルコンテンツ管理システムを利用可能な場合は，コンテンツを保存
		if (lcm != null && needToStore) {
			// Blocks on the manager's monitor until it reports it can receive; interrupts are
			// ignored and the wait repeats. store is then called outside the lock.
			synchronized (lcm) {
				while (!lcm.isReceivable()) {
					try { lcm.wait(); } catch (InterruptedException e) {}
				}
			}
			lcm.store(contents);
		}
	}
	
	/**
	 *	サイトロックを解除する
	 */
	public void releaseSearchLock(WebContents contents) throws IllegalObjectStateException {
		
		// The site is taken from getLocation, not getURL, and matches the key that getNextURL
		// stored.
		String dn = getSiteNameByURL(contents.getLocation());
		if (dn == null) {
			return;
		}

		// Without a Site entry, which getNextURL creates before returning a robots.txt URL, the
		// response is ignored.
		Site s = sites.get(dn);
		if (s == null) {
			log.warn("サイトオブジェクトがないので無視します");
			return;
		}

		// An empty robots.txt leaves the site without rules, so isAllowed will permit all of its
		// URLs.
		if (StringUtils.isEmpty(contents.getDocument())) {
			log.trace("URL: " + contents.getLocation() + "は存在しませんでした");
		} else {
			// robots.txt解析器を作成
			ByteArrayInputStream in = new ByteArrayInputStream(contents.getOriginalDocument().getBytes());
			try {
				s.getRuleFromTheSite(in);
				log.trace("サイト'" + dn + "'のルールを設定しました");
			} catch (IOException ie) {
				log.error("robots.txtの解析に失敗");
			}
		}

		try {
			sites.put(dn, s);
			// The URLs suspended while this robots.txt was pending are returned to the pool so
			// getNextURL can pick them again.
			String[] releasedURLs = suspender.release(dn);
			if (releasedURLs != null) {
				pushbackURLs(releasedURLs);
			}
			// ロックを解除
			log.trace("サイト'" + dn + "'の探索抑制状態を解放しました");
		} catch (IllegalArgumentException ie) {
			// 必ずしも(releaseSearchLockが)呼ばれるとは限らないのでエラーを無視する
			log.trace("サイト'" + dn + "'の解放に失敗しました", ie);
		}
	}

	/**
	 *	URLプールに残っているURLを取得する
	 * @return 取得したURL
	 */
	public String getNextURL() {
		// Loops until the algorithm yields an acceptable URL, and returns null once the pool gives
		// nothing more.
		String rc = null;
		while ((rc = algo.nextURL(urls)) != null) {
			// リリース待ちのURLであるかチェック
			try {
				// A URL whose site is still waiting for robots.txt is suspended as well, removed
				// from the algorithm's history, and skipped for now.
				if (suspender.isSuspended(rc)) {
					String dn = getSiteNameByURL(rc);
					if (dn != null) {
						suspender.suspend(
							Site.getInstance(rc, cfg.getHttpUserAgent()),
							rc);
						algo.removeFromHistory(rc);
					}
					continue;
				}
			}
			catch (IllegalArgumentException e) {
				// URLが正しい形式でない場合は取り出し処理に戻る
				continue;
			}
	
			// ロック状態のチェック
			String dn = getSiteNameByURL(rc);
			if (dn == null) {
				continue;
			}
	
			// ロックされていない状態であるかどうかでの挙動が変わる
			if (isLocked(rc)) {
				// On the first visit to a site, the requested URL is suspended and the site's
				// robots.txt URL is returned in its place.
				if (sites.get(dn) == null) {
					// 置き換え用URL（robots.txt取得用URL）を設定
					Site s = Site.getInstance(rc, cfg.getHttpUserAgent());
					suspender.suspend(s, rc);
					algo.removeFromHistory(rc);
					rc = s.getRobotsTxtURL();
					sites.put(dn, s);
					break;
				} else {
					// A URL disallowed by robots.txt is dropped and the loop moves on.
					if (isAllowed(rc)) {					
						break;
					}
				}
			}
		}
		return rc;
	}

	private void pushbackURLs(String[] pushbackList) {
		if (pushbackList == null) {
			return;
		}
		for (int i = 0; i < pushbackList.length; i++) {
			try {
				// Malformed URLs are dropped without notice.
				urls.add(pushbackList[i]);
			} catch (MalformedURLException ue) {
					// do nothing
			}
		}
	}

	public int getQueueSize() {
		return urls.size();
	}
	
	public void waitUntilEmpty() {
		urls.waitUntilEmpty();
	}
	
	public boolean isFinished() {
		// Without a shutdown request, finishing needs an empty pool, no suspended sites, and a
		// positive limit that has been reached.
		if (shutdownFlg) {
			return true;
		}
		// 終了判定: 探索キューが空，かつ探索上限を越えた場合
		if ((countSuspendedSites() +  urls.size() == 0) && (maxFetchCnt > 0 && nowFetchCnt >= maxFetchCnt)) {
			return true;
		}
		return false;
	}

	public int countSuspendedSites() {
		return suspender.size();
	}

	/**
	 *	ドメイン名を取得する
	 */
	private String getSiteNameByURL(String url) {
		try {
			URL u = new URL(url);
			return u.getHost() + (u.getPort() > 0 ? ":" + u.getPort() : "");
		} catch (MalformedURLException e) {
			return null;
		}
	}
	
	/**
	 * 経路決定モードの取得
	 * 
	 * @return 分散モードの場合 true
	 */
	public boolean getNavigationMode() {
		return navimode;
	}
	
	public void shutdown() {
		// Only sets the flag read by isFinished; nothing is closed here.
		shutdownFlg = true;
	}
}
