/*
 * Reads the delayed sync daemon's interval and queue size, applying defaults for absent values and
 * collecting every invalid value into one error string.
 */
package org.valnerio.rss.dsync;

import java.io.IOException;

import org.valnerio.rss.RSSConfig;
import org.valnerio.rss.RSSIllegalConfigException;
import org.valnerio.rss.RSSNullValueException;
import org.valnerio.rss.RSSValueFormatException;

/**
 * 遅延同期デーモン ({@link org.valnerio.rss.dsync.RSSSyncDaemon}) の設定<br>
 * <strong>＜属性値＞</strong><br>
 * SYNC_INTERVAL	: 同期の間隔 (ミリ秒)。未設定なら NAVIGATOR_SYNC_INTERVAL、それもなければ 10000<br>
 * SYNC_QUEUE_SIZE	: 同期キューの最大サイズ (送信先ノード数)。未設定なら SyncQueue.SYNCQUEUE_SIZE<br>
 */
public class RSSSyncConfig extends RSSConfig {

	// 初期化子は付けない (スーパークラスのコンストラクタ内で設定されるため)
	private long cfgSyncInterval;
	private int cfgSyncQueueSize;

	public RSSSyncConfig(String fn) throws IOException, RSSIllegalConfigException {
		super(fn);
	}

	/**
	 * 同期の間隔 (ミリ秒)
	 */
	public long getSyncInterval() {
		return cfgSyncInterval;
	}

	/**
	 * 同期キューの最大サイズ
	 */
	public int getSyncQueueSize() {
		return cfgSyncQueueSize;
	}

	/**
	 * 遅延同期の属性値を確認する<br>
	 * @return 設定エラーメッセージ (エラーがなければ空文字列。null は返さない)
	 */
	protected String checkResourceVariables() {
		String errmsg = "";

		cfgSyncInterval = 10000;
		// SYNC_INTERVAL takes precedence whenever it is set; NAVIGATOR_SYNC_INTERVAL is read only
		// when it is absent, even if SYNC_INTERVAL proves invalid, and the error names the key
		// actually used.
		String key = getProperty("SYNC_INTERVAL") != null ? "SYNC_INTERVAL" : "NAVIGATOR_SYNC_INTERVAL";
		try {
			cfgSyncInterval = this.getPropertyAsInt(key);
			if (cfgSyncInterval <= 0) {
				throw new RSSValueFormatException();
			}
		}catch(RSSValueFormatException vfe){
			errmsg += key + "の値が不正です\n";
		}catch(RSSNullValueException ne){
			// nothing
		}

		// The default is SyncQueue.SYNCQUEUE_SIZE, 65536; a value of 0 or less is stored first and
		// then rejected with an error.
		cfgSyncQueueSize = SyncQueue.SYNCQUEUE_SIZE;
		try {
			cfgSyncQueueSize = this.getPropertyAsInt("SYNC_QUEUE_SIZE");
			if (cfgSyncQueueSize <= 0) {
				throw new RSSValueFormatException();
			}
		}catch(RSSValueFormatException vfe){
			errmsg += "SYNC_QUEUE_SIZEの値が不正です\n";
		}catch(RSSNullValueException ne){
			// nothing
		}
		return errmsg;
	}
}
