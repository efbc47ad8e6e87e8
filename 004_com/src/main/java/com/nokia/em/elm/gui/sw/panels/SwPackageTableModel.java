/*
 * A Swing table model with one row per software package and seven columns: an update checkbox, an
 * activate checkbox, the unit, the active and inactive versions, task progress and a cancel cell.
 * setTableData turns each package into a SwTableRowData, and every getter and setter picks its
 * behaviour by column index. Checkbox edits keep counts of update and activate picks, plus the
 * program id of the first update pick. isCellDisabled reads these to keep updates and activations
 * apart and to limit updates to one program id. Selection changes go to the owning panel, and
 * cancel clicks go to the control.
 */
package com.nokia.em.elm.gui.sw.panels;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.gui.sw.SwManagementControl;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.sw.SwPackage;
import com.nokia.em.elm.model.sw.SwPackage.SwOperation;
import com.nokia.em.elm.model.sw.SwPackage.SwTaskState;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.widgets.edittable.PEditTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang.StringUtils;

class SwPackageTableModel extends AbstractTableModel implements PEditTableModel {
    private static final long serialVersionUID = -8423375216588124527L;
    /**
     * Seven localized headers, fixed when the model is built; getColumnCount takes its value from
     * this array's length.
     */
    private final String[] columnNames;
    private final List<SwTableRowData> rows;
    private final SwManagementControl swControl;

    /**
     * Number of rows ticked for update; rows with a different program id are not counted, and
     * clearTableRows resets it.
     */
    private int updatesSelected = 0;
    private int activatesSelected = 0;
    /**
     * Set by the first update pick made while updatesSelected is 0, and kept after the count drops
     * back; it is only passed to the panel while the count is above zero.
     */
    private String selectedProgramId;
    private final SwViewPanel listenerPanel;

    /**
     * Headers are looked up once here, and the table starts with no rows until setTableData is
     * called.
     */
    SwPackageTableModel(SwManagementControl swControl, SwViewPanel listenerPanel) {
        this.columnNames = getColumnNames();
        this.rows = new ArrayList<SwTableRowData>();
        this.swControl = swControl;
        this.listenerPanel = listenerPanel;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        boolean editable = false;
        // A user whose level is exactly User gets a read-only table, so neither checkbox nor the
        // cancel cell can be edited.
        if (((ElmHwModelGroup)(((ElmMainControlImpl)swControl.getMainControl()).getModelRoot().getModelGroup("hw"))).getUserLevel().compareTo(ElmModelRoot.UserLevel.User)==0) {
            return editable;
        }
        
        switch (columnIndex) {
            case 0:
            case 1:
                // Checkbox editing follows isCellDisabled, so the same rules drive both editing
                // and the tooltips.
                editable = !isCellDisabled(rowIndex, columnIndex);
                break;
            case 6:
                editable = isCancelButtonVisible(rows.get(rowIndex));
                break;
            default:
                // AbstractTableModel returns false here, so the version, unit and progress columns
                // stay read-only.
                editable = super.isCellEditable(rowIndex, columnIndex);
                break;
        }
        return editable;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Unlike getRowData, this throws for an index outside the row list.
        final SwTableRowData tableRow = rows.get(rowIndex);
        Object value = null;
        switch (columnIndex) {
            case 0:
                value = tableRow.isUpdateSelected();
                break;
            case 1:
                value = tableRow.isActivateSelected();
                break;
            case 2:
                value = tableRow.getUnitSdn();
                break;
            case 3:
                value = tableRow.getActiveSwVersion();
                break;
            case 4:
                value = tableRow.getInactiveSwVersion();
                break;
            case 5:
                // An executing row with a known operation shows its task state, a waiting row
                // shows localized text, and any other row leaves the cell null and empty.
                if (SwTaskState.EXECUTING.equals(tableRow.getCurrentTaskState())
                        && tableRow.getCurrentTask() != null) {
                    value = tableRow.getCurrentTaskState();
                } else if (SwTaskState.WAITING.equals(tableRow
                        .getCurrentTaskState())) {
                    value = I18n.getI18n().getBaseBundle()
                            .getString("SwManagement.operation.WAITING");
                }
                break;
            case 6:
                // The cancel cell has a value only while the cancel button is visible, matching
                // isCellEditable for column 6.
                if (isCancelButtonVisible(tableRow)) {
                    value = tableRow.getCurrentTaskState();
                }
                break;

            default:
                break;
        }
        return value;
    }

    public void clearTableRows() {
        // The counters describe selections in the rows being dropped, so they are reset with them;
        // selectedProgramId is left as it is but ignored while updatesSelected is 0.
        rows.clear();
        activatesSelected = 0;
        updatesSelected = 0;
        fireTableDataChanged();
    }

    /**
     * Rows are appended, not replaced, so call clearTableRows first to reload; every new row
     * starts with both checkboxes unticked.
     */
    public void setTableData(List<? extends SwPackage> data) {
        for (final SwPackage swPackage : data) {
            rows.add(new SwTableRowData(swPackage));
        }
        fireTableDataChanged();
    }

    public SwTableRowData getRowData(int rowIndex) {
        SwTableRowData tableRow = null;
        // Returns null for an index outside the list instead of throwing.
        if (rowIndex >= 0 && rowIndex < rows.size()) {
            tableRow = rows.get(rowIndex);
        }
        return tableRow;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        SwTableRowData tableRow = getRowData(rowIndex);
        // The value's type picks the action: a Boolean is a checkbox toggle in column 0 or 1, and
        // an Integer is a cancel click in column 6.
        if (aValue instanceof Boolean) {
            Boolean selected = (Boolean) aValue;
            if (columnIndex == 0) {
                tableRow.setUpdateSelected(selected);
                if (selected) {
                    // The first update pick fixes the program id. For example, ticking row A
                    // (program P1) gives count 1 and id P1, and then ticking row B (P1) gives
                    // count 2.
                    if (updatesSelected == 0) {
                        selectedProgramId = tableRow.getProgramId();
                        updatesSelected++;
                    } else if (tableRow.getProgramId().equals(selectedProgramId)) {
                        updatesSelected++;
                    }
                } else {
                    // Each untick lowers the count. At 0 the panel gets null, and any row may be
                    // picked next with a new program id.
                    updatesSelected--;
                }
                listenerPanel.updateSelected(
                        updatesSelected > 0 ? selectedProgramId : null);
            } else if (columnIndex == 1) {
                tableRow.setActivateSelected(selected);
                if (selected) {
                    activatesSelected++;
                } else {
                    activatesSelected--;
                }
                // The panel is only told that something changed; it can read the chosen rows
                // through getActivateRows.
                listenerPanel.activateSelected();
            }
        } else if (aValue instanceof Integer) {
            if (columnIndex == 6) {
                // Any Integer other than -1 counts as a cancel click.
                if (((Integer) aValue) != -1) {
                    // An executing row cancels with a null unit, while a row in any other state
                    // passes its own unit name.
                    if (SwTaskState.EXECUTING.equals(tableRow
                            .getCurrentTaskState())) {
                        swControl.cancelTask(null);
                    } else {
                        swControl.cancelTask(tableRow.getUnitSdn());
                    }
                    // Clearing the row's operation empties column 5 and hides the cancel cell for
                    // an executing row until new data is loaded; the full data change repaints
                    // every row.
                    tableRow.setCurrentTask(null);
                    fireTableDataChanged();
                }
            }
        } else {
            super.setValueAt(aValue, rowIndex, columnIndex);
        }

    }

    /**
     * Returns the unit of the first EXECUTING row in table order, or null when no row is
     * executing.
     */
    public String getCurrentlyActiveUnitSdn() {
        String unitSdn = null;
        for (SwTableRowData swTableRowData : rows) {
            if (SwTaskState.EXECUTING.equals(swTableRowData.getCurrentTaskState())) {
                unitSdn = swTableRowData.getUnitSdn();
                break;
            }
        }
        return unitSdn;
    }

    /**
     * No cell is ever shown as deleted, and isCellModified likewise never marks a cell as
     * modified.
     */
    public boolean isCellDeleted(int row, int column) {
        return false;
    }

    public boolean isCellDisabled(int row, int column) {
        boolean isDisabled = false;
        SwTableRowData tableRowData = getRowData(row);
        if (column == 1) {
            // activate checkbox
            isDisabled = !(SwTaskState.NO_TASK.equals(tableRowData.getCurrentTaskState())
                    && updatesSelected == 0
                    && !StringUtils.isEmpty(tableRowData.getInactiveSwVersion()));

        } else if (column == 0) {
            // update checkbox
            isDisabled = !(SwTaskState.NO_TASK.equals(tableRowData.getCurrentTaskState())
                    && activatesSelected == 0 && (updatesSelected <= 0 || tableRowData
                    .getProgramId().equals(selectedProgramId)));
        }
        return isDisabled;
    }

    public boolean isCellModified(int row, int column) {
        return false;
    }

    /**
     * Gives the editor and renderer the type for each cell; Object.class is the default and yields
     * an empty cell.
     */
    public Class getCellClass(int row, int column) {
        Class cellClass = Object.class;

        SwTableRowData tableRowData = getRowData(row);
        switch (column) {
            case 0:
            case 1:
                cellClass = Boolean.class;
                break;
            case 2:
            case 3:
            case 4:
                cellClass = String.class;
                break;
            case 5:
                // The progress column is a PProgressEvent while executing and a String while
                // waiting; a row with no current operation keeps Object.
                if (tableRowData.getCurrentTask() != null) {
                    if (SwTaskState.EXECUTING.equals(tableRowData.getCurrentTaskState())) {
                        cellClass = PProgressEvent.class;
                    } else if (SwTaskState.WAITING.equals(tableRowData.getCurrentTaskState())) {
                        cellClass = String.class;
                    }
                }
                break;
            case 6:
                if (isCancelButtonVisible(tableRowData)) {
                    cellClass = SwTaskState.class;
                }
                break;
        }

        return cellClass;
    }

    private boolean isCancelButtonVisible(SwTableRowData tableRowData) {
        // Hides cancel during activation, reset, bank refresh, the activation waits, activation
        // monitoring and abort operations. It also hides it when the row is idle, or when it has
        // no operation and is not waiting. So a waiting row with no operation still shows cancel.
        boolean isVisible = true;

        if (SwOperation.ACTIVATE.equals(tableRowData.getCurrentTask())) {
            isVisible = false;
        } else if (SwOperation.RESET.equals(tableRowData.getCurrentTask())) {
            isVisible = false;
        } else if (SwOperation.REFRESH_BANK.equals(tableRowData.getCurrentTask())) {
            isVisible = false;
        } else if (SwOperation.WAIT_ACTIVATION.equals(tableRowData.getCurrentTask())) {
            isVisible = false;
        } else if (SwOperation.WAIT_ACTIVATION_LONG.equals(tableRowData.getCurrentTask())) {
            isVisible = false;
        } else if (SwOperation.MONITOR_ACTIVATION.equals(tableRowData.getCurrentTask())) {
            isVisible = false;
        } else if (SwOperation.ABORTING.equals(tableRowData.getCurrentTask())) {
            isVisible = false;
        } else if (SwOperation.MONITOR_ABORT.equals(tableRowData.getCurrentTask())) {
            isVisible = false;
        } else if (SwTaskState.NO_TASK.equals(tableRowData.getCurrentTaskState())
                || (tableRowData.getCurrentTask() == null && !SwTaskState.WAITING
                        .equals(tableRowData.getCurrentTaskState()))) {
            isVisible = false;
        }

        return isVisible;

    }

    /**
     * Checkbox columns explain whether the box is enabled or disabled, and column 6 explains a
     * waiting or an executing cancel. Every other cell returns null, meaning no tooltip.
     */
    public String getCellToolTipText(int row, int column) {
        String toolTipText = null;
        SwTableRowData rowData = getRowData(row);
        if (column == 0) {
            if (isCellDisabled(row, column)) {
                toolTipText = I18n.getI18n().getBaseBundle()
                        .getString("SwManagement.table.column.0.tooltip.disabled");
            } else {
                toolTipText = I18n.getI18n().getBaseBundle()
                        .getString("SwManagement.table.column.0.tooltip.enabled");
            }
        } else if (column == 1) {
            if (isCellDisabled(row, column)) {
                toolTipText = I18n.getI18n().getBaseBundle()
                        .getString("SwManagement.table.column.1.tooltip.disabled");
            } else {
                toolTipText = I18n.getI18n().getBaseBundle()
                        .getString("SwManagement.table.column.1.tooltip.enabled");
            }

        } else if (column == 6) {
            if (SwTaskState.WAITING.equals(rowData.getCurrentTaskState())) {
                toolTipText = I18n.getI18n().getBaseBundle()
                        .getString("SwManagement.table.column.6.tooltip.waiting");
            } else if (SwTaskState.EXECUTING.equals(rowData.getCurrentTaskState())) {
                toolTipText = I18n.getI18n().getBaseBundle()
                        .getString("SwManagement.table.column.6.tooltip.executing");
            }
        }
        return toolTipText;
    }

    /**
     * Returns rows ticked for activation in table order, as a new array that is empty when none
     * are ticked.
     */
    public SwTableRowData[] getActivateRows() {
        List<SwTableRowData> selected = new ArrayList<SwTableRowData>();
        for (SwTableRowData rowData : rows) {
            if (rowData.isActivateSelected()) {
                selected.add(rowData);
            }
        }
        return selected.toArray(new SwTableRowData[selected.size()]);
    }

    public SwTableRowData[] getUpdateRows() {
        List<SwTableRowData> selected = new ArrayList<SwTableRowData>();
        for (SwTableRowData rowData : rows) {
            // Also filters by selectedProgramId, so only rows of the chosen program are returned,
            // even if the update count has returned to zero.
            if (rowData.isUpdateSelected()
                    && rowData.getProgramId().equals(selectedProgramId)) {
                selected.add(rowData);
            }
        }
        return selected.toArray(new SwTableRowData[selected.size()]);
    }

    /**
     * The keys follow the column index from 0 to 6, matching the index switches above.
     */
    private static String[] getColumnNames() {
        String columnNames[] = new String[7];
        columnNames[0] = I18n.getI18n().getBaseBundle()
                .getString("SwManagement.table.column.0");
        columnNames[1] = I18n.getI18n().getBaseBundle()
                .getString("SwManagement.table.column.1");
        columnNames[2] = I18n.getI18n().getBaseBundle()
                .getString("SwManagement.table.column.2");
        columnNames[3] = I18n.getI18n().getBaseBundle()
                .getString("SwManagement.table.column.3");
        columnNames[4] = I18n.getI18n().getBaseBundle()
                .getString("SwManagement.table.column.4");
        columnNames[5] = I18n.getI18n().getBaseBundle()
                .getString("SwManagement.table.column.5");
        columnNames[6] = I18n.getI18n().getBaseBundle()
                .getString("SwManagement.table.column.6");
        return columnNames;
    }
}
