package org.valnerio.rss.dsr;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import org.valnerio.rss.Service;
import org.valnerio.rss.dsr.algorithm.ServiceBindingAlgorithm;

/**
 * ServiceList manages a list of services and selects one
 * through its binding algorithm.
 */
public class ServiceList {
    /**
     * Hashtable rejects null keys and values, so add throws NullPointerException for a null fqsn
     * or stub.
     */
    protected final Hashtable<String, Service> list = new Hashtable<String, Service>();
    protected final ServiceBindingAlgorithm bindingAlgorithm;

    public ServiceList(ServiceBindingAlgorithm bindingAlgorithm) {
	this.bindingAlgorithm = bindingAlgorithm;
    }
    
	public void add(String fqsn, Service stub) {
	    // An existing entry with the same fqsn is replaced.
	    list.put(fqsn, stub);
	}

	public void remove(String fqsn) {
		list.remove(fqsn);
    }

	public Iterator<String> iterator() {
		return list.keySet().iterator();
	}

	public String[] serviceNames() {
		// Locks the table, which Hashtable also uses for its own methods, so the copy is not
		// disturbed by a concurrent add or remove; yields an empty array when no services are
		// held.
		synchronized (list) {
	            return list.keySet().toArray(new String[0]);
	    }
	}
	
	public boolean contains(String id) {
	    return list.containsKey(id);
	}

	/**
	 * Returns the service chosen by the binding algorithm, or null if none was chosen.
	 */
	public Service getService() {
	    // If the chosen key is not in the table, null is returned as well.
	    String key = bindingAlgorithm.getService(this);
	    if (key != null) {
	    	return list.get(key);
	    } else {
	    	return null;
	    }
	}

	public Service getService(String fqsn) {
		return list.get(fqsn);
	}
	
	public Collection<Service> values() {
		// A live view: later add and remove calls show through it.
		return list.values();
	}
}
