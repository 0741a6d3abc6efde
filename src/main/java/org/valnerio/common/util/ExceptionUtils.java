/*
 * Turns a throwable's stack trace, as printStackTrace prints it, into a string.
 */
package org.valnerio.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 例外に関するユーティリティ。
 */
public class ExceptionUtils {

    private ExceptionUtils() {
    }

    /**
     * スタックトレースを文字列にする。
     */
    public static String stackTraceToString(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        // Flushing before reading makes everything printed reach the StringWriter.
        pw.flush();
        return sw.toString();
    }
}
