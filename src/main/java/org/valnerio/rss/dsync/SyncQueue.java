/*
 * Holds pending sync commands in a two-level table: first by destination node id, then by the
 * object's string, so each node keeps at most one command per object. A single add overwrites any
 * earlier command on the same object. A batch add looks for the object across every node and then
 * sends the command back, cancels the queued one, or inserts it. getAll, remove and both clear
 * methods all lock on the outer table.
 */
package org.valnerio.rss.dsync;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * 同期キュー<br>
 * 指定されたコマンドに対する重複をチェックし，
 * 重複と判断された場合はコマンドの種類に基づいて
 * キューから削除するか，反転して返す．
 * 
 * @todo 一回一回オブジェクトをクリエイトするのは効率が悪い．
 */
public class SyncQueue {

	/**
	 * 同期キュー最大サイズ (縮められるのは大歓迎です)
	 */
	public static final int SYNCQUEUE_SIZE = (64 * 1024);
	/**
	 * This limit is compared with the number of destination tables in buf, not with the number of
	 * commands.
	 */
	private int packageSize;
	
	private Hashtable<String, Hashtable<String, SyncCommand>> buf = 
		new Hashtable<String, Hashtable<String,SyncCommand>>();
	
	/**
	 * Constructor
	 */
	public SyncQueue() { packageSize = SYNCQUEUE_SIZE; }

	/**
	 * Constructor
	 * @param size キューの設定サイズを変更します．
	 */
	public SyncQueue(int size) { packageSize = size; }
	
	/**
	 * 同期コマンドをキューに追加します．<br>
	 * 同じ内容のコマンド（同じ URL のロック／ロック解除）が登録されていた場合は，
	 * コマンドが上書きされます．
	 * 
	 * @param command 同期コマンド
	 * @throws SyncQueueException キュー上限値を超えたので，コマンドが追加できなかった
	 */
	public void add(SyncCommand command) throws SyncQueueException
	{
		synchronized(buf)
		{
			// buf.size() counts destination nodes. For example, with a size of 2 and tables
			// already held for two nodes, a command addressed to a third node is refused.
			if(buf.size() >= packageSize) throw new SyncQueueException();
			
			Hashtable<String, SyncCommand> oSet = buf.get(command.getTo());
			
			if(oSet == null) oSet = new Hashtable<String, SyncCommand>();
			
			// A later command on the same object for the same node replaces the earlier one. For
			// example, a lock then an unlock on "/a" leaves only the unlock.
			oSet.put(command.getObject().toString(), command);	
			
			buf.put(command.getTo(), oSet);
		}
	}

	public SyncCommand[] getAll()
	{
		ArrayList<SyncCommand> commands = new ArrayList<SyncCommand>();

		synchronized(buf)
		{
			// The copy is made under the lock, so the caller gets a snapshot, and commands added
			// afterwards are not in the array.
			for(Hashtable<String, SyncCommand> commandsToAnNode : buf.values())
				commands.addAll(commandsToAnNode.values());
		}
		
		return commands.toArray(new SyncCommand[0]);
	}
	
	/**
	 * 指定されたノード宛に登録された同期命令をキューから取り除き，配列にして返します
	 * 
	 * @param myname サーバ名
	 * @return {@link SyncCommand} 同期命令の配列 ／ 要素数が 0 の場合は空
	 */
	public SyncCommand[] get(String myname){
		
		// Removing the node's whole table hands its commands to the caller and empties that node's
		// queue in one step.
		Hashtable<String, SyncCommand> oSet = buf.remove(myname);
		
		if( oSet  == null ){
			return new SyncCommand[0];
		}
		else{
			Vector<SyncCommand> dic = new Vector<SyncCommand>(oSet.values());
			return dic.toArray(new SyncCommand[0]);
		}
	}
	
	/**
	 * 複数の同期命令をキューに登録します．<br>
	 * このメソッドでは，要素の反転は各インディビジュアル毎に行われることに注意してください．
	 * 
	 * @param commandsToAdd
	 * @return 次の条件を満たしたコマンドの配列 (該当するものがない場合は空)．
	 * <ul>
	 * <li> 同じ対象に対するロック／URL 転送命令がすでに登録されていた (反転され，送信元宛にして返る)．</li>
	 * </ul>
	 */
	public SyncCommand[] add(SyncCommand[] commandsToAdd)
	{
		ArrayList<SyncCommand> rejectedCommands = new ArrayList<SyncCommand>();
		
		for(int ci = 0; ci < commandsToAdd.length; ++ci) {
			synchronized(buf) {
				// The search covers every destination table, so the match may be a command
				// addressed to a different node.
				Iterator i = buf.values().iterator();
				boolean commandDuplicated = false;
				SyncCommand command = null;
				Hashtable commands = null; // 同じ命令のリスト
				
				while(i.hasNext()) {
					commands = (Hashtable)i.next();
					command = (SyncCommand)commands.get(commandsToAdd[ci].getObject().toString());
					if(command != null) {
						commandDuplicated = true;
						break;
					}
				}

				// コマンドが重複していたら
				if(commandDuplicated) {
					// 追加するコマンドの種類に応じて処理する
					switch(commandsToAdd[ci].getType()) {
					// A lock or forward on an object that is already queued is turned into its
					// opposite and addressed back to its sender. For example, a lock on "/a" from
					// N becomes an unlock sent to N. The caller's command object is changed in
					// place.
					case SyncCommand.COMMAND_LOCK:
					case SyncCommand.COMMAND_FORWARD_URL:
						// 反転させて送り元に返す
						commandsToAdd[ci].reverse();
						String from = commandsToAdd[ci].getFrom();
						commandsToAdd[ci].setTo(from); // 送り元に
						rejectedCommands.add(commandsToAdd[ci]);
						break;
					// An unlock or unforward removes the queued command from the table where the
					// match was found, and is not queued itself.
					case SyncCommand.COMMAND_UNFORWARD_URL:
					case SyncCommand.COMMAND_UNLOCK:
						commands.remove(commandsToAdd[ci].getObject().toString());
						break;
					// A shutdown, or any type outside the cases, on an object that is already
					// queued is dropped.
					case SyncCommand.COMMAND_SHUTDOWN: break;
					}
				} else {
					// 重複していないので追加
					Hashtable<String, SyncCommand> h = buf.get(commandsToAdd[ci].getTo());
					
					// Unlike the single-command add, this path applies no size limit.
					if(h == null) h = new Hashtable<String, SyncCommand>();
					
					h.put(commandsToAdd[ci].getObject().toString(), commandsToAdd[ci]);	
					
					buf.put(commandsToAdd[ci].getTo(), h);
				}
			}
		}

		return rejectedCommands.toArray(new SyncCommand[0]);
	}
	
	/**
	 * 指定されたコマンドを同期キューから削除します．
	 * @param command	同期キューに登録されたコマンド
	 */
	public void remove(SyncCommand command)
	{	
		synchronized(buf)
		{
			// The node's table is put back even when it becomes empty. A command that has since
			// replaced this one under the same object stays.
			Hashtable<String, SyncCommand> oSet = buf.remove(command.getTo());
			if(oSet != null)
			{
				// The two-argument remove deletes the entry only if its key still maps to an equal
				// command. SyncCommand does not override equals, so this compares identity.
				oSet.remove(command.getObject().toString(), command);
				buf.put(command.getTo(), oSet);
			}
		}
	}

	/**
	 * キューイングされた同期命令を無効にします．<br>
	 * 指定されたノードに対して登録されていたすべてのコマンドを消去します．
	 * @param nodeName ノード名
	 */
	public void clear(String nodeName)
	{
		synchronized(buf)
		{
			Hashtable commandsOfTheNode = buf.get(nodeName);
			
			if(commandsOfTheNode != null)
			{
				// The inner table is emptied before it is removed, so any other holder of that
				// table also sees it empty.
				commandsOfTheNode.clear();
				buf.remove(nodeName);
			}
		}
	}
	
	public void clear()
	{
		synchronized(buf)
		{
			Iterator i = buf.values().iterator();
			while(i.hasNext())
			{
				Hashtable h = (Hashtable)i.next();
				h.clear();
			}
			buf.clear();
		}
	}
}
