package org.valnerio.rss.http;

import java.io.Serializable;
import java.net.URL;

/**
 * A site's metainfo.
 */
public class WebContents implements Serializable {
	/** serialVersionUID*/
	private static final long serialVersionUID = -4901655369957216355L;
	
	private String originalDocument;
	/**
	 * document and originalDocument are set separately; nothing here derives one from the other.
	 */
	private String document;
	private String title;
	private String location;
	private String sitename;
	private String contentType;
	private int responseCode;
	private URL url;
	/**
	 * Set when this content is the site's robots.txt rather than a page.
	 */
	private boolean robotsTxtFlg=false;

	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * Counts characters, not bytes, of the original document, and throws NullPointerException if
	 * it was never set.
	 */
	public int getContentLength() {
		return originalDocument.length();
	}
	public String getOriginalDocument() {
		return originalDocument;
	}
	public String getContentType() {
		return contentType;
	}
	
	public String getDocument() {
		return document;
	}

	public String getLocation() {
		return location;
	}

	public String getSitename() {
		return sitename;
	}

	public String getTitle() {
		return title;
	}
	public void setDocument(String string) {
		document=string;
		
	}

	public void setLocation(String string) {
		location=string;
	}

	public void setSitename(String string) {
		sitename=string;
	}

	public void setTitle(String string) {
		title=string;
	}
	public void setOriginalDocument(String ori){
		originalDocument=ori;
	}

	/**
	 * Length of the processed document, 0 when unset, unlike getContentLength.
	 */
	public int length() {
		return (document==null)?0:document.length();
	}

	
	public boolean isRobotsTxtFlg() {
		return robotsTxtFlg;
	}
	/**
	 * Sets the contentType.
	 * @param string The contentType to set
	 */
	public void setContentType(String string) {
		this.contentType = string;
	}

	/**
	 * Sets the responseCode.
	 * @param i The responseCode to set
	 */
	public void setResponseCode(int i) {
		responseCode=i;
	}
	/**
	 * To check acceptance rule.
	 * @param b set flag that the URL is robots.txt
	 */
	public void setRobotsTxtFlg(boolean b) {
		robotsTxtFlg=b;
	}
	/**
	 * Get a URL of the site.
	 * @return the url
	 */
	public URL getURL() {
		return url;
	}
	/**
	 * Sets the url.
	 * @param u The url to set
	 */
	public void setURL(URL u) {
		this.url=u;
	}

}
