/*
 * Acts as its parent response, except that getURL returns the URL handed to the constructor
 * instead of the parent's value.
 */
package org.valnerio.rss.http;

import HTTPClient.HTTPResponse;

import java.net.URL;

/**
 * A stub class for testing.
 */
public class RSSHttpResponseStub extends RSSHttpResponse {
	private final URL originalURL;
	public RSSHttpResponseStub(HTTPResponse r,String encodingType, URL ou) {
		super(r,encodingType);
		originalURL=ou;
	}
	@Override
	public URL getURL(){
		return originalURL;
	}
}
