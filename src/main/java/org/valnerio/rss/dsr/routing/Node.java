/*
 * Represents one registry node and its relation list, a cached list of peer nodes that other
 * classes read and change directly through the returned reference. add and remove keep the node's
 * own registry in step by binding or unbinding the peer's registry under the service locator ID,
 * while addAll and clear change only the list. getRelativeNodes(true) rebuilds the list from that
 * registry. Equality goes by node ID alone, and routing work is passed to the algorithm each node
 * creates for itself in its constructor.
 */
package org.valnerio.rss.dsr.routing;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.rss.dsr.RSSDistributedServiceRegistry;
import org.valnerio.rss.dsr.routing.metrics.MetricCountException;
import org.valnerio.rss.dsr.routing.metrics.MetricCountingAlgorithmFactory;

/**
 * DSRノード類の表現クラス.<br>
 * 
 * 
 */
public class Node {
	private static final Log log = LogFactory.getLog(Node.class);

	
	/** ノードID */
	private String nodeId;
	
	/** DSR */
	private final RSSDistributedServiceRegistry dsr;
	
	/** 接続ノードリスト */
	private ArrayList<Node> relativeNodes = new ArrayList<Node>();
	
	private final RoutingAlgorithm algorithm;
	
	public Node(RSSDistributedServiceRegistry dsr_, String nn){
		this.nodeId = nn;
		this.dsr = dsr_;
		// The algorithm receives this node while the constructor is still running, and it only
		// stores the reference at that point.
		this.algorithm = RoutingAlgorithmFactory.getDefaultAlgorithm(this);
	}
	
	/**
	 * 所属するルックアップサーバのインスタンスを取得.
	 * @return DSR
	 */
	public RSSDistributedServiceRegistry getRegistry(){
		return this.dsr;
	}
	
	/**
	 * ノードIDを取得.
	 * @return ノードID
	 */
	public String getNodeId(){
		return nodeId;
	}
	
	/**
	 * 等価判定.<br>
	 * ノードIDの一致により同一性を判定する．
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o){
		if(o==null || !(o instanceof Node)){
			return false;
		} else {
			Node node = (Node) o;
			return node.nodeId.equals(this.nodeId);
		}
	}

	/**
	 * ノード切断.<br>
	 * 接続関係にあるノードに対して切断の連絡をとる．
	 */
	public void disconnect(){
		algorithm.notifyDisconnect();
	}
	
	/**
	 * 接続関係検査.
	 * @param node
	 * @return
	 */
	public boolean contains(Node node){
		return relativeNodes.contains(node);
	}
	
	/**
	 * 抱え込み検査.<br>
	 * 周辺ノードが自身をリレーションに含んでいない場合にはfalseを，
	 * それ以外の場合はtrueを返す．
	 * @return
	 */
	public boolean isHoldByBuddies(){
		for(Iterator it = iteratorRelativeNodes(); it.hasNext();){
			Node node = (Node) it.next();
			// contains compares by node ID, so a peer counts as holding this node even through a
			// different Node object; an empty relation list yields true.
			if( !node.contains(this) ){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * ノード抱え込み.<br>
	 * ノードに対して自身の関連を登録する．
	 * @param node 抱え込み対象ノード 
	 * @return
	 */
	public boolean hug(Node node){
		return algorithm.hug(node);
	}

	/**
	 * リレーションノード登録.
	 * @param node 登録ノード
	 */
	public void add(Node node){
		try{
			// The binding comes first, so if it throws RemoteException the node is not added and
			// only a warning is logged. A duplicate ID is also skipped with a warning.
			if( !this.contains(node) ){
				getRegistry().bind(RSSDistributedServiceRegistry.RSS_SERVID_SERVICE_LOCATER, node.getNodeId(), node.getRegistry());
				this.relativeNodes.add(node);
				log.info("ノード["+node.getNodeId()+"]と結合しました");
			} else {
				log.warn("ノード["+node.getNodeId()+"]は既に登録されているため、重複して登録されません");
			}
		} catch(RemoteException e){
			log.warn("ノード["+node.getNodeId()+"]との結合に失敗", e);
		}
	}

	/**
	 * リレーションノード群一斉登録.
	 * @param nodes 登録ノードリスト
	 */
	public void addAll(Collection<Node> nodes){
		this.relativeNodes.addAll(nodes);
	}
	
	/**
	 * リレーションノード解除.
	 * @param node 解除ノード
	 */
	public void remove(Node node){
		try{
			// If unbinding fails, the node stays in the list.
			this.getRegistry().unbind(RSSDistributedServiceRegistry.RSS_SERVID_SERVICE_LOCATER, node.getNodeId());
			this.relativeNodes.remove(node);
			log.info("ノード["+node.getNodeId()+"]との結合を解除しました");
		} catch(RemoteException e){
			log.warn("ノード["+node.getNodeId()+"]との結合解除に失敗しました", e);
		}
	}
	
	/**
	 * リレーションノード群一斉解除.
	 */
	public void clear(){
		this.relativeNodes.clear();
	}
	
	/**
	 * ノード間距離.<br>
	 * ノード間において距離をカウントする．
	 * @param node 対象ノード
	 * @return 距離
	 */
	public double distanceFrom(Node node){
		// Each relation the target has short of five adds a penalty of 100. For example, a target
		// with two cached relations and a counted distance of 12.5 gives 12.5 + 3*100 = 312.5,
		// while five or more relations add nothing. A failed count returns 0.0.
		int links = 5-node.getRelativeNodes().size();
		if(links<0) links=0; 
		try {
			double distance = MetricCountingAlgorithmFactory.getAlgorithm().count(node);
			log.trace("ノード["+node.getNodeId()+"]との論理的距離 = "+distance);
			return distance+links*100;
		} catch (MetricCountException e) {
			log.warn("ノード["+node.getNodeId()+"]とのメトリック計測に失敗", e);
			return 0.0;
		}
	}
	
	/**
	 * リレーションノード・イテレータ取得.<br>
	 * リレーションにあるノードを列挙するイテレータを取得する．
	 * @return
	 */
	public Iterator<Node> iteratorRelativeNodes(){
		return this.relativeNodes.iterator();
	}

	public List<Node> getRelativeNodes(){
		return this.getRelativeNodes(false);
	}
	
	/**
	 * リレーションリストの取得.<br>
	 * デフォルトではキャッシュのリストが取得される．
	 * @param refresh_ trueの場合には、リレーションノードリストのキャッシュを再取得する．
	 * @return リレーションノードリスト
	 */
	public List<Node> getRelativeNodes(boolean refresh_){
		if(refresh_){
			try {
				String[] services = getRegistry().services(RSSDistributedServiceRegistry.RSS_SERVID_SERVICE_LOCATER);
				synchronized(relativeNodes){
					// Each service name becomes a new Node built from the looked-up registry, each
					// with its own routing algorithm, and names that are not found or fail to
					// answer are skipped. The cache is replaced under its lock only after the
					// whole loop, and if listing the services fails the old cache is kept.
					List<Node> nodes = new ArrayList<Node>();
					for(int i=0; i<services.length; i++){
						try{
							RSSDistributedServiceRegistry dsr = (RSSDistributedServiceRegistry) getRegistry().getService(services[i], 1);
							if(dsr==null){
								log.warn("DSR["+services[i]+"]は発見されませんでした.");
							} else {
								nodes.add(new Node(dsr, dsr.getName()));
							}
						} catch(RemoteException e){
							log.warn("DSR["+services[i]+"]との通信に失敗しました．このDSRを無視します:", e);
						}
					}
					relativeNodes.clear();
					relativeNodes.addAll(nodes);
				}
			} catch(RemoteException e){
				log.error("DSR["+getNodeId()+"]との通信中に例外が発生しました．ノード関連情報は更新されません:", e);
			}
		}
		return relativeNodes;
	}
	
	/**
	 * ルーティング設定.
	 */
	public void configure(){
		this.algorithm.configure();
	}
}
