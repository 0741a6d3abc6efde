package org.valnerio.common.session;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.valnerio.common.util.StringUtils;

/**
 * 各プロセスで独自のセッション管理を行うためのクラス。
 * 
 */
public class SessionManager {
    /* デフォルトのセッションＩＤの長さ */
    public static final int SESSION_ID_LENGTH = 32;

    /* デフォルトのセッションチェック間隔（ミリ秒＝デフォルトでは1秒） */
    public static final int DEFAULT_SESSION_CHECK_INTERVAL = 1000;

    /** セッション管理用マップ */
    public final HashMap sessions = new HashMap();

    /** セッションチェック用スレッド */
    private final SessionUnbounder unbounder;

    /**
     * Zero, as with the first two constructors, makes new sessions use
     * Session.DEFAULT_SESSION_LIFETIME.
     */
    private long sessionLifeTime;

    /**
     * コンストラクタ
     */
    public SessionManager() {
        this(DEFAULT_SESSION_CHECK_INTERVAL);
    }

    /**
     * コンストラクタ
     *
     * @param itv セッションチェックの間隔（ミリ秒）
     */
    public SessionManager(int itv) {
        unbounder = new SessionUnbounder(this, itv);
        // The checker thread starts here and keeps a reference to this manager for its whole life.
        unbounder.start();
    }

    /**
     * コンストラクタ
     *
     * @param itv セッションチェックの間隔（ミリ秒）
     * @param lifetime セッションのデフォルトのタイムアウト時間（ミリ秒）
     */
    public SessionManager(int itv, long lifetime) {
        this(itv);
        this.sessionLifeTime = lifetime;
    }

    /**
     * 新しくセッションを作成する。
     *
     * @return 生成されたセッション
     */
    public Session getSession() throws IllegalSessionStateException {
        // The check for a free ID and the put run under the map lock, the one the checker thread
        // holds while scanning.
        synchronized (sessions) {
            // 所定の長さのセッションIDを生成する
            String sessionId = null;
            // Draws random IDs until one is not already a key in the map.
            do {
                // 既にセッションIDが重複してないかチェック
                sessionId = getSessionId();
            } while (sessions.get(sessionId) != null);

            Session session = null;
            if (sessionLifeTime == 0) {
                session = new Session(sessionId);
            } else {
                session = new Session(sessionId, sessionLifeTime);
            }

            // セッションリストに登録する
            sessions.put(sessionId, session);
            return session;
        }
    }

    /**
     * 指定されたセッションIDのセッションを取得する。存在しない場合は新しくセッションを作成する。
     *
     * @return 取得または生成されたセッション
     */
    public Session getSession(String sessionId) throws IllegalSessionStateException {
        // Lookup and creation both run under the map lock, the same lock the checker thread holds
        // while scanning.
        synchronized (sessions) {
            Session session = (Session) sessions.get(sessionId);

            // セッションが存在しない場合は新しくセッションを生成する
            if (session == null) {
                // For an unknown ID the returned session has a freshly generated ID, not the
                // requested sessionId.
                return getSession();
            }

            return session;
        }
    }

    /**
     * 指定されたセッションIDのセッションを取得する。
     *
     * @param createMode 指定されたセッションIDが存在しない場合、新しいセッションを作成するかどうかを指定する。trueを指定すると新しいセッションを生成する（falseの場合はnullが返される）。
     *
     * @return 取得または生成されたセッション
     */
    public Session getSession(String sessionId, boolean createMode) throws IllegalSessionStateException {
        if (createMode) {
            // With createMode true an unknown ID also yields a session with a different, new ID.
            return getSession(sessionId);
        }

        // Returns null for an unknown ID instead of creating a session.
        synchronized (sessions) {
            // セッションを取り出す
            return (Session) sessions.get(sessionId);
        }
    }

    /**
     * 指定されたセッションが存在するかを返す。（指定セッションIDが存在しない場合はfalse）
     *
     * @param sessionId セッションＩＤ
     * @return セッションが存在する場合はtrue、しない場合にはfalse
     */
    public boolean isExists(String sessionId) {
        synchronized (sessions) {
            // セッションを取り出す
            if (sessions.get(sessionId) != null) {
                return true;
            }
            return false;
        }
    }

    /**
     * 指定されたセッションを開放する（セッション管理上のリストより取り除かれる）。
     * 
     * @param sessionId セッションＩＤ
     */
    public void removeSession(String sessionId) {
        // Runs under the map lock, like every other change to the map.
        synchronized (sessions) {
            // ID対応するセッションオブジェクトを取り出す
            Session session = (Session) sessions.get(sessionId);

            // nullなら何もしない
            if (session == null) {
                return;
            }

            // セッションの登録解除処理を行う
            session.unbound();

            // unbound() notifies the listener and invalidates the session before it leaves the
            // map. An unknown ID is ignored.
            sessions.remove(sessionId);
        }
    }

    /**
     * 指定されたセッションを一括して削除する。
     * 
     * @param sessions 削除対象のセッションリスト
     */
    public void removeAllSessions(List sessions) {
        // 指定された数分だけ削除する
        for (Iterator it = sessions.iterator(); it.hasNext();) {
            // セッションを取り出してリスナーに通知する
            Session session = (Session) it.next();
            // セッションの登録解除処理を行う
            removeSession(session.getSessionId());
        }
    }

    /**
     * 全てのセッションへの参照を取り出す。
     *
     * @return 全てのセッションのマップ
     */
    synchronized Map getAllSessions() {
        // Returns the live map, not a copy; callers lock it while iterating.
        return sessions;
    }

    /**
     * 一連の新しいセッションIDを生成する。
     *
     * @return 新しいセッションID
     */
    private String getSessionId() {
        // 32 characters from a 62-symbol alphabet, each drawn with SecureRandom.
        return StringUtils.randomText(SESSION_ID_LENGTH, true);
    }
}
