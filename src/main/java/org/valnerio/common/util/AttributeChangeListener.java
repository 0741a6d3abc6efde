package org.valnerio.common.util;

import java.util.EventListener;

/**
 * 属性に対するリスナークラス。<br>
 * getAttributeで属性を取り出した後に、属性内のデータを変更して、
 * SessionContext#setAttributeを呼び出すと、プリ・ポストチェンジの
 * 通知が送られる。
 * 
 */
public interface AttributeChangeListener extends EventListener {
    /**
     * オブジェクトが変更された際に通知するメソッド。
     * 変更する前にこのメソッドが実行される。
     */
    public void preChange(AttributeChangeEvent e);

    /**
     * オブジェクトが変更された際に通知するメソッド。
     * 変更する後にこのメソッドが実行される。
     */
    public void postChanged(AttributeChangeEvent e);
}
