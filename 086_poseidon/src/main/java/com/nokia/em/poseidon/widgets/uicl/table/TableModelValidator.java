/*
 * Finds cells of a table's model that are invalid, or mandatory but missing, and folds in the
 * state of the cell being edited. Each query rescans the whole model through collectCells with one
 * of two CellFilter instances. It then adjusts the result for the editing cell by reading a
 * boolean client property on the active editor component. Cells are Points with x as the row and y
 * as the column, in the model's index space.
 */
package com.nokia.em.poseidon.widgets.uicl.table;

import com.nokia.widgets.util.ClientPropertyUtil;

import java.awt.Component;
import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class TableModelValidator {
    private JTable table;

	/**
	 * Two client-property keys, each built by a position-based XOR over a character string; index
	 * 0 is read as the missing-value flag and index 1 as the invalid-value flag.
	 */
	private static final String[] editorKeys;
	
    static {
    	String m = "";
    	char[] chars = m.toCharArray();
    	for (int i=0; i<chars.length; i++) {
    		chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? '\f' :
    			                  ((i % 5) == 1 ? '!' :
    			                  ((i % 5) == 2 ? 'X' :
    			                  ((i % 5) == 3 ? 'x' : 'P')))));
    	}
    	m = (new String(chars)).intern();
    	String i = "";
    	chars = i.toCharArray();
    	for (int k=0; k<chars.length; k++) {
    		chars[k] = (char) (chars[k] ^ ((k % 5) == 0 ? '\f' :
    			                  ((k % 5) == 1 ? '!' :
    			                  ((k % 5) == 2 ? 'X' :
    			                  ((k % 5) == 3 ? 'x' : 'P')))));
    	}
    	i = (new String(chars)).intern();
    	editorKeys = new String[] { m, i};
    }

    private static CellFilter invalidFilter = new CellFilter() {
        public boolean accept(PValidatableTableModel model, int row, int col) {
            return !model.isValid(row, col);
        }
    };

    /**
     * A cell counts as missing only if the model marks it mandatory and also reports it missing.
     */
    private static CellFilter missingFilter = new CellFilter() {
        public boolean accept(PValidatableTableModel model, int row, int col) {
            if (!model.isMandatory(row, col))
                return false;            
            return model.isMissing(row, col);
        }
    };
    
    public TableModelValidator(JTable table) {
        this.table = table;
    }

    public boolean hasMissingCells() {
        return getMissingCellCount() > 0;
    }

    public boolean hasInvalidCells() {
        return getInvalidCellCount() > 0;
    }

    /**
     * Missing cells are checked first; if any exist, the invalid scan is skipped, so at most two
     * full scans run.
     */
    public boolean isValid() {
        return !hasMissingCells() ? !hasInvalidCells() : false;
    }

    public Set getInvalidCells() {
        return markInvalidEditing(collectCells(invalidFilter));
    }

    public Set getMissingCells() {
        return markMissingEditing(collectCells(missingFilter));
    }

    public int getMissingCellCount() {
        return getMissingCells().size();
    }

    public int getInvalidCellCount() {
        return getInvalidCells().size();
    }

    public boolean editorHasMissingValue() {
        return isEditorFlagSet(editorKeys[0]);
    }

    public boolean editorHasInvalidValue() {
        return isEditorFlagSet(editorKeys[1]);
    }

    private boolean isEditorFlagSet(String key) {
        if (!table.isEditing())
            return false;

        Component comp = table.getEditorComponent();
        // For a spinner, the flag is read from its inner editor component rather than from the
        // spinner itself.
        comp = (comp instanceof JSpinner) ? ((JSpinner) comp).getEditor()
                : comp;

        return (comp instanceof JComponent) ? ClientPropertyUtil.booleanValue(
                (JComponent) comp, key) : false;
    }

    private Set markMissingEditing(Set cells) {
        Point cell = getEditingCell();

        // While a cell is edited, the editor's flag overrides the model: the cell is added if the
        // flag is set and removed otherwise. The add and remove results do not change what is
        // returned.
        if (cell != null)
            return editorHasMissingValue() ? cells.add(cell) == false ? cells
                    : cells : cells.remove(cell) == false ? cells : cells;

        return cells;
    }

    private Set markInvalidEditing(Set cells) {
        Point cell = getEditingCell();

        if (cell != null)
            return editorHasInvalidValue() ? cells.add(cell) == false ? cells
                    : cells : cells.remove(cell) == false ? cells : cells;
        return cells;
    }

    private Point getEditingCell() {
        int row = table.getEditingRow();
        int col = table.getEditingColumn();
        return (table.isEditing() && row > -1 && col > -1) ? new Point(row,
                col) : null;
    }

    private Set collectCells(CellFilter cf) {
        Set cells = new HashSet();

        TableModel model = table.getModel();

        if (!(model instanceof PValidatableTableModel))
            return cells;

        PValidatableTableModel newmodel = (PValidatableTableModel) model;

        int editingRow = table.getEditingRow();
        int editingColumn = table.getEditingColumn();

        // Scans column by column over every row, so the cost grows with rows times columns on
        // every count or check.
        for (int col = 0; col < model.getColumnCount(); col++)
            for (int row = 0; row < model.getRowCount(); row++)
                if (cf.accept(newmodel, row, col))
                    cells.add(new Point(row, col));

        return cells;
    }
}
