/*
 * Holds shell state in two separate stores: string properties, optionally seeded from a resource
 * bundle, and a map of arbitrary bound objects.
 */
package org.valnerio.shell;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.ResourceBundle;

public class ShellEnv {
	
	private Properties env = new Properties();
	private HashMap dataHolder = new HashMap();
	
	public ShellEnv(){}
	
	/**
	 * Copies every bundle key with its value; a non-string value makes getString throw
	 * ClassCastException.
	 */
	public ShellEnv(ResourceBundle rb){
		Enumeration keys = rb.getKeys();
		while(keys.hasMoreElements()){
			String key = (String)keys.nextElement();
			env.put(key, rb.getString(key));
		}
	}
	
	public String getProperty(String key){
		return env.getProperty(key);
	}
	
	public void setProperty(String key, String value){
		env.setProperty(key, value);
	}
	
	/**
	 * Returns a new list of names, so changing it leaves the properties untouched.
	 */
	public ArrayList varNames(){
		ArrayList varnames = new ArrayList();
		varnames.addAll(env.keySet());
		return varnames;
	}
	
	public void bind(Object key, Object value){
		dataHolder.put(key, value);
	}
	
	/**
	 * Reads the bound value without removing it; an absent key gives null.
	 */
	public Object unbind(Object key){
		return dataHolder.get(key);
	}
	
}
