/*
 * Strategy for a node's distance; Node.distanceFrom adds its link penalty to the returned value.
 */
package org.valnerio.rss.dsr.routing.metrics;

import org.valnerio.rss.dsr.routing.Node;

/**
 * 論理的距離の算出アルゴリズム.<br>
 * ネットワークの混雑や、ノードの集中度などに関係なく（混雑の概念が無く）、
 * 純粋に物理的な距離を算出するためのアルゴリズムインタフェース．
 * 
 * 
 */
public interface MetricCountingAlgorithm {
	
	public double count(Node node) throws MetricCountException;
}
