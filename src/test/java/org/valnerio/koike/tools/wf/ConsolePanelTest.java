/*
 * Finds the panel's text components by walking its component tree, fills in a word and a text,
 * triggers the search, and checks the listed offsets.
 */
package org.valnerio.koike.tools.wf;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.JTextComponent;

import junit.framework.TestCase;

/**
 * The WordSearchTool panel lists where the word occurs in the pasted text.
 */
public class ConsolePanelTest extends TestCase {
    /**
     * Walks depth-first in component order, so the indexes used in testSearch depend on the order
     * in which the panel adds its fields.
     */
    private static void collect(Container c, List<JTextComponent> fields) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JTextComponent) fields.add((JTextComponent) children[i]);
            else if (children[i] instanceof Container) collect((Container) children[i], fields);
        }
    }

    public void testSearch() {
        System.setProperty("java.awt.headless", "true");
        ConsolePanel panel = new ConsolePanel();
        List<JTextComponent> fields = new ArrayList<JTextComponent>();
        collect(panel, fields);
        // word field, document area, result area
        fields.get(0).setText("ab");
        fields.get(1).setText("abcab");
        panel.actionPerformed(null);
        // ab starts at offsets 0 and 3 of abcab. Each offset is on its own line, after the header
        // and a blank line.
        assertEquals("検索結果:\n\n0\n3\n", fields.get(2).getText());
    }
}
