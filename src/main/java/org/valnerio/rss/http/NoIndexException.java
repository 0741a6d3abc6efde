package org.valnerio.rss.http;

import java.util.Vector;

/**
 * A exception for meta-robots-no-index directive.
 */
public class NoIndexException extends Exception {
	/** serialVersionUID */
	private static final long serialVersionUID = 2566795173854435157L;

	private Vector<String> anchorTags;
	private boolean followable=false;
	
	public NoIndexException() {
	}

	public NoIndexException(String msg) {
		super(msg);
	}
	/**
	 * Only this constructor marks the page followable; the other constructors leave the anchor
	 * list null.
	 */
	public NoIndexException(String msg,Vector<String> anchors) {
		super(msg);
		this.anchorTags=anchors;
		this.followable=true;
	}
	/**
	 * A given html page is followable if the anchors in it were handed over with this exception. 
	 * @return true if the anchors of this page may be followed
	 */
	public boolean isFollowable(){
		return this.followable;
	}
	/**
	 * Null unless the exception was built with an anchor list.
	 */
	public Vector<String> getAnchorsInThisPage(){
		return anchorTags;
	}
}
