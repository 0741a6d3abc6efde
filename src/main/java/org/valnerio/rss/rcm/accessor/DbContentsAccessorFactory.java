/*
 * Hands out MySQL-backed content accessors: when the default argument is null, getAccessor()
 * returns an unopened accessor, and otherwise it returns one opened with that argument as its
 * connection string.
 */
package org.valnerio.rss.rcm.accessor;

public final class DbContentsAccessorFactory implements ContentsAccessorFactory {

	protected Object defaultArg = null;
	protected String fqsn = null;
	
	public DbContentsAccessorFactory(){
		defaultArg = null;
	}
	
	public DbContentsAccessorFactory(Object arg){
		defaultArg = arg;
	}
	
	public ContentsAccessor getAccessor() {
		if(defaultArg == null){
			return new DbmysqlContentsAccessor();
		}
		// The default argument must be a String, because any other type fails this cast with a
		// ClassCastException.
		return getAccessor( (String)defaultArg);
		
	}

	public ContentsAccessor getAccessor(String connstr) throws IllegalArgumentException {
		ContentsAccessor ca =  new DbmysqlContentsAccessor();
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
