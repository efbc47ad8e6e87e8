/*
 * Holds a side-by-side comparison of two RAMLNode parameter sets. Column 0 describes each row,
 * columns 1 and 3 hold the first and second node's values, column 2 is the merge column, and
 * column 4 links bit rows to their bit-list parent. Edits go through setValueAt, which compares
 * the new cell with the node's stored value and marks the column as modified. For a bit row it
 * also rebuilds the parent's bit-list value and writes it into the parent row. Cell and row change
 * checks are recomputed on every call, while the column modified flags persist until
 * resetModifiedFlag clears them.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBit;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBitList;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.widgets.uicl.table.PCellStatusTableModel;

import java.util.List;

import javax.swing.table.DefaultTableModel;

public class CompareMOTableModel extends DefaultTableModel implements PCellStatusTableModel {

    private RAMLNode myFirstNode;
    
    private RAMLNode mySecondNode;
    
    /**
     * Set by setValueAt only when an edit in column 1 differs from the node, and cleared only by
     * resetModifiedFlag, so it stays true even if the value is later edited back.
     */
    private boolean myFirstNodeModified;
    
    private boolean mySecondNodeModified;
    /**
     * These three sort flags are only stored and read here; alphabetical order is the default.
     */
    protected boolean mySortedAlphabeticallyFlag = true;
    
    protected boolean mySortedRelatedFunctionFlag = false;
    
    protected boolean mySortedCreationPriorityFlag = false;

    private boolean myShowingAllFlag = false;

    public CompareMOTableModel(Object[][] data, String[] columnNames, RAMLNode firstNode, RAMLNode secondNode) {
        super(data, columnNames);
        this.myFirstNode = firstNode;
        this.mySecondNode = secondNode;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        // Column 0 holds either a RAMLBit for one bit of a bit-list parameter or the
        // RAMLMetaParameter of a whole parameter; the cast below assumes one of the two.
        Object value = getValueAt(rowIndex, 0);
        
        if (value instanceof RAMLBit) {
            if (((RAMLBit) value).isFixed()) {
                return false;
            }
            if (columnIndex == 1 || columnIndex == 2 || columnIndex == 3) {
                return true;
            }
            return false;
        }
        
        RAMLMetaParameter metaParameter = (RAMLMetaParameter) value;
        // A bit-list parameter is edited only through its bit rows, whose changes setValueAt
        // writes back into this row.
        if (metaParameter.getValueType() instanceof RAMLBitList) {
            return false;
        }
        if (metaParameter.isSetByTheSystem()) {
            return false;
        }
        if (metaParameter.isLocked()) {
            return false;
        }
        if (metaParameter.isInstanceParameter()) {
            return false;
        }
        if (columnIndex == 1 || columnIndex == 2 || columnIndex == 3) {
            return true;
        }
        return false;
    }

    private void setModifiedFlag(int columnIndex) {
        if (columnIndex == 1) {
            myFirstNodeModified = true;
        } else if (columnIndex == 3) {
            mySecondNodeModified = true;
        }
    }
    
    public void resetModifiedFlag(int columnIndex) {
        if (columnIndex == 1) {
            myFirstNodeModified = false;
        } else if (columnIndex == 3) {
            mySecondNodeModified = false;
        }
    }
    
    @Override
    public void setValueAt(final Object aValue, final int row, final int column) {
        // The value is stored first so that isValueChanged compares the new content.
        super.setValueAt(aValue, row, column);

        if (isValueChanged(row, column)) {
            setModifiedFlag(column);
        }

        // For a bit row, column 4 holds the parent row index. The combined value goes through this
        // same method, so the parent row also gets its own change check and modified flag.
        if (getValueAt(row, 0) instanceof RAMLBit) {
            final int parentRow = (Integer) getValueAt(row, 4);
            final String value = getNewBitListValue(aValue, row, column, parentRow);
            setValueAt(value, parentRow, column);
        }
    }
    
    private String getNewBitListValue(final Object bitValue, final int row, final int column,
            final int parentRow) {
        final RAMLMetaParameter parent = (RAMLMetaParameter) getValueAt(parentRow, 0);
        // On the parent row, column 4 holds two selection lists: index 0 serves column 1 and index
        // 1 serves every other column.
        final List<Boolean>[] list = (List<Boolean>[]) getValueAt(parentRow, 4);

        List<Boolean> currentSelection;
        
        if (column == 1) {
            currentSelection = list[0];
        } else {
            currentSelection = list[1];
        }
        // Bit rows sit directly below their parent, so a bit's list index is its offset: with the
        // parent at row 4, the bit at row 7 sets index 2. The list is changed in place, so the
        // selection persists for later edits.
        currentSelection.set(row - parentRow - 1, Boolean.parseBoolean((String) bitValue));

        RAMLBitList bit = (RAMLBitList) parent.getValueType();

        // The boxed selections are copied into a primitive array for generateBitValue, and the
        // resulting number is returned as text for the parent cell.
        boolean[] selections = new boolean[currentSelection.size()];
        for (int index = 0; index < selections.length; index++) {
            selections[index] = currentSelection.get(index);
        }
        return String.valueOf(bit.generateBitValue(selections));
    }
    
    public boolean isValueChanged(final int row, final int column) {

        // Only columns 1 and 3 have a node, so the merge column and any other column never count
        // as changed.
        RAMLNode node = getColumnNode(column);
        Object thisData = getValueAt(row, column);
        if (node == null)
            return false;

        Object cellContent = getValueAt(row, 0);
        if (cellContent instanceof RAMLBit) {
            RAMLBit bit = (RAMLBit) cellContent;
            int parentRow = (Integer) getValueAt(row, 4);
            RAMLParameter parameter =
                    node.getParameter(((RAMLMetaParameter) getValueAt(parentRow, 0)).getName());
            // The bit's stored state is read from the parent parameter's numeric value and
            // compared as the text "true" or "false". With no stored value every bit is off.
            boolean cellValue = parameter != null && parameter.getValue() != null && !"".equals(parameter.getValue())
                    && bit.isBitOn(Integer.parseInt(parameter.getValue()));
            return !thisData.equals(cellValue ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
        }
        
        RAMLMetaParameter metaParam = (RAMLMetaParameter) cellContent;
        if (metaParam != null && !metaParam.isSetByTheSystem()) {

            if (metaParam.isInstanceParameter()) { 
                // Instance parameter can't be modified at Compare MO view, so compare with the node id
                String id  = node.getId();
                boolean changed = !id.equals(thisData);
               
                return changed;
            }
            
            RAMLParameter parameter = node.getParameter(metaParam.getName());
            // When the node has a stored value, the cell is compared with its UI form. Without
            // one, any non-empty cell counts as a change.
            if (parameter != null && parameter.getValue() != null && !"".equals(parameter.getValue())) {
                String uiValue = RAMLLogicalValidatorBase.getUIValue(parameter);
                return !uiValue.equals(getValueAt(row, column));
            } else {
                return getValueAt(row, column) != null
                && !"".equals(getValueAt(row, column));
            }
        } 
        
        // Reached for a system-set parameter or a null descriptor, which never count as changed.
        return false;
    }

    private RAMLNode getColumnNode(int column) {
        if (column == 1) {
            return myFirstNode;
        } else if (column == 3) {
            return mySecondNode;
        }
        return null;
    }

    /**
     * Recomputed from both node columns on each call, unlike isColumnModified, which returns the
     * persistent flags.
     */
    public boolean isRowModified(int row) {
        if (isValueChanged(row, 1) || isValueChanged(row, 3)) {
            return true;
        }
        return false;
    }
    
    public boolean isColumnModified(int column) {
        if (column == 1) {
            return myFirstNodeModified;
        } else if (column == 3) {
            return mySecondNodeModified;
        }
        return false;
    }
    
    /**
     * Later change checks compare against the new node, but the column's modified flag is left as
     * it was.
     */
    public void setColumnNode(int column, RAMLNode node) {
        if (column == 1) {
            myFirstNode = node;
        } else if (column == 3) {
            mySecondNode = node;
        }
    }

    public boolean isCellModified(int row, int column) {
        return isValueChanged(row, column);
    }

    /**
     * This model never marks a cell as warned.
     */
    public boolean isCellWarned(int row, int column) {
        return false;
    }
    
    public boolean isShowingAll() {
        return myShowingAllFlag;
    }

    public void setShowingAll(final boolean showingAllFlag) {
        this.myShowingAllFlag = showingAllFlag;
    }
    
    /**
     * @return isSortedAlphabetically.
     */
    public boolean isSortedAlphabetically() {
        return mySortedAlphabeticallyFlag;
    }

    /**
     * @param isSortedAlphabetically set isSortedAlphabetically.
     */
    public void setSortedAlphabetically(final boolean isSortedAlphabetically) {
        this.mySortedAlphabeticallyFlag = isSortedAlphabetically;
    }
    
    /**
     * @return isSortedRelatedFunctionFlag
     */
    public boolean isSortedRelatedFunctionFlag() {
        return mySortedRelatedFunctionFlag;
    }

    /**
     * @param isSortedRelatedFunctionFlag value
     */
    public void setMySortedRelatedFunctionFlag(boolean isSortedRelatedFunctionFlag) {
        this.mySortedRelatedFunctionFlag = isSortedRelatedFunctionFlag;
    }
    
    /**
     * @return isSortedCreationPriorityFlag
     */
    public boolean isSortedCreationPriorityFlag() {
        return mySortedCreationPriorityFlag;
    }
    
    /**
     * @param isSortedCreationPriorityFlag value
     */
    public void setMySortedCreationPriorityFlag(boolean isSortedCreationPriorityFlag) {
        this.mySortedCreationPriorityFlag = isSortedCreationPriorityFlag;
    }
}
