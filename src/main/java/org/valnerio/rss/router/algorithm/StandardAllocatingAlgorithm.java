/*
 * Assigns nodes in round-robin order by cycling a cursor over a snapshot of the child node ids.
 * The url argument does not affect which node is chosen. The cursor persists across calls.
 */
package org.valnerio.rss.router.algorithm;

import java.util.ArrayList;
import java.util.Set;

/**
 * <code>StandardAllocatingAlgorithm</code> は、ルータに対し、下位ノードにターゲットURLを割り振る
 * アルゴリズムとしてラウンドロビン方式での割り振りを提供します。<br />
 *  
 *
 */
public class StandardAllocatingAlgorithm extends AllocatingAlgorithm {

	//最終参照位置のインデックス
	private int beforeCnt = 0;

	public StandardAllocatingAlgorithm() {
		super();
	}

	/**
	 *　使用する {@link org.valnerio.rss.router.algorithm.RoutingAlgorithm}
	 * インスタンスを指定して作成します。
	 * @param ra {@link org.valnerio.rss.router.algorithm.RoutingAlgorithm}
	 * インスタンス
	 */
	public StandardAllocatingAlgorithm(RoutingAlgorithm ra) {
		super();
		this.setRoutingAlgorithm(ra);
	}

	/* (非 Javadoc)
	 * @see org.valnerio.rss.router.algorithm.AllocatingAlgorithm#allocate(java.lang.String)
	 */
	public String allocate(String url) throws AllocationException {
		// The routing algorithm must be set first, for example through the constructor that takes
		// one.
		if (this.hasRoutingAlgorithm() == false) {
			throw new AllocationException("経路決定アルゴリズムが設定されていません");
		}

		String[] nodes = null;
		// The snapshot follows keySet iteration order.
		synchronized (this.childNode) {
			Set<String> keys = this.childNode.keySet();
			nodes = new ArrayList<String>(keys).toArray(new String[0]);
		}

		// The cursor wraps when it reaches the end of the list or the node count has shrunk. For
		// example, with 3 nodes and a cursor of 3, it returns nodes[0] and leaves the cursor at 1.
		// With no nodes at all, the index access throws.
		if (this.beforeCnt >= nodes.length) {
			this.beforeCnt = 0;
		}

		return nodes[this.beforeCnt++];
	}

}
