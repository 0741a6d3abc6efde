/*
 * Fixed-size ring buffer of WebContents shared by producers and consumers, with both methods
 * synchronized on the queue. A slot is free exactly when it holds null, so fullness and emptiness
 * are read from the slot at an index rather than from a count.
 */
package org.valnerio.rss.rcm;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.rss.http.WebContents;

/**
 * コンテンツをキューイングするクラス
 */
public class ContentsQueue {
    /** ロガー */
    private static final Log log = LogFactory.getLog(ContentsQueue.class);
    /** 固有のキューの実体 */
    protected WebContents[] queue = null;
    /** 先頭インデックス。dequeueメソッドで取り出すごとにインクリメントする */
    protected int topIdx = 0;
    /** 末尾インデックス。enqueueメソッドで追加するごとにインクリメントする */
    protected int lastIdx = 0;
    /**
     * コンストラクタ
     * @param qsize キューの長さ
     * @throws IllegalArgumentException 不正なサイズを指定した場合
     */
    public ContentsQueue(int qsize) throws IllegalArgumentException {
	if (qsize < 1) {
	    throw new IllegalArgumentException("不正なサイズ:" + qsize);
	}
	queue = new WebContents[qsize];
	lastIdx = 0;
	topIdx = 0;
	for (int i=0; i<qsize; i++) {
	    queue[i] = null;
	}
    }
    /**
     * エンキューする。
     * キューが満杯の場合はエンキューしない
     * @param lc Webコンテンツ
     * @return エンキューされた場合のみtrue
     */
    public synchronized boolean enqueue(WebContents lc) {
	// The write slot is occupied only after the writer has wrapped round to topIdx. For example,
	// with size 2, after A and B lastIdx is 0 again and queue[0] holds A, so C is refused.
	if (queue[lastIdx] != null) return false;
	queue[lastIdx++] = lc;
	if (lastIdx == queue.length) {
	    lastIdx = 0;
	}
	log.info("エンキュー:" + lc.getURL());
	return true;
    }
    /**
     * デキューする。
     * キューから取り出したらキューからは削除される
     * @return コンテンツ
     */
    public synchronized WebContents dequeue() {
	// 先頭が空ならキューは空（満杯時は topIdx == lastIdx となる）
	if (queue[topIdx] == null) return null;
	WebContents lc = queue[topIdx];
	queue[topIdx] = null;
	topIdx ++;
	if (topIdx == queue.length) {
	    topIdx = 0;
	}
	log.info("デキュー:" + lc.getURL());
	return lc;
    }
}
