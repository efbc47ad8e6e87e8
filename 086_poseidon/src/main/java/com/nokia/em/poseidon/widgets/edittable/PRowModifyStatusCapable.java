package com.nokia.em.poseidon.widgets.edittable;

/**
 * Marks a cell value as a row modify "status" cell.
 */
public interface PRowModifyStatusCapable
{
  public boolean isRowModifyStatusCell();
  public void setIsRowModifyStatusCell(boolean inValue);
}
