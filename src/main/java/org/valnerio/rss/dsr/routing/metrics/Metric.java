/*
 * Pairs a neighbor node with its measured distance; ordering compares distance alone, so sorting
 * puts the nearest neighbor first and equal distances compare as 0.
 */
package org.valnerio.rss.dsr.routing.metrics;

import org.valnerio.rss.dsr.routing.Node;

/**
 * メトリック.<br>
 * 周辺ノードとその論理的距離の組．距離の短い順に並ぶ．
 * 
 * 
 */
public class Metric implements Comparable<Metric> {
	private final double distance;
	private final Node buddy;

	public Metric(double distance, Node buddy) {
		this.distance = distance;
		this.buddy = buddy;
	}

	public Node getBuddy() {
		return buddy;
	}

	public int compareTo(Metric m) {
		return Double.compare(distance, m.distance);
	}
}
