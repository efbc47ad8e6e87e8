package com.jalsalor.widgets.table;

import javax.swing.table.TableModel;

/**
 * A table model whose editable cells carry states the table headers count: conditional cells
 * (editable once a condition holds), affirmed and flagged cells, and locked cells that can be
 * unlocked.
 */
public interface EditableTableModel extends TableModel {
    boolean isConditionalCell(int row, int column);

    boolean isConditionEvaluated(int row, int column);

    boolean isConditionFulfilled(int row, int column);

    boolean isAffirmed(int row, int column);

    boolean isFlaggable(int row, int column);

    boolean isFlagged(int row, int column);

    boolean isLocked(int row, int column);

    boolean canUnlock(int row, int column);

    boolean isUnlocked(int row, int column);
}
