/*
 * Buffers WebContents between the crawler and a ContentsRegister. store fills an in-memory queue
 * until its byte total would reach MAX_MEMCACHE_SIZE, then writes each further item as an XML file
 * and records a CacheFileEntry. RSSLCAgent threads, built in the constructor and launched by
 * start, drain the queue into the register and reload spilled files. Shared state lives in
 * RSSLCConfig: memCache guards the queue, its byte total and the id counter, and fileEntries
 * guards the file list and runningStatus. When 1024 files are pending, runningStatus turns false
 * until an agent brings the count back below that.
 */
package org.valnerio.rss.lcmgr;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.util.ExceptionUtils;
import org.valnerio.rss.IllegalObjectStateException;
import org.valnerio.rss.RSSIllegalConfigException;
import org.valnerio.rss.http.WebContents;
import org.valnerio.rss.lcmgr.persister.XMLPersister;

/**
 * RSSドキュメント管理エージェントの作成からステータスの常時監視までを行う.
 * <p>
 * storeメソッドで受け取ったWebコンテンツをメモリキャッシュ,
 * またはメモリキャッシュが一杯の場合はローカルファイルキャッシュに格納する.
 * エージェントはキャッシュからコンテンツを取り出し, コンテンツ管理システムへ転送する.
 * ファイルキャッシュ数が上限に達した場合, キャッシュがフラッシュされるまで受信を停止する.
 * @see RSSLCConfig
 */
public class RSSLocalContentsMgr {
	
	private static final Log log = LogFactory.getLog(RSSLocalContentsMgr.class);
	
		/** デフォルトの設定ファイル (ディレクトリを含む) */
	public static final String RSSLCMGR_CONF_FILENAME="conf/rsslcmgr.conf";
	
	/** デフォルトのメモリキャッシュサイズ(byte) */
	public static final int MAX_MEMCACHE_SIZE = 1024*1024*10;
	/** デフォルトの最大ローカルファイルキャッシュ数 */
	public static final int MAX_FILECACHE_SIZE = 1024;

		/** ローカルキャッシュから i 件ずつメモリに復旧する場合のデフォルトのメモリキャッシュ復旧件数 */
	public static final int RESTORE_CNT_FROM_LCACHE = 64;
	
	/** ローカルアプリケーション全体に関わる設定値の保持と, ローカルコンテンツキャッシュの保持を行う. */
	protected RSSLCConfig lcfg = null;
	
	/** コンテンツ送信のイニシアティブをとるスレッドオブジェクトの参照 */
	private RSSLCAgent[] agnts = null;

	/**
	 * 設定ファイルを読み込み, コンテンツレジスタとエージェントを構築する.
	 * @param navimode true の場合はリモートのコンテンツレジスタを, false の場合はスタンドアロンのコンテンツレジスタを使用する.
	 * @param filename 設定ファイル名. null の場合はデフォルトの設定ファイルを使用する.
	 * @see RSSLCConfig
	 * @throws RSSIllegalConfigException 設定の読み込み, またはレジスタの取得に失敗した場合
	 */
	public RSSLocalContentsMgr(boolean navimode, String filename) throws RSSIllegalConfigException {

		log.info("ローカルコンテンツ管理システムを初期化しています");
		
		try {
			// A null filename falls back to the default path, which is resolved against the
			// working directory.
			lcfg = new RSSLCConfig(filename != null ? filename :  RSSLCMGR_CONF_FILENAME);
		} catch (IOException ioe) {
			log.error("ローカルコンテンツ管理システム用ロガーの作成に失敗しました");
			throw new RSSIllegalConfigException(ioe.getMessage());
		}
			
		try {
			// A failure to obtain the register aborts construction before any agent exists.
			lcfg.cr = ContentsRegisterFactory.getContentsRegister(lcfg,navimode);
		} catch (Exception ie) {
			log.error("Webコンテンツサーバーから, レジスタインターフェースを受け取れませんでした");
			throw new RSSIllegalConfigException(ie.getMessage());
		}

		int agents = lcfg.getContentsSendingMgrs();
		// Agents are only constructed here and do nothing until start is called; calling start
		// twice would start the same Thread objects again, which Java rejects.
		agnts = new RSSLCAgent[agents];
		for(int i=0;i<agents;i++) {
			agnts[i] = new RSSLCAgent(lcfg, this);
		}
		log.info("ローカルコンテンツ管理システムは，"+agnts.length+"個のエージェントを作成しました");
		log.info("ローカルコンテンツ管理システムを初期化しました");
	}
	
	/**
	 * エージェントを開始する.
	 */
	public void start() {
		for(int i=0;i< agnts.length;i++) {
			agnts[i].start();
		}
		log.info("全てのエージェントが開始されました");
	}

	/**
	 * 全てのエージェントを停止状態にする.
	 */
	public void done() {
		try {
			for(int i=0;i< agnts.length;i++) {
				// Each agent is interrupted and joined in turn; on interrupt an agent sends
				// everything left in memory and on disk, so each join waits for that final drain.
				agnts[i].done(); agnts[i].join();
			}
		} catch(InterruptedException ie) {}
		// The register is shut down only after the agents are joined, because their final drain
		// still calls registContents on it.
		log.info("全てのエージェントを停止しました");
		// Only the stand-alone register's store is closed here; a remote register belongs to the RCM.
		if(lcfg.cr instanceof StandAloneContentsRegister) {
			((StandAloneContentsRegister)lcfg.cr).shutdown();
		}
	}
	
	/**
	 * NavigationServiceから転送されたWebContentsをローカルキャッシュに格納し,
	 * コンテンツが管理サーバーに登録されるまで保持する.
	 * @param c 格納するコンテンツ
	 * @exception IOException ストレージへの接続に失敗
	 * @exception IllegalObjectStateException コンテンツの永続化に失敗した場合
	 */
	public void store(WebContents c) throws IOException, IllegalObjectStateException {
		int newId;
			/*WebContentsインスタンスの格納とスレッドの起動とを同じ番号にしなければならないので,メモリキャッシュでロックをかける*/
		synchronized(lcfg.memCache) {
			// The id is taken under the memCache lock, so each cache file name is unique; the id
			// is used up even when the content is then discarded.
			newId = lcfg.nextno;	lcfg.nextno ++;
			// Content larger than the whole memory cache could never be reloaded by an agent, so
			// it is dropped instead of spilled.
			if(c.getContentLength() > MAX_MEMCACHE_SIZE) {
				log.info("'"+c.getURL().toString()+"'は，"+"キャッシュサイズより大きいため，処理されずに破棄されました．"+"改善するにはキャッシュのサイズを拡張してください");
				log.warn("lcmgr: キャッシュより大きい");
				return;
			} else if (lcfg.memCacheSize + c.getContentLength() >= MAX_MEMCACHE_SIZE) {
				// The file name is the store id inside the configured cache directory; agents
				// delete the file after reading it back.
				String filenameFullPath = lcfg.getContentsCacheDir()+File.separator+Integer.toString(newId);
				PrintWriter w = new PrintWriter(new FileWriter(new File(filenameFullPath)));
				String xmldoc = null;
				try {
					xmldoc = XMLPersister.marshall(c);
				} catch (Exception e) {
					log.error("キャッシュファイルへの出力に失敗しました:"+ExceptionUtils.stackTraceToString(e));
					throw new IllegalObjectStateException(e);
				}
				lcfg.fileEntries.add(new CacheFileEntry(c,filenameFullPath));
				w.print(xmldoc);
				w.flush();
				w.close();
				log.trace("コンテンツをファイルに格納しました");
			} else {
				// memCacheSize is the sum of getContentLength over queued items; agents subtract
				// the same value when they take one.
				lcfg.memCache.add(c);
				lcfg.memCacheSize += c.getContentLength();
				log.trace("コンテンツをメモリに格納しました");
			}
		} // END SYNCHRONIZED IM CACHE
		
		log.trace("コンテンツを格納しました:"+c.getURL().toString()+"("+c.getContentLength()+")");
		log.trace("残りメモリ容量:"+(MAX_MEMCACHE_SIZE - lcfg.memCacheSize)+"bytes");
			
		//TODO: フラッシュメカニズムに応じてエージェントをnotifyするように変更する.
		//XXX:そしてこの場所ではフラッグだけ立てる
		synchronized(lcfg.fileEntries) {
			// Only the running-to-stopped change happens here; an agent sets the flag back to true
			// once the file count is below MAX_FILECACHE_SIZE and wakes threads waiting on this
			// manager.
			if(lcfg.runningStatus && lcfg.fileEntries.size() >= MAX_FILECACHE_SIZE) {
				lcfg.runningStatus = false;
				log.info("＊＊＊＊＊ キャッシュがフラッシュされるまで，探索を停止します ＊＊＊＊＊");
			}
		}

	} // END OF METHOD store
	
	/**
	 * 現在RSSCの作動状態を返却する.
	 * @return trueを返却した場合,コンテンツの受信が可能であることを,
	 * falseを返却した場合はコンテンツを受信できないことをそれぞれ意味する.
	 */
	public boolean isReceivable() {
		// store does not consult this flag, so contents are still accepted while it is false.
		return lcfg.runningStatus;
	}

} //END CLASS
