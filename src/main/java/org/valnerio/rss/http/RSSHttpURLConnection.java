package org.valnerio.rss.http;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.ProtocolNotSuppException;

import java.io.IOException;
import java.net.URL;

/**
 * A wrapper class of HTTPConnection.  If HTTPClient.HTTPConnection does not
 * support a certain functions, please hack this or replace this HTTPConnection.
 */
public class RSSHttpURLConnection extends HTTPConnection {
	private URL _dest;
	public RSSHttpURLConnection(URL dest) throws ProtocolNotSuppException {
		// getPort() is -1 when the URL names no port, so the protocol's default port is used then.
		super(dest.getProtocol(),dest.getHost(),(dest.getPort()<0)?dest.getDefaultPort():dest.getPort());
		_dest=dest;
	}
	public HTTPResponse get() throws IOException, ModuleException {
		return Get(_dest.getFile());
	}
	/**
	 * The URL given at construction; subclasses may report a different one.
	 */
	public URL getURL(){
		return _dest;
	}
}
