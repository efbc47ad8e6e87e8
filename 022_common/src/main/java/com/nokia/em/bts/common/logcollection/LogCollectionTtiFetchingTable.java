/*
 * Sets up an edit table for picking TTI fetching levels: column 0 holds selection checkboxes with
 * a checkbox header, and column 1 shows the level IDs. The column setup runs in the constructor.
 * getCellEditor builds a new checkbox editor for each edit, wired to a
 * LogCollectionStartAndStopButtonUpdaterAction that uses the view updater. Selection is limited to
 * one row, and columns cannot be reordered.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PToggleCellRenderer;
import com.nokia.widgets.buttons.PCheckBox;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.jalsalor.widgets.table.PDefaultCellEditor;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class LogCollectionTtiFetchingTable extends PEditTable {
    
    public static final int FETCHING_SELECTION_COLUMN = 0;
    public static final int FETCHING_LEVEL_ID_COLUMN = 1;
    private LogCollectionViewUpdater myViewUpdater;
    
    public LogCollectionTtiFetchingTable(LogCollectionTtiFetchingTableModel tableModel, LogCollectionViewUpdater updater) {
        super(tableModel);
        setGeneralProperties();
        setColumnProperties();
        // myViewUpdater is assigned after the column setup, which works because it is read only
        // when getCellEditor creates an editor.
        myViewUpdater = updater;
    }
    
    private void setColumnProperties() {
        setCheckBoxColumn();
        setFetchingLevelIDColumn();
    }
    
    private void setCheckBoxColumn() {
        final TableColumn column = getColumnModel().getColumn(FETCHING_SELECTION_COLUMN);
        column.setCellRenderer(new PToggleCellRenderer(1));
        column.setMinWidth(30);
        // Equal minimum and maximum widths fix the checkbox column at 30 pixels.
        column.setMaxWidth(30);
        column.setHeaderRenderer(new CheckBoxHeaderRenderer(this));
    }
    
    private void setFetchingLevelIDColumn() {
        final TableColumn column = getColumnModel().getColumn(FETCHING_LEVEL_ID_COLUMN);
        column.setCellRenderer(new PToggleCellRenderer(1));
        column.setMinWidth(115);
        column.setPreferredWidth(115);
        column.setHeaderRenderer(new LogFileTableHeaderRenderer());
        // This call replaces the toggle renderer set above, so the level IDs are drawn with
        // PDefaultTableCellRenderer.
        column.setCellRenderer(new PDefaultTableCellRenderer());
    }
    
    private void setGeneralProperties() {
        setStandalone(true);
        setDragEnabled(false);
        setAutoscrolls(true);
        getTableHeader().setResizingAllowed(true);
        getTableHeader().setReorderingAllowed(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }
    
    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        if (column == FETCHING_SELECTION_COLUMN) {
            // Each call builds a new checkbox and listener, so no listener is shared between
            // editors.
            final PCheckBox checkBox = new PCheckBox();
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            checkBox.addActionListener(new LogCollectionStartAndStopButtonUpdaterAction(myViewUpdater));
            return new PDefaultCellEditor(checkBox);
        }
        // Columns other than the selection column use the superclass editor.
        return super.getCellEditor(row, column);
    }

}
