/*
 * Exported RMI object that turns client calls into calls on the ObjectQueueServerImpl that created
 * it. Any server exception is wrapped in a RemoteException that keeps the cause.
 */
package org.valnerio.rss.oqs4r;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;

/**
 * 
 * Object Queue Serverへの接続．全ての接続がサーバの一つのキューを共有する．
 * next系のnonBlockingはサーバのnext(boolean blocking)と逆の意味を持つ．
 *
 */
public class OQSConnectionImpl extends UnicastRemoteObject implements OQSConnection {
	private static final long serialVersionUID = -3419217412837409012L;

	private ObjectQueueServerImpl server;

	public OQSConnectionImpl(ObjectQueueServerImpl server) throws RemoteException {
		super();
		this.server=server;
	}

	public void add(Serializable obj) throws RemoteException {
		try {
			server.add(obj);
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(),e);
		}
	}

	public void add(Serializable[] obj) throws RemoteException {
		// Items are added one by one, so if one fails the earlier ones stay queued and the later
		// ones are not added.
		for(int i=0; i<obj.length; i++){
			add(obj[i]);
		}
	}

	public boolean hasNext() throws RemoteException {
		// Reads the shared cache size directly, so another connection may take the item before
		// this caller's next.
		return server.getCache().size()>0;
	}

	/**
	 * キューが空なら追加されるまで待つ．
	 */
	public Serializable next() throws RemoteException {
		return next(false);
	}

	/**
	 * @param nonBlocking trueならキューが空のときnullを返す
	 */
	public Serializable next(boolean nonBlocking) throws RemoteException {
		try {
			// Flips the flag, so nonBlocking false becomes blocking true on the server.
			return server.next(!nonBlocking);
		} catch (Exception e) {
			throw new RemoteException(e.getMessage(),e);
		}
	}

	public Serializable[] next(int count) throws RemoteException {
		return next(count,false);
	}

	/**
	 * 最大count個を取り出す．待つのは最初の1個だけ．
	 */
	public Serializable[] next(int count, boolean nonBlocking) throws RemoteException {
		ArrayList<Serializable> list=new ArrayList<Serializable>();
		// Example: count 3, nonBlocking false, empty queue. The call waits for item A. noWait then
		// turns true, the call takes B, gets null and returns [A, B]. A count of 0 or less returns
		// an empty array.
		boolean noWait=nonBlocking;
		while(list.size()<count){
			Serializable obj=next(noWait);
			if(obj==null) break;
			list.add(obj);
			noWait=true;
		}
		return list.toArray(new Serializable[list.size()]);
	}

	/**
	 * 接続はサーバが用意して共有しているため，何もしない．
	 */
	public void close() throws RemoteException {
	}
}
