package org.valnerio.rss.lookup;

import org.valnerio.rss.Service;
import org.valnerio.rss.dsr.RSSDistributedServiceRegistry;

/**
 * RSS lookup interface
 */
public interface Lookup {
	/**
	 * bind a service object
	 * @param serviceType
	 * @param serviceObject
	 * @throws Exception
	 */
	public String bind(int serviceType, Object serviceObject) throws Exception;

	/**
	 * unbind a remote object
	 * @param serviceType
	 * @param nodeId
	 * @throws Exception
	 */
	public void unbind(int serviceType, String nodeId) throws Exception;

	/**
	 * regist a registry
	 * @param registry
	 * @throws Exception
	 */
	public void register(RSSDistributedServiceRegistry registry) throws Exception;

	/**
	 * get a service object
	 * @param serviceType
	 * @return
	 * @throws Exception
	 */
	public Object lookup(int serviceType) throws Exception;

	/**
	 * get a service object
	 * @param fqsn
	 * @return
	 * @throws Exception
	 */
	public Service lookup(String fqsn) throws Exception;

	/**
	 * get service keys
	 * @param servicetype
	 * @return
	 * @throws Exception
	 */
	public String[] services(int servicetype) throws Exception;

	/**
	 * delegation
	 * @return
	 */
	public String getBindTargetName();

	/**
	 * delegation
	 * @throws Exception
	 */
	public void configure() throws Exception;
	
	public Service hug(Service remote) throws Exception;
	public Service hug(String fqsn, Service remote) throws Exception;
}
