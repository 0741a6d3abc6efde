package org.valnerio.rss.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Hande a copy of robots.txt.
 *<pre>
 * robots.txt example:
 *
 *	# robots.txt for http://www.example.com/
 *	 User-agent: *
 *	 Disallow: /cyberworld/map/ # This is a infinite virtual URL space
 *  # Cybermapper knows where to go.
 *  User-agent: cybermapper
 *  Disallow:  
 *</pre>
 */
public class RobotAcceptanceRule
{
	public static final String HEADER_USER_AGENT = "User-agent: ";
	public static final String HEADER_DISALLOW = "Disallow: ";
	private LinkedList<UserAgentRuleDirective> disallows=null;

	protected RobotAcceptanceRule(){
		disallows = new LinkedList<UserAgentRuleDirective>();
	}
	/**
	 * Generate a ruleset from a InputStream includes text robots.txt.	 
	 * @param in stream of a robots.txt file
	 * @return a parsed instance of RobotAcceptanceRule
	 * @throws IOException
	 */
	public static RobotAcceptanceRule getInstance(InputStream in) 
	throws IOException
	{
		RobotAcceptanceRule r = new RobotAcceptanceRule();
		BufferedReader reader=new BufferedReader(new InputStreamReader(in));
		String linebuf=null;
		int cnt=-1;// pointer to a current user-agent name
		while((linebuf=reader.readLine())!=null){
			// Headers must match exactly, including case and the single space, so "User-agent:*"
			// or an indented line is ignored.
			if(linebuf.startsWith(HEADER_USER_AGENT)){
				String robot=linebuf.substring(HEADER_USER_AGENT.length());
				robot=robot.trim();  //  remove surrounding whitespace
				// A blank agent name opens no group, so the Disallow lines after it go to the
				// previous group.
				if(robot.length()>0){
					cnt++;
					r.disallows.add(r.newRuleDirective(robot));
				}
			}else if(linebuf.startsWith(HEADER_DISALLOW) && cnt>=0 ){
				UserAgentRuleDirective ua=r.disallows.get(cnt);
				String param=linebuf.substring(HEADER_DISALLOW.length());
				param=param.trim(); // remove surrounding whitespace
				ua.add(param);
			}
		}
		// Closing the reader also closes the caller's stream.
		reader.close();
		return r;
	}
	/**
	 * Create a rule directive for a user agent.
	 * @param r user agent name
	 * @return a new empty directive
	 */
	private UserAgentRuleDirective newRuleDirective(String r){
		return new UserAgentRuleDirective(r);
	}
	
	/**
	 * True when no group matches. Otherwise false if the URL path starts with any non-empty entry,
	 * e.g. /cyberworld/map/x under "Disallow: /cyberworld/map/". A URL that cannot be parsed
	 * counts as disallowed.
	 */
	protected boolean isAllowed(String url,String agent){
		UserAgentRuleDirective u=matchedDirective(agent);
		if(u==null)
			return true;
		try{
			String path=new URL(url).getPath();
			for(ListIterator i=u.getIterator();i.hasNext();){
				String disallowed=(String)i.next();
				// an empty Disallow entry disallows nothing
				if(disallowed.trim().length()<=0){
					continue;
				}
				if(path.startsWith(disallowed)){
					return false;
				}
			}
			return true;
		}catch(MalformedURLException e){
			// Unknown.
			return false;
		}
	}
	/**
	 * Returns the first group in file order that names the agent exactly or is "*", so an earlier
	 * "*" group wins over a later exact match.
	 */
	protected UserAgentRuleDirective matchedDirective(String agent){
		if(agent==null)
			return null;
		for(UserAgentRuleDirective u:disallows){
			if(agent.equals(u.getUserAgent()) || u.getUserAgent().equals("*")){
				return u;
			}
		}
		return null;
	}
	class UserAgentRuleDirective {
		private String agent=null;
		private LinkedList<String> disallows=null;
		
		public UserAgentRuleDirective(String name){
			agent=name;	
			disallows=new LinkedList<String>();
		}
		public String getUserAgent(){
			return agent;
		}
		public ListIterator getIterator(){
			return disallows.listIterator();
		}
		public int size() { return disallows.size(); }
		public void add(String path) { disallows.add(path); }
		public void remove(String path) { disallows.remove(path); }
	}
}
