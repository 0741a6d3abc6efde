package org.valnerio.rss.router.algorithm;

import java.util.HashSet;

/**
 * <code>RoutingHistory</code> は巡回するURLの履歴に関する操作と情報を提供します。<br />
 * このクラスは、ルーティングアルゴリズムの履歴掲示クラスとして使用しますが、
 * データの保持方針までの考慮を含んでいません。<br />
 * 各ルーティングアルゴリズムごとにデータの保持方針を設定し、このクラスで操作・検索を行うのが
 *  原則となります。<br />
 * 
 *
 */
public class RoutingHistory {

	/**
	 * Unbounded and unsynchronized. The caller decides retention and locking.
	 */
	private HashSet<String> tracedURLs = null;
	
	/**
	 * インスタンスを新しく宣言します
	 *
	 */
	public RoutingHistory() {

		this.tracedURLs = new HashSet<String>();
	}

	/**
	 * 指定インスタンスの複写を作成します
	 * @param r 複写元
	 */
	@SuppressWarnings("unchecked")
	public RoutingHistory(RoutingHistory r) {
		// The copy is a separate set, so later add or remove calls do not affect the source.
		this.tracedURLs = (HashSet<String>) r.tracedURLs.clone();
	}

	/**
	 * 指定URLで履歴が取られているかを確認します<br />
	 * @param url URL
	 * @return URLが履歴に含まれている場合は true<br />
	 * それ以外は false
	 */
	public boolean isTraced(String url) {
		return this.tracedURLs.contains(url);
	}

	/**
	 * 指定URLの履歴を残します<br />
	 * 既に存在する場合は何も変わりません。<br /> 
	 * @param url URL
	 */
	public void add(String url) {
		this.tracedURLs.add(url);
	}

	/**
	 * 指定URLの履歴を消します<br>
	 * @param url URL
	 */
	public void remove(String url) {
		this.tracedURLs.remove(url);
	}

}
