package org.valnerio.rss.rcm;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.rss.rcm.accessor.ContentsAccessor;

/**
 * RMI finder service that looks up stored contents by URL through its accessor.
 */
public class ContentsFinderImpl
    extends UnicastRemoteObject
    implements ContentsFinder
{

    private static final long serialVersionUID = -128060723137141161L;
    /** ログ */
    private static final Log log = LogFactory.getLog(ContentsFinderImpl.class);
    private final String name;
    final ContentsAccessor accessor;
    
    /**
     * @param n ファインダ名
     * @param a コンテンツアクセッサ
     * @throws RemoteException RMIのエラー
     */
    public ContentsFinderImpl(String n, ContentsAccessor a)
	throws RemoteException
    {
	// super() exports this object for remote calls, which is why construction can throw
	// RemoteException.
	super();
	name = n;
	accessor = a;
    }

    /**
     * 指定されたURLのコンテンツを取得する
     * @param url URL
     * @return コンテンツの文字列
     * @throws RemoteException RMIのエラー
     * @see org.valnerio.rss.rcm.ContentsFinder#getContents(java.lang.String)
     */
    public String getContents(String url) throws RemoteException {
	// Every remote request is logged with its URL before the lookup.
	log.info("["+url+"]のコンテンツが要求されました");
	return accessor.find(url);
    }

    /**
     * ファインダ名を取得する
     * @return ファインダ名
     * @throws RemoteException RMIのエラー
     * @see org.valnerio.rss.rcm.ContentsFinder#getName()
     */
    public String getName() throws RemoteException {
	return name;
    }

}
