/*
 * Carries one discovery query between registries: a target name or a service type id, the trace
 * depth limit, the hops taken so far and a stack of Route entries. Forwarding copies the message
 * and raises the copy's level, so each search branch counts its own hops.
 */
package org.valnerio.rss.dsr;

import java.io.Serializable;
import java.util.Stack;

public class Message implements Serializable, Cloneable {

	/**
	 * === org.valnerio.rss.dsr.Message ==================================
	 * 
	 * ユーザークエリをカプセル化するクラス．
	 * 
	 * 
	 */
	private static final long serialVersionUID = -165920728326655367L;

	public static final int MSG_TYPE_CD_DISCOVER = 10;
	public static final int MSG_TYPE_CD_TRACE = 20;
	
	private String targetName;
	/**
	 * discover searches by this id when it is positive; at the default 0 it searches by target
	 * name instead.
	 */
	private int	discoverType;
	
	private int traceLevel;
	private int currentLevel;
	
	private Stack<Route> route;
	
	public Message() {
		route = new Stack<Route>();
	}	
	
	public Message(Message msg) {
		// Stack.clone copies the element array but not the Route objects, so a later push or pop
		// on the copy leaves the source stack unchanged.
		this.route = (Stack<Route>)msg.route.clone();
		this.targetName = msg.targetName;
		this.discoverType = msg.discoverType;
		this.traceLevel = msg.getTraceLevel();
		this.currentLevel = msg.getCurrentLevel();
	}
	
	/**
	 * なんの対象にもかからない検索ならnullを指定する．
	 * @param	name	ターゲット名
	 */
	public void setTargetName(String name) {
		this.targetName = name;
	}
	
	public String getTargetName() {
		return this.targetName;
	}

	public void setTraceLevel(int traceLevel) {
		this.traceLevel = traceLevel;
	}

	public int getTraceLevel() {
		return traceLevel;
	}

	public void setDiscoverType(int type) {
		this.discoverType = type;
	}
	
	public int getDiscoverType() {
		return this.discoverType;
	}
	
	public void push(Route r) throws AlreadyTracedException {
		route.push(r);
	}
	
	public Route pop() {
		return route.pop();
	}
	
	public void incrementLevel() {
		currentLevel++;
	}
	
	public int getCurrentLevel() {
		return currentLevel;
	}
	
}
