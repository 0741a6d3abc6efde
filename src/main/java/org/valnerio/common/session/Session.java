/*
 * Keeps one session id, an attribute store and two separate kinds of validity: an expiry time and
 * an available flag. The expiry time moves forward with touch, and unbound or setSessionState
 * clears the flag. Reading, setting or removing an attribute first calls touch. Touch checks the
 * flag and throws IllegalSessionStateException if it is cleared, then sets the expiry to now plus
 * lifetime. isActive compares only the clock with the expiry. The attribute listener methods pass
 * straight to the context without touching.
 */
package org.valnerio.common.session;

import org.valnerio.common.util.AttributeChangeListener;
import org.valnerio.common.util.DateTime;
import org.valnerio.common.util.ObservableAttribute;

/**
 * 指定されたセッションIDとリクエストに対するセッションを保持するクラス。
 * 一連のリクエストに対して指定されたセッションIDに対するセッションは
 * 基本的に同一のものとする（つまりセッションIDが同じであればセッションも同一のオブジェクトを返す）。
 *
 */
public class Session implements ObservableAttribute {
    /* デフォルトのセッション有効時間（単位：ミリ秒＝デフォルトで20秒） */
    public static final long DEFAULT_SESSION_LIFETIME = 20 * 1000;

    /**
     * One binding listener at a time; setting a new one replaces the old, and unbound calls it
     * before clearing the flag.
     */
    private SessionBindingListener listener;
    private SessionContext context;
    /**
     * Absolute time in milliseconds on the shared DateTime clock after which isActive turns false;
     * each touch recomputes it.
     */
    private long expireDateTime;
    private long lifetime = DEFAULT_SESSION_LIFETIME;
    private final String sessionId;
    private DateTime datetime;
    // セッションが有効かどうかのフラグ
    private boolean available = true;

    /**
     * コンストラクタ
     *
     */
    Session(String sid) throws IllegalSessionStateException {
        this.context = new SessionContext();
        // The shared instance has no adjustment, so expiry times follow the system clock.
        this.datetime = DateTime.getInstance();
        this.sessionId = sid;
        // Sets the first expiry; available is still true here, so the state check passes.
        touch();
    }

    /**
     * コンストラクタ
     *
     * @param sid セッションID
     * @param itv セッションが有効となる時間（ミリ秒）
     */
    Session(String sid, long itv) throws IllegalSessionStateException {
        this(sid);
        // The one-argument constructor has already touched using the default lifetime. Touching
        // again recomputes the expiry, e.g. itv 60000 at clock 1000 gives 61000 instead of 21000.
        this.lifetime = itv;
        touch();
    }

    /**
     * セッションIDの取得。
     *
     * @return セッションID
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * セッションがエクスパイヤされた場合のリスナーを登録する。
     *
     * @param lsnr リスナーオブジェクト
     * @throws IllegalSessionStateException セッションが未使用の状態の場合
     */
    public void setSessionBindingListener(SessionBindingListener lsnr) throws IllegalSessionStateException {
        // セッションの状態をチェックする
        checkSessionState();
        listener = lsnr;
    }

    /**
     * セッションのエクスパイヤリスナーを削除する。
     *
     * @throws IllegalSessionStateException セッションが未使用の状態の場合
     */
    public void removeSessionBindingListener() throws IllegalSessionStateException {
        // セッションの状態をチェックする
        checkSessionState();
        listener = null;
    }

    /**
     * セッションリストから取り除かれたことを通知する。
     * この時点でセッションは無効となる。
     */
    void unbound() {
        if (listener != null) {
            listener.onUnBound();
        }
        // Cleared only after the listener returns, so during onUnBound the session's checked
        // methods still succeed.
        available = false;
    }

    /**
     * セッションが有効な状態かどうかをチェックする。
     */
    private void checkSessionState() throws IllegalSessionStateException {
        // セッションは既に無効化されているか？
        if (!available) {
            throw new IllegalSessionStateException("セッションは既に有効でなくなりました");
        }
    }

    /**
     * セッションが有効な状態かチェックする。
     */
    public boolean isActive() {
        // Inclusive: with expiry 21000 the session is active at exactly 21000 and inactive from
        // 21001 on; the available flag plays no part.
        if (datetime.currentTimeInMillis() <= expireDateTime) {
            return true;
        }
        return false;
    }

    /**
     * このセッションが使用された（接続された際に呼ばれるメソッド）事を記録する。
     *
     * @throws IllegalSessionStateException セッションが未使用の状態の場合
     */
    void touch() throws IllegalSessionStateException {
        // セッションは既に無効化されているか？
        checkSessionState();
        // Example: a lifetime of 20000 at clock 1000 gives an expiry of 21000.
        expireDateTime = datetime.currentTimeInMillis() + lifetime;
    }

    /**
     * セッションの状態をセットする。
     *
     * @param state セッションの状態
     * @throws IllegalSessionStateException セッションが未使用の状態の場合
     */
    void setSessionState(boolean state) throws IllegalSessionStateException {
        // セッションは既に無効化されているか？
        checkSessionState();
        // Once this stores false, every later call throws, including setSessionState(true), so the
        // flag cannot be turned back on.
        available = state;
    }

    /**
     * セッションが有効な状態（無効になっていない状態）かチェックする。
     *
     * @return セッションが無効な場合（無効化されている）はfalseを返す。
     * @throws IllegalSessionStateException セッションが未使用の状態の場合
     */
    public boolean getSessionState() throws IllegalSessionStateException {
        // セッションは既に無効化されているか？
        checkSessionState();
        // Always true when it returns, because a false flag throws above.
        return available;
    }

    /**
     * 属性の変更を通知するリスナーを登録する。
     *
     * @param key 属性を一意に特定するキー
     * @param lsnr 変更を通知されるリスナー
     */
    public void setAttributeChangeListener(String key, AttributeChangeListener lsnr) {
        // Registration skips touch and the state check, so it also works on an unbound session.
        context.setAttributeChangeListener(key, lsnr);
    }

    /**
     * 属性の変更を通知するリスナーを削除する。
     *
     * @param key 属性を一意に特定するキー
     */
    public void removeAttributeChangeListener(String key) {
        context.removeAttributeChangeListener(key);
    }

    /**
     * セッションに関連づけられた属性の参照を取得する。
     *
     * @param key セッションオブジェクトが持つ属性特定のキー
     * @return セッションに関連づけられた属性、無ければnull
     */
    public Object getAttribute(String key) throws IllegalSessionStateException {
        // Touch runs first, so a read both extends the expiry and throws on an unavailable session
        // before the context is read.
        touch();
        return context.getAttribute(key);
    }

    /**
     * キーを指定してオブジェクトをセッションコンテキストに登録する。
     *
     * @param key キー文字列
     * @param o オブジェクト
     */
    public void setAttribute(String key, Object o) throws IllegalSessionStateException {
        touch();
        context.setAttribute(key, o);
    }

    /**
     * セッションコンテキストからオブジェクトを取り除く。
     *
     * @param key キー文字列
     */
    public void removeAttribute(String key) throws IllegalSessionStateException {
        touch();
        context.removeAttribute(key);
    }
}
