/*
 * Builds the channel list for a MetroHopper link and serves it as a Swing table model with a
 * checkbox column, channel number, frequency and an optional noise column. Each channel's enabled
 * state comes from a unit status table whose second column holds an enum that may read "disabled".
 * When that table's row count differs from the channel count, status rows are mapped onto channels
 * two-to-one or one-to-two. With a maximum noise level given, the checkbox column is a single
 * choice; without one, every enabled channel starts selected and several can be chosen.
 */
package com.nokia.em.elm.gui.commissioning.fxfa.pages.metrohopper;

import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.widgets.edittable.PEditTableModel;
import com.nokia.em.poseidon.gui.common.edittable.PSingleSelectionBoolean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ChannelTableModel extends AbstractTableModel implements PEditTableModel {

    /**
     * Decides whether 10 or 20 channel rows are generated.
     */
    public enum Spacing {
        SPACING_100_MHZ, SPACING_50_MHZ;
    }
    private static final long serialVersionUID = -192811296056114461L;
    private static final String CHANNEL_ENUM_DISABLED = "disabled";
    private static final int MAX_ROWS_100_SPACING = 10;
    private static final int MAX_ROWS_50_SPACING = 20;

    private final String[] columnNames;
    /**
     * Replaced whole by changeTableSpacing, so row objects and their selection flags do not
     * survive a spacing change.
     */
    private List<ChannelTableRowData> tableData;
    private CfgTable channelStatusTable;
    private boolean enabled;

    /**
     * Fixed at construction. It decides the column count, the checkbox cell class, the selection
     * rule in setValueAt and whether noise values are read from the status table.
     */
    private final boolean showNoiseLevels;
    private final BigDecimal maxNoiseLevel;

    /**
     * Channel table containing all available channels and estimated noise levels.
     * @param maxNoiseLevel null if noise level estimates are not available
     */
    ChannelTableModel(BigDecimal maxNoiseLevel, CfgTable channelStatusTable, Spacing inChannelSpacing) {
        
        // Set first because getColumnNames and the row generation below both read it.
        showNoiseLevels = maxNoiseLevel != null;
        this.maxNoiseLevel = maxNoiseLevel;

        columnNames = getColumnNames();
        
        // Must be assigned before the generate calls, which read its rows.
        this.channelStatusTable = channelStatusTable;
        
        if (inChannelSpacing.equals(Spacing.SPACING_100_MHZ)) {
            tableData = generate100MhzSpacingChannels();
        } else {
            tableData = generate50MhzSpacingChannels();
        }

        // select first row by default only if noise levels are shown
        if (showNoiseLevels) {
            // Goes through setValueAt's single-choice path, so row 0 becomes the only selected
            // row. This needs tableData to exist already.
            setValueAt(Boolean.TRUE, 0, 0);
        }

        enabled = true;
    }

    private String[] getColumnNames() {

        // Four columns with noise levels, three without; getValueAt only reaches case 3 when the
        // fourth column exists.
        String[] colNames = new String[showNoiseLevels ? 4 : 3];

        colNames[0] = " "; // create empty title for checkbox column
        colNames[1] =
                I18n.getI18n().getBaseBundle().getString(
                    "CommWizard.MetroHopper.ChannelTable.column.1"); // "Ch. number";
        colNames[2] =
                I18n.getI18n().getBaseBundle().getString(
                    "CommWizard.MetroHopper.ChannelTable.column.2"); // "Frequency";

        if (showNoiseLevels) {
        colNames[3] =
                I18n.getI18n().getBaseBundle().getString(
                    "CommWizard.MetroHopper.ChannelTable.column.3"); // "Est. noise level";
        }
        return colNames;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public boolean isCellDeleted(int row, int colum) {
        return false;
    }

    @Override
    public boolean isCellDisabled(int row, int colum) {
        
        // Disabled state depends on the row only, so every cell of a disabled channel reports
        // disabled, and isCellEditable refuses it.
        ChannelTableRowData rowData = tableData.get(row);
        if (rowData.isEnabled()) {
            return false;
        } else {
            return true;
        }       
    }

    @Override
    public boolean isCellModified(int row, int column) {
        return false;
    }

    @Override
    public Class getCellClass(int row, int column) {
        // The checkbox column uses PSingleSelectionBoolean in single-choice mode and Boolean
        // otherwise. Channel numbers are Integer and every other column is String.
        Class cellClass = String.class;
        if (column == 0) {
            if (showNoiseLevels) {
                cellClass = PSingleSelectionBoolean.class;
            } else {
                cellClass = Boolean.class;
            }
        } else if (column == 1) {
            cellClass = Integer.class;
        }

        return cellClass;
    }

    @Override
    public String getCellToolTipText(int row, int col) {

        String toolTip = null;

        // Reads the unit status row with the same index rather than the row's enabled flag, so
        // indices past the status table's end get no tooltip.
        if (isDisabledRow(row)) {
            toolTip = "Channel is disabled on unit";
        }

        return toolTip;
    }

    @Override
    public int getRowCount() {
        return tableData.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        ChannelTableRowData rowData = tableData.get(rowIndex);

        Object o = null;

        switch (columnIndex) {
        case 0: // checkbox column
            o = rowData.isSelected() ? Boolean.TRUE : Boolean.FALSE;
            break;
        case 1: // channel number
            o = rowData.getOrderNumber();
            break;
        case 2: // frequency
            // For example, channel 1 at 100 MHz spacing shows "57.250 GHz".
            o = rowData.getFrequency().toPlainString() + " GHz";
            break;
        case 3: // estimated noise level
            o =
                    rowData.getNoiseLevel() != null ? rowData.getNoiseLevel().toPlainString()
                            + " dBm" : "N/A";
            break;
        default:
            break;
        }
        return o;
    }

    @Override
    public void setValueAt(Object val, int row, int col) {
        // Only checkbox writes with a Boolean value are applied. In single-choice mode, true
        // clears every other row and false is ignored, so an unchecked click cannot leave the
        // table with no selection.
        if (col == 0 && val instanceof Boolean) {

            ChannelTableRowData rowData = tableData.get(row);

            if (showNoiseLevels) {
                // reset other rows only when noise levels are shown
                if ((Boolean) val) {
                    for (ChannelTableRowData r : tableData) {
                        if (r != rowData) {
                            r.setSelected(false);
                        }
                    }
                    
                    rowData.setSelected((Boolean) val);
                }
            } else {
             rowData.setSelected((Boolean) val);
            }
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Editing needs the table enabled, the checkbox column and a channel that is not disabled
        // on the unit.
        return enabled && column == 0 && !isCellDisabled(row, column);
    }

    private List<ChannelTableRowData> generate100MhzSpacingChannels() {

        int rows = channelStatusTable.getData().size();
        boolean[] disabledRows = new boolean[MAX_ROWS_100_SPACING];

        // if unit status row count is same as the max GUI going to have
        if (rows == MAX_ROWS_100_SPACING) {
            for (int i = 0; i < disabledRows.length; i++) {
                disabledRows[i] = isDisabledRow(i);
            }
        } else {

            // otherwise derive each channel's state from the unit status rows
            for (int i = 0; i < disabledRows.length; i++) {

                // Otherwise channel i covers status rows 2i and 2i+1 and is disabled if either is.
                // For example, channel 3 (i = 2) checks rows 4 and 5.
                boolean disabled1 = isDisabledRow(2 * i);
                boolean disabled2 = isDisabledRow(2 * i + 1);

                disabledRows[i] = disabled1 || disabled2;
            }
        }

        return generateSpacingChannels(MAX_ROWS_100_SPACING, 0.1, disabledRows);
    }

    private boolean isDisabledRow(int row) {
        // Indices past the end of the status table count as enabled, so an empty status table
        // leaves every channel enabled.
        if (row >= channelStatusTable.getData().size()) {
            return false;
        }

        boolean isDisabled = false;

        // Only a CfgEnum in the second column whose text equals "disabled", ignoring case, marks
        // the row disabled.
        Object o = channelStatusTable.getRow(row).get(1);
        if (o instanceof CfgEnum) {
            isDisabled = ((CfgEnum) o).getValueAsText().equalsIgnoreCase(CHANNEL_ENUM_DISABLED);
        }

        return isDisabled;
    }

    private List<ChannelTableRowData> generate50MhzSpacingChannels() {
        
        final int rows = channelStatusTable.getData().size();
        boolean[] disabledRows = new boolean[MAX_ROWS_50_SPACING]; 
        
        // if unit status row count is same as the max GUI going to have
        if (rows == MAX_ROWS_50_SPACING) {
            for (int i = 0; i < disabledRows.length; i++) {
                disabledRows[i] = isDisabledRow(i);
            }
        } else {
            for (int i = 0; i < disabledRows.length; i++) {
                // Each status row covers two channels, so channels at i = 0 and 1 both follow
                // status row 0.
                disabledRows[i] = isDisabledRow(i/2);
            }
        }
        
        return generateSpacingChannels(MAX_ROWS_50_SPACING, 0.05, disabledRows);
    }

    private List<ChannelTableRowData> generateSpacingChannels(int rowCount, double spacing,
                                                              boolean[] disabledRows) {

        List<ChannelTableRowData> channels = new ArrayList<ChannelTableRowData>(rowCount);
        // Noise values are per status row, so they are only read when each channel has exactly one
        // status row.
        final boolean numberOfRowsAreSame = rowCount == channelStatusTable.getData().size();
        
        for (int i = 0; i < rowCount; i++) {

            ChannelTableRowData row = null;
            
            if (showNoiseLevels && numberOfRowsAreSame) {
                // Channel numbers start at 1.
                row = new ChannelTableRowData(i + 1, spacing, getNoiseLevelForRow(i));
            } else {
                row = new ChannelTableRowData(i + 1, spacing);
            }        
            
            row.setEnabled(!disabledRows[i]);

            // select all available channels if noise levels are not shown
            if (row.isEnabled() && !showNoiseLevels) {
                row.setSelected(true);
            }            
            
            channels.add(row);
        }
        
        return channels;
    }

    private String getNoiseLevelForRow(int row) {
        List rowItem = channelStatusTable.getRow(row);
        String noiseLevel = null;
        // noise level is in the third column, when present
        if (rowItem.size() >= 3) {
        	noiseLevel = ((CfgString) rowItem.get(2)).getValueAsString();
        } 
        return noiseLevel;
    }

    /**
     * A null spacing leaves the rows unchanged, but the change event is still fired. Rebuilt rows
     * take the defaults from generateSpacingChannels, so earlier selections are lost.
     */
    void changeTableSpacing(Spacing spacing) {
        if (Spacing.SPACING_100_MHZ.equals(spacing)) {
            tableData = generate100MhzSpacingChannels();
        } else if (Spacing.SPACING_50_MHZ.equals(spacing)) {
            tableData = generate50MhzSpacingChannels();
        }

        fireTableDataChanged();       
    }
  
    /**
     * Set the table enabled or disabled. Writes to tables needs to
     * be skipped if table changes should not be allowed.
     */
    void setEnabled(boolean enabled) {
        // Only isCellEditable reads this flag. No table event is fired.
        this.enabled = enabled;       
    }
    
    public Boolean[] getChannelSelections() {
        // The array has one entry per channel, 10 or 20. Disabled channels stay null and enabled
        // ones hold their selection.
        Boolean[] channelSelections = new Boolean[tableData.size()];
        for (int i = 0; i < channelSelections.length; i++) {
            ChannelTableRowData row = tableData.get(i);
            if (row.isEnabled()) {
                channelSelections[i] = row.isSelected();
            }
        }
        
        return channelSelections;
    }

    public ChannelTableRowData getSelectedRow() {
    	
    	// Returns the first selected row, or null when none is selected. In multi-choice mode,
    	// later selections are not reported.
    	for (ChannelTableRowData data : tableData) {
    		if (data.isSelected()) {
    			return data;
    		}
    	}
    	
        return null;
    }
}
