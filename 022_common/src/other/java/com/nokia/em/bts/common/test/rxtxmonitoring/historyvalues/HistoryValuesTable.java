/*
 * Base class for the tables on the history tab, with selection and column reordering turned off.
 * The constructor runs initialise, which calls the subclass hooks for renderers, header groups and
 * viewport size, and then packs the header. The table accepts only
 * AbstractRxTxMonitoringTableModel models, and it rebuilds the header groups after every model
 * change so that their labels follow the current data.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.historyvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.currentvalues.AbstractRxTxMonitoringTableModel;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.jalsalor.widgets.table.PTableHeaderRenderer;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public abstract class HistoryValuesTable extends AbstractRxTxMonitoringTable
{

  protected static final int MARGIN_OFFSET = 30;
  
  /**
   * The abstract hooks run from this constructor, before the subclass constructor body runs, so
   * overrides must not depend on state assigned there.
   */
  protected HistoryValuesTable(AbstractRxTxMonitoringTableModel tableModel, String emptyTextKey)
  {
    super(tableModel);
    this.setEmptyText(RxTxMonitoringUtility.getString(emptyTextKey));
    initialise();
  }
  
  protected void initialise()
  {
    setRowSelectionAllowed(false);
    setColumnSelectionAllowed(false);
    // With reordering off, view column indices always equal model column indices, and subclasses
    // depend on this when they address columns by model constants.
    getTableHeader().setReorderingAllowed(false);
    getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setColumnRenderers();
    createColumnHeaderGroups();
    setScrollableViewportSize();
    packHeader();
  }
  
  abstract protected void setColumnRenderers();
  
  abstract protected void createColumnHeaderGroups();
  
  abstract protected void setScrollableViewportSize();
  
  /**
   * Returns the sum of the preferred widths of all current columns, or 0 if there are none.
   */
  protected int getPreferredWidth()
  {
    int width = 0;
    TableColumnModel model = getColumnModel();
    for (int i = 0; i < getColumnCount(); i++)
    {
      width += model.getColumn(i).getPreferredWidth();
    }
    return width;
  }
  
  abstract protected int getMinimumDisplayedRows();
  
  /**
   * Right-aligns both the cells and the header of the given column, so that numeric values and
   * their heading line up.
   */
  protected void setValueColumnRenderer(int valueColumnIndex)
  {
    PDefaultTableCellRenderer renderer = new PDefaultTableCellRenderer(SwingConstants.RIGHT);
    PTableHeaderRenderer headerRenderer = new PTableHeaderRenderer();
    headerRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    TableColumn valueColumn = getColumnModel().getColumn(valueColumnIndex);
    valueColumn.setCellRenderer(renderer);
    valueColumn.setHeaderRenderer(headerRenderer);
  }
  
  @Override
  public void setModel(TableModel datamodel)
  {
    if (!(datamodel instanceof AbstractRxTxMonitoringTableModel))
    {
      throw new IllegalArgumentException("Only instances of AbstractRxTxMonitoringTableModel is allowed");
    }
    super.setModel(datamodel);
  }
  
  /**
   * The header-group labels come from the model's current data, for example port names, so they
   * are rebuilt after the default handling of each model event.
   */
  @Override
  public void tableChanged(TableModelEvent tablemodelevent)
  {
    super.tableChanged(tablemodelevent);
    createColumnHeaderGroups();
  }
}
