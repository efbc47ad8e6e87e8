package com.nokia.em.bts.common.component.module;

/**
 * Interface used for highlighting a component withing the ModuleView due mouse over on another component.
 */
public interface Highlightable
{
  /**
   * @return true if the component is just highlighted
   */
  public boolean isHighlighted();

  /**
   * Mark the component as being hightled.
   * 
   * 
   * @param theHighlight true if component is highlighted
   */
  public void setHighlighted(final boolean theHighlight);

  /**
   * Mark all specified components as being hightled.
   * 
   * 
   * @param theComponents ModuleComponents to be highlighted
   */
  public void setHighlighted(final Object theComponents, int ZOOM_FACTOR);
}
