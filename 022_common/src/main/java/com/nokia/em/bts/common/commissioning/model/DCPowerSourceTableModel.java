/*
 * Backs a Swing table of the DC power sources for one antenna device's settings. Each row is one
 * entry of that settings object's live source list: either an antenna model object or an empty
 * string used as a placeholder row. Reads and edits go straight through to that list and to the
 * antenna model objects in it, and each edit ends by telling the settings object that its data
 * changed. Voltage choices, fault threshold visibility and ranges, and the RET tilts that share a
 * source list all come from the commissioning model, looked up by key. Rows appear only after
 * setAntennaDeviceSettings is called, and the commissioning model is set only by the one-argument
 * constructor.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.widgets.table.PDisabledTableModel;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * Table model that also tells the table which cells to show as disabled, which are mandatory, and
 * which hold invalid or missing values.
 */
public class DCPowerSourceTableModel  extends AbstractTableModel implements PDisabledTableModel, PValidatableTableModel
{
    /*columns names*/
    private String[] myColumnNames;

    /**
     * Device whose DC power source list supplies the rows; while it is null the table has no rows.
     */
    private AntennaDeviceSettings myAntennaDeviceSettings;

    /**
     * Supplies the ALSModel under "ANTENNA_LINE_SETTINGS" and the RETSettingsModel under
     * "RET_SETTINGS".
     */
    private CommissioningModel myCommissioningModel;

    // Column identification variable definitions
    public static final int COL_DC_SOURCE = 0;
    /**
     * These indices must match the order of the names built in initColumnNames.
     */
    public static final int COL_FEEDER_VOLTAGE = 1;
    public static final int COL_FAULT_THRESHOLD = 2;
    public static final int COL_DELETE = 3;

    /**
     * Loaded once when the class initialises and shared by every instance.
     */
    private static ResourceBundle myRB = I18n.getI18n().getBundle(DCPowerSourceTableModel.class);

    public DCPowerSourceTableModel(CommissioningModel commissioningModel)
    {
        myCommissioningModel = commissioningModel;
        initColumnNames();
    }

    public DCPowerSourceTableModel()
    {
        initColumnNames();
    }

    public void setAntennaDeviceSettings(AntennaDeviceSettings antennaDeviceSettings)
    {
        myAntennaDeviceSettings = antennaDeviceSettings;
    }

    /**
     * The answer depends on the current device settings; isMandatory, isMissing,
     * updateAlarmThreshold and getTableData all rely on it.
     */
    public boolean isFaultThresholdVisible()
    {
        ALSModel alsModel = (ALSModel)myCommissioningModel.get("ANTENNA_LINE_SETTINGS");
        return alsModel.isFaultThresholdVisible(myAntennaDeviceSettings);
    }

    /**
     * Gives the choices for a row's feeder voltage editor; a placeholder row gets an empty list.
     */
    public List<String> getFeederVoltageValueList(int row)
    {
        ALSModel alsModel = (ALSModel)myCommissioningModel.get("ANTENNA_LINE_SETTINGS");
        List<String> levels = new ArrayList<String>();
        Object dcSource = getValueAt(row, COL_DC_SOURCE);
        if(dcSource instanceof AntennaModel)
        {
            levels = alsModel.getSupportedDCVoltageLevels((AntennaModel)dcSource);
        }

        return levels;
    }

    /**
     * The alarm threshold update is passed on only while the threshold column is shown.
     */
    public void updateAlarmThreshold()
    {
        if(isFaultThresholdVisible())
        {
            ALSModel alsModel = (ALSModel)myCommissioningModel.get("ANTENNA_LINE_SETTINGS");
            alsModel.updateAlarmThreshold();
        }
    }

    public void updateFeederVoltage()
    {
        ALSModel alsModel = (ALSModel)myCommissioningModel.get("ANTENNA_LINE_SETTINGS");
        alsModel.updateFeederVoltage();
    }

    public void initColumnNames()
    {
         // The fourth header reuses a key from another table's bundle.
         myColumnNames = new String[]{myRB.getString("AMS.DCSourceColumn_Text"),
                 myRB.getString("AMS.FeederVoltageColumn_Text"),
                 myRB.getString("AMS.FaultThresholdColumn_Text"),
                 myRB.getString("ClimateControlTable_ColumnInUse")};
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        return myColumnNames[columnIndex];
    }

    @Override
    public int getRowCount()
    {
        // Counted again on each call from the live list, so nothing is cached here.
        return getDCPowerSourceList().size();
    }

    public List<Object> getDCPowerSourceList()
    {
        if(myAntennaDeviceSettings != null)
        {
            return myAntennaDeviceSettings.getDcPowerSourceList();
        }

        // Returns a new list each time, so anything added to it while no settings are set is lost.
        return new ArrayList<>();
    }

    /**
     * Appends an empty-string placeholder so the user gets a row to pick a new source; no table
     * event is fired here.
     */
    public void addEmptyRow()
    {
        getDCPowerSourceList().add(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
    }

    public boolean isHaveEmptyRow()
    {
        return getDCPowerSourceList().stream().filter(dcPowerSource->isDCPowerSourceEmpty(dcPowerSource)).findAny().isPresent();
    }

    public void removeEmptyRow()
    {
        List<Object> emptyDCSourceList = getDCPowerSourceList().stream().filter(dcPowerSource->isDCPowerSourceEmpty(dcPowerSource)).collect(Collectors.toList());

        // Keeps only one placeholder. With two or more, List.remove(Object) drops the first equal
        // entry, so [A, "", ""] becomes [A, ""].
        if(emptyDCSourceList.size() >= 2)
        {
            getDCPowerSourceList().remove(emptyDCSourceList.get(0));
        }
    }

    public void removeDefinedEmptyRow(int rowIndex)
    {
        // Ignores an index at or past the end of the list.
        if(getDCPowerSourceList().size() > rowIndex)
        {
            getDCPowerSourceList().remove(rowIndex);
        }
    }

    private boolean isDCPowerSourceEmpty(Object dcPowerSource)
    {
        // Only an empty String counts as a placeholder; null or any other object does not.
        return dcPowerSource instanceof String && ((String)dcPowerSource).isEmpty();
    }

    @Override
    public int getColumnCount()
    {
        return myColumnNames.length;
    }


    @Override
    public Class getColumnClass(int columnIndex)
    {
        // The feeder voltage column falls through to the default case and is typed as String.
        switch (columnIndex)
        {
            case COL_DC_SOURCE:
                {
                    return Object.class; // Holds either an antenna model object or an empty string
                }
            case COL_FAULT_THRESHOLD:
                {
                    return Integer.class;
                }
            case COL_DELETE:
                {
                    return Boolean.class;
                }
            default:
                {
                    return String.class;
                }
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // While an MHA has no type, or a RET has no detection source antenna, every column except
        // delete reads as null.
        if(myAntennaDeviceSettings != null && columnIndex != COL_DELETE &&
                (myAntennaDeviceSettings instanceof MHASettings && ((MHASettings)myAntennaDeviceSettings).getMHAtype() == null ||
                        myAntennaDeviceSettings instanceof RETSettings && myAntennaDeviceSettings.getDetectionSourceAntenna() == null))
        {
            return null;
        }

        Object value = null;
        // Indexes the list directly, so rowIndex must be below getRowCount.
        Object dcSource = getDCPowerSourceList().get(rowIndex);

        switch (columnIndex)
        {
            case COL_DC_SOURCE:
            {
                value = dcSource;
                break;
            }
            case COL_FEEDER_VOLTAGE:
            {
                if(dcSource instanceof AntennaModel)
                {
                    value = ((AntennaModel)dcSource).getDCVoltageLevel();
                }

                break;
            }
            case COL_FAULT_THRESHOLD:
            {
                if(dcSource instanceof AntennaModel)
                {
                    value = ((AntennaModel)dcSource).getFaultTreshold();
                }

                break;
            }
            case COL_DELETE:
            {
                // The delete column is a check box that always reads unchecked; ticking it makes
                // setValueAt remove the row.
                value = false;
                break;
            }
        }

        return value;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        // Read before the switch, so in the delete case it is the entry about to be removed.
        Object dcSource = getDCPowerSourceList().get(rowIndex);
        switch (columnIndex)
        {
            case COL_DC_SOURCE:
                changeDCPowerSource(value, rowIndex);
                // The whole table is refreshed because a new source also changes the voltage and
                // threshold cells of that row.
                fireTableDataChanged();
                break;
            case COL_FEEDER_VOLTAGE:
                if(dcSource instanceof AntennaModel)
                {
                    ((AntennaModel)dcSource).setDCVoltageLevel((String) value);
                }
                break;
            case COL_FAULT_THRESHOLD:
                if(dcSource instanceof AntennaModel)
                {
                    ((AntennaModel)dcSource).setFaultTreshold((String) value);
                }
                break;
            case COL_DELETE:
                deleteDCPowerSource(rowIndex);
                fireTableRowsDeleted(rowIndex, rowIndex);
                break;
        }

        // Runs after every column edit, so the settings object must be set before any edit.
        myAntennaDeviceSettings.fireDataChanged();
    }

    private void changeDCPowerSource(Object dcPowerSource, int rowIndex)
    {
        myAntennaDeviceSettings.setDcPowerSource(rowIndex, dcPowerSource);

        // If this is a RET then copy the DC power sources to all other tilts
        if (myAntennaDeviceSettings instanceof RETSettings)
        {
            RETSettingsModel retSettingsModel = (RETSettingsModel)myCommissioningModel.get("RET_SETTINGS");
            // Each other tilt gets its own copy of this list, so adding or removing on one list
            // leaves the others alone, though the antenna model objects themselves are shared.
            retSettingsModel.getMulitTilts((RETSettings)myAntennaDeviceSettings).forEach(retSettings->{if(retSettings != myAntennaDeviceSettings){retSettings.setDcPowerSourceList(new ArrayList<>(myAntennaDeviceSettings.getDcPowerSourceList()));}});
        }
    }

    private void deleteDCPowerSource(int rowIndex)
    {
        if(myAntennaDeviceSettings != null && myAntennaDeviceSettings instanceof RETSettings)
        {
            //If this is a RET than delete from all tilts.
            RETSettingsModel retSettingsModel = (RETSettingsModel)myCommissioningModel.get("RET_SETTINGS");
            // Removes the same index from each tilt list that getMulitTilts returns. This relies
            // on the lists being in the same order, which changeDCPowerSource keeps by copying.
            retSettingsModel.getMulitTilts((RETSettings)myAntennaDeviceSettings).forEach(retSettings->{retSettings.getDcPowerSourceList().remove(rowIndex); retSettings.fireDataChanged();});
        }
        else
        {
            getDCPowerSourceList().remove(rowIndex);
        }
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
        Object dcSource = getDCPowerSourceList().get(row);

        // For RET sources one rule covers every column: editable unless the owner is FDMAA. The
        // column switch below is skipped.
        if(dcSource != null && dcSource instanceof AntennaModel && ("RET".equals(((AntennaModel)dcSource).getAntennaType())))
        {
            return !((AntennaModel)dcSource).isOwnerFDMAA();
        }

        boolean isEditable = true;
        switch (col)
        {
            case COL_DC_SOURCE:
            {
                break;
            }
            case COL_FEEDER_VOLTAGE:
            {
                if(!(dcSource instanceof AntennaModel))
                {
                    isEditable = false;
                }
                break;
            }
            case COL_FAULT_THRESHOLD:
            {
                // The threshold can be edited only for "ANT" sources that have the fault threshold
                // enabled.
                if(dcSource instanceof AntennaModel && "ANT".equals(((AntennaModel)dcSource).getAntennaType()) && ((AntennaModel)dcSource).isFaultThresholdEnabled())
                {
                    isEditable = true;
                }
                else
                {
                    isEditable = false;
                }
                break;
            }
            case COL_DELETE:
            {
                if(isDCPowerSourceEmpty(dcSource))
                {
                    isEditable = false;
                }
                else
                {
                    // Delete is allowed only while at least two defined sources remain, so the
                    // last one stays. For example, [A, ""] gives a count of 1, so delete is not
                    // editable.
                    long definedDCPowerSourceCount = getDCPowerSourceList().stream().filter(src->isDCPowerSourceEmpty(src)==false).count();
                    isEditable = definedDCPowerSourceCount > 1;
                }

                break;
            }
        }

        return isEditable;
    }

    public boolean isCellDisabled(int row, int column)
    {
        return !isCellEditable(row, column);
    }

    @Override
    public boolean isMandatory(int row, int column)
    {
        // Only the threshold column can be mandatory, and only while it is shown; the row does not
        // matter.
        if(isFaultThresholdVisible() && column == COL_FAULT_THRESHOLD)
        {
            return true;
        }

        return false;
    }

    @Override
    public boolean isValid(int row, int column)
    {
        if(column == COL_FAULT_THRESHOLD)
        {
            // A null or empty threshold passes here; isMissing reports a missing value instead.
            String faultThresholdStringValue = (String)getValueAt(row, column);
            if(TextUtils.isNullOrEmpty(faultThresholdStringValue) == false)
            {
                Object dcSource = getDCPowerSourceList().get(row);
                if(dcSource instanceof AntennaModel)
                {
                    ALSModel alsModel = (ALSModel)myCommissioningModel.get("ANTENNA_LINE_SETTINGS");
                    AntennaSettings antennaSettings = alsModel.getAntennaSettings((AntennaModel)dcSource);
                    if(antennaSettings != null)
                    {
                        // A source whose owner antenna is used only for another MHA is checked
                        // against the NIDD range instead of the normal range.
                        if(alsModel.isAntennaUsedOnlyForOtherMHA(antennaSettings.getOwnerAntenna()))
                        {
                            return antennaSettings.isFaultThresholdInNIDDRange(faultThresholdStringValue);
                        }

                        return antennaSettings.isFaultThresholdInRange(faultThresholdStringValue);
                    }
                }
            }
        }

        return true;
    }

    @Override
    public boolean isMissing(int row, int column)
    {
        if(isFaultThresholdVisible() && column == COL_FAULT_THRESHOLD)
        {
            // Read-only threshold cells are never reported as missing.
            if(isCellEditable(row, column))
            {
                return ModifiableComboBoxModel.EMPTY_COMBO_ITEM.equals(getValueAt(row, column));
            }
        }

        return false;
    }



    /**
     * Builds a snapshot of the defined sources, without placeholders, as rows of two cells, or
     * three when the threshold column is shown.
     */
    public Vector<Vector<Object>> getTableData()
    {
        Vector<Vector<Object>> data = new Vector<Vector<Object>>();
        getDCPowerSourceList().stream().filter(dcSource -> (isDCPowerSourceEmpty(dcSource) == false)).forEach(dcSource ->
        {
            Vector row = new Vector();
            String dcSourceString = dcSource.toString();
            // Every "RET" in the label is replaced, so a label "RET 1" becomes "RET port 1".
            dcSourceString = (dcSourceString.indexOf("RET") > -1) ? dcSourceString.replace("RET", "RET port") : dcSourceString;
            row.add(dcSourceString);

            if(dcSource instanceof AntennaModel)
            {
                row.add(((AntennaModel)dcSource).getDCVoltageLevel());
            }
            else
            {
                row.add(null);
            }

            if(isFaultThresholdVisible())
            {
                if(dcSource instanceof AntennaModel)
                {
                    // The threshold is wrapped so the cell is drawn right-aligned.
                    row.add(new PTableCellWrapper(((AntennaModel)dcSource).getFaultTreshold(), SwingConstants.RIGHT));
                }
                else
                {
                    row.add(null);
                }
            }

            data.add(row);
        });
        return data;
    }
}
