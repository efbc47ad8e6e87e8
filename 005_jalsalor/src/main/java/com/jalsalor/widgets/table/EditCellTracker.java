/*
 * Reports which cells of a table's EditableTableModel are flagged or negated, letting the cell
 * being edited follow its editor's state instead of the model. negatedCells and flaggedCells scan
 * the model with a static CellPredicate into a fresh set of Points, with x holding the row and y
 * the column. They then add or remove the editing cell depending on a client property of the
 * editor component. Counts and the boolean queries rebuild these sets on every call, so each query
 * is a full scan of the model.
 */
package com.jalsalor.widgets.table;

import java.awt.Component;
import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import com.jalsalor.widgets.util.PropertyUtil;

/**
 * Finds and reports the {@link EditableTableModel} cells in the flagged and
 * negated states, taking the cell being edited into account.
 */
public class EditCellTracker
{
    /**
     * The table whose model and editor are read on every query; only the constructor assigns it.
     */
    private JTable                    table;
    private static CellPredicate      negatedFilter;
    private static CellPredicate      flaggedFilter;
    /**
     * Client-property names decoded once at class load; index 0 is checked for a negated editor
     * and index 1 for a flagged one.
     */
    private static final String       KEYS[];

    public EditCellTracker(JTable table)
    {
        this.table = table;
    }

    public boolean hasFlaggedCells()
    {
        return flaggedCount() > 0;
    }

    public boolean hasNegatedCells()
    {
        return negatedCount() > 0;
    }

    public boolean isEmpty()
    {
        // Short-circuits after the flagged scan when that scan finds a cell; otherwise both full
        // scans run.
        return !hasFlaggedCells() && !hasNegatedCells();
    }

    public Set negatedCells()
    {
        return applyEditingNegation(collectCells(negatedFilter));
    }

    public Set flaggedCells()
    {
        return applyEditingFlag(collectCells(flaggedFilter));
    }

    public int flaggedCount()
    {
        return flaggedCells().size();
    }

    public int negatedCount()
    {
        return negatedCells().size();
    }

    public boolean isFlaggedEditing()
    {
        return isEditorFlagged(KEYS[1]);
    }

    public boolean isNegatedEditing()
    {
        return isEditorFlagged(KEYS[0]);
    }

    private boolean isEditorFlagged(String property)
    {
        // With no edit in progress, or an editor that is not a JComponent, the result is false. A
        // JSpinner is unwrapped to its own editor component first, and the property is checked
        // there.
        if(!table.isEditing())
            return false;
        Component cellEditor = table.getEditorComponent();
        if(cellEditor instanceof JSpinner)
            cellEditor = ((JSpinner)cellEditor).getEditor();
        if(cellEditor instanceof JComponent)
            return PropertyUtil.isPropertySet((JComponent)cellEditor, property);
        else
            return false;
    }

    private Set applyEditingFlag(Set flaggedCells)
    {
        // The set passed in is changed and returned. With no edit in progress it comes back
        // unchanged. When the editor carries the flag property and WidgetTable.debugFlag is 0, the
        // editing cell is added. In every other case the editing cell is removed, so the model's
        // stored flag for that cell is hidden while an unflagged editor is open.
        Point editingCell = editingCell();
        if(editingCell != null)
        {
            if(isFlaggedEditing())
            {
                flaggedCells.add(editingCell);
                if(com.jalsalor.widgets.table.WidgetTable.debugFlag == 0)
                    return flaggedCells;
            }
            flaggedCells.remove(editingCell);
        }
        return flaggedCells;
    }

    private Set applyEditingNegation(Set negatedCells)
    {
        // Same rule as applyEditingFlag, driven by the negation property.
        Point editingCell = editingCell();
        if(editingCell != null)
        {
            if(isNegatedEditing())
            {
                negatedCells.add(editingCell);
                if(com.jalsalor.widgets.table.WidgetTable.debugFlag == 0)
                    return negatedCells;
            }
            negatedCells.remove(editingCell);
        }
        return negatedCells;
    }

    private Point editingCell()
    {
        // Builds the Point as (row, col) like collectCells does, so add and remove hit the same
        // set entry. Gives null unless an edit is active and both indices are non-negative.
        int row = table.getEditingRow();
        int col = table.getEditingColumn();
        if(table.isEditing() && row > -1 && col > -1)
            return new Point(row, col);
        else
            return null;
    }

    private Set<Point> collectCells(CellPredicate predicate)
    {
        // Any model that is not an EditableTableModel gives an empty set. Otherwise every cell is
        // tested column by column; a 3-column, 4-row model runs the predicate 12 times. Each call
        // returns a new mutable HashSet.
        Set points = new HashSet();
        TableModel tableModel = table.getModel();
        if(!(tableModel instanceof EditableTableModel))
            return points;
        EditableTableModel model = (EditableTableModel)tableModel;
        for(int col = 0; col < tableModel.getColumnCount(); col++)
        {
            for(int row = 0; row < tableModel.getRowCount(); row++)
            {
                if(predicate.test(model, row, col))
                    points.add(new Point(row, col));
            }
        }
        return points;
    }

    static 
    {
        KEYS = new String[] {
            decode(""), decode("")
        };
        negatedFilter = new CellPredicate() {

            // A cell counts as negated whenever it is not affirmed; flaggability is not checked.
            public boolean test(EditableTableModel model, int row, int col)
            {
                return !model.isAffirmed(row, col);
            }

        };
        flaggedFilter = new CellPredicate() {

            public boolean test(EditableTableModel model, int row, int col)
            {
                // A cell counts only when it is both flaggable and flagged.
                return model.isFlaggable(row, col) && model.isFlagged(row, col);
            }

        };
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String s)
    {
        // XORs each character with one of five keys picked by its position modulo 5. The result is
        // interned, so equal constants share one String instance.
        char chars[] = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 76;
                break;

            case 1:
                key = 27;
                break;

            case 2:
                key = 81;
                break;

            case 3:
                key = 78;
                break;

            default:
                key = 65;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }

    /**
     * Test run by collectCells on each cell, with model row and column indices.
     */
    private static interface CellPredicate
    {

        public abstract boolean test(EditableTableModel model, int row, int col);
    }


}
