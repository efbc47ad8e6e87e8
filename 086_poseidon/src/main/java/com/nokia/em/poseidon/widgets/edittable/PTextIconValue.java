package com.nokia.em.poseidon.widgets.edittable;

import com.nokia.em.poseidon.widgets.util.PEmptyIcon;

import javax.swing.Icon;

/**
 * Cell value made of a status icon and a text.
 *
 */
public class PTextIconValue implements PRowModifyStatusCapable
{

  // ======================================
  // PUBLIC INTERFACE
  // ======================================
  /**
   * Contruct one of these with an empty icon.
   * @param text the text.
   */
  public PTextIconValue(String text)
  {
    this(new PEmptyIcon(0, 0), text);
  }
  
  /**
   * Contruct one of these with an empty string.
   * @param icon the status icon.
   */
  public PTextIconValue(Icon icon)
  {
    this(icon, "");
  }

  /**
   * @param icon
   * @param text
   */
  public PTextIconValue(Icon icon, String text)
  {
    this.icon = icon;
    this.text = text;
  }

  /**
   * @return the icon
   */
  public Icon getIcon() {
    return icon;
  }
  
  /**
   * @param icon the status icon.
   */
  public void setIcon(Icon icon) {
    this.icon = icon;
  }
  
  /**
   * @return the text.
   */
  public String getText() {
    return text;
  }
  
  /**
   * @param text the text.
   */
  public void setText(String text)
  {
    this.text = text;
  }

  // ======================================
  // INTERFACE FROM PRowModifyStatusCapable
  // ======================================
  /**
   * @see com.nokia.em.poseidon.widgets.edittable.PRowModifyStatusCapable#isRowModifyStatusCell()
   */
  public boolean isRowModifyStatusCell()
  {
    return rowModifyStatusCell; 
  }
  
  /**
   * @see com.nokia.em.poseidon.widgets.edittable.PRowModifyStatusCapable#setIsRowModifyStatusCell(boolean)
   */
  public void setIsRowModifyStatusCell(boolean inValue)
  {
    rowModifyStatusCell = inValue;
  }
  
  // ======================================
  // REAL DATA
  // ======================================
  private Icon icon;
  private String text;
  private boolean rowModifyStatusCell;
}
