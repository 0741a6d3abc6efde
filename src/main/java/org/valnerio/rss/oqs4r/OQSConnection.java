/*
 * Remote interface for one queue connection. Clients add single objects or arrays, take them back
 * with next (singly, several at once, or with a nonBlocking flag), then close it. Every call may
 * throw RemoteException.
 */
package org.valnerio.rss.oqs4r;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface OQSConnection extends Remote{
	
	public void add(Serializable obj) throws RemoteException;
	public void add(Serializable[] obj) throws RemoteException;
	
	public boolean hasNext() throws RemoteException;
	public Serializable next() throws RemoteException;
	public Serializable next(boolean nonBlocking) throws RemoteException;
	public Serializable[] next(int count) throws RemoteException;
	public Serializable[] next(int count, boolean nonBlocking) throws RemoteException;
	
	public void close() throws RemoteException;
}
