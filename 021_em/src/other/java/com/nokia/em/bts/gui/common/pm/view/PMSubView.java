package com.nokia.em.bts.gui.common.pm.view;

/**
 * PM GUI view.
 */
public interface PMSubView
{
  /**
   * Tree selection event
   * @param evt
   */
  public void counterTreeSelected(javax.swing.event.TreeSelectionEvent evt);

  /**
   * List selection event
   * @param evt
   */
  public void cellListSelected(javax.swing.event.ListSelectionEvent evt);
	
  /**
   * Sets the default selections
   */
  public void setDefaultSelections();
}
