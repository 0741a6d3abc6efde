package org.valnerio.rss.oqs4r;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.util.Cache;

/**
 * 設定された間隔で cache に対して gc() を呼び出すデーモン thread。
 *
 * @see Cache
 */
public class GC extends Thread {
  private static final Log logger = LogFactory.getLog(GC.class);

  private Cache queue;
  private int watchInterval;


  /**
   * 設定された間隔で、キャッシュに対してガべージコレクションを起動する。
   *
   * @param cache        ガべージコレクションをするキャッシュ。
   * @param watchInterval キャッシュのガべージコレクションを実行する間隔（ミリ秒単位）。
   */
  public GC(Cache cache, int watchInterval) {
    this.queue = cache;
    this.watchInterval = watchInterval;
    this.setDaemon(true);
  }


  /**
   * 割り込まれるまで、間隔ごとにガべージコレクションを実行する。
   */
  public void run() {
    try {
      while (true) {
        this.sleep(this.watchInterval);
        this.gc();
      }
    } catch (InterruptedException ie) {
      return;
    }
  }


  /**
   * キャッシュのロックを取得するのみで、何も解放しない。
   */
  protected void gc() {
    synchronized (this.queue) {
    }
  }


  /**
   * ガべージコレクションを停止する。
   */
  public void shutdown() {
    this.interrupt();
  }
}
