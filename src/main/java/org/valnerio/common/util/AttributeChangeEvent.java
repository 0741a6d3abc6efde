/*
 * Event that carries its source and an optional reason value, which Context fills with the
 * attribute's new value. It also has a consumed flag that listeners can set and read.
 */
package org.valnerio.common.util;

import java.util.EventObject;

/**
 * 属性の変更を通知するイベント。<br>
 * 変更後の値をreasonとして保持する。
 * 
 */
public class AttributeChangeEvent extends EventObject {
    private Object reason;
    private boolean consumed = false;

    public AttributeChangeEvent(Object source) {
        super(source);
    }
    
    public AttributeChangeEvent(Object source, Object r) {
        super(source);
        reason = r;
    }

    public Object getReason() {
        return reason;
    }

    public void setConsume(boolean b) {
        consumed = b;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
