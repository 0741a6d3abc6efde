/*
 * Rebuilds a node's relations in configure. It gathers nodes up to two hops away, links to each
 * one not yet related, measures the distance to every relation, sorts the results and keeps up to
 * fifteen picked along a widening curve. The chosen nodes are taken out of the relation list
 * before notifyDisconnect makes every other relation drop this node and empties the list. They are
 * then added back, so the final relations are exactly the chosen ones.
 */
package org.valnerio.rss.dsr.routing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.rss.dsr.routing.metrics.Metric;

/**
 * ルーティングアルゴリズムのデフォルト実装.<br>
 * 
 * 
 */
public class DefaultRoutingAlgorithm extends RoutingAlgorithm {
	private static final Log log = LogFactory.getLog(DefaultRoutingAlgorithm.class);

	/** 曲率 */
	public static final double SLOPE_OF_CURVE = 1.125;

	/** 最大接続ノード数 */
	public static final int MAX_FETCH_COUNT = 15;

	/** 最大検索ノード深度 */
	public static final int MAX_SEARCH_DEPTH = 2;

	protected DefaultRoutingAlgorithm(Node node) {
		super(node);
	}

	public void configure(){
		List<Node> collectedNodeList = this.collectNodeList(getNode().getRelativeNodes(true), MAX_SEARCH_DEPTH);
		log.info("取得されたノード数: " + collectedNodeList.size());
		for(Node node: collectedNodeList){
			if(getNode().equals(node) || getNode().contains(node)){
				// 自分自身およびすでに接続されている場合はなにもしない.
			} else {				
				node.hug(getNode());
				getNode().add(node);
			}
		}
		
		// メトリック計測
		log.info("メトリックを計測しています");
		ArrayList<Metric> metrics = new ArrayList<Metric>();
		Iterator<Node> it = getNode().iteratorRelativeNodes();
		while(it.hasNext()){
			Node n = it.next();
			metrics.add(new Metric(getNode().distanceFrom(n), n));
		}
		Collections.sort(metrics);
		
		int fetchPoint = 0;
		int fetchCount = 0;
		ArrayList<Node> bestNodes = new ArrayList<Node>();		// 接続先選別
		log.info("最適ノードを選択しています");
		do {
			// Indices grow faster than the count: counts 0, 1, 2, 3, 4 and 5 give 0, 1, 2, 3, 4
			// and 6, and count 10 gives 13, so farther entries in the sorted list are sampled more
			// sparsely. The loop ends at the end of the list or after fifteen picks.
			fetchPoint= (int) Math.pow(fetchCount, SLOPE_OF_CURVE);
			fetchCount++;
			if(fetchPoint>=metrics.size()) break;
			Metric m = metrics.get(fetchPoint);
			if(bestNodes.contains(m)) continue;
			bestNodes.add(m.getBuddy());			// 接続先を追加
			log.info("接続先ノード: " + m.getBuddy().getNodeId());
			if(bestNodes.size()>=MAX_FETCH_COUNT) break;
		} while(true);
		
		if( bestNodes.size()>0 ){
			// 周辺ノードから自身をはずす
			getNode().getRelativeNodes().removeAll(bestNodes);
			notifyDisconnect();
			
			// 自身に周辺ノードを登録する
			getNode().addAll(bestNodes);
		}
	}

	/**
	 * 再帰的にリレーションリストを取得する（サブルーチン）.<br>
	 * 検索の深さに応じて呼び出しを繰り返すメソッド．
	 * @param nodeList 検索ノードリスト
	 * @param depth 検索の深さ
	 * @return 集められたノードリスト
	 */
	protected List<Node> collectNodeList(List<Node> nodeList, int depth){
		List<Node> nodes = new ArrayList<Node>();
		if(depth>0){
			for(Node node: nodeList){
				if( !node.equals(getNode()) ){
					if(!nodes.contains(node)){
						nodes.add(node);
					}
				}
				// リレーションされているノードを追加
				for(Node n: node.getRelativeNodes(true)){
					if(!nodes.contains(n)){
						nodes.add(n);
					}
				}
				// The recursion reads the relation list that was just refreshed above and appends
				// its result without a duplicate check; depth 0 returns an empty list.
				nodes.addAll(this.collectNodeList(node.getRelativeNodes(), depth-1));
			}
		}
		return nodes;
	}
	
	public boolean hug(Node node){
		if(!getNode().contains(node)){
			getNode().add(node);
		}
		return true;
	}
	
	public void notifyDisconnect(){
		for(Iterator<Node> it = getNode().iteratorRelativeNodes(); it.hasNext();){
			Node node = it.next();
			node.remove(getNode());
			it.remove();
		}
	}
	
}
