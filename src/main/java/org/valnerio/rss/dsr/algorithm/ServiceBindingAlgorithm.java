/*
 * Abstract strategy that returns one service string chosen from a ServiceList.
 */
package org.valnerio.rss.dsr.algorithm;

import org.valnerio.rss.dsr.ServiceList;

public abstract class ServiceBindingAlgorithm {

	public abstract String getService(ServiceList services);

}
