package org.valnerio.common.swing;

import javax.swing.JPanel;

public abstract class WindowPanel extends JPanel {

  /**
   * Nothing in this class calls it; subclasses choose when their contents are built.
   */
  protected abstract void init();

}
