package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.widgets.table.PTable;

/**
 * Class that handles list tableModel creations
 * User can choose if vendor specific parameters can be edited or not
 * 
 *
 */
public class RNWEditListTableHandler {
  private final RAMLNode myList;
  private RNWEditListTableModel myListTableModel;
  private final RNWEditListTableModelListener myListener;
  private final boolean myShowVendorSpecificParams;
  public static final String TERMINATE_EDIT_ON_FOCUS_LOST = "terminateEditOnFocusLost";
  
  /**
   * Constructor
   * @param list
   * @param listTableModelListener
   * @param showVendorSpecificParams - indicating if vendor specific parameters are editable from GUI or not.
   */
  public RNWEditListTableHandler(RAMLNode list, RNWEditListTableModelListener listTableModelListener, boolean showVendorSpecificParams) {
    myList = list;
    myListener = listTableModelListener;
    myShowVendorSpecificParams = showVendorSpecificParams;
  }
  
  /**
   * Generates a list table
   * @return new table.
   */
  public PTable generateListTable() {
    // Each call builds a new model, replacing the previous one held by this handler.
    myListTableModel = new RNWEditListTableModel(myList, myShowVendorSpecificParams);
    myListTableModel.setListTableModelListener(myListener);
      return createTable();
  }
  
  /**
   * Creates a single table and sets up its header, drag and focus behavior.
   * @return PTable instance
   */
  protected PTable createTable() {
    RNWEditListTable table;
    
    // The model decides whether the table is permanently read-only.
    if (myListTableModel.isPerpetuallyDisabled()) {
      table = new PerpetuallyDisabledTable(myListTableModel);
    } else {
      table = new RNWEditListTable(myListTableModel);
    }
    // Preferred sizes are fixed right after construction, when the initial column widths from
    // resizeColumns are already set.
    setUpdatedTablePreferredSize(table);
    table.getTableHeader().setResizingAllowed(true);
    table.getTableHeader().setReorderingAllowed(false);
    table.setDragEnabled(false);
    // The client property makes an edit end when focus leaves the table, so typed values are not
    // left pending.
    table.putClientProperty(TERMINATE_EDIT_ON_FOCUS_LOST, Boolean.TRUE);
    table.setSurrendersFocusOnKeystroke(true);
    table.setFocusTraversalKeysEnabled(true);
    return table;
  }
  
  /**
   * Fixes the preferred sizes of the table and its header to the sizes
   * calculated from the used renderers and their data.
   * @param table that will have it's preferred sizes updated
   */
  private void setUpdatedTablePreferredSize(RNWEditListTable table) {    
    // Setting the preferred size to its current value freezes it, so later data changes no longer
    // recompute it.
    table.setPreferredSize(table.getPreferredSize());
    table.getTableHeader().setPreferredSize(table.getTableHeader().getPreferredSize());
  }
}
