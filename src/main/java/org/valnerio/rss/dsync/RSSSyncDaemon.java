package org.valnerio.rss.dsync;

import java.util.TooManyListenersException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.rss.dsync.event.DelayedSyncEvent;
import org.valnerio.rss.dsync.event.DelayedSyncEventListener;

/**
 * 遅延同期デーモン<br>
 * 同一ネットワーク内の他の HTTP サーバと同期をとるための機構．
 * 同期すべき命令セット <code>SyncCommand</code> はキュー (<code>SyncQueue</code>) に登録され，
 * 設定された期間 (<code>RSSSyncConfig.syncInterval</code>) 経過するたびにまとめて送信される
 * (キューのサイズは <code>RSSSyncConfig#getSyncQueueSize()</code> で制限されています)．<br>
 * 
 * 同期命令は {@link org.valnerio.rss.dsync.RSSSyncInterface } の形でリクエストされたサーバ側へと転送されます．
 * 
 * @see org.valnerio.rss.dsync.SyncCommand
 * @see org.valnerio.rss.dsync.SyncQueue
 * @see org.valnerio.rss.dsync.RSSSyncConfig
 * @see org.valnerio.rss.dsync.RSSSyncInterface
 */
public class RSSSyncDaemon extends Thread
{
	/**
	 * Messages go out at trace level only.
	 */
	private static final Log log = LogFactory.getLog(RSSSyncDaemon.class);

	/**
	 * 同期エラーのリトライ数
	 */
	public static final int SYNCD_ERROR_LIMIT = 5;

	private RSSSyncInterface syncIF;
	private RSSSyncConfig syncdConfig;

	/**
	 * 同期キュー
	 */
	private SyncQueue syncq = null;

	/**
	 * Counts consecutive failed exchanges. sync() raises it on an exception, and run() resets it
	 * after any non-null result.
	 */
	protected int errorCount = 0;
	private boolean loop = true;
	
	private String nodeId;
	private DelayedSyncEventListener eventListener;
	private String parentNodeId;

	/**
	 * Constructor
	 * 
	 * @param conf	同期設定
	 * @param syncInterface	Socket 接続用スタブ
	 * @throws Exception 
	 */
	public RSSSyncDaemon(RSSSyncConfig conf, RSSSyncInterface syncInterface) throws Exception
	{
		super();
		syncIF = syncInterface;
		syncdConfig = conf;
		// Both node ids are read once here, so later changes on the interface are not picked up.
		parentNodeId = syncInterface.getParentNodeId();
		syncq = new SyncQueue(syncdConfig.getSyncQueueSize());
		nodeId = syncInterface.getNodeId();

		// JVM から生成されたデーモンスレッドに設定
		setDaemon(true);
	}
	
	/**
	 * Only one listener is held. Call removeListener() before setting another, or
	 * TooManyListenersException is thrown.
	 */
	public void addListener(DelayedSyncEventListener lnr) throws TooManyListenersException {
		if(eventListener != null) throw new TooManyListenersException("リスナーは追加できないので，一度削除する必要があります");
		eventListener = lnr;
	}
	
	public void removeListener() {
		if(eventListener != null) eventListener = null;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		write("遅延同期デーモンが開始されました");

		try {
			while(loop){
				// syncdConfig に設定された間隔で同期する
				sleep(syncdConfig.getSyncInterval());
				// A null result means either an exception in sync(), which counts as an error, or
				// no data returned, which does not.
				SyncCommand[] receivedElements = sync();
				if(receivedElements != null) {
					errorCount = 0;	// エラーカウンタのリセット
					handleAllEvents(receivedElements); 
				} else {
					// With a limit of 5, the fifth consecutive failed exchange ends the loop.
					if(errorCount >= SYNCD_ERROR_LIMIT)
					{
						// 同期にエラーが指定回数以上連続し，
						// 復旧できないっぽい -> でれもん停止
						loop = false;
					}
				}
			}
			// Reached both when the error limit stops the loop and after shutdown(). done() runs
			// on every exit path.
			write("同期エラーが指定回数連続して発生したため，同期デーモンを停止します");
			done();
		} catch (InterruptedException intrexp) {
			write("同期デーモンに対する停止命令を受信しました");
			done();
		}
	}
	
	protected void write(String ls)
	{
		log.trace(ls);
	}
	
	public void shutdown()
	{
		// Takes effect only at the next loop check, after the current sleep and exchange.
		// Interrupting the thread ends the sleep at once.
		loop  = false; 
	}
	
	/**<br>
	 * <b>継承してください！</b>
	 */
	protected void done()
	{
		// Called once when run() exits, on the daemon thread.
		write("同期デーモンを停止しました");
	}

	/**
	 * 遅延同期のためのコマンドを追加します
	 * @param command <code>SyncCommand</code> - 追加される同期コマンド
	 * @throws SyncQueueException キューのコマンド追加に失敗
	 * @see org.valnerio.rss.dsync.SyncQueue#add(SyncCommand)
	 */
	public void add(SyncCommand command) throws SyncQueueException {
		try {
			// 指定されていなかったら適当に設定した方が早い
			if(command.getTo() == null) command.setTo(parentNodeId);
			if(command.getFrom() == null) command.setFrom(getNodeId());
			syncq.add(command);
		} catch (Exception e) {
			// Any failure, including a full queue, is logged and rethrown with only its message.
			// The cause is not kept.
			log.warn(e);
			throw new SyncQueueException(e.getMessage());
		}
	}
	
	/**
	 * 指定された同期コマンドをキューから削除します．
	 * @param command
	 */
	public void remove(SyncCommand command)
	{
		syncq.remove(command);
	}
	
	/**
	 * 遅延同期のためにローカルに保持されていた同期命令を<br>
	 * 他のノードに転送し，転送後に同期命令セットを空にします．
	 * 
	 * @return {@link SyncCommand} - 同期命令セット
	 */
	public SyncCommand[] sync() 
	{
		SyncCommand[] received = null;
		try {
			// The sent commands are removed only after the send returns normally, so commands from a
			// failed exchange are sent again next interval. A command added meanwhile stays queued.
			SyncCommand[] sent = syncq.getAll();
			syncIF.sync(sent);
			for(int i = 0; i < sent.length; ++i) syncq.remove(sent[i]);
			received = syncIF.getSyncData();
			if(received != null && received.length > 0) 
				write(received.length + "件の同期情報が無効化されました");
		} catch (Exception exp) {
			++errorCount;
			write("同期情報の送受信中にエラーが発生しました:");
			exp.printStackTrace();
		}
		return received;
	}

	/**
	 * 自分のサーバIDを返します．
	 * @return サーバID
	 */
	public String getNodeId()
	{
		return nodeId;
	}
	
	protected void handleAllEvents(SyncCommand[] commands)
	{
		// Without a listener, received commands are dropped.
		if(eventListener == null) return;
		for(int cnt = 0; cnt < commands.length; ++cnt) {
			// The event source is this daemon.
			DelayedSyncEvent eventObject = new DelayedSyncEvent(this, commands[cnt]);
			switch(commands[cnt].getType())
			{
			case SyncCommand.COMMAND_LOCK:
				eventListener.onLock(eventObject); break;
			case SyncCommand.COMMAND_UNLOCK:
				eventListener.onUnlock(eventObject); break;
			case SyncCommand.COMMAND_FORWARD_URL:
				eventListener.onForwardURL(eventObject); break;
			case SyncCommand.COMMAND_UNFORWARD_URL:
				eventListener.onUnforwardURL(eventObject); break;
			case SyncCommand.COMMAND_SHUTDOWN:
				eventListener.onShutdown(eventObject); break;
			default:
				write("指定されたコマンドが実装されていません: " + eventObject.getCommand().toString());
				break;
			}
		}
	}
}
