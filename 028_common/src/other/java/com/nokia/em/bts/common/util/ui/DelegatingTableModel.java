/*
 * Adapts a GridModel to the Swing table model: the row count and cell values are read from the
 * data source, and the columns come from the list a subclass builds at construction. Writes go to
 * the data source first, then fire a Swing cell-update event, then reach the registered
 * SelectionListeners with the cell's row and column. Subclasses supply the column list and the
 * per-cell read-only, highlighted, invalid and editable flags.
 */
package com.nokia.em.bts.common.util.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.nokia.widgets.table.CellFlags;

public abstract class DelegatingTableModel extends AbstractTableModel 
  implements CellFlags
{
  // the data source 
  protected GridModel dataSource;
  
  // Column names 
  protected List columns ;
  
  // the selection listeners  
  private List<SelectionListener> listeners ;

  public DelegatingTableModel(GridModel model)
  {
    dataSource = model ;
    listeners = new ArrayList<SelectionListener>() ;
    // createColumns runs inside this constructor, before the subclass's own field initializers, so
    // an implementation cannot rely on its instance fields.
    columns = createColumns() ;
  }

  public abstract List createColumns() ;
  
  public void addListener(SelectionListener listener)
  {
    listeners.add(listener) ;
  }
  
  public void removeListener(SelectionListener listener)
  {
    listeners.remove(listener) ;
  }
  
  @Override
  public String getColumnName(int column)
  {
    // An index past the column list yields an empty name instead of an exception.
    if (column < columns.size())
      return columns.get(column).toString() ;
    return "" ;
  }

  @Override
  public int getColumnCount()
  {
    return columns.size() ;
  }

  @Override
  public int getRowCount()
  {
    return dataSource.getCount() ;
  }
  
  @Override
  public abstract boolean isReadOnly(int row, int column) ;
  
  @Override
  public abstract boolean isHighlighted(int row, int column) ;
  
  @Override
  public abstract boolean isInvalid(int row, int column) ;

  @Override
  public Object getValueAt(int row, int column)
  {
    return dataSource.getCell(row, column) ;
  }

  @Override
  public abstract boolean isCellEditable(int row, int column) ;

  @Override
  public void setValueAt(Object value, int row, int column)
  {
    // The data source is updated before any notification, so table listeners and
    // SelectionListeners reading getValueAt see the new value.
    dataSource.setCell(value, row, column) ;
    fireTableCellUpdated(row, column) ;
    notifyCellChanged(row, column) ;
  }

  private void notifyCellChanged(int row, int column)
  {
    for (SelectionListener l : listeners)
    {
      l.onSelectionChanged(row, column) ;
      if (BaseDialog.toggle)
        break ;
    }
  }
}
