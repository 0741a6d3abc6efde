/*
 * Builds connections and responses as real or stub classes according to one static test-mode flag;
 * in test mode each request is sent to the configured host and port. The flag and the host
 * settings are shared static state read at call time, so set them before calling getConnection.
 */
package org.valnerio.rss.http;

import HTTPClient.ModuleException;
import HTTPClient.ProtocolNotSuppException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A factory class for the HTTPConnection classes.
 */
public class RSSHttpURLConnectionFactory {
	public static final String LOCALHOST="localhost";
	public static final int HTTP_PORT=80;
	private static String localhostSetting=LOCALHOST;
	private static int httpPort=HTTP_PORT;
	private static boolean stub=false;
	
	public static void enableTestMode(boolean m){
		stub=m;
	}
	public static final void setLocalhostSetting(String hostname,int port){
		localhostSetting=hostname;
		httpPort=port;
	}
	public static final RSSHttpURLConnection getConnection(URL dest)
		throws ProtocolNotSuppException, MalformedURLException {
		if(!stub)
			return new RSSHttpURLConnection(dest);
		else{
			return new RSSHttpURLConnectionStub(dest, localhostSetting, httpPort);
		}
	}
	
	public static final RSSHttpResponse getResponse(RSSHttpURLConnection con, String encoding) 
		throws IOException, ModuleException {
		RSSHttpResponse res=null;
		// In test mode, con.getURL() supplies the originally requested URL, which the stub
		// response then reports.
		if(!stub)
			res=new RSSHttpResponse(con.get(),encoding);
		else
			res=new RSSHttpResponseStub(con.get(),encoding,con.getURL());
		return res;
	}
}
