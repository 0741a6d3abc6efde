package org.valnerio.rss.rcm.accessor;

public interface ContentsAccessorFactory {
	
	/**
	 * Implementations here open the accessor using the setDefaultFactoryParam value as the
	 * connection string.
	 */
	public ContentsAccessor getAccessor() throws IllegalArgumentException;
	public ContentsAccessor getAccessor(String connstr) throws IllegalArgumentException;
	
	public void setDefaultFactoryParam(Object o);
	public void setRCMServiceName(String fqsn);

}
