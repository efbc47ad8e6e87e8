/*
 * Table model that answers editability, selectability, value class and tooltip for each cell.
 * EditTable queries the class and tooltip to choose renderers, editors and tooltips cell by cell.
 */
package com.nokia.em.poseidon.gui.common.edittable;

import com.nokia.widgets.table.TableModelExtension;

import javax.swing.table.TableModel;

public interface EditableTableModel extends TableModel, TableModelExtension {

    boolean isEditableAt(int row, int column);
    boolean isSelectableAt(int row, int column);
    Class getColumnClassAt(int row, int column);
    String getTooltipAt(int row, int column);
 
}
