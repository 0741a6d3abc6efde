/*
 * Runs as a daemon thread that repeatedly takes the SessionManager's session map, collects the
 * sessions whose isActive is false, passes them to removeAllSessions, and then sleeps for the
 * interval. The loop ends once done has been called or the thread is interrupted, and the manager
 * reference is then dropped.
 */
package org.valnerio.common.session;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * セッション破壊スレッド。
 */
public class SessionUnbounder extends Thread {
    /** スレッドに対して終了指示が出ているかどうかを管理するフラグ */
    private boolean exitf = false;
    /** セッションマネージャ */
    private SessionManager manager;
    /** セッション破壊間隔 */
    private int interval;

    /**
     * <p>コンストラクタ。</p>
     */
    SessionUnbounder(SessionManager mngr, int itv) {
      interval = itv;
      manager = mngr;
      setDaemon(true);
    }

    /**
     * <p>セッション破壊処理のメイン処理。</p>
     */
    public void run(){
        while (true){
            try{
                // The flag is only checked here, so after done the thread finishes its current
                // sleep before it stops; an interrupt ends the loop through the same catch.
                if (exitf){
                    throw new InterruptedException();
                }
                checkAllSessions();
                // The interval is in milliseconds, as Thread.sleep expects.
                sleep(interval);
            }catch(InterruptedException ie){
                break;
            }
        }
        shutdown();
    }

    /**
     * <p>スレッドに対して終了指示をだす。</p>
     */
    public void done(){
        exitf = true;
    }

    /**
     * <p>インスタンス上のリソースをすべて解放する。</p>
     */
    private void shutdown(){
        done();
        manager = null;
    }

    /**
     * <p>無効セッションの存在をチェックして、あった場合は破棄。</p>
     */
    protected void checkAllSessions(){
        Map sessions = manager.getAllSessions();
        ArrayList inactives = new ArrayList();
        // Inactive sessions are collected first and removed only after the iteration ends, still
        // under the map's lock, so removal never runs while the key iterator is walking.
        synchronized(sessions){
            Iterator it = sessions.keySet().iterator();
            while(it.hasNext()){
                String sessionId = (String)it.next();
                try{
                    Session session = manager.getSession(sessionId, false);
                    if (session != null){
                        if (!session.isActive()){
                            inactives.add(session);
                        }
                    }
                }catch(IllegalSessionStateException e){
                }
            }
            manager.removeAllSessions(inactives);
        }
    }
}
