package org.valnerio.common.message;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.valnerio.common.util.StringUtils;

/**
 * メッセージキーからリソースを参照して読み出されるオブジェクトに
 * パラメータをバインドし
 */
public class MessageBuilder {
    /**
     * Base name passed to ResourceBundle.getBundle, so the default looks up message.properties and
     * its locale variants on the class path.
     */
    public static final String DEFAULT_MESSAGE_RESOURCE = "message";

    private ResourceBundle rb = null;
    
    public MessageBuilder() {
        this(DEFAULT_MESSAGE_RESOURCE);
    }

    /**
     * @param basename
     */
    public MessageBuilder(String basename) {
        // The bundle is loaded once for the default locale; getBundle throws
        // MissingResourceException when no bundle exists.
        rb = ResourceBundle.getBundle(basename);
    }

    /**
     * @param msgObj
     * @return
     */
    public String getMessage(MessageResource msgObj) {
        // getString throws MissingResourceException for an unknown code rather than returning
        // null.
        String mf = rb.getString(msgObj.getMsgCode());
        // An empty pattern yields an empty string without formatting.
        if (StringUtils.isEmpty(mf)) {
            return "";
        }
        // MessageFormat treats single quotes as escapes, so a literal quote needs ''; placeholders
        // beyond the parameter count stay as {n}.
        return MessageFormat.format(mf, msgObj.getParameters());
    
    }

    /**
     * @param code
     * @return
     */
    public String getMessage(String code) {
        return getMessage(new MessageResource(code));
    }

    /**
     * @param code
     * @param first
     * @return
     */
    public String getMessage(String code, Object first) {
        return getMessage(new MessageResource(code, first));
    }

    /**
     * @param code
     * @param first
     * @param second
     * @return
     */
    public String getMessage(String code, Object first, Object second) {
        return getMessage(new MessageResource(code, first, second));
    }
    
    /**
     * @param code
     * @param first
     * @param second
     * @param third
     * @return
     */
    public String getMessage(String code, Object first, Object second, Object third) {
        return getMessage(new MessageResource(code, first, second, third));
    }
    
    /**
     * @param code
     * @param objects
     * @return
     */
    public String getMessage(String code, Object[] objects) {
        return getMessage(new MessageResource(code, objects));
    }
}
