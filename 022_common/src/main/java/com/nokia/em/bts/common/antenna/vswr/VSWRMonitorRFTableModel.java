/*
 * Builds a two-column Swing table of radio modules that can be picked for VSWR monitoring: a
 * Boolean checkbox column and a read-only module column. The constructor asks the hardware model
 * service for the cabinet and creates one VSWRMonitorObject row per qualifying radio, then sorts
 * the rows and numbers them. Cell reads and writes go to those row objects, which report edits
 * back through objectChanged to the AntennaVSWRMonitorModel. That model's start, stop and licence
 * state also decides whether checkboxes are editable. startMonitor copies the checked rows into
 * the in-use list before signalling that start is in progress, so getInUseMonitorObjects returns
 * null until startMonitor has run once.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.ui.EditableTableModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class VSWRMonitorRFTableModel extends EditableTableModel implements VSWRMonitorObjectListener
{
    /**
     * Must match the length of columnNames and the two index constants, because getColumnName
     * indexes the array directly.
     */
    public static final int     COL_NUM                 = 2;
    
    public static final int     MONITOR_COLUMN_INDEX    = 0;
    public static final int     RF_COLUMN_INDEX         = 1;
    
    public static final int     COLUMN_WIDTH_MONITOR    = 50;
    public static final int     COLUMN_WIDTH_RF         = 120;
        
    private String[]                    columnNames             = {"Monitor","Radio module"};
    private AntennaVSWRMonitorModel     myVSWRMonitorModel      = null;
    private List<VSWRMonitorObject>     listMonitorObjects      = null;
    /**
     * Stays null until startMonitor runs; each start replaces it with a new list.
     */
    private List<VSWRMonitorObject>     listInUseMonitorObjects = null;
    private ResourceBundle     myResourceBundle       = null;
    
    public VSWRMonitorRFTableModel(AntennaVSWRMonitorModel monitorModel)
    {
        myVSWRMonitorModel = monitorModel;
        // The bundle is looked up by this class and supplies the lost-module tooltip text.
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        createMonitorObjects();
    }
    
    private void createMonitorObjects()
    {
        listMonitorObjects = new ArrayList<VSWRMonitorObject>();
        BTSHwModelService myHWService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractCabinetModel cabinet = myHWService.getCabinetModel(AbstractCabinetModel.class);
        // Without a cabinet the list stays empty, so the table has zero rows.
        if (cabinet != null)
        {
            for (RFModel fr : cabinet.getUsedRadios())
            {
                // The checks are made on the antenna's owner, and the row is built for the outer
                // radio fr. The owner must be non-null, not shared by another master model, and
                // VSWR-capable, and the antenna must be among the cabinet's used TX antennas.
                for (AntennaModel acm : fr.getTxAntennas())
                {
                    RFModel radio = acm.getOwner();
                    if (radio != null && !radio.isSharedByAnotherMasterModel() && cabinet.getUsedTxAntennas().contains(acm)
                            && radio.isVSWRMonitoringSupported())
                    {
                        VSWRMonitorObject object = new VSWRMonitorObject(fr, fr.getComparableNumber());
                        object.addMonitorObjectListener(this);
                        listMonitorObjects.add(object);
                        // Stops after the first qualifying antenna, so a radio with several such
                        // antennas still gets only one row.
                        break;
                    }
                }
            }
            // Depends on VSWRMonitorObject being Comparable.
            Collections.sort(listMonitorObjects);
        }
        // Row indices are set only after sorting, so each object's index matches its displayed
        // row.
        for (int i = 0; i < listMonitorObjects.size(); i++)
        {
            VSWRMonitorObject obj = listMonitorObjects.get(i);
            obj.setRowIndex(i);
        }

    }
    public int getRowCount() 
    {
        return listMonitorObjects.size();
    }

    public int getColumnCount()
    {
        return COL_NUM;
    }

    public String getColumnName(int columnIndex) 
    {
        return columnNames[columnIndex];
    }

    public Class<?> getColumnClass(int column) 
    {
        switch (column)
        {
            case MONITOR_COLUMN_INDEX:
                return Boolean.class;
            case RF_COLUMN_INDEX:
                return String.class;
            default:
                return Object.class;
        }
    }

    /**
     * A row whose module no longer exists is fully locked. Otherwise only the checkbox is
     * editable, and only while the licence is valid and monitoring is neither starting, running
     * nor stopping.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) 
    {
        // If the module is physically missing / not connected to antenna system
        if(!listMonitorObjects.get(rowIndex).getRFModel().exists())
        {
            return false;
        }
        // If module is alive and connected
        if (columnIndex == MONITOR_COLUMN_INDEX)
        {
            return !myVSWRMonitorModel.isStartMonitorInProgress() && !myVSWRMonitorModel.isMonitorStarted()
                    && myVSWRMonitorModel.isLicenceValid() && !myVSWRMonitorModel.isStopMonitorInProgress();
        }
        else
            return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex) 
    {
        VSWRMonitorObject obj = listMonitorObjects.get(rowIndex);
        return obj.getValue(columnIndex);
    }

    /**
     * The value is stored in the row object first, then the cell update is fired so views repaint
     * it.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
    {
        VSWRMonitorObject obj = listMonitorObjects.get(rowIndex);
        obj.setValue(columnIndex, aValue);
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    public void addTableModelListener(TableModelListener l) 
    {
    }

    public void removeTableModelListener(TableModelListener l) 
    {
    }

    public boolean isCellDeleted(int row, int column) 
    {
        return false;
    }

    public boolean isCellModified(int row, int column) 
    {
        return false;
    }

    public Class getCellClass(int row, int column)
    {
        return getColumnClass(column);
    }

    /**
     * A tooltip is returned only for the checkbox cell of a missing module; every other cell gets
     * null.
     */
    public String getCellToolTipText(int row, int column) 
    {
        String tooltip = null;
        if (listMonitorObjects.get(row).getRFModel().exists() ||
                column != MONITOR_COLUMN_INDEX)
        {
            return tooltip;
        }
        tooltip = myResourceBundle.getString("VSWRRFLostTooltip_Text");
        return tooltip;
    }

    public boolean isCellDisabled(int row, int column) 
    {
        return false;
    }

    public boolean isValueModifield(Object value, int row, int column) 
    {
        return false;
    }

    public boolean isValueValid(Object value, int row, int column) 
    {
        return false;
    }

    public void fireEditorDataChanged(boolean ownerChange) 
    {}
    
    public List<VSWRMonitorObject> getInUseMonitorObjects()
    {
        return listInUseMonitorObjects;
    }
    
    public List<VSWRMonitorObject> getListMonitorObjects()
    {
        return listMonitorObjects;
    }
    
    private void updateMonitorStateFromBTS(AntennaVSWRMonitorModel.MonitorState state)
    {
        myVSWRMonitorModel.fireStateChanged(state);
    }
    
    /**
     * Row and value are dropped; only the column index is passed on to the monitor model.
     */
    public void objectChanged(int row, int column, Object value)
    {
        myVSWRMonitorModel.objectChanged(column);
    }
    
    /**
     * Only rows whose checkbox value is a Boolean true are collected; null or non-Boolean values
     * are skipped.
     */
    public void startMonitor()
    {
        listInUseMonitorObjects = new ArrayList<VSWRMonitorObject>();

        for (int i = 0; i < listMonitorObjects.size(); i++)
        {
            VSWRMonitorObject obj = listMonitorObjects.get(i);
            Object isMonitorChecked = obj.getValue(MONITOR_COLUMN_INDEX);
            if (isMonitorChecked instanceof Boolean && (Boolean)isMonitorChecked)
            {
                listInUseMonitorObjects.add(obj);
            }
        }
        // Refreshes the checkbox column across all rows, since editability changes once monitoring
        // starts.
        fireTableChanged(new TableModelEvent(this, 0,
                listMonitorObjects.size() - 1, MONITOR_COLUMN_INDEX, TableModelEvent.UPDATE));
        
        updateMonitorStateFromBTS(AntennaVSWRMonitorModel.MonitorState.START_MONITOR_INPROGRESS);        
    }
    
    /**
     * Leaves the in-use list as it is, so it still holds the rows chosen at the last start.
     */
    public void stopMonitor()
    {
        fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW,
                listMonitorObjects.size() - 1, MONITOR_COLUMN_INDEX, TableModelEvent.UPDATE));
        updateMonitorStateFromBTS(AntennaVSWRMonitorModel.MonitorState.STOP_MONITOR_INPROGRESS);
    }
}
