/*
 * Hands out Lookup implementations by a numeric type code. RMI-backed lookups are created fresh on
 * every call. HashMap-backed ones are cached in a shared static map, so registering a registry and
 * later looking up the same name reach one instance. The one-argument methods read the type code
 * from the DEFAULT_LOOKUP_TYPE key of a resource bundle that is loaded lazily on first use.
 * Calling setLookupFactoryResource beforehand replaces that bundle.
 */
package org.valnerio.rss.lookup;

import java.util.HashMap;
import java.util.ResourceBundle;

import org.valnerio.rss.dsr.RSSDistributedServiceRegistry;
import org.valnerio.rss.lookup.impl.HashMapLookup;
import org.valnerio.rss.lookup.impl.RMILookup;

/**
 * factory for RSS lookup implementation
 */
public class LookupFactory {
	private static ResourceBundle resource = null;
	/**
	 * Base name used when no bundle has been set; ResourceBundle.getBundle throws
	 * MissingResourceException if no such bundle exists.
	 */
	public static final String DEFAULT_FACTORY_RESOURCE="lookupfactory";
	/**
	 * Type codes accepted by register and getLookup; any other value throws
	 * IllegalArgumentException.
	 */
	public static final int ON_RMI=1;
	public static final int ON_HASHMAP=2;
	
	/** 
	 * default lookup implementation */	
	public static final int DEFAULT_LOOKUP_IMPL=LookupFactory.ON_RMI;

	/**
	 * Keyed by name, a colon and the type code, e.g. "news:2"; filled on first use by either
	 * register or getLookup.
	 */
	public static final HashMap<String,HashMapLookup> hashMapLookups=new HashMap<String,HashMapLookup>();

	public static Lookup getLookup(String fqsn) throws Exception {		
		// getString throws MissingResourceException if the key is absent, and parseInt throws
		// NumberFormatException if its value is not an integer.
		if(resource == null) setLookupFactoryResource(DEFAULT_FACTORY_RESOURCE);
		return getLookup(fqsn,Integer.parseInt(resource.getString("DEFAULT_LOOKUP_TYPE")));
	}

	/**
	 * 
	 * @param name (resource bundle name)
	 */
	public static void setLookupFactoryResource(String name){
		resource=ResourceBundle.getBundle(name);
	}
	
	/**
	 * register a RSSDistributedServiceRegistry
	 * @param dsr
	 * @throws Exception
	 */
	public static void register(RSSDistributedServiceRegistry dsr) throws Exception{
		if(resource==null) setLookupFactoryResource(DEFAULT_FACTORY_RESOURCE);
		register(dsr,Integer.parseInt(resource.getString("DEFAULT_LOOKUP_TYPE")));

	}

	/**
	 * 
	 * @param dsr
	 * @param type
	 * @throws Exception
	 */
	public static void register(RSSDistributedServiceRegistry dsr,int type) throws Exception {
		switch(type){
		case ON_RMI:
			// Nothing is cached for RMI; each registration builds a new RMILookup.
			new RMILookup().register(dsr);
			break;
		case ON_HASHMAP:
			// Same key form as getLookup, so a registry named "news" registered here is found by
			// getLookup("news", ON_HASHMAP).
			String key=dsr.getName()+":"+type;
			HashMapLookup lookup=hashMapLookups.get(key);
			if(lookup==null){
				lookup=new HashMapLookup(dsr.getName());
				hashMapLookups.put(key,lookup);
			}
			lookup.register(dsr);
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

	public static Lookup getLookup(String fqsn,int type) throws Exception{
		Lookup ret=null;
		switch(type){
		case ON_RMI:
			ret=new RMILookup(fqsn);
			break;
		case ON_HASHMAP:
			String key=fqsn+":"+type;
			HashMapLookup lookup=hashMapLookups.get(key);
			if(lookup==null){
				lookup=new HashMapLookup(fqsn);
				hashMapLookups.put(key,lookup);
			}
			ret=lookup;
			break;
		default:
			throw new IllegalArgumentException();
		}
		return ret;
	}
}
