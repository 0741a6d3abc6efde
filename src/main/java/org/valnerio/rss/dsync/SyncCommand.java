/*
 * A serializable sync command that names a target object, a command type, and the ids of the
 * sending and receiving nodes. Command types come in pairs whose values have opposite signs, and
 * reverse() relies on this to turn a command into its counterpart.
 */
package org.valnerio.rss.dsync;

import java.io.Serializable;

/**
 * 同期命令
 * @see RSSSyncDaemon
 * @see SyncQueue
 */
public class SyncCommand implements Serializable
{
	/**
	 * Version ID
	 */
	private static final long serialVersionUID = 1797515535883166902L;
	/**
	 * Paired types are negatives of each other: lock is 1 and unlock is -1, forward is 3 and
	 * unforward is -3.
	 */
	public static final int COMMAND_LOCK = 1;
	public static final int COMMAND_UNLOCK = -1;
	public static final int COMMAND_FORWARD_URL = 3;
	public static final int COMMAND_UNFORWARD_URL = -3;
	public static final int COMMAND_SHUTDOWN = 0xff;
	
	/**
	 * 送信元 ID
	 */
	private String _from;
	/**
	 * 送信先 ID
	 */
	private String _to;	
	private Object _o = null;
	private int _commandType = 0;

	public SyncCommand() { super(); }
	
	public SyncCommand(Serializable o, int type, String from, String to)
		throws IllegalArgumentException
	{
		// Only the five constants are accepted here. The no-argument constructor leaves the type
		// at 0, and setType stores any value without a check.
		if(type != SyncCommand.COMMAND_LOCK &&
		   type != SyncCommand.COMMAND_UNLOCK &&
		   type != SyncCommand.COMMAND_FORWARD_URL &&
		   type != SyncCommand.COMMAND_UNFORWARD_URL &&
		   type != SyncCommand.COMMAND_SHUTDOWN ) throw new IllegalArgumentException("command typeが不正です");

		setObject(o);
		_commandType = type;
		_to = to;
		_from = from;
	}
	
	public String toString()
	{
		StringBuffer bf = new StringBuffer();
		// The result is this prefix, a two-letter code for the type, then the object's string. For
		// example, a lock on "/a" gives "SYC_LO/a", and a type outside the list gives the code
		// "ND".
		bf.append("SYC_");
		switch(_commandType)
		{
		case COMMAND_LOCK:
			bf.append("LO"); break;
		case COMMAND_UNLOCK:
			bf.append("UL"); break;
		case COMMAND_FORWARD_URL:
			bf.append("FU"); break;
		case COMMAND_UNFORWARD_URL:
			bf.append("UF"); break;
		case COMMAND_SHUTDOWN:
			bf.append("SD"); break;
		default:
			bf.append("ND");
		}
		bf.append(_o.toString());
		return bf.toString();
	}
	
	/**
	 * 同期コマンドを反転します (e.g. COMMAND_LOCK -> COMMAND_UNLOCK).
	 */
	public void reverse()
	{
		// Negating the value maps each pair onto its partner. For example, 3 becomes -3 and -1
		// becomes 1.
		_commandType = 0 - _commandType;
	}
	
	public Object getObject() { return _o; }

	public void setObject(Serializable o) throws IllegalArgumentException
	{
		_o = o;
	}

	public int getType() { return _commandType; }

	public void setType(int type) { _commandType = type; }
	
	public String getFrom() { return _from; }
	public void setFrom(String from) { _from = from; }
	
	public String getTo() { return _to; }
	public void setTo(String to) { _to = to; }
}
