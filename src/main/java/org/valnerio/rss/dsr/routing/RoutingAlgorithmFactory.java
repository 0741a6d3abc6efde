package org.valnerio.rss.dsr.routing;

/**
 * RoutingAlgorithmファクトリ.
 * 
 * 
 */
public class RoutingAlgorithmFactory {
	/**
	 * RoutingAlgorithmのデフォルト実装インスタンス取得.
	 * @param node 本算出に使われるノード
	 * @return
	 */
	public static final RoutingAlgorithm getDefaultAlgorithm(Node node){
		// Each call returns a new instance, so every node has its own algorithm.
		return new DefaultRoutingAlgorithm(node);
	}
}
