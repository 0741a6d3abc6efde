/*
 * Each call returns a new DefaultMetricCountingAlgorithm instance.
 */
package org.valnerio.rss.dsr.routing.metrics;

public class MetricCountingAlgorithmFactory {
	public static final MetricCountingAlgorithm getAlgorithm(){
		return new DefaultMetricCountingAlgorithm();
	}
}
