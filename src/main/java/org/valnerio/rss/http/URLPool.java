package org.valnerio.rss.http;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * A URL queue.  URLs are grouped by their host names.
 */
public class URLPool {
	/**
	 * Maps host name to its set of URLs. The table's monitor guards every change and is also what
	 * waitUntilEmpty waits on.
	 */
	private Hashtable<String,HashSet<String>> domain=null;

	public URLPool(){
		domain=new Hashtable<String,HashSet<String>>();
	}
	/**
	 * Append a new URL to the queue.
 	 * <pre>
 	 * URLPool p=new URLPool();
 	 * p.add("http://localhost:8080/index.php");
 	 * p.add("http://localhost:8080/admin.php");
 	 * p.add("http://localhost/featured.php");
 	 * p.add("http://localhost:8080/index.php"); // ignore
 	 * </pre>
	 * @param url URL to be add
	 * @throw MalformedURLException
	 */
	public void add(String url) 
	throws MalformedURLException{
		// The set ignores duplicates. URLs differing only in port share one host key, as in the
		// example above.
		synchronized(domain){
			String dn=getDomainName(url);
			if(dn==null || dn.trim().length()==0){
				throw new MalformedURLException();
			}
			HashSet<String> s=domain.get(dn);
			if(s==null){
				s=new HashSet<String>();
				domain.put(dn,s);
			}
			s.add(url);
			// Wakes threads blocked in waitUntilEmpty.
			domain.notifyAll();
		}
	}
	/**
	 * Append a new URL that is a entry of String array.
	 * @param urls
	 * @throws MalformedURLException
	 */
	public void add(String[] urls) 
	throws MalformedURLException{
		// The lock is held across the loop so the batch goes in as one step, and the nested add
		// re-enters the same monitor. A malformed entry throws midway, and the entries before it
		// stay added.
		synchronized(domain){
			for(String url:urls){
				if(url != null){
					add(url);
				}
			}
			domain.notifyAll();
		}
	}
	/**
	 * An utility to iterate the URL that is not explored before and add them to the queue.
	 * @param i       Unexplored URLs are gained whenever a URL is explored.
	 * @throws MalformedURLException
	 */
	public void add(Iterator<String> i) 
	throws MalformedURLException{
		synchronized(domain){
			while(i.hasNext()){
				add(i.next());
			}
			domain.notifyAll();
		}
	}

	public String[] domains(int idx, int len){
		String[] d=domains();
		Vector<String> p=new Vector<String>();
		for(int i=idx;i<idx+len && i<d.length;i++){
			p.addElement(d[i]);
		}
		return p.toArray(new String[0]);
	}
	public String[] domains(){
		Set<String> keys=null;
		synchronized(domain){
			keys=domain.keySet();
		}
		if(keys==null)
			return null;
		return keys.toArray(new String[0]);
	}
	/**
	 * Null for an unknown host, not an empty array.
	 */
	public String[] urls(String dn){
		synchronized(domain){
			HashSet<String> set=domain.get(dn);
			if(set==null){
				return null;
			}
			return set.toArray(new String[0]);
		}
	}
	/**
	 * Null for an unknown host.
	 */
	public Iterator<String> getURLIterator(String dn){
		HashSet<String> set=domain.get(dn);
		if(set==null){
			return null;
		}
		return set.iterator();
	}
	protected String getDomainName(String url) 
	throws MalformedURLException{
		URL u=new URL(url);
		return u.getHost();
	}
	/** 
	 * Remove a URL from the queue.
	 * @param url to be removed
	 * @throws MalformedURLException
	 */
	public void remove(String url) 
	throws MalformedURLException{
		synchronized(domain){
			String dn=getDomainName(url);
			if(dn==null || dn.trim().length()==0){
				throw new MalformedURLException();
			}
			HashSet set=domain.get(dn);
			if(set==null)
				return;
			set.remove(url);
			// Empty sets are dropped so isEmpty and domains list only hosts with pending URLs.
			if(set.size()==0){
				domain.remove(dn);
			}
			domain.notifyAll();
		}
	}
	/**
	 * Remove a domain name and its unexplored URLs from the queue.
	 * @param domainname to be removed
	 */
	public void removeDomain(String domainname){
		synchronized(domain){
			HashSet domainSet=domain.remove(domainname);
			if(domainSet != null){
				domainSet.clear();
			}
			domain.notifyAll();
		}
	}
	public int size(){
		int remain=0;
		synchronized(domain){
			for(Enumeration e=domain.elements();e.hasMoreElements();){
				HashSet s=(HashSet)e.nextElement();
				remain+=s.size();
			}
			domain.notifyAll();
		}
		return remain;
	}
	public boolean isEmpty(){
		boolean rc=false;
		synchronized(domain){
			rc=domain.isEmpty();
		}
		return rc;
	}
	/**
	 * Blocks while the pool is empty and returns once any URL is present. An interrupt also
	 * ends the wait, and the thread keeps its interrupt status.
	 */
	public void waitUntilEmpty(){
		synchronized(domain){
			while(domain.isEmpty()){
				try{
					domain.wait();
				}catch(InterruptedException ie){
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}
	
}
