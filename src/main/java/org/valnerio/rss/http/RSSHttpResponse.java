package org.valnerio.rss.http;

import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A wrapper class of HTTPResponse.  The status is read when this object is built,
 * and a response that could not be read reports -1.
 */
public class RSSHttpResponse {
	private final HTTPResponse res;
	private final String encoding;
	private int responseCode=-1;

	public RSSHttpResponse(HTTPResponse r,String encodingType) {
		res=r;
		encoding=encodingType;
		try{
			responseCode=r.getStatusCode();
		}catch(Exception e){
			responseCode=-1;
		}
	}
	public int getResponseCode(){
		return responseCode;
	}
	/**
	 * The Content-Type header, or null if the response has none.
	 */
	public String getContentType(){
		try{
			return getHeader("Content-Type");
		}catch(Exception e){
			return null;
		}
	}
	public String getHeader(String name) throws IOException, ModuleException {
		return res.getHeader(name);
	}
	/**
	 * The URL that was requested.
	 */
	public URL getURL(){
		try{
			return res.getOriginalURI().toURL();
		}catch(MalformedURLException e){
			return null;
		}
	}
	/**
	 * The body decoded with the charset of Content-Type, or with the encoding given at
	 * construction when the header names none.
	 */
	public String getText() throws IOException, ModuleException {
		byte[] data=res.getData();
		if(data==null)
			return null;
		String enc=encoding;
		String type=getContentType();
		int idx=(type==null)?-1:type.toLowerCase().indexOf("charset=");
		if(idx>=0){
			enc=type.substring(idx+"charset=".length()).replace("\"","").trim();
			if(enc.indexOf(';')>=0)
				enc=enc.substring(0,enc.indexOf(';')).trim();
		}
		try{
			return new String(data,enc);
		}catch(UnsupportedEncodingException e){
			return new String(data,encoding);
		}
	}
}
