package com.nokia.em.bts.common.commissioning.view.listtable;

/**
 * A table whose model does not allow editing for it's data.
 * It is disabled on creation and can not be enabled again.
 */
public class PerpetuallyDisabledTable extends RNWEditListTable {
  
  /**
   * Constructor 
   * @param model of the table.
   */
  protected PerpetuallyDisabledTable(RNWEditListTableModel model) {
    // The constructor disables the table through super because this class's own setEnabled
    // override ignores every call, including the one made here.
    super(model);
    super.setEnabled(false);
  }
  
  /**
   * Ignoring every call keeps the table disabled for its whole life, whatever a caller or
   * container later asks.
   */
  @Override
  public void setEnabled(boolean b) {
    // do nothing - enable nothing
  }
}
