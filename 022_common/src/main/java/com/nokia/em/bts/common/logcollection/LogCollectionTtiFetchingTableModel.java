package com.nokia.em.bts.common.logcollection;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the TTI fetching level ids.
 *
 */
public class LogCollectionTtiFetchingTableModel extends AbstractTableModel {
    /** column names array **/
   private final String[] myColumnNames;

   /**
    * Column 0 holds the Boolean checkbox and column 1 the id string; getColumnClass, getValueAt,
    * setValueAt and isCellEditable all depend on this order.
    */
   private final int FETCHING_SELECTION_INDEX = 0;
   private final int FETCHING_LEVEL_ID_INDEX = 1;

   /**
    * Stays null until the first non-null updateTableData call, so getRowCount reports 0 rows; the
    * other accessors assume it has already been set.
    */
   private List<FetchingLevelIdObject> myFetchingLevelIDList;

   /**
    * Constructor
    * @param headers of table
    */
   protected LogCollectionTtiFetchingTableModel(final String[] headers) {
      super();
      myColumnNames = headers;
   }

   /**
    * Replaces the table content with unselected entries for the given ids.
    * Does nothing if the content is null.
    * @param newContent fetching level ids
    */
   protected void updateTableData(final List<String> newContent) {
      if (null != newContent) {
         // Every update builds a new list, so all earlier selections are dropped and each new row
         // starts unchecked.
         myFetchingLevelIDList = newContent.stream()
            .map(cellResource -> new FetchingLevelIdObject(false, cellResource))
            .collect(Collectors.toList());

         fireTableDataChanged();
      }
   }

   /**
    * @see javax.swing.table.TableModel#getColumnCount()
    */
   @Override
   public int getColumnCount() {
      return myColumnNames.length;
   }

   /**
    * @see javax.swing.table.TableModel#getColumnName(int)
    */
   @Override
   public String getColumnName(final int columnIndex) {
      String columnName = "";
      // Out-of-range indexes, negative ones included, yield an empty header instead of an
      // exception.
      if (columnIndex < myColumnNames.length && columnIndex >= 0 ) {
         columnName = myColumnNames[columnIndex];
      }
      return columnName;
   }

   /**
    * @see javax.swing.table.TableModel#getRowCount()
    */
   @Override
   public int getRowCount() {
      return null == myFetchingLevelIDList ? 0 : myFetchingLevelIDList.size();
   }

   /**
    * Returns the type of the specified column (Boolean in case of first, String
    * for second).
    * @param column column index
    * @return column class
    */
   @Override
   public Class<?> getColumnClass(final int column) {
      switch (column) {
         case FETCHING_SELECTION_INDEX:
            return Boolean.class;
         case FETCHING_LEVEL_ID_INDEX:
            return String.class;
         default:
            return super.getColumnClass(column);
      }
   }

   /**
    * @see javax.swing.table.TableModel#getValueAt(int, int)
    */
   @Override
   public Object getValueAt(final int row, final int col) {
      if (col == FETCHING_SELECTION_INDEX) {
         // The row must exist; there is no bounds check, so an index past the list size throws.
         return myFetchingLevelIDList.get(row).isSelected();
      } else if (col == FETCHING_LEVEL_ID_INDEX
            && null != myFetchingLevelIDList.get(row).getFetchingId()) {
         return myFetchingLevelIDList.get(row).getFetchingId();
      }
      return "";
   }

   /**
    * Only affect the selection column.
    *
    * @param value value object
    * @param rowIndex row index
    * @param columnIndex column index
    */
   @Override
   public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
      if (FETCHING_SELECTION_INDEX == columnIndex) {
         // Value must be a Boolean; the cast fails on any other type, and a null unboxes to a
         // NullPointerException.
         myFetchingLevelIDList.get(rowIndex).setSelected((Boolean)value);
         fireTableCellUpdated(rowIndex, columnIndex);
      }
   }

   /**
    * All columns except the fetching level id column are editable.
    *
    * @param row row index
    * @param column column index
    * @return editable cell or not
    */
   @Override
   public boolean isCellEditable(final int row, final int column) {
      // Only column 1 is rejected, so any index other than 1 counts as editable.
      return column != FETCHING_LEVEL_ID_INDEX;
   }

   /**
    * Check if any of the fetching level checked.
    * @return true if a fetching level is checked 
    */
   protected boolean hasFetchingLevelChecked() {
      // Returns false for an empty list but throws if updateTableData has never been called.
      return myFetchingLevelIDList.stream().anyMatch(contentId -> contentId.isSelected());
   }

   /**
    * Clear all of the checkboxes.
    */
   protected void clearAllCheckbox() {
      // Changes the selection flags and fires a table event, so open views and listeners are
      // notified.
      for (FetchingLevelIdObject fetchingID : myFetchingLevelIDList) {
         fetchingID.setSelected(false);
      }
      fireTableDataChanged();
   }
}
