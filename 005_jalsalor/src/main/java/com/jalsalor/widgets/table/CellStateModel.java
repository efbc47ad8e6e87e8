package com.jalsalor.widgets.table;

import javax.swing.table.TableModel;

/**
 * A table model whose cells carry a state (a value, an edit marker) that the table paints; the
 * table header listens to its changes.
 */
public interface CellStateModel extends TableModel {

    /** Whether the cell holds a value (an empty cell shows no state). */
    boolean hasValue(int row, int column);

    /** Whether the cell carries an edit marker (it was changed). */
    boolean hasEditMarker(int row, int column);

    /** Whether the cell's edit marker is shown now. */
    boolean isEditMarkerVisible(int row, int column);
}
