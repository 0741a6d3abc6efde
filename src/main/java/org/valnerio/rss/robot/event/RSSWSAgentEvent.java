package org.valnerio.rss.robot.event;

import java.util.EventObject;

import org.valnerio.rss.http.WebContents;

/**
 * web space agent が発行するイベントの共通クラス． <br>
 *
 */
public class RSSWSAgentEvent extends EventObject{
		
	private static final long serialVersionUID = -5921442368079515897L;

    private WebContents contents = null;
    
	/**
	 * イベント発行元のインスタンスを渡す <br>
	 *
	 * @param src イベント発行元
	 */
	public RSSWSAgentEvent(Object src ){
		super( src );
	} 
    
    /**
     * Contents may be null: the one-argument constructor leaves them unset, and getContents then
     * returns null.
     */
    public RSSWSAgentEvent(Object src,WebContents wc){
        super( src );
        contents = wc;
    }
    
    
    /**
     * このイベントに応じた Contentsを取得  
     * @return このイベントに応じた Contents（無ければ null）
     */
    public WebContents getContents(){
        return(contents);
    }

}
