/*
 * Carries a command's exit status and an optional result object; the no-argument form leaves
 * status 0, which equals STATUS_OK, and result null.
 */
package org.valnerio.shell;

public class ResultCode {
	
	public static int STATUS_OK = 0;
	public static int STATUS_ERROR = -1;
	public static int STATUS_WARNING = 1;
	public static int STATUS_ABORTED = 99;
	
	private Object result;
	private int status;
	
	public ResultCode(){
		
	}
	
	public ResultCode(int exitc){
		status = exitc;
	}
	
	public ResultCode(int s, Object o){
		status = s;
		result = o;
	}
	
	public int getStatus(){
		return status;
	}
	
	public Object getResult(){
		return result;
	}
	
}
