package org.valnerio.rss.router.algorithm;

import java.util.Hashtable;

/**
 * <code>AllocatingAlgorithm</code> は、ルータが下位ノード(探索ノード)に
 * ターゲットURLを割り振るアルゴリズムのベースクラスです。<br />
 * 必ず本クラスを継承して実装を行うこと。
 *
 */
public abstract class AllocatingAlgorithm {

	/**
	 * 割り振り先の下位ノード (ノードID → ノードID)。参照する側はこのオブジェクトで同期すること。
	 */
	protected final Hashtable<String, String> childNode = new Hashtable<String, String>();

	//経路決定アルゴリズム
	private RoutingAlgorithm routingAlgorithm = null;

	public AllocatingAlgorithm() {
		super();
	}

	/**
	 * 使用する経路決定アルゴリズムを設定します
	 * @param ra 経路決定アルゴリズム
	 */
	public void setRoutingAlgorithm(RoutingAlgorithm ra) {
		this.routingAlgorithm = ra;
	}

	/**
	 * 経路決定アルゴリズムが設定されているかを判断します
	 * @return 設定されていれば true
	 */
	public boolean hasRoutingAlgorithm() {
		return this.routingAlgorithm != null;
	}

	/**
	 * 割り振り先の下位ノードを追加します
	 * @param nodeId ノードID
	 */
	public void addChildNode(String nodeId) {
		synchronized (this.childNode) {
			this.childNode.put(nodeId, nodeId);
		}
	}

	/**
	 * 割り振り先の下位ノードを削除します
	 * @param nodeId ノードID
	 */
	public void removeChildNode(String nodeId) {
		synchronized (this.childNode) {
			this.childNode.remove(nodeId);
		}
	}

	/**
	 * URLの割り振り先ノードを決定します
	 * @param url URL
	 * @return 割り振り先のノードID
	 * @throws AllocationException 割り振りに失敗した場合
	 */
	public abstract String allocate(String url) throws AllocationException;
}
