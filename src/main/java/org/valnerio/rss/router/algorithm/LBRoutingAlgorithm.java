package org.valnerio.rss.router.algorithm;

import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.LinkedList;

import org.valnerio.rss.http.URLPool;

/**
 * <code>LBRoutingAlgorithm</code> は複数のドメインを管理しているときに
 * 少しでも1つのサブノードに負荷が偏るのを緩和させるためのアルゴリズムです。<br />
 * 1回のサイト選択で最大 REQ_DOMAINS_PER_TIME 個のドメインを走査し、
 * 最近選ばれていないドメインを優先します。<br />
 * 
 */
public class LBRoutingAlgorithm extends RoutingAlgorithm {

	/**
	 * 1回のサイト選択で走査するドメイン数の上限
	 */
	public final static int REQ_DOMAINS_PER_TIME = 20;

	/**
	 * 優先順位の判定のために記憶しておく、最近選んだドメインの件数
	 */
	public final static int HISTORY_PRIO_BUFSIZE = 20;

	//優先順位を管理するバッファ
	private URLHistoryPrio prio = null;

	//最後の参照インデックス
	private int lastRefIdx = 0;

	/**
	 * <code>URLHistoryPrio</code> クラスは、最近選んだドメインを
	 * LinkedList で記憶し優先順位をつけるクラスです。<br />
	 * 内部実装用です。
	 */
	class URLHistoryPrio {

		//優先順位を付けるときに使用するバッファ
		private LinkedList<String> buf = null;
		//バッファサイズ(保持する最大件数)
		private int bufsize = 0;

		/**
		 * バッファサイズを指定して生成します
		 * @param size バッファサイズ
		 */
		private URLHistoryPrio(int size) {
			this.buf = new LinkedList<String>();
			this.bufsize = size;
		}
		
		/**
		 * 指定URLを buf の末尾に登録します<br />
		 * 既に登録済みの場合は、登録されたポジションのオブジェクトが削除され、バッファの末尾に再登録されます。<br />
		 * バッファが一杯の場合は、先頭（最も古い）の要素を削除してから登録します。
		 * @param url
		 * URL
		 */
		private void addLast(String url) {

			// New entries go to the end, so a lower index means an earlier pick. When the buffer
			// is full and the URL is new, the first (oldest) element is dropped before appending.
			synchronized (buf) {
				int idx = indexOf(url);
				if (idx >= 0) {
					buf.remove(url);
				}
				else {
					if (buf.size() >= this.bufsize) {
						buf.removeFirst();
					}
				}
				buf.addLast(url);
			}
		}

		/**
		 * Returns -1 for a domain not in the history, which getNextSite treats as best.
		 */
		private int indexOf(String url) {
			return buf.indexOf(url);
		}

	}
	
	public LBRoutingAlgorithm() {
		super();
		this.prio = new URLHistoryPrio(HISTORY_PRIO_BUFSIZE);
	}

	public String getAlgorithmName() {
		return "Load Balanced Routing Algorithm";
	}

	/**
	 * 新たに次にCrawlerに受け渡すURLを決定します<br />
	 * 履歴に残っているURLは読み飛ばします。
	 */
	public String nextURL(URLPool urls) {
		String rc = null;
		boolean searching = true;

		do {
			if (urls.size() == 0) {
				rc = null;
				searching = false;
			}
			else {
				String dn = this.getNextSite(urls);

				Iterator<String> i = urls.getURLIterator(dn);
				if (i == null) {
					return null;
				}
				rc = i.next();

				try {
					// The URL leaves the pool even when skipped as already traced. The pool
					// shrinks each pass, so the loop ends.
					urls.remove(rc);
				}
				catch (MalformedURLException e) {
	                //無視
	            }

				if (!this.history.isTraced(rc)) {
					this.history.add(rc);
					searching = false;
				}
				//同じURLの履歴がある場合はスキップして次を参照
			}

		} while (searching);

		return rc;
	}
	
	private String getNextSite(URLPool urls) {
		String rc = null;

		String[] domains = urls.domains();
		if (domains == null) {
			return null;
		}
		
		int looptime = domains.length >= REQ_DOMAINS_PER_TIME ? REQ_DOMAINS_PER_TIME : domains.length;
		
		int idx = this.lastRefIdx;
		// Starts above any possible index (0 to 19), so the first domain scanned is always taken.
		int highscore = HISTORY_PRIO_BUFSIZE + 1;
		int priority = 0;
		
		// Scans at most 20 domains from lastRefIdx, wrapping around. Example: 5 domains and
		// lastRefIdx 3 scan 3, 4, 0, 1, 2.
		for (int i=0; i<looptime; i++) {
			
			if (idx >= domains.length) {
				idx = 0;
			}
			
			String dn = domains[idx];
			priority = this.prio.indexOf(dn);
			// Uses <=, so on a tie the later-scanned domain wins.
			if (priority <= highscore) {
				highscore = priority;
				rc = dn;
			}
			// A domain never picked before cannot be beaten, so scanning stops. idx stays on it
			// and the next call starts there.
			if (priority == -1) {
				break;
			}
			idx += 1;
		}

		if (rc != null) {
			this.lastRefIdx = idx;
			this.prio.addLast(rc);
		}
		
		return rc;
	}

}
