package org.valnerio.rss.dsr.routing;

/**
 * 単独ノードに対するルーティング.<br>
 * DSRオーバレイ網においてルーティング処理を実現するアルゴリズムを提供する．
 * 
 * 
 */
public abstract class RoutingAlgorithm {

	/** ノード */
	private final Node node_;
	
	/**
	 * コンストラクタ.
	 */
	protected RoutingAlgorithm(Node node){
		// Each algorithm serves one node. Node creates it at the end of its constructor, after the
		// ID and registry are set.
		this.node_ = node;
	}

	/**
	 * ノード取得.
	 * @return
	 */
	protected Node getNode(){
		return this.node_;
	}
	
	/**
	 * ノード操作.<br>
	 * 指定したノードを自身のリレーションに登録する．
	 * 本アルゴリズムではメトリック計測などは行わず、
	 * 単純に新しいノードをリレーションノードに登録する．
	 * @param node 操作対象ノード
	 * @return このノードとの通信に成功すればtrue， 失敗すればfalse.
	 */
	public abstract boolean hug(Node node);
	
	/**
	 * ルーティングアルゴリズム設定.
	 */
	public abstract void configure();
	
	/**
	 * ノードからの切断を伝達する.
	 */
	public abstract void notifyDisconnect();
}
