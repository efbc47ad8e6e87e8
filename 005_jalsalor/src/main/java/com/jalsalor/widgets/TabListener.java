package com.jalsalor.widgets;

/**
 * A listener for tab events.
 */
public interface TabListener {
  /**
   * Called before a tab is activated.
   * @return boolean
   * */
  boolean beforeTabChange(TabEvent event);
  
  /**
   * Called after a tab is activated.
   * */
  void onTabChanged(TabEvent event);
}
