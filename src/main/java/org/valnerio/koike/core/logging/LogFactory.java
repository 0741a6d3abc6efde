/*
 * Hands every caller the one shared Logger created at class load.
 */
package org.valnerio.koike.core.logging;

public class LogFactory {
    private static final Logger defaultLogger = new Logger();

    private LogFactory() {
    }

    public static Logger getLogger() {
        return defaultLogger;
    }
}
