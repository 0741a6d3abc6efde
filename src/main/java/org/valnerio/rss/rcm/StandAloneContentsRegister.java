/*
 * Stores contents in a local database through a ContentsAccessor, which a ContentsAccessorFactory
 * builds from a fixed MySQL accessor class name and the connection string. If the accessor cannot
 * be created, the register stays inactive. Then every contents operation does nothing, and
 * isRegistered returns false. Exceptions from register, find and unregister calls are swallowed.
 * The register name is generated in a finally block, so it exists whether or not the connection
 * succeeded.
 */
package org.valnerio.rss.rcm;

import org.valnerio.rss.http.WebContents;
import org.valnerio.rss.logging.RSSDebugLogWriter;
import org.valnerio.rss.rcm.accessor.ContentsAccessor;
import org.valnerio.rss.rcm.accessor.ContentsAccessorFactory;
import org.valnerio.rss.util.RandomKeyGenerator;

/**
 * Stand alone contents register.
 * 
 */
public class StandAloneContentsRegister
implements ContentsRegister {
    
    private ContentsAccessor accessor = null;
    /**
     * Becomes true only if getAccessor returns without throwing; it is never reset afterwards.
     */
    private boolean activeFlag = false;
    
    private final String rkey;
    
    /**
     * コンストラクタ
     */
    public StandAloneContentsRegister(String connstr) {
        try {
            // データベースアクセサの生成
            ContentsAccessorFactory f = new ContentsAccessorFactory(
                "org.valnerio.rss.rcm.accessor.mysql.DbmysqlContentsAccessor", null, connstr);
            accessor = f.getAccessor();
            activeFlag = true;
            
        } catch( Exception e ) {
            // 接続できなければ、何もしない
            activeFlag = false;
            RSSDebugLogWriter.write("コンテンツアクセスのためのインターフェースを取得できませんでした");
            
        } finally {
            // Because rkey is final, it must be assigned on both the success path and the failure
            // path, and finally covers both. The result is "localreg_" followed by a key from
            // RandomKeyGenerator.
            rkey = new StringBuffer("localreg_").append(RandomKeyGenerator.getUniqKey()).toString();
        }
    }
    
    
    /**
     * get register name.
     * 
     * @return String 
     */
    public String getRegisterName() {
        return rkey;
    }
    
    
    /**
     * コンテンツの登録
     * @param contents
     */
    public void registContents(WebContents contents) {
        
        // Null input is dropped before the activity check.
        if( contents == null )
            return;
        
        // アクセサがなければ、終了
        if( ! isActive() ) return;
        
        try {
            accessor.regist(contents);
        } catch(Exception e) {
            // 例外は無視する
        }
    }
    
    /**
     * コンテンツの登録の有無を確認する
     * @param url
     * @return 登録されていればtrue
     */
    public boolean isRegistered(String url) {
        if( ! isActive() ) return false;
        try {
            // A non-null lookup result means the URL is registered. Any accessor exception counts
            // as not registered.
            return accessor.find(url) != null;
        } catch( Exception e) {
            return false;
        }
    }
    
    /**
     * コンテンツの登録を取消す
     * @param url
     */
    public void unregistContents(String url) {
        if( ! isActive() ) return;
        try {
            accessor.unregist(url);
        } catch( Exception e) {
            // 例外は無視する
        }
    }
    
    /**
     * 全てのコンテンツの登録を取消す
     */
    public void unregistAll() {
        if( ! isActive() ) return;
        try {
            accessor.unregistAll();
        } catch( Exception e) {
            // 例外は無視する
        }
    }
    
    
    /**
     * アクセッサを閉じる
     */
    public void shutdown() {
        if( ! isActive() ) return;
        // Unlike the other operations, close is not wrapped in try, so any unchecked exception it
        // throws reaches the caller.
        accessor.close();
    }
    
    private boolean isActive() {
        return activeFlag;
    }
}
