/*
 * Provides a Swing table that pairs RET antennas with antenna lines. The constructor installs the
 * model and then sets up two columns: column 0 is edited through a combo box, and column 1 through
 * a checkbox whose header shows only an icon. Each time editing starts in column 0, prepareEditor
 * refills the combo box with the model's per-row list of available antennas and keeps the cell's
 * current value selected.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.RETAntennasTableModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PComboBox;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.TableHeaderRenderer;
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

/**
 * This class is used for rendering and editing in Antenna Match session
 *
 * RETAntenna table contains table header, combobox (antenna line column)
 * and checkbox(delete column)
 *
 */

public class RETAntennasTable extends PTable {

    /** Resource bundle for internationalization. */
    private static ResourceBundle myRB = I18n.getI18n().getBundle(RETAntennasTable.class);

    /**
     * Retantennas table
     *
     * @param tableMode Table model
     */
    public RETAntennasTable(RETAntennasTableModel tableMode){
        setModel(tableMode);
        // The method reads columns 0 and 1 from the column model, and those exist only once
        // setModel has run, so this order must be kept.
        initTableColumns();
    }

    @Override
    public RETAntennasTableModel getModel() {
        // Returns null instead of throwing when a model of another type is installed.
        return super.getModel() instanceof RETAntennasTableModel ? (RETAntennasTableModel) super.getModel() : null;
    }

    /**
     * This method initializes the Retantenna table
     *
     */
    public void initTableColumns(){
        // Turning off reordering keeps view column 0 the same as model column 0, which the column
        // check in prepareEditor relies on.
        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(false);
        setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        //Antenna line column.
        TableColumn antennaLineColumn = getColumnModel().getColumn(0);
        // Both widths pass through ScaleUtils.scale, so the base values of 200 and 50 follow
        // display scaling.
        antennaLineColumn.setPreferredWidth(ScaleUtils.scale(200));
        antennaLineColumn.setCellEditor(new DefaultCellEditor(new PComboBox()));
        antennaLineColumn.setCellRenderer(new PComboBoxRenderer(true));

        // Delete column
        TableColumn deleteColumn = getColumnModel().getColumn(1);
        deleteColumn.setPreferredWidth(ScaleUtils.scale(50));
        deleteColumn.setCellEditor(new DefaultCellEditor(new JCheckBox()));
        deleteColumn.setHeaderRenderer(new TableHeaderRenderer() {
            /*
             *  (non-Javadoc)
             *
             * @see com.nokia.widgets.table.PTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
             */
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // The renderer ignores the header value, so only the bundle icon appears, and the
                // same instance is returned for every paint.
                setIcon(RETAntennasTable.myRB.getImageIcon("DeleteColumnHeader_Icon"));
                setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                setMargin(COMPACT_MARGIN);
                setHorizontalAlignment(SwingConstants.CENTER);
                return this;
            }
        });
    }

    /*
     *  (non-Javadoc)
     *
     * @see javax.swing.JTable#prepareEditor(javax.swing.table.TableCellEditor, int, int)
     */
    @Override
    public Component prepareEditor(TableCellEditor editor, int row, int column) {
        Component component = super.prepareEditor(editor, row, column);

        if(column == 0) {
            // This cast holds because initTableColumns built column 0's editor around a PComboBox.
            PComboBox comboBox = (PComboBox) component;
            // The value is read before removeAllItems clears the box, and setSelectedItem restores
            // it afterwards. For example, if a row holds antenna A and the model offers A and B
            // for that row, the box lists A and B with A selected.
            Object selected = getValueAt(row, column);
            comboBox.removeAllItems();
            List<? extends Object> valueList = new ArrayList<Object>();
            // The list is requested per row, so each row can offer a different set of antennas.
            valueList = getModel().getAvailableAntennas(row);
            valueList.stream().forEach(item -> comboBox.addItem(item));
            comboBox.setSelectedItem(selected);
        }
        return component;
    }
}
