package com.nokia.em.elm.gui.commissioning;

import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.widgets.edittable.PEditTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang.StringUtils;

/**
 * Model for {@link HopStatusPageView}. Contains the columns for SDN of the network element and for
 * the hop status message that is shown during the testing. The model is created with a list of
 * SDNs to be monitored. Updates to the SDNs are supplied with "updateHopStatus" method.
 * 
 * 
 */
public class HopStatusTableModel extends AbstractTableModel implements PEditTableModel {

    /**
     * Row data.
     */
    static class HopStatusTableRow {
        private final String unitSdn;
        /**
         * Starts unknown, so rows that have not been polled yet render with the unknown icon.
         */
        private RadioLink.LinkState hopStatus = RadioLink.LinkState.LINK_STATE_UNKNOWN;

        /**
         * null means no valid RX level, which is shown as "N/A".
         */
        private Integer rxLevel = null;

        private String additionalStatusText;

        public HopStatusTableRow(final String unitSdn) {
            this.unitSdn = unitSdn;
        }


        final String getUnitSdn() {
            return this.unitSdn;
        }

        final Integer getRxLevel() {
            return this.rxLevel;
        }


        final void setRxLevel(final Integer rxLevel) {
            this.rxLevel = rxLevel;
        }


        final RadioLink.LinkState getStatus() {
            return this.hopStatus;
        }


        final void setStatus(final RadioLink.LinkState status) {
            this.hopStatus = status;
        }


        final String getAdditionalStatusText() {
            return this.additionalStatusText;
        }


        final void setAdditionalStatusText(final String additionalStatusText) {
            this.additionalStatusText = additionalStatusText;
        }
    }

    private static final long serialVersionUID = 8179034430117659914L;

    private final List<HopStatusTableRow> rows;

    /**
     * The column count and the column names both come from this array; its order (0 SDN, 1 status,
     * 2 RX) must match getValueAt and getCellClass.
     */
    private final String[] columnNames = getColumnNames();


    HopStatusTableModel(final List<String> unitSDNs) {
        this.rows = new ArrayList<HopStatusTableRow>(unitSDNs.size());

        for (final String sdn : unitSDNs) {
            this.rows.add(new HopStatusTableRow(sdn));
        }
    }

    private static String[] getColumnNames() {
        // Column names must contain all columns for this table.
        String[] str = { "Radio", "Hop status", "RX level" };
        return str;
    }

    @Override
    public String getColumnName(final int columnIndex) {
        return this.columnNames[columnIndex];
    }

    public boolean isCellDeleted(final int rowIndex, final int columnIndex) {
        return false;
    }

    public boolean isCellDisabled(final int rowIndex, final int columnIndex) {
        return false;
    }

    public boolean isCellModified(final int rowIndex, final int columnIndex) {
        return false;
    }

    @SuppressWarnings("unchecked")
    public Class getCellClass(final int rowIndex, final int columnIndex) {
        if (columnIndex == 1) {
            return RadioLink.LinkState.class;
        }

        return Object.class;
    }


    public String getCellToolTipText(final int row, final int column) {
        return null;
    }

   
    public int getRowCount() {
        return this.rows.size();
    }

   
    public int getColumnCount() {
        return this.columnNames.length;
    }

   
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        HopStatusTableRow row = this.rows.get(rowIndex);

        Object retVal = null;

        if (row != null) {
            switch (columnIndex) {
            case 0:
                retVal = row.getUnitSdn();
                break;
            case 1:
                retVal = row.getStatus();
                break;
            case 2:
                // Example: a stored value of -45 is shown as "-45 dBm".
                retVal = (row.getRxLevel() != null ? row.getRxLevel() + " dBm" : "N/A");
                break;
            default:
                break;
            }
        }

        return retVal;
    }


    /**
     * Updates the hop status in the table. Not synchronized so should be called in the UI thread.
     * 
     * @param unitSdn SDN of the network element to be updated.
     * @param rxLevel RX signal level (dBm) in this network elements far-end radio.
     * @param status Hop status to be updated.
     * @param additionalStatusText Additional information about the current status
     */
    void updateHopStatus(final String unitSdn, final int rxLevel, final RadioLink.LinkState status,
            final String additionalStatusText) {

        // Tracks the row position so that only the changed row is repainted.
        int index = 0;

        for (HopStatusTableRow row : this.rows) {
            // Only the first row with an exactly equal SDN is updated; an unknown SDN changes
            // nothing.
            if (row.getUnitSdn().equals(unitSdn)) {
                // Integer.MIN_VALUE is treated as "no reading" and clears the RX level to null.
                if (rxLevel > Integer.MIN_VALUE) {
                    row.setRxLevel(rxLevel);
                }
                else {
                    row.setRxLevel(null);
                }

                // A blank text keeps the previous additional text, so callers passing "" never
                // clear it.
                if (!StringUtils.isBlank(additionalStatusText)) {
                    row.setAdditionalStatusText(additionalStatusText);
                }

                row.setStatus(status);

                fireTableRowsUpdated(index, index);
                break;
            }

            index++;
        }
    }

    public HopStatusTableRow getRow(final int rowIndex) {
        return this.rows.get(rowIndex);
    }

}
