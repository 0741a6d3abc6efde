/*
 * Builds the key-press listener bound to a given console Document.
 */
package org.valnerio.console.event;

import org.valnerio.console.Document;

public interface ListenerFactory{
    public KeyPressListener getKeyPressListener(Document doc);
}
