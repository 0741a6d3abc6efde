/*
 * Measures a node's distance as the wall-clock round trip of one ping, in milliseconds; a failed
 * call becomes MetricCountException.
 */
package org.valnerio.rss.dsr.routing.metrics;

import java.rmi.RemoteException;

import org.valnerio.rss.dsr.routing.Node;

/**
 * 論理的距離の算出アルゴリズムのデフォルト実装.<br>
 * ノードのDSRに対するping()の往復時間（ミリ秒）を距離とする．
 * 
 * 
 */
public class DefaultMetricCountingAlgorithm implements MetricCountingAlgorithm {

	public double count(Node node) throws MetricCountException {
		long start = System.nanoTime();
		try {
			node.getRegistry().ping();
		} catch (RemoteException e) {
			throw new MetricCountException(e);
		}
		// For example, 2,500,000 ns elapsed gives 2.5.
		return (System.nanoTime() - start) / 1000000.0;
	}
}
