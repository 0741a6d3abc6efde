/*
 * Does the same job as the database factory, but builds file-backed SimpleFileContentsAccessor
 * objects. Each accessor gets the RCM service name at construction, so setRCMServiceName must be
 * called before getAccessor; otherwise the accessor receives null.
 */
package org.valnerio.rss.rcm.accessor;

import org.valnerio.rss.rcm.accessor.simple.SimpleFileContentsAccessor;

public final class FileContentsAccessorFactory implements ContentsAccessorFactory {

	protected Object defaultArg = null;
	protected String fqsn = null;
	public FileContentsAccessorFactory(){
		defaultArg = null;
	}
	
	public FileContentsAccessorFactory(Object arg){
		defaultArg = arg;
	}
	
	public ContentsAccessor getAccessor() throws IllegalArgumentException {
		if(defaultArg == null){
			return new SimpleFileContentsAccessor(fqsn);
		}
		return getAccessor( (String)defaultArg);
		
	}

	public ContentsAccessor getAccessor(String connstr) throws IllegalArgumentException {
		ContentsAccessor ca =  new SimpleFileContentsAccessor(fqsn);
		ca.open(connstr);
		return ca;
	}

	public void setDefaultFactoryParam(Object o) {
		defaultArg = o;
	}

	public void setRCMServiceName(String fqsn_) {
		fqsn = fqsn_;
	}

}
