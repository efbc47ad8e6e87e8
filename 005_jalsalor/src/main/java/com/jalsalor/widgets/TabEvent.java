/*
 * Carries a tab index with the component that raised the event; the index is stored unchecked.
 */
package com.jalsalor.widgets;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTabbedPane;

/**
 * Used with {@link TabListener}
 */
public class TabEvent extends EventObject {
  /** the tab index */
  private int index;
  
  public TabEvent(Component source, int index) {
    super(source);
    this.index = index;
  }
  
  /**
   * Returns null when the source is not a JTabbedPane, so callers must check.
   */
  public JTabbedPane getTabbedPane() {
    return (getSource() instanceof JTabbedPane) ? (JTabbedPane) getSource() : null;
  }
  
  public int getIndex() {
    return index;
  }
  
  
}
