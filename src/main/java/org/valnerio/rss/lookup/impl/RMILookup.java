/*
 * Looks up services over Java RMI. The registry stub is fetched from an RMI URL. Each service is
 * bound both in that registry and, under its node id, in the RMI registry that hosts it. Queries
 * go to the remote registry. The no-argument constructor leaves both fields null, so register must
 * run before the delegating calls.
 */
package org.valnerio.rss.lookup.impl;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import org.valnerio.rss.Service;
import org.valnerio.rss.dsr.RSSDistributedServiceRegistry;
import org.valnerio.rss.lookup.Lookup;

/**
 * <p>description : default lookup implementaion</p>
 */
public class RMILookup implements Lookup{
	private String bindTarget;
	private RSSDistributedServiceRegistry dsr;
	
	public RMILookup(String target) throws MalformedURLException,RemoteException,NotBoundException {
		dsr=(RSSDistributedServiceRegistry)Naming.lookup(target);
		bindTarget=target;
	}

	public RMILookup() throws Exception {}
	
	public String bind(int targetType, Object remote) throws Exception {
		Service stub=(Service)remote;
		// The node id comes from the registry and then names the stub in the RMI registry.
		String nodeid=this.dsr.bind(targetType, stub);
		//nodeidでstubをDSRと同じRMIレジストリに束縛
		Naming.rebind( registryOf(nodeid) , stub );
		return nodeid;
	}
	
	public void unbind(int targetType, String nodeId) throws Exception {
		this.dsr.unbind(targetType, nodeId);
		// Removed from the registry first, then from the RMI naming service under the same derived
		// name.
		Naming.unbind(registryOf(nodeId));
	}

	/* bindTargetのURLからDSR名を除いた部分（rmi://host:port/）を名前の前に付ける */
	private String registryOf(String nodeId) {
		return bindTarget.substring(0, bindTarget.lastIndexOf('/') + 1) + nodeId;
	}
	
	public void register(RSSDistributedServiceRegistry remote) throws Exception {
		// Naming.rebind replaces any object already bound under the registry's name.
		Naming.rebind(remote.getName(), remote);
		dsr=remote;
	}
	
	public Object lookup(int targetType) throws Exception {
		return this.dsr.getService(targetType);
	}
	
	public Service lookup(String fqsn) throws Exception {
		// The registry's own name resolves to the registry itself, not to a service under it.
		if(this.dsr.getName().equals(fqsn) ) return dsr;
		return this.dsr.getService(fqsn);
	}
	
	public String getBindTargetName() {
		return this.bindTarget;
	}
	
	public String[] services(int servicetype) throws Exception {
		return dsr.services( servicetype );
	}


	public void configure() throws Exception {
		this.dsr.configure();
	}

	public Service hug(Service stub) throws RemoteException {
		this.dsr.bind(RSSDistributedServiceRegistry.RSS_SERVID_SERVICE_LOCATER,stub);
		return dsr;
	}

	public Service hug(String fqsn, Service stub) throws RemoteException {
		this.dsr.bind(RSSDistributedServiceRegistry.RSS_SERVID_SERVICE_LOCATER,fqsn,stub);
		return dsr;
	}
}
