package org.valnerio.rss.dsr;

import java.io.Serializable;

/**
 * A route is used to build the route (next hop) table of RSSDSR peers
 */
public class Route implements Serializable {
	/**
	 * Routes are serialized between peers, so this value must stay fixed for both ends to read
	 * them.
	 */
	private static final long serialVersionUID = -156619427128568515L;
	private String id;
    private String uri;
    
    /**
     * Bean constructor, sets id and uri to null
     */
    public Route()
    {
    	// Both fields stay null until set, so callers must allow for a route without id or uri.
    	this.id=null;
    	this.uri=null;
    }
    
    /**
     * Constructor, sets given id and uri
     * @param id the id (RSSDSRId) of the route
     * @param uri the uri (rmi-URI) of the route
     */
    public Route(String id, String uri)
    {
    	this.id=id;
    	this.uri=uri;
    }
    
    /**
     * returns the id (RSSDSRId) of the route
     * @return the id (RSSDSRId) of the route
     */
    public String getId()
    {
    	return this.id;
    }
    
    /**
     * returns the uri (rmi-URI) of the route
     * @return the uri (rmi-URI) of the route
     */
    public String getUri()
    {
    	return this.uri;
    }
    
    /**
     * sets the id (RSSDSRId) of the route
     * @param id the id (RSSDSRId) of the route
     */
    public void setId(String id)
    {
    	this.id=id;
    }
    
    /**
     * sets the uri (rmi-URI) of the route
     * @param uri the uri (rmi-URI) of the route
     */
    public void setUri(String uri)
    {
    	this.uri=uri;
    }
}
