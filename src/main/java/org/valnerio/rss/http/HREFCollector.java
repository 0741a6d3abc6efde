package org.valnerio.rss.http;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * Collects the links of a html page.
 */
public class HREFCollector {

	private HREFCollector(){
	}
	/**
	 * Collect the href values of a page as they are written in it.
	 * @param html source of the page
	 * @return the links, empty when the page says nofollow
	 * @throws NoIndexException when the page says noindex; it carries the links unless the page
	 * also says nofollow
	 */
	public static Vector<String> collect(String html) throws NoIndexException {
		AnchorCollectionCallback cb=new AnchorCollectionCallback();
		if(html!=null){
			try{
				new ParserGetter().getParser().parse(new StringReader(html),cb,true);
			}catch(IOException e){
				// a StringReader does not fail; the anchors read so far are kept
			}
		}
		if(cb.isNoIndex()){
			if(cb.isNoFollow())
				throw new NoIndexException("noindex,nofollow");
			throw new NoIndexException("noindex",cb.getAnchors());
		}
		if(cb.isNoFollow())
			return new Vector<String>();
		return cb.getAnchors();
	}
	/**
	 * Resolve links against the URL of their page, keeping http links only, without fragment.
	 * @return the absolute links, or null for null anchors
	 */
	public static Vector<String> getAnchorsAsABSPath(URL base,Vector<String> anchors){
		if(anchors==null)
			return null;
		Vector<String> rc=new Vector<String>();
		for(String href:anchors){
			try{
				URL u=new URL(base,href.trim());
				if(!"http".equalsIgnoreCase(u.getProtocol()))
					continue;
				String s=u.toString();
				if(s.indexOf('#')>=0)
					s=s.substring(0,s.indexOf('#'));
				rc.add(s);
			}catch(MalformedURLException e){
				// skip
			}
		}
		return rc;
	}
}
