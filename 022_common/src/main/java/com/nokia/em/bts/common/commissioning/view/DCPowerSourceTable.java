/*
 * Shows DC power source rows for editing: each row has a DC source and a feeder voltage picked
 * from combo boxes, an integer alarm threshold and a delete checkbox. initTableModel must run
 * before anything else, because the column setup and every change handler read the model it binds.
 * Each model event passes through tableChanged. It adds an empty row when none exists and unused
 * sources remain, has the model refresh feeder voltages and thresholds, and hands rows with no
 * source left to the model for removal. Combo box items are rebuilt on each edit from the row's
 * current choices; subclasses supply the unused-source list and the row limit.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AntennaDeviceSettings;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.DCPowerSourceTableModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PScrollPane;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;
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
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class DCPowerSourceTable extends PTable
{
    private static ResourceBundle myRB = I18n.getI18n().getBundle(DCPowerSourceTable.class);
    private DCPowerSourceTableModel myDCpDcPowerSourceTableModel;
    private PScrollPane myScrollPane;

    public DCPowerSourceTable()
    {
        // The scroll pane is built once around this table, and getScrollPane returns this same
        // instance.
        this.myScrollPane = new PScrollPane(this, 20, 31);
        setDragEnabled(true);
    }

    public PScrollPane getScrollPane()
    {
        return this.myScrollPane;
    }

    public DCPowerSourceTableModel getTableModel()
    {
        return myDCpDcPowerSourceTableModel;
    }

    /**
     * Needs a model with at least four columns already set: columns 0 to 3 are fetched by index,
     * and getTableModel() is dereferenced for the threshold column.
     */
    public void initTableColumns()
    {
        this.getTableHeader().setReorderingAllowed(false);
        this.getTableHeader().setResizingAllowed(false);
        this.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        // Init the DC source column
        TableColumn dcSourceColumn = getColumnModel().getColumn(0);
        dcSourceColumn.setPreferredWidth(ScaleUtils.scale(170));
        PComboBox dcSourceComBox = new PComboBox();
        DefaultCellEditor dcSourceComBoxEditor = new DefaultCellEditor(dcSourceComBox);
        dcSourceColumn.setCellEditor(dcSourceComBoxEditor);
        dcSourceColumn.setCellRenderer(new PComboBoxRenderer(true));

        // Init the Feeder Voltage column
        TableColumn feederVoltageColumn = getColumnModel().getColumn(1);
        feederVoltageColumn.setPreferredWidth(ScaleUtils.scale(150));
        PComboBox feederVoltageComBox = new PComboBox();
        DefaultCellEditor feederVoltageComBoxEditor = new DefaultCellEditor(feederVoltageComBox);
        feederVoltageColumn.setCellEditor(feederVoltageComBoxEditor);
        feederVoltageColumn.setCellRenderer(new PComboBoxRenderer(true));

        // Init the Alarm Threshold column
        TableColumn faultThresholdColumn = getColumnModel().getColumn(2);
        // Add Alarm Threshold TextField
        int[] range = AntennaSettings.getAlarmThresholdValuesRange();
        // Index 0 of the range array is the minimum, index 1 the maximum, and index 2 goes to the
        // factory as a one-element array, so the array must hold at least three entries.
        PTextField textField = TextFieldFactory.createIntegerTextField(range[0], range[1], new int[] {range[2]});
        DefaultCellEditor thresholdEditor = new DefaultCellEditor(textField);
        faultThresholdColumn.setCellEditor(thresholdEditor);
        if (this.getTableModel().isFaultThresholdVisible())
        {
            int width = 120;
            // Equal preferred, minimum and maximum widths pin the visible threshold column at the
            // scaled 120 pixels.
            faultThresholdColumn.setPreferredWidth(ScaleUtils.scale(width));
            faultThresholdColumn.setWidth(ScaleUtils.scale(width));
            faultThresholdColumn.setMinWidth(ScaleUtils.scale(width));
            faultThresholdColumn.setMaxWidth(ScaleUtils.scale(width));
        }
        else
        {

            // Maximum goes first because TableColumn clamps preferred and current width into the
            // minimum and maximum: with the default minimum of 15 and maximum 0, preferred 0
            // becomes min(max(0, 15), 0) = 0. The column stays in the model but takes no space.
            faultThresholdColumn.setMaxWidth(0);
            faultThresholdColumn.setPreferredWidth(0);
            faultThresholdColumn.setWidth(0);
            faultThresholdColumn.setMinWidth(0);
            getTableHeader().getColumnModel().getColumn(2).setMaxWidth(0);
            getTableHeader().getColumnModel().getColumn(2).setMinWidth(0);
        }

        // Init the delete column with a checkbox editor
        TableColumn deleteColumn = getColumnModel().getColumn(3);

        // A checkbox editor makes the delete cells edit Boolean values, centered in the cell.
        JCheckBox checkBox = new JCheckBox();
        checkBox.setHorizontalAlignment(JCheckBox.CENTER);
        DefaultCellEditor editor = new DefaultCellEditor(checkBox);

        deleteColumn.setCellEditor(editor);
        deleteColumn.setPreferredWidth(ScaleUtils.scale(50));

        // Set a new header rendering method for the column "delete"
        deleteColumn.setHeaderRenderer(new TableHeaderRenderer()
        {
            @Override
            public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                setIcon(myRB.getImageIcon("DeleteColumnHeader_Icon"));
                setBorder(UIManager.getBorder("TableHeader.cellBorder"));
                setMargin(COMPACT_MARGIN);
                setHorizontalAlignment(SwingConstants.CENTER);
                return this;
            }
        });
    }

    /**
     * The settings go into the model before setModel. The field is assigned only after setModel,
     * so the tableChanged call that setModel triggers sees a null model and skips the row upkeep.
     * Columns are set up after setModel, which can recreate them, and the final data-changed event
     * then runs the full upkeep.
     */
    public void initTableModel(DCPowerSourceTableModel dcPowerSourceTableModel, AntennaDeviceSettings aldSetting)
    {
        dcPowerSourceTableModel.setAntennaDeviceSettings(aldSetting);
        this.setModel(dcPowerSourceTableModel);
        myDCpDcPowerSourceTableModel = dcPowerSourceTableModel;
        initTableColumns();
        dcPowerSourceTableModel.fireTableDataChanged();

    }

    @Override
    public void tableChanged(final TableModelEvent e)
    {
        if (getTableModel() != null)
        {
            // The order matters. An empty row is offered first, the model then drops its own empty
            // rows and recomputes voltages and thresholds, and rows without a selectable source
            // are pruned last. Only then does super repaint from the settled data.
            addEmptyRow();
            getTableModel().removeEmptyRow();
            getTableModel().updateFeederVoltage();
            getTableModel().updateAlarmThreshold();
            removeEmptyRowWhenNoDCPowerSource();
        }
        super.tableChanged(e);
    }

    /**
     * To add a empty row, the criteria are as the following: <br>
     * 1. The table model is set. <br>
     * 2. There no empty row. <br>
     * 3. There still have not used DC power sources. <br>
     * 4. The count does not reach max count.
     * 
     */
    public void addEmptyRow()
    {
        // Passing getRowCount() asks for the sources open to the row that would be appended. With
        // the base list always empty, this base class never adds a row.
        if (getTableModel() != null && !getTableModel().isHaveEmptyRow()
                && getNotUsedDCPowerSourceValueList(getRowCount()).size() > 0 && !isReachMaxCount())
        {
            getTableModel().addEmptyRow();
        }
    }

    /**
     * Remove the empty rows without any not used power sources
     */
    private void removeEmptyRowWhenNoDCPowerSource()
    {
        for (int row = 0; row < getRowCount(); row++)
        {
            // A null or empty list both mean that no source is left for this row, and the row
            // index is handed to the model's removeDefinedEmptyRow.
            List<Object> notUsedDCPowerSources = getNotUsedDCPowerSourceValueList(row);
            if (notUsedDCPowerSources == null || notUsedDCPowerSources.size() == 0)
            {
                // remove the empty row without any available power sources
                getTableModel().removeDefinedEmptyRow(row);
            }
        }
    }

    /**
     * @return whether it reaches max count
     */
    protected boolean isReachMaxCount()
    {
        // Hook for subclasses; the base table never caps the row count.
        return false;
    }

    @Override
    public Component prepareEditor(TableCellEditor editor, int row, int column)
    {
        // For columns 0 and 1 the editor component is the PComboBox installed in initTableColumns,
        // hence the cast.
        Component component = super.prepareEditor(editor, row, column);
        if (column == 0 || column == 1)
        {
            PComboBox comboBox = (PComboBox) component;
            // The cell value is read before the items are cleared, because clearing changes the
            // combo selection. It is reapplied after the refill.
            Object selected = getValueAt(row, column);
            comboBox.removeAllItems();
            List<? extends Object> valueList = new ArrayList<Object>();
            // DC Power source combobox
            if (column == 0)
            {
                valueList = getNotUsedDCPowerSourceValueList(row);
            }
            // Feeder Voltage combobox
            else if (column == 1)
            {
                valueList = getFeederVoltageValueList(row);
            }

            // Items are added in list order, so the list order is the order shown in the dropdown.
            valueList.stream().forEach(str -> comboBox.addItem(str));
            comboBox.setSelectedItem(selected);
        }
        return component;
    }

    /**
     * @param row
     * @return Get the not used DC power source value strings for the power source combo box
     */
    public List<Object> getNotUsedDCPowerSourceValueList(int row)
    {
        // Returns a new empty list on every call. Unless a subclass overrides it, addEmptyRow
        // never adds a row and every row is passed to removeDefinedEmptyRow.
        List<Object> notUsedDCPowerSources = new ArrayList<Object>();
        return notUsedDCPowerSources;
    }

    /**
     * @param row
     * @return the feeder voltage value list for the feeder voltage combo box
     */
    public List<String> getFeederVoltageValueList(int row)
    {
        // Feeder voltage choices come straight from the model for the given row.
        return getTableModel().getFeederVoltageValueList(row);
    }
}
