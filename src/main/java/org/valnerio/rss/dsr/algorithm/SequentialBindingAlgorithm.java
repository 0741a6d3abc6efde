package org.valnerio.rss.dsr.algorithm;

import org.valnerio.rss.dsr.ServiceList;

/**
 * Service Binding アルゴリズム 「順次」.<br>
 * サービスリスト内のサービス名を順次に繰る．
 *
 */
public class SequentialBindingAlgorithm extends ServiceBindingAlgorithm {
	protected int serviceBindingCnt = 0;
	
    /**
     * Round robin: each call returns the next name in order. The counter goes back to 0 once it
     * reaches the list length, which also covers a list that has shrunk since the last call.
     * An empty list yields null.
     */
    public synchronized String getService(ServiceList services) {
        String[] serviceNames = services.serviceNames();
        if(serviceNames.length == 0) return null;

        // 最大サービス数まで順序に選択
        if(serviceBindingCnt>=serviceNames.length){
        	serviceBindingCnt = 0;
        }
        return serviceNames[serviceBindingCnt++];
    }
}
