/*
 * Swing callback that combines the text typed in the GUI's field with the command chosen in its
 * list box into a SyncCommand. It appends that command to the parent GUI's command queue and
 * refreshes the queue list display. It runs on events from the send button or the text field
 * itself and does nothing when the trimmed text is empty.
 */
package org.valnerio.rss.test.dsync;

import java.awt.event.ActionEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.valnerio.rss.dsync.SyncCommand;

public class SendButtonActionCallback 
                extends ButtonActionCallback
                {

    private static final Log log 
        = LogFactory.getLog(SendButtonActionCallback.class);
    
    /**
     * コンストラクタ
     */
    public SendButtonActionCallback(DelayedSyncTestGUI gui) {
        
        super(gui);
    }
    
    public void actionPerformed(ActionEvent event) {

        // 送信ボタンまたはテキストフィールドからのイベントで、入力があれば処理する
        if ((event.getSource() == parent.sendBtn || 
             event.getSource() == parent.tf) 
             && parent.tf.getText().trim().length() > 0) {
            
            int commandType = 0;
            String commandTypeStr = null;
            
            // Indexes 0 to 3 map to lock, unlock, forward URL and unforward URL; any other index,
            // including -1 when nothing is selected, is logged and the method returns with the
            // queue and the text field unchanged.
            switch (parent.commandListBox.getSelectedIndex()) {
                case 0:
                    commandType 
                        = SyncCommand.COMMAND_LOCK;
                    commandTypeStr = "ロック信号";
                    break;
                case 1:
                    commandType 
                        = SyncCommand.COMMAND_UNLOCK;
                    commandTypeStr = "ロック解除信号";
                    break;
                case 2:
                    commandType 
                        = SyncCommand.COMMAND_FORWARD_URL;
                    commandTypeStr = "未処理URL転送信号";
                    break;
                case 3:
                    commandType 
                        = SyncCommand.COMMAND_UNFORWARD_URL;
                    commandTypeStr = "未処理URL解除信号";
                    break;
                default:
                    log.info("未定義のコマンドが選択されました: " 
                             + parent.commandListBox.getSelectedIndex());
                    return;
            }
            
            // 送信リストに入れる
            log.info(commandTypeStr 
                    + "を遅延同期デーモンのバッファに格納しました");
            addSyncCommand(parent.tf.getText().trim(), commandType);
            parent.tf.setText("");
        }
    }
    
    /**
     * 処理対象のパターンを送信バッファに追加する。
     * 
     * @param ptn パターン文字列
     * @param type パターンのタイプ
     */
    public void addSyncCommand(String ptn, int type) {
        // The last two constructor arguments are passed as null, and after each addition the list
        // display is reset from the whole queue.
        parent.commandQueue.addElement(new SyncCommand(ptn, type, null, null));
        parent.commandQueueList.setListData(parent.commandQueue);
    }
}
