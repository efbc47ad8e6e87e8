/*
 * Adapts a CfgTable to a Swing table model. The model shows only the visible columns and, when the
 * table allows variable rows, adds a trailing delete column and a trailing add-row row. Visible
 * column indexes are translated to CfgTable column indexes through an array built once in the
 * constructor, and each cell value comes from the CfgItemImpl stored at that row and column.
 * Editability, mandatory, missing and validity answers all go through getCfgItem, which yields
 * null for the extra row and column. Values are only read; setValueAt ignores writes.
 */
package com.nokia.em.elm.gui.widgets.cfg.table;

import com.nokia.em.elm.model.cm.cfgitem.CellEditabilityVerifier;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgIP;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgPasswordString;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.cfgitem.Column;
import com.nokia.em.poseidon.widgets.uicl.table.PCellStatusTableModel;
import com.nokia.em.poseidon.widgets.uicl.table.PDisabledTableModel;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class TableWidget2TableModel extends AbstractTableModel implements PValidatableTableModel,
                                                                          PCellStatusTableModel, 
                                                                          PDisabledTableModel {

    private CfgTable tableCfgItem;
    /**
     * Maps each visible column index to a model column index; when rows are variable, the last
     * entry is -1 for the delete column. It is built only in the constructor, so later changes to
     * column visibility are not reflected.
     */
    private int[] columnIndexConversionTable;
    
    TableWidget2TableModel(CfgTable tableCfgItem) {
        super();
        this.tableCfgItem = tableCfgItem;
        createColumnIndexConversionTable();
    }
    
    private void createColumnIndexConversionTable() {
        List<Column> cols = tableCfgItem.getColumns();
        List<Integer> indexMapping = new ArrayList<Integer>();
        // Example: columns A visible, B hidden and C visible with variable rows give {0, 2, -1},
        // so visible column 1 reads model column 2 and visible column 2 is the delete column.
        for (int i = 0; i < cols.size(); ++i) {
            if (cols.get(i).isVisible()) {
                indexMapping.add(Integer.valueOf(i));
            }
        }
        if (tableCfgItem.getEditOptions().isVariableRows()) {
            indexMapping.add(Integer.valueOf(-1));
        }
        columnIndexConversionTable = new int[indexMapping.size()];
        for (int i = 0; i < indexMapping.size(); ++i) {
            columnIndexConversionTable[i] = indexMapping.get(i).intValue();
        }
    }
    
    public boolean isDeleteColumnIndex(int columnIndex) {
        // The delete column is always the last visible index, so for {0, 2, -1} only index 2
        // qualifies.
        return tableCfgItem.getEditOptions().isVariableRows() 
            && (columnIndex == columnIndexConversionTable.length - 1);
    }
    
    public boolean isAddRowIndex(int rowIndex) {
       // The add row sits one past the last data row: with 3 data rows it is row index 3, which
       // matches the extra row counted by getRowCount.
       return tableCfgItem.getEditOptions().isVariableRows() 
           && (rowIndex == tableCfgItem.getData().size());
    }

    public int getModelColumnIndexForVisibleColumnIndex(int columnIndex) {
        // Out-of-range indexes return -1 instead of throwing; the delete column also returns -1,
        // its stored entry.
        if (columnIndex < 0 || columnIndex >= columnIndexConversionTable.length) {
            return -1;
        }
        return columnIndexConversionTable[columnIndex];
    }
    
    @Override
    public String getColumnName(int columnIndex) {
        if (isDeleteColumnIndex(columnIndex)) {
            return "Delete";
        }
        // Every other column is named after its CfgTable column, found through the conversion
        // array.
        return tableCfgItem.getColumns().get(getModelColumnIndexForVisibleColumnIndex(columnIndex)).getName();
    }
    
    @Override
    public int getRowCount() {
        // Only data rows are counted here; the add row is appended just for tables with variable
        // rows.
        int rowCount = tableCfgItem.getData().size();
        if (tableCfgItem.getEditOptions().isVariableRows()) {
            rowCount++;
        }
        return rowCount;
    }

    @Override
    public int getColumnCount() {
        return columnIndexConversionTable.length;
    }
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The add-row row, the delete column and cells whose stored object is not a CfgItemImpl
        // all give null.
        CfgItemImpl cfgItem = getCfgItem(rowIndex, columnIndex);
        return cfgItem != null ? getValueOfItem(cfgItem) : null;
    }
    
    private Object getValueOfItem(CfgItemImpl cfgItem) {
        // The first type in this chain that matches decides the form of the returned value.
        if (cfgItem instanceof CfgPasswordString) {
            return ((CfgPasswordString) cfgItem).getValueAsString();
        } else if (cfgItem instanceof CfgString) {
            return ((CfgString) cfgItem).getValueAsString();
        } else if (cfgItem instanceof CfgEnum) {
            return ((CfgEnum) cfgItem).getValue();
        } else if (cfgItem instanceof CfgBoolean) {
            return new Boolean(((CfgBoolean) cfgItem).isSelected());
        } else if (cfgItem instanceof CfgIP) {
            int[] ip = ((CfgIP) cfgItem).getIPSegments();
            return ip[0] + "." + ip[1] + "." + ip[2] + "." + ip[3];
        } else if (cfgItem instanceof CfgInt) {
            // The stored Long is narrowed to int, so a value outside the int range wraps around.
            return new Integer((int) ((Long)((CfgInt) cfgItem).getValue()).longValue());
        }
        // Any other item type yields this fixed string.
        return "heps";
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Values are not updated through the table model.
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        boolean isEditable = true;
        // Out-of-range cells are rejected first, and isOkCellCoordinates logs a warning for them.
        if (!isOkCellCoordinates(rowIndex, columnIndex)) {
            return false;
        }
        // In the add-row row only the first column can be edited.
        if (isAddRowIndex(rowIndex) && columnIndex != 0) {
            return false;
        }
        
        // table object state check
        if (tableCfgItem.getAccess() != CfgItemAccess.READ_AND_WRITE) {
            return false;
        }
        
        // field access for data cell only
        if (isDataCell(rowIndex, columnIndex)) {
            CfgItemImpl item = getCfgItem(rowIndex, columnIndex);
            if (item != null) {
                // Field access can only narrow the result, so a data cell is editable only if both
                // the table and its item are read-write. Cells whose stored object is not a
                // CfgItemImpl skip this check.
                isEditable &= item.getAccess() == CfgItemAccess.READ_AND_WRITE;
            }
        }
        
        // The optional verifier from the edit options is also consulted for the delete column and
        // the add-row cell, and it can only turn true into false.
        CellEditabilityVerifier verifier = tableCfgItem.getEditOptions().getCellEditabilityVerifier();
        if (verifier != null) {
           isEditable &= verifier.isCellEditable(this, rowIndex, columnIndex);
        }
        
        return isEditable;
    }
    
    private boolean isOkCellCoordinates(int rowIndex, int columnIndex) {
        // Bounds follow getRowCount and getColumnCount, so the add-row row and the delete column
        // count as in range.
        boolean isOk = (rowIndex >= 0 && rowIndex < getRowCount()
                        && columnIndex >= 0 && columnIndex < getColumnCount());
        if (!isOk) {
            Logger.getLogger(getClass()).warn("Trying to access out-of-bounds table cell (" + rowIndex + ", " + columnIndex + ")"); 
        }
        return isOk;
    }
    
    private boolean isDataCell(int rowIndex, int columnIndex) {
        // Because this calls isOkCellCoordinates, an out-of-range request logs the warning here as
        // well.
        return isOkCellCoordinates(rowIndex, columnIndex)
               && !isDeleteColumnIndex(columnIndex) 
               && !isAddRowIndex(rowIndex);
    }

    public CfgItemImpl getCfgItem(int rowIndex, int columnIndex) {
        if (!isDataCell(rowIndex, columnIndex)) {
            return null;
        }
        int ri = rowIndex;
        int ci = getModelColumnIndexForVisibleColumnIndex(columnIndex);
        // The row index is used unchanged because data rows come first and the add row follows
        // them.
        Object cellObj = tableCfgItem.getData().get(ri).get(ci);
        if (cellObj instanceof CfgItemImpl) {
            return (CfgItemImpl) cellObj;
        }
        return null; 
    }

    public boolean isMandatory(int rowIndex, int columnIndex) {
        CfgItemImpl cfgItem = getCfgItem(rowIndex, columnIndex);
        return cfgItem != null ? cfgItem.isMandatory() : false;
    }
   
    
    public boolean isMissing(int rowIndex, int columnIndex) {
        CfgItemImpl cfgItem = getCfgItem(rowIndex, columnIndex);
        if (cfgItem != null) {
            return cfgItem.isMandatoryButMissing();
        } 
        return false;
    }
    
    public boolean isValid(int rowIndex, int columnIndex) {
        CfgItemImpl cfgItem = getCfgItem(rowIndex, columnIndex);
        // Cells without an item count as valid, while isMandatory and isMissing default to false
        // for them.
        return cfgItem != null ? cfgItem.getValidity().isValid() : true;
    }
    
    /**
     * No cell is ever reported as modified or warned.
     */
    public boolean isCellModified(int row, int column) {
        return false;
    }

    public boolean isCellWarned(int row, int column) {
        return false;
    }
    
    public boolean isCellDisabled(int rowIndex, int columnindex) {
        // Cells outside the delete column are never reported disabled here.
        if (this.isDeleteColumnIndex(columnindex)) {
            // Delete column cells are disabled when they cannot be edited
            return !this.isCellEditable(rowIndex, columnindex);
        }
        return false;
    }
    
}
