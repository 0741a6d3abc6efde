/*
 * RMI queue server. start reads the config, binds this server in the registry service, prepares a
 * fixed ring of connection objects and starts a GC thread. Clients add and take items through
 * those connections. Takes hold the queue's monitor, and blocking takes wait on it. shutdown
 * undoes these steps: GC, connections, registry binding, then this object's export. It reads
 * fields set by start.
 */
package org.valnerio.rss.oqs4r;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.common.util.Cache;
import org.valnerio.rss.dsr.RSSDistributedServiceRegistry;
import org.valnerio.rss.lookup.LookupFactory;

public class ObjectQueueServerImpl extends UnicastRemoteObject implements
		ObjectQueueServer {
	private static final long serialVersionUID = 6684624188431248188L;

	private static final Log logger=LogFactory.getLog(ObjectQueueServerImpl.class);
	public static final String OQS4R_CONFIG_FILENAME="conf/oqs4r.conf";
	

	private String oqs4rConfigFilename=OQS4R_CONFIG_FILENAME;
	private String nodeId=null;

	private GC gc;	
	
	/**
	 * In test mode, start replaces this with an EmptyCache before the GC thread receives it.
	 */
	protected Cache queue;
	protected OQSConnection[] preparedConnections=null;
	
	/**
	 * Index of the next connection handed out; guarded by getConnection's method lock.
	 */
	protected int nextidx=0;
	protected OQS4RConfig config;
					
	protected ObjectQueueServerImpl() throws RemoteException {
		super();
		queue=new Cache();
	}
	protected ObjectQueueServerImpl(String configFilename) throws RemoteException{
		this();
		oqs4rConfigFilename=configFilename;
	}

	/**
	 * 
	 * サービスを開始する．
	 * 接続オブジェクトの準備とDSRへの登録を行う．
	 * ガベージコレクタスレッドの開始を行う．
	 */
	public void start() throws Exception {
		// 設定の読み取り
		config=new OQS4RConfig(this.oqs4rConfigFilename);
		if( config.isTestMode() ){
			logger.info("テストモードのため，キューイングをしません");
			// Replaced before binding and before GC starts, so connections, which read it through
			// getCache, and GC see the same object.
			queue=new EmptyCache();
		}
		
		// DSRに登録
		this.nodeId = LookupFactory.getLookup(config.getDSRName()).bind(RSSDistributedServiceRegistry.RSS_SERVID_OQS4R,this);
		
		// 接続準備
		int connections=config.getPreparedConnections();
		// A negative PREPARED_CONNECTIONS makes this throw NegativeArraySizeException.
		preparedConnections=new OQSConnection[connections];
		for(int i=0; i<preparedConnections.length; i++){
			preparedConnections[i]=new OQSConnectionImpl(this);
		}
		logger.info("Object Queue Server ['"+nodeId+"']を開始しました");

		// GC準備
		gc=new GC(queue,config.getCacheExpireMsec());
		// GC開始
		gc.start();
	}

	public Serializable next() throws Exception {
		return next(false);
	}
	public Serializable next(boolean blocking) throws Exception {
		if(!blocking){
			synchronized(queue){
				// Non-blocking take: whatever getOne returns on an empty queue goes back as is,
				// and nothing is logged.
				return (Serializable)queue.getOne();
			}
		}
		Serializable rc=null;
		synchronized(queue){
			// The loop re-checks after every wake-up, so if another taker empties the queue first
			// this thread waits again.
			while(queue.size()==0){
				queue.wait();
			}
			rc=(Serializable)queue.getOne();
			// Wakes the other threads waiting on the queue monitor.
			queue.notifyAll();
		}
		// Logged after the monitor is released.
		logger.info("デキュー:"+rc.toString());
		
		return rc;
	}
	
	public void add(Serializable obj) throws Exception {
		queue.add(obj);
		logger.info("エンキュー:"+obj.toString());
	}
	
	protected Cache getCache(){
		return this.queue;
	}
	
	public synchronized OQSConnection getConnection() throws RemoteException {
		// Round-robin over the ring: with 3 connections, calls return indices 0, 1, 2, 0 and so
		// on. With 0 connections, this throws ArrayIndexOutOfBoundsException.
		OQSConnection aConnection=preparedConnections[nextidx++];
		if(nextidx >= preparedConnections.length) nextidx=0;
		
		return aConnection;
	}

	/**
	 * サーバ名を返す．
	 * @return DSRへの登録時に割り当てられたノードID
	 */
	public String getName() 
		throws RemoteException {
		return nodeId;
	}

	public String getFqsn() throws RemoteException {
		// For example, node id n1 and DSR name dsr give n1@dsr; config must already be loaded by
		// start.
		return nodeId+"@"+config.getDSRName();
	}

	public void shutdown(boolean force) throws RemoteException {
		logger.info("サーバーを停止します");
		// ガベージコレクターの終了
		gc.shutdown();
		
		// 接続オブジェクトの解放
		for(int i=0; i<preparedConnections.length; i++){
			if(preparedConnections[i]!=null)
			UnicastRemoteObject.unexportObject(preparedConnections[i],force);
			logger.info("接続オブジェクトを解放しました");
		}
		
		// DSRからの登録解除
		try {
			logger.info("Object Queue ServerをDSRから切り離しています");
			// An unbind failure is rethrown with only its message, and this object then stays
			// exported.
			LookupFactory.getLookup(config.getDSRName()).unbind(RSSDistributedServiceRegistry.RSS_SERVID_OQS4R,nodeId);
		} catch (Exception e1) {
			throw new RemoteException(e1.getMessage());
		}
		UnicastRemoteObject.unexportObject(this, force);
		logger.info("サーバーを停止しました");
	}
}
