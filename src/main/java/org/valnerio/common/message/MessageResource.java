/*
 * Pairs a message key with the arguments to be formatted into the message stored under that key.
 */
package org.valnerio.common.message;

public class MessageResource {
    private final String msgCode;
    private final Object[] parameters;
    
    public MessageResource(String code) {
        this.msgCode = code;
        // An empty array rather than null, as getParameters promises when there are no arguments.
        this.parameters = new Object[0];
    }
    
    public MessageResource(String code, Object first) {
        this.msgCode = code;
        this.parameters = new Object[]{first};
    }
    
    public MessageResource(String code, Object first, Object second) {
        this.msgCode = code;
        this.parameters = new Object[]{first, second};
    }
    
    public MessageResource(String code, Object first, Object second, Object third) {
        this.msgCode = code;
        this.parameters = new Object[]{first, second, third};
    }
    
    public MessageResource(String code, Object[] params) {
        this.msgCode = code;
        // Keeps the caller's array itself, so later changes to it show through getParameters.
        this.parameters = params;
    }
    
    public String getMsgCode() {
        return msgCode;
    }
    /**
     * ResourceBundleにバインドするパラメタリスト。
     * パラメタが無い場合は<b>Object[0]を返さなければならない</b>ことに注意。
     */
    public Object[] getParameters() {
        return parameters;
    }
}
