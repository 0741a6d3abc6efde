/*
 * Keeps lookups inside one JVM: a static map holds registries by name and bound services by node
 * id, and every service call goes to the registry picked at construction or by register. A
 * registry must be registered before an instance is built with its name; otherwise that instance
 * holds no registry until register is called on it.
 */
package org.valnerio.rss.lookup.impl;

import java.util.HashMap;

import org.valnerio.rss.Service;
import org.valnerio.rss.dsr.RSSDistributedServiceRegistry;
import org.valnerio.rss.lookup.Lookup;

public class HashMapLookup implements Lookup{
	private String bindTarget;
	/**
	 * Static, so names put through one instance are seen by every instance in the JVM.
	 */
	private static final HashMap<String,Service> registry=new HashMap<String,Service>();
	
	private RSSDistributedServiceRegistry dsr=null;
	public HashMapLookup(String dsrname){
		dsr=(RSSDistributedServiceRegistry)registry.get(dsrname);
		bindTarget=dsrname;
	}


	public String bind(int serviceType, Object serviceObject)
			throws Exception {
		Service rssnode=(Service)serviceObject;
		// The registry assigns the node id, and the service is then also kept in the map under
		// that id.
		String nodeid=dsr.bind(serviceType, rssnode);
		registry.put(nodeid,rssnode);
		return nodeid;
	}

	public void unbind(int serviceType, String nodeId) throws Exception {
		dsr.unbind(serviceType, nodeId);
		registry.remove(nodeId);
	}

	public void register(RSSDistributedServiceRegistry dsr) throws Exception {
		registry.put(dsr.getName(),dsr);
		this.dsr=dsr;
	}

	public Object lookup(int serviceType) throws Exception {
		return dsr.getService(serviceType);
	}

	public Service lookup(String fqsn) throws Exception {
		// The registry's own name resolves to the registry itself, not to a service under it.
		if( dsr.getName().equals(fqsn) ) return dsr;
		return dsr.getService(fqsn);
	}

	public String[] services(int servicetype) throws Exception {
		return dsr.services(servicetype);
	}

	public String getBindTargetName() {
		return bindTarget;
	}

	public void configure() throws Exception {
		dsr.configure();
	}

	public Service hug(Service stub) throws Exception {
		// Binds the stub as a service locater in the registry and hands back the registry.
		dsr.bind(RSSDistributedServiceRegistry.RSS_SERVID_SERVICE_LOCATER,stub);
		return dsr;
	}

	public Service hug(String name,Service stub) throws Exception {
		dsr.bind(RSSDistributedServiceRegistry.RSS_SERVID_SERVICE_LOCATER,name,stub);
		return dsr;
	}
}
