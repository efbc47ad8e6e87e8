/*
 * Shows an editable two-column table of RET antennas backed by a RETAntennasTableModel. The
 * constructor installs the model and only then configures columns 0 and 1, so the model must
 * supply at least two columns. Column 0 is edited through one shared combo box whose items
 * prepareEditor replaces from the model each time a cell in that column starts editing. Column 1
 * is edited with a centered check box, and its header shows a bundled icon.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.RETAntennasTableModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.PTableHeaderRenderer;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class RETAntennasTable extends PTable {

    private static ResourceBundle myRB = I18n.getI18n().getBundle(RETAntennasTable.class);

    public RETAntennasTable(RETAntennasTableModel tableModel) {
        super();
        // initTableColumns reads columns 0 and 1 from the column model, so the model has to be set
        // before it runs.
        setModel(tableModel);
        initTableColumns();
        setDragEnabled(true);
    }

    /** Getter for model */
    @Override
    public RETAntennasTableModel getModel() {
        // Returns null when a model of another type has been installed through setModel, so
        // prepareEditor depends on the constructor's model staying in place.
        if (super.getModel() instanceof RETAntennasTableModel) {
            return (RETAntennasTableModel) super.getModel();
        }
        return null;
    }

    public void initTableColumns() {

        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(false);

        setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        /** Setting properties for antenna line column */
        TableColumn typeColumn = getColumnModel().getColumn(0);
        typeColumn.setPreferredWidth(ScaleUtils.scale(200));

        // This single combo is the editor for every row of column 0; its item list is rebuilt for
        // the edited row in prepareEditor.
        PComboBox combo = new PComboBox();
        typeColumn.setCellEditor(new DefaultCellEditor(combo));
        PComboBoxRenderer renderer = new PComboBoxRenderer(true);
        typeColumn.setCellRenderer(renderer);

        /** Setting properties for Delete column */
        TableColumn deleteColumn = getColumnModel().getColumn(1);
        JCheckBox deleteColumnCheckBox = new JCheckBox();
        deleteColumnCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
        deleteColumn.setPreferredWidth(ScaleUtils.scale(50));
        deleteColumn.setCellEditor(new DefaultCellEditor(deleteColumnCheckBox));

        deleteColumn.setHeaderRenderer(new PTableHeaderRenderer() {

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {

                // The header ignores the cell value and is drawn as the bundled icon, centered, on
                // the standard table header border.
                this.setIcon(myRB.getImageIcon("DeleteColumnHeader_Icon"));
                this.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                this.setMargin(PTableHeaderRenderer.DEFAULT_MARGIN_SMALL);

                this.setHorizontalAlignment(SwingConstants.CENTER);
                return this;
            }
        });

    }

    /**
     * Prepare table cell editor for editing
     */
    public Component prepareEditor(TableCellEditor editor, int row, int column) {
        Component c = super.prepareEditor(editor, row, column);
        if (column == 0) {
            PComboBox combo = (PComboBox) c;

            // The cell value is saved here and selected again once the items are replaced, so the
            // editor opens on the antenna already in the cell.
            Object selectedObj = getValueAt(row, column);

            combo.removeAllItems();

            List<? extends Object> items = new ArrayList<Object>();
            // The model supplies the choices for each row separately, so different rows can offer
            // different lists.
            items = getModel().getAvailableAntennas(row);

            items.stream().forEach(item -> combo.addItem(item));

            combo.setSelectedItem(selectedObj);
        }

        return c;

    }
}
