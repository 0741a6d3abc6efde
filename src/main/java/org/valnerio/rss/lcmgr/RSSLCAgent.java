package org.valnerio.rss.lcmgr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.util.ExceptionUtils;
import org.valnerio.rss.http.WebContents;
import org.valnerio.rss.lcmgr.persister.XMLPersister;

/**
 * ローカルコンテンツ管理オブジェクトのエージェントとして動作し,
 * コンテンツをコンテンツ管理システムへ転送する.
 * @see RSSLocalContentsMgr
 */
public class RSSLCAgent extends Thread {

    /** ロガー */
    private static final Log log = LogFactory.getLog(RSSLCAgent.class);

    /** ローカルコンテンツマネージャの設定 */
    private RSSLCConfig lcfg = null;

    private RSSLocalContentsMgr mgr = null;

    /**
     * Every agent shares the same config, caches and manager. All cache access locks lcfg.memCache
     * or lcfg.fileEntries.
     */
    protected RSSLCAgent(final RSSLCConfig c, RSSLocalContentsMgr m) {
        lcfg = c;
        mgr = m;
    }

    /** 終了シグナルを発行する */
    public void done() {
        // The interrupt wakes run from its sleep, and run then drains everything still cached
        // before the thread ends.
        this.interrupt();
    }

    /*
     *　一番古いXMLファイルをパースして
     *　ローカルコンテンツアクセッサを経由して
     *　コンテンツ管理システムへ転送する
     */
    @Override
    public void run() {
        try {

            while(true) {
                // The thread sleeps first, so the first batch goes out one interval after start.
                sleep(lcfg.getContentsSendingInterval());

                    //エージェント停止信号受信後の作業:
                int pSendScale = lcfg.getContentsSendingScale();
                // While reception is stopped, a batch size of 0 means sending continues until both
                // caches are empty.
                if(!lcfg.runningStatus) {
                	pSendScale = 0;
                }
                try {
                    sendContents(pSendScale);
                } catch (IOException ie) {
                    // A refused transfer is logged and the agent goes on with the next round.
                    log.error("コンテンツの転送に失敗しました:"+ExceptionUtils.stackTraceToString(ie));
                }

                    //エージェントフラッシュ後のキャッシュ再準備.
                synchronized(lcfg.fileEntries) {
                    // Once the file cache is below its limit, reception resumes and threads
                    // waiting on the manager are woken.
                    if(lcfg.fileEntries.size()< RSSLocalContentsMgr.MAX_FILECACHE_SIZE && !lcfg.runningStatus) {
                        lcfg.runningStatus = true;
                    	log.info("＊＊＊＊＊ キャッシュをフラッシュしました．探索を再開します ＊＊＊＊＊");
                    	synchronized(mgr) {
                    	    mgr.notifyAll();
                    	}
                    }
                }
            }//while(true)

        } catch (InterruptedException e) {
        	// On interrupt, everything left is sent. An IO error here ends the final drain without
        	// logging.
        	try {
        		log.info("エージェントが停止信号を受信しました");
        		sendContents(0);		/*終了本処理*/			
        	} catch (IOException ie) {}
        }
        
    }
    
	/** 
	 * メモリキャッシュから n 件の WebContents オブジェクトを送信する.<p>
	 * ただしこのメソッドは，二つの価値観を含有している．
	 * すなわち，国際への転送量を大きくしたい場合（状態：キャッシュフラッシュ中），
	 * いままでのキャッシュをフラッシュした後にローカルキャッシュからコンテンツを取り出すべきである.
	 * （【補足】考え方：到着した WebContentsは入力された順序の逆にトライバースさせたい.
	 * メモリ中のものをまず吐き出してからローカルキャッシュを参照，ローカルキャッシュは入力された順序の逆にトライバースさせる．）
	 * したがって，いままでキャッシュされているローカルキャッシュファイルをメモリにロードし，
	 * 再度キャッシュフラッシュを再開した方が良い．
	 * @param numberOfContents 送信量. 0 の場合はキャッシュが空になるまで送信する.
	 */
	protected void sendContents(final int numberOfContents) throws IOException {
		WebContents c = null;
		int pSendScale = numberOfContents;
		boolean exitf = (pSendScale==0);	/*終了本処理ビット*/
		
		// With exitf set, the loop runs until both caches are empty; otherwise it sends at most
		// numberOfContents items.
		while( (pSendScale > 0 || exitf) ) {
			pSendScale --;
			
				//TODO:最初にローカルキャッシュからメモリキャッシュにコンテンツを
				//復旧させる.この処理はAPIで行う.
				
				//キューから要素を取り出して,永続化処理に委譲する.
			synchronized(lcfg.memCache) {
				if(lcfg.memCache.size() == 0) {
					// When the memory cache is empty, up to RESTORE_CNT_FROM_LCACHE files are
					// reloaded and the pass is retried without using up a send. If nothing is
					// reloaded, sending stops.
					if(restoreFromLocalCache(RSSLocalContentsMgr.RESTORE_CNT_FROM_LCACHE)>0) {
						pSendScale ++;
						continue;
					} else {
						exitf = false;
						return;
					}
				}
				c = lcfg.memCache.removeFirst();
				// memCacheSize is kept in step with the queue so that store sees the freed space.
				// After each removal, one cached file is brought back if it fits.
				lcfg.memCacheSize -= c.getContentLength();

					//ローカルキャッシュから復旧
				restoreFromLocalCache();
			}
			// Registration runs outside the lock, so slow transfers do not block store or the
			// other agents.
			if(c!=null) {
				log.trace(c.getURL()+"をコンテンツ管理システムへ転送しています");
				lcfg.cr.registContents(c);
				log.trace(c.getURL()+"をコンテンツ管理システムへ転送しました");
			}
			
		} // END WHILE (n > 0)

	}
	

	/** ローカルキャッシュから n 件の WebContentsデータをキャッシュに復旧させ,
	 * 復旧させた件数を返却する. (ウェブコンテンツ転送処理向け).<br>
	 * この処理は以下の代価を必要とする.すなわち,
	 * キャッシュフラッシュ中にこの処理が呼ばれた場合,
	 * この処理を呼ばずに sendContentsメソッドを呼んだほうが, 
	 * インターナショナルキャッシュにコンテンツを転送しやすい.
	 * (例えば payload転送がしやすくなるほか, 
	 * 到着した WebContentsの格納順序を逆順にトライバースさせることができる.)
	 * 例えば httphandling フェーズにいる場合,
	 * ローカルキャッシュからコンテンツを復旧しない形で
	 * sendContents メソッドを呼ぶことを推奨する.
	 * @param files 復旧させる WebContents数
	 * @return 実際に復旧した WebContents数. ただし,既にキャッシュが満帆の場合は0を返却する.
	 * @exception IOException */
	private int restoreFromLocalCache(int files) throws IOException {
		final int IM_RETRY_COUNT = 16;
		int restored = 0;
		int failureCnt = 0;
		File f;	CacheFileEntry cachef = null;
		
		// The loop stops after the requested count or after 16 misfits. A misfit also uses up one
		// of files.
		while(files > 0 && failureCnt <  IM_RETRY_COUNT) {
			files --;
			synchronized(lcfg.fileEntries) {
				if(lcfg.fileEntries.size()==0) {
					return 0;
				}
				cachef = lcfg.fileEntries.getFirst();
				// Only the oldest entry is tested. If it does not fit, it stays at the head and is
				// tested again on the next pass.
				if(cachef.size() > RSSLocalContentsMgr.MAX_MEMCACHE_SIZE -lcfg.memCacheSize) {
					failureCnt++; continue;/*キャッシュの残りサイズが小さく,新しいファイルがロードできない場合は諦める.*/
				} else {
					// The entry is removed under the lock before the file is read, so two agents
					// never load the same file.
					lcfg.fileEntries.removeFirst();
				}
			}
			f = new File(cachef.getFileName());
			String contents= "", linebuf = null;
			try {
				BufferedReader bf = new BufferedReader(new FileReader(f));
				while( (linebuf = bf.readLine()) != null) {
					// Lines are rejoined with "\n", so any "\r\n" in the file comes back as "\n".
					contents += linebuf+"\n";
				}
				bf.close();bf = null;
			} catch (IOException e) {
				// A file that cannot be read is skipped; its entry is already removed.
				log.error("キャッシュファイルの読み込みに失敗:"+ExceptionUtils.stackTraceToString(e));
				continue;
			}
			// The file is deleted before parsing, so after this point the content exists only in
			// memory.
			f.delete();
				//復旧したコンテンツをメモリキャッシュに格納する
			WebContents c = null;
			try {
				c = XMLPersister.unmarshall(contents);
			} catch (Exception e) {
				// A file that cannot be parsed is skipped, as one that cannot be read.
				log.error("キャッシュファイルの復元に失敗:"+ExceptionUtils.stackTraceToString(e));
				continue;
			}
			lcfg.memCache.add(c);
			lcfg.memCacheSize += c.getContentLength();
			restored++;
			log.trace("キャッシュファイル["+cachef.getFileName()+"]を削除しました");
			log.trace("残りメモリ:"+(RSSLocalContentsMgr.MAX_MEMCACHE_SIZE-lcfg.memCacheSize)+"bytes");
		}
		
		return restored;
	}
	
	private int restoreFromLocalCache() throws IOException {
		return restoreFromLocalCache(1);
	}

	
} //END CLASS
