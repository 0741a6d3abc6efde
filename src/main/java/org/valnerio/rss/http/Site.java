/*
 * Derives a site name and a robots.txt address from a URL, then holds the parsed robots.txt rule
 * once getRuleFromTheSite has read it. isAllowed needs that rule to be loaded, so check hasRule
 * first.
 */
package org.valnerio.rss.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A site management class.
 */
public class Site{
	private RobotAcceptanceRule robotstxt=null;
	private String siteName=null;
	private String url=null;
	private String robotstxtURL=null;
	public int siteScaleIndex=0;
	
	protected Site(String u){
		url=u;
	}
	public static Site getInstance(String url,String userAgent)throws IllegalArgumentException{
		Site s=new Site(url);
		URL u=null;
		try{
			u=new URL(url);
		}catch(MalformedURLException ue){
			// A malformed URL is reported as an IllegalArgumentException carrying the parse
			// message.
			throw new IllegalArgumentException(ue.getMessage());
		}
		s.siteName=u.getHost() + ((u.getPort()>0)?(":"+u.getPort()):"");
		s.robotstxtURL=u.getProtocol()+"://"+s.siteName+"/"+"robots.txt";
		return s;
	}

	public String getSiteName(){
		return siteName;
	}
	public String getRobotsTxtURL(){
		return robotstxtURL;
	}
	public String getURL(){
		return this.url;
	}
	public void getRuleFromTheSite(InputStream src) throws IOException{
		robotstxt=RobotAcceptanceRule.getInstance(src);
	}
	public boolean hasRule(){
		return robotstxt!=null;	
	}
	public boolean isAllowed(String url,String agent){
		return robotstxt.isAllowed(url,agent);
	}
}
