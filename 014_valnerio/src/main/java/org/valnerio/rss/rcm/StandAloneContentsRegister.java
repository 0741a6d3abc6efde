package org.valnerio.rss.rcm;

import org.valnerio.rss.logging.RSSDebugLogWriter;
import org.valnerio.rss.rcm.accessor.ContentsAccessor;
import org.valnerio.rss.rcm.accessor.DbContentsAccessorFactory;
import org.valnerio.rss.util.RandomKeyGenerator;

/**
 * Stand alone contents register.
 * 
 */
public class StandAloneContentsRegister
implements ContentsRegister {
    
    private ContentsAccessor accessor = null;
    /**
     * This is false when the database accessor could not be created. Then every operation silently
     * does nothing and isRegistered returns false.
     */
    private boolean activeFlag = false;
    
    private final String rkey;
    
    /**
     * コンストラクタ
     */
    public StandAloneContentsRegister(String connstr) {
        try {
            // データベースアクセサの生成
            DbContentsAccessorFactory f = new DbContentsAccessorFactory(connstr);
            accessor = f.getAccessor();
            activeFlag = true;
            
        } catch( Exception e ) {
            // 接続できなければ、何もしない
            activeFlag = false;
            RSSDebugLogWriter.write("コンテンツアクセスのためのインターフェースを取得できませんでした");
            
        } finally {
            // This is assigned in finally so the final field is set whether or not the connection
            // succeeded. The name always starts with "localreg_".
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
     * @param url
     * @param contents
     */
    public void registContents(String url, String contents) {
        
        // Null or blank input is dropped before the activity check.
        if( url == null || url.trim().length() == 0
            || contents == null || contents.trim().length() == 0 )
            return;
        
        // アクセサがなければ、終了
        if( ! isActive() ) return;
        
        try {
            // Accessor failures are swallowed, so callers cannot tell a failed registration from a
            // successful one.
            accessor.regist(url, contents);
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
            // A lookup error is reported the same way as "not registered".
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
    
    
    private boolean isActive() {
        return activeFlag;
    }
}
