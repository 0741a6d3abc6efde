package org.valnerio.rss.router.algorithm;

import org.valnerio.rss.http.URLPool;

/**
 * URL振り分けアルゴリズムのベースクラス。必ず本クラスを継承して実装を行うこと
 */
public abstract class RoutingAlgorithm {
	/*
	 * HashSetはすぐに容量を使い切るので、メモリヒットに対するスケールが悪い。本来なら
	 * 動的に変化させる必要があるが、そこまではちょっと。。。
	 */
	//ToDo traceURLsは将来的にはKernelサーバに移行したい	
	protected RoutingHistory history = null;
	
	/**
	 * ベースクラスのコンストラクタ
	 */
	public RoutingAlgorithm() {
		// Each algorithm instance has its own history.
		super();
		history = new RoutingHistory();	
	}
	
	/**
	 * アルゴリズムの名前を取得する
	 * @return アルゴリズムフル名称
	 */
	public abstract String getAlgorithmName();
	
	/**
	 * urlsから次巡回すべきURLを取得する。<br>
	 * 
	 * 本メソッドはnextURLが振り分けコンポーネントからの依頼のために提供される<br>
	 * @param urls URL管理プール
	 * @return 次に巡回すべきURL
	 */
	public abstract String nextURL(URLPool urls);
	
	/**
	 * URLをヒストリから削除する。
	 * @param url 履歴から削除対象のURL
	 */
	public void removeFromHistory(String url) {
		// A removed URL can be returned by nextURL again.
		history.remove(url);
	}
	
	/**
	 * ヒストリを取得する<br>
	 * これは外部結合部分からのヒストリ取得用メッセージに予め応答しておくためのメカニズム<br>
	 * 2回目以降のvisitorに対してはヒストリ共有してもあまり意味が無いかもね。
	 */
	public RoutingHistory getHistory() {
		// Returns a copy, so changes by the caller do not reach this history.
		return new RoutingHistory(history);
	}
	
}
