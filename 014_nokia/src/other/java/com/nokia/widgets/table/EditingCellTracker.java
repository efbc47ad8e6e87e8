/*
 * Collects table cells by their state in a CellStateTableModel and adjusts the result for the cell
 * currently being edited. findCells scans every model cell with one of two static CellMatcher
 * predicates: one picks cells that are not unchanged, the other cells that are both flagged and
 * invalid. The public getters then add or remove the editing cell depending on whether the active
 * editor carries a given client property, read through ClientPropertyUtil. The count and has
 * methods rebuild these sets on every call, so each rescans the whole model.
 */
package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import com.nokia.widgets.util.ClientPropertyUtil;

public class EditingCellTracker {

    private JTable table;

    private static CellMatcher unflaggedMatcher;

    private static CellMatcher flaggedMatcher;

    // Masked editor state property names
    private static final String[] texts;

    static {
        texts = new String[] { decode(""), decode("") };

        unflaggedMatcher = new CellMatcher() {

            @Override
            public boolean matches(CellStateTableModel cellModel, int row, int column){
                return !cellModel.isCellUnchanged(row, column);
            }

        };

        flaggedMatcher = new CellMatcher() {

            @Override
            public boolean matches(CellStateTableModel cellModel, int row, int column){
                return cellModel.isCellFlagged(row, column) && cellModel.isCellInvalid(row, column);
            }

        };
    }

    /**
     * Reverses the XOR masking applied to the stored texts.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        // Each character is XORed with a key that repeats every five positions; index 6 uses the
        // key of index 1.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public EditingCellTracker(JTable table) {
        this.table = table;
    }

    public boolean hasFlaggedCells() {
        return countFlaggedCells() > 0;
    }

    public boolean hasUnflaggedCells() {
        return countUnflaggedCells() > 0;
    }

    public boolean hasNoCells() {
        // True only when both rebuilt sets are empty, which costs two full scans plus the work
        // inside each count.
        return !hasFlaggedCells() && !hasUnflaggedCells();
    }

    public Set getUnflaggedCells() {
        // The editing cell is kept or dropped solely by whether its editor reports the pending
        // state, whatever the model says about that cell.
        Set<Point> cells = findCells(unflaggedMatcher);
        updateWithPendingEdit(cells);
        return cells;
    }

    public Set getFlaggedCells() {
        // Likewise the editing cell is included exactly when its editor reports the valid state,
        // even if the model itself marks it flagged and invalid.
        Set<Point> cells = findCells(flaggedMatcher);
        updateWithValidEdit(cells);
        return cells;
    }

    public int countFlaggedCells() {
        return getFlaggedCells().size();
    }

    public int countUnflaggedCells() {
        return getUnflaggedCells().size();
    }

    public boolean isEditorValid() {
        return hasEditorState(texts[0]);
    }

    public boolean isEditorPending() {
        return hasEditorState(texts[1]);
    }

    private boolean hasEditorState(String state) {
        // Outside editing no editor exists, so both editor state checks are false.
        if (!table.isEditing()) {
            return false;
        }

        Component editor = table.getEditorComponent();
        // A spinner's client property is looked up on its inner editor component, not on the
        // spinner itself.
        if (editor instanceof JSpinner) {
            editor = ((JSpinner)editor).getEditor();
        }

        // Editors that are not JComponents never report a state.
        return editor instanceof JComponent &&
            ClientPropertyUtil.hasProperty((JComponent)editor, state);
    }

    private Set updateWithValidEdit(Set points) {
        final Point point = getEditingPoint();
        if (point != null) {
            if (isEditorValid()) {
                points.add(point);
            } else {
                points.remove(point);
            }
        }

        return points;
    }

    private Set updateWithPendingEdit(Set points) {
        final Point point = getEditingPoint();
        if (point != null) {
            if (isEditorPending()) {
                points.add(point);
            } else {
                points.remove(point);
            }
        }

        return points;
    }

    private Point getEditingPoint() {
        final int row = table.getEditingRow();
        final int column = table.getEditingColumn();
        // Returns null unless editing is active with both indexes set; the Point stores the row in
        // x and the column in y, the same layout findCells uses.
        if (table.isEditing() && row > -1 && column > -1) {
            return new Point(row, column);
        }

        return null;
    }

    @SuppressWarnings("boxing")
    private Set<Point> findCells(CellMatcher matcher) {
        Set<Point> points = new HashSet<Point>();
        TableModel model = table.getModel();
        // Other model types give an empty set, though the getters may still add the editing cell
        // afterwards.
        if (!(model instanceof CellStateTableModel)) {
            return points;
        }

        CellStateTableModel cellModel = (CellStateTableModel)model;
        for (int column = 0; column < model.getColumnCount(); column++) {
            for (int row = 0; row < model.getRowCount(); row++) {
                // Points hold model row and column indexes, row as x and column as y.
                if (matcher.matches(cellModel, row, column)) {
                    points.add(new Point(row, column));
                }
            }
        }

        return points;
    }

    private interface CellMatcher
    {
        public boolean matches(CellStateTableModel cellModel, int row, int column);
    }

}
