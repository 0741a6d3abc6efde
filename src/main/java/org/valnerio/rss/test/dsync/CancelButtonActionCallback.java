/*
 * Swing callback that drops the command entries selected in the GUI's queue list from the command
 * queue and redisplays the list; the queue and list belong to the parent GUI object, which the
 * send callback also appends to.
 */
package org.valnerio.rss.test.dsync;

import java.awt.event.ActionEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

// 遅延同期デーモンリモート操作登録用のクラス
public class CancelButtonActionCallback 
                extends ButtonActionCallback 
                {

    private static final Log  log 
    = LogFactory.getLog(CancelButtonActionCallback.class);
    
    public CancelButtonActionCallback(DelayedSyncTestGUI gui) {
        super(gui);
    }
    
    /**
     * ボタンのイベントを捕捉するコールバックメソッド。
     */
    public void actionPerformed(ActionEvent event) {
        
        // キャンセルボタンが押されると、リストからデータが削除される。
        Object[] targets = parent.commandQueueList.getSelectedValues();
        
        // キャンセル・ボタンが押されて、同時にコマンドリストが選択されていたら
        if (event.getSource() == parent.cancelBtn && targets != null
                || targets.length > 0) {
            removeObjectsFromTransList(targets);
        }
    }

    /**
     * Logs and removes each given object from the queue, then rebuilds the list display once from
     * what remains so the shown entries match the queue.
     */
    protected void removeObjectsFromTransList(Object[] obj) {
        
        for (int i = 0; i < obj.length; i++) {
            log.info(obj[i].toString() + "を送信リストから削除しました");
            parent.commandQueue.remove(obj[i]);
        }
        parent.commandQueueList.setListData(parent.commandQueue);       
    }
}
