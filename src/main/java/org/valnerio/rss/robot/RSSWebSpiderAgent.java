/*
 * Runs one crawling worker thread that repeatedly asks its owning robot for the next URL, fetches
 * it and hands the result to the robot's contents analyzer. Each pass of the loop first fires
 * onConnect. It then calls the robot's beginning callback, which blocks until a URL is available
 * and calls setup to build a new connection. The body is kept in the content field only for status
 * 200 with an enabled Content-Type. The finally block always runs the analyzer, and it fires
 * onClose to the single registered listener when content was kept or the result is robots.txt.
 * shutdown clears the running flag and interrupts the thread so that run returns.
 */
package org.valnerio.rss.robot;

import HTTPClient.NVPair;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.TooManyListenersException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.rss.IllegalObjectStateException;
import org.valnerio.rss.http.RSSHttpResponse;
import org.valnerio.rss.http.RSSHttpURLConnection;
import org.valnerio.rss.http.RSSHttpURLConnectionFactory;
import org.valnerio.rss.http.WebContents;
import org.valnerio.rss.robot.event.RSSWSAgentEvent;
import org.valnerio.rss.robot.event.RSSWSAgentListener;

/**
 * 巡回エージェント<br>
 * 巡回対象Webサイトから取得したコンテンツを解析しコンテンツ管理サーバへ転送する<br>
 */
public class RSSWebSpiderAgent extends Thread {

    /**
     * ログオブジェクト
     */
    private static final Log log =
        LogFactory.getLog(RSSWebSpiderAgent.class);
    
    /**
     * 接続オブジェクト<br>
     */
    private RSSHttpURLConnection con = null;
    
    /**
     * 取得したコンテンツ<br>
     */
    private String content = null;
    
    /**
     * イベントリスナ<br>
     * RSSWSAgentのイベントを受け付ける<br>
     * 1つのみ登録できる<br>
     */
    private RSSWSAgentListener eventListener = null;
    
    /** スレッドを稼働させている場合にtrue */
    private boolean running = false;
    
    /** エージェントが所属する探索ロボット */
    private RSSWebSpiderRobot robot = null;
    
    /**
     * コンストラクタ<br>
     * 接続とグラブを行うエージェントオブジェクトです．<br>
     * @param robot エージェントが所属するロボット
     */
    public RSSWebSpiderAgent(RSSWebSpiderRobot robot) {
        // The robot supplies the configuration, the next URL through its callbacks, and the
        // contents analyzer, so it must be non-null before run starts.
        this.robot = robot;
        running = false;
    }

    /**
     * このインスタンスが属する探索スレッドが稼働中の場合true
     * @return boolean 稼働中はtrue
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * スレッドのセットアップ<br>
     * <br>
     * @param remoteHost 接続先ホスト
     * @param timeoutSec セッションタイムアウト（秒）
     */
    public void setup(String remoteHost, int timeoutSec) throws MalformedURLException, IOException, TooManyListenersException {
        log.trace("\u30b9\u30ec\u30c3\u30c9\u306e\u30bb\u30c3\u30c8\u30a2\u30c3\u30d7\u3092\u3057\u3066\u3044\u307e\u3059");
        
        // デフォルトヘッダの設定
        NVPair[] headerList = new NVPair[2];
        // The User-Agent value comes from the robot configuration, so init must have created the
        // configuration before any agent calls setup.
        headerList[0] = new NVPair("User-Agent", robot.getSpiderConfig().getHttpUserAgent());
        headerList[1] = new NVPair("Cache-Control", "no-cache");
        
        // 通信オブジェクトを取得
        RSSHttpURLConnection _con = RSSHttpURLConnectionFactory.getConnection(new URL(remoteHost));
        _con.setAllowUserInteraction(false);
        _con.setDefaultHeaders(headerList);        
        // The setting is in milliseconds: 360 seconds becomes 360000. The product fits in an int
        // only while timeoutSec is at most 2147483.
        _con.setTimeout(timeoutSec * 1000);
        
        // Cookie処理を無効にする
        try {
            // Any failure to remove the cookie module, such as the class not being found, is
            // ignored and the connection is used as is.
            _con.removeModule(Class.forName("HTTPClient.CookieModule"));
        } catch (Exception e) { }

        // The field is assigned only after every setting succeeds, so an exception above leaves
        // the previous connection unchanged.
        con = _con;
        
        log.trace("\u30b9\u30ec\u30c3\u30c9\u306e\u30bb\u30c3\u30c8\u30a2\u30c3\u30d7\u3092\u5b8c\u4e86\u3057\u307e\u3057\u305f");
    }
    
    /**
     * 接続先ホスト名の取得<br>
     * @return 接続先ホスト名
     */
    public String getRemoteHost() throws IllegalObjectStateException {
        // Calling this before the first successful setup throws instead of returning a host.
        if (con == null) {
            throw new IllegalObjectStateException();
        }
        return con.getURL().toString();
    }
    
    /**
     * run() メソッドをオーバライドします<br>
     * スレッドを実行します
     */
    @Override
    public void run() {
        // The flag is set here and cleared only by shutdown; the loop also ends through the return
        // when the beginning callback fails.
        running = true;
        while (running) {

            log.trace("\u30b9\u30ec\u30c3\u30c9\u304c\u63a5\u7d9a\u3092\u958b\u59cb\u3057\u307e\u3057\u305f");
            // The connect event fires before a URL is chosen, and it needs a listener registered
            // before start.
            sendOnConnectEvent(new RSSWSAgentEvent(this));
            
            // This blocks inside the robot until a URL is available. An interrupt from shutdown or
            // a setup failure makes it return false.
            if (! robot.AtTheBeginningOfAgentCallback(this)) {
                robot.AtTheEndOfAgentCallback(this);
                return;
            }

            log.trace("\u30b9\u30ec\u30c3\u30c9\u304crun()\u3092\u958b\u59cb\u3057\u307e\u3057\u305f");
            log.info("URL: " + con.getURL().toString());
            
            RSSHttpResponse response = null;
            try {
                // レスポンスを取得
                response = RSSHttpURLConnectionFactory.getResponse(con, "8859_1");
            
                // レスポンスコードを取得
                int responseCode = response.getResponseCode();
            
                // コンテンツタイプが未対応の場合は何もしない
                if (! robot.getSpiderConfig().isEnabledContentType(response.getHeader("Content-Type"))) {
                    content = null;
                    // continue still runs the finally block, so the analyzer also sees responses
                    // with an unsupported type, with null content.
                    continue;
                }
                // コンテンツを取得
                if (responseCode == 200) {
                    log.trace("\u30b9\u30ec\u30c3\u30c9\u304c\u30b3\u30f3\u30c6\u30f3\u30c4\u306e\u8aad\u307f\u8fbc\u307f\u3092\u59cb\u3081\u307e\u3057\u305f");
                    content = response.getText();
                    log.trace("\u30b9\u30ec\u30c3\u30c9\u304c\u63a5\u7d9a\u3092\u9589\u3058\u3066\u3044\u307e\u3059");
                } else if (responseCode == 301 || responseCode == 302) {
                    // For redirects the Location value is only logged; the target is not fetched
                    // by this agent.
                    content = null;
                    String forwardedTo = response.getHeader("Location");
                    if (forwardedTo != null) {
                        log.trace("\u8ee2\u9001\u5148:" + forwardedTo);
                    }
                } else {
                    // コンテンツ以外のレスポンスや不正なレスポンスの場合はコンテンツを取得しない
                    content = null;
                }
            } catch (Exception ex) {
                // The message takes the form "failed", then "(code)" when a response was received,
                // then " : " and the URL.
                String errmsg = "failed";
                if (response != null) {
                    errmsg += "(" + response.getResponseCode() + ")";
                }
                errmsg += " : " + con.getURL().toString();
                log.info(errmsg);
                content = null;
            } finally {
            
                log.trace("\u30b9\u30ec\u30c3\u30c9\u304conClose()\u30a4\u30d9\u30f3\u30c8\u3092\u767a\u884c\u3057\u3066\u3044\u307e\u3059");
                try {
                    // response can be null here when getResponse threw, and content is null on
                    // every path except a 200 with an enabled type.
                    WebContents webContents = robot.getContentsAnalyzer().analyze(response, content);
                    // onClose fires only for kept content or a robots.txt result, so other failed
                    // or skipped pages reach no listener.
                    if (content != null || webContents.isRobotsTxtFlg()) {
                        sendOnCloseEvent(new RSSWSAgentEvent(this, webContents));
                    }
                } catch (Exception ex) {
                    // 想定外のエラーにより解析に失敗しても無視します
                    log.error("\u30b3\u30f3\u30c6\u30f3\u30c4\u767b\u9332\u51e6\u7406\u4e2d\u306b\u4e88\u671f\u3057\u306a\u3044\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u305f\u306e\u3067\u7121\u8996\u3057\u307e\u3059\uff1a", ex);
                }
            }

        }
    }

    /**
     * 接続を中止または終了する<br>
     * 稼動中の場合は中断され、なんらかの状態でストップしていた場合は待機状態を解除する<br>
     */
    public void shutdown() {
        log.info("\u505c\u6b62\u4fe1\u53f7\u3092\u53d7\u4fe1\u3057\u307e\u3057\u305f\uff0e\u30b9\u30ec\u30c3\u30c9\u3092\u505c\u6b62\u3057\u307e\u3059\uff0e");
        // Clearing the flag stops the loop after the current pass, and the interrupt wakes a
        // thread that is blocked in navigator.wait.
        running = false;
        interrupt();
    }
    
    /**
     * RSSWSAgentListener を追加します<br>
     * <br>
     * @param l RSSWSAgentListener
     * @throws TooManyListenersException 登録が既に存在する場合にスローされます
     */
    public void addRSSWSAgentListener(RSSWSAgentListener l) throws TooManyListenersException {
        // At most one listener is allowed, and a second registration throws until
        // removeRSSWSAgentListener clears the first.
        if (eventListener != null) {
            throw new TooManyListenersException();
        }
        eventListener = l;
    }
    
    /**
     * 登録済みのRSSWSAgentListener を削除します<br>
     */
    public void removeRSSWSAgentListener() {
        eventListener = null;
    }
    
    /**
     * Webサイトへの接続を通知します<br>
     *
     * @param e RSSWSAgentオブジェクトが指すイベント
     */
    public void sendOnConnectEvent(RSSWSAgentEvent e) {
        // The listener runs on this agent's thread, so a slow listener delays the next fetch.
        eventListener.onConnect(e);
    }
    
    /**
     * Webサイトのコンテンツ読み込み完了を通知します<br>
     *
     * @param e RSSWSAgentオブジェクトが指すイベント
     */
    public void sendOnCloseEvent(RSSWSAgentEvent e) {
        eventListener.onClose(e);
    }
    
}
