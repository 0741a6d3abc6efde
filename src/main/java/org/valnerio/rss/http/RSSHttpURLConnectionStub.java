/*
 * Sends requests to a substitute host and port, keeping the original protocol and file, while
 * getURL still reports the URL originally requested.
 */
package org.valnerio.rss.http;

import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.ProtocolNotSuppException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A stub class for testing.
 */
public class RSSHttpURLConnectionStub extends RSSHttpURLConnection {
	private final URL originalURL;

	public RSSHttpURLConnectionStub(URL dest,String hostname,int port) throws ProtocolNotSuppException, MalformedURLException {
		super(new URL(dest.getProtocol(),hostname,port,dest.getFile()));
		originalURL=dest;
	}
	@Override
	public URL getURL(){
		return originalURL;
	}
	@Override
	public HTTPResponse get() throws IOException, ModuleException {
		// super.getURL() holds the rewritten URL, whose file equals the original's.
		return Get(super.getURL().getFile());
	}
}
