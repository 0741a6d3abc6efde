package org.valnerio.rss.http;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the URLs of sites whose robots.txt has not arrived yet.
 * Sites are named host[:port], as Site.getSiteName does.
 */
public class URLSuspender {
	private Hashtable<String,Vector<String>> suspended=new Hashtable<String,Vector<String>>();

	/**
	 * @throws IllegalArgumentException for a malformed URL
	 */
	public synchronized boolean isSuspended(String url) throws IllegalArgumentException {
		return suspended.containsKey(Site.getInstance(url,null).getSiteName());
	}
	public synchronized void suspend(Site s,String url){
		Vector<String> v=suspended.get(s.getSiteName());
		if(v==null){
			v=new Vector<String>();
			suspended.put(s.getSiteName(),v);
		}
		v.add(url);
	}
	/**
	 * Ends the suspension of a site.
	 * @return the URLs held for the site
	 * @throws IllegalArgumentException if the site is not suspended
	 */
	public synchronized String[] release(String siteName) throws IllegalArgumentException {
		Vector<String> v=suspended.remove(siteName);
		if(v==null)
			throw new IllegalArgumentException(siteName+" is not suspended");
		return v.toArray(new String[0]);
	}
	/**
	 * The number of suspended sites.
	 */
	public synchronized int size(){
		return suspended.size();
	}
}
