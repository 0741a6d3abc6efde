/*
 * Event passed to AsyncEventListener callbacks, carrying its source and the channel the event
 * concerns.
 */
package org.valnerio.common.net.async;

import java.nio.channels.SelectableChannel;
import java.util.EventObject;

public class AsyncEvent extends EventObject {
    private final SelectableChannel channel;
    public AsyncEvent(Object source, SelectableChannel ch) {
        super(source);
        this.channel = ch;
    }

    public SelectableChannel getChannel() {
        return channel;
    }
}
