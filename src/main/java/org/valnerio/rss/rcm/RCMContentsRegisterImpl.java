package org.valnerio.rss.rcm;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.rss.http.WebContents;
import org.valnerio.rss.rcm.accessor.ContentsAccessor;

/**
 * Remote register service. Callers only enqueue contents, and its ContentsStoreAgent threads hand
 * them to the accessor in the background.
 */
public class RCMContentsRegisterImpl
    extends UnicastRemoteObject
    implements RCMContentsRegister
{
    /** ログ */
    private static final Log log = LogFactory.getLog(RCMContentsRegisterImpl.class);
    /** シリアルバージョンID */
    private static final long serialVersionUID = -3491241043496340100L;
    /** コンテンツアクセッサ */
    protected ContentsAccessor accessor = null;
    /** コンフィグ情報 */
    protected RSSRCMConfig cfg = null;
    /** レジスタキー */
    private final String rkey;
    private ContentsStoreAgent[] agents = null;
    /**
     * コンテンツを登録するクラス
     * @param registerName　インデックスキー
     * @param conf コンフィグ情報
     * @param contentsAccessor コンテンツアクセッサ
     * @throws RemoteException RMIでのエラー
     */
    public RCMContentsRegisterImpl(String registerName, RSSRCMConfig conf,
	    ContentsAccessor contentsAccessor)
    	throws RemoteException
    {
	rkey = registerName;
	accessor = contentsAccessor;
	cfg = conf;
	log.info("レジスタサービス["+rkey+"]を初期化しています");
	// Every agent is built with the same accessor and config.
	agents = new ContentsStoreAgent[cfg.getAgentsPerRegister()];
	for (int i=0; i<agents.length; i++) {
	    agents[i] = new ContentsStoreAgent(contentsAccessor, cfg);
	}
	log.info("コンテンツ登録エージェントを" + agents.length + "個生成しました");
	log.info("レジスタサービスが["+rkey+"]という名前で作成されました");
	// start() is overridable and called from the constructor, so a subclass override runs before
	// the subclass's own fields are set.
	start();
    }
    /**
     * エージェントを起動する
     */
    protected void start() {
	for (int i=0; i<agents.length; i++) {
	    agents[i].start();
	}
	log.info("コンテンツ登録エージェントを開始しました");
    }
    /**
     * エージェントを終了する
     */
    protected void stop() {
	try {
	    // All agents are interrupted first and joined afterwards, so they wind down in parallel
	    // rather than one after another.
	    for (ContentsStoreAgent agent:agents) {
		agent.done();
	    }
	    for (ContentsStoreAgent agent:agents) {
		agent.join();
	    }
	} catch (InterruptedException ie) {
	}
	log.info("コンテンツ登録エージェントを停止しました");
    }
    
    /**
     * @see org.valnerio.rss.rcm.ContentsRegister#getRegisterName()
     */
    public String getRegisterName() throws RemoteException {
	return rkey;
    }
    
    /**
     * @see org.valnerio.rss.rcm.ContentsRegister#registContents(
     * org.valnerio.rss.http.WebContents)
     */
    public void registContents(WebContents contents) throws RemoteException {
	try {
	    // Content reaches the accessor only after an agent's next round, so isRegistered can
	    // report false until then. A full queue refuses the contents, and the caller is told.
	    if (!cfg.getContentsQueue().enqueue(contents))
		throw new Exception("コンテンツキューが満杯です:" + contents.getURL());
	} catch (Exception e) {
	    // Only the message is carried over, so the original exception and its stack trace do not
	    // reach the remote caller.
	    throw new RemoteException(e.getMessage());
	}
    }
    /**
     * @see org.valnerio.rss.rcm.ContentsRegister#isRegistered(
     * java.lang.String)
     */
    public boolean isRegistered(String url) throws RemoteException {
	try {
	    // A URL counts as registered when the accessor returns something non-null for it.
	    if (accessor.find(url) != null) {
		return true;
	    }
	} catch (Exception e) {
	    throw new RemoteException(e.getMessage());
	}
	return false;
    }
    
    /**
     * @see org.valnerio.rss.rcm.ContentsRegister#unregistContents(
     * java.lang.String)
     */
    public void unregistContents(String url) throws RemoteException {
	try {
	    accessor.unregist(url);
	} catch (Exception e) {
	    throw new RemoteException(e.getMessage());
	}
    }
    /**
     * @see org.valnerio.rss.rcm.ContentsRegister#unregistAll()
     */
    public void unregistAll() throws RemoteException {
	try {
	    accessor.unregistAll();
	} catch (Exception e) {
	    throw new RemoteException(e.getMessage());
	}
    }
    /**
     * @see org.valnerio.rss.rcm.RCMContentsRegister#getRegisterKey()
     */
    public String getRegisterKey() throws RemoteException {
	// Returns the same value as getRegisterName.
	return rkey;
    }
    /**
     * @see org.valnerio.rss.rcm.ContentsRegister#shutdown()
     */
    public void shutdown() throws RemoteException {
	// Stops the agents, waits for them and closes the store. This object is not unexported here.
	stop();
	accessor.close();
    }
}
