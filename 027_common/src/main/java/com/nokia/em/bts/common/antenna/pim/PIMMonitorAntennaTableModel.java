/*
 * Supplies the two-column antenna selection table for PIM monitoring: a Boolean monitor checkbox
 * and the antenna's display name. Rows are built once, in the constructor, from every antenna of
 * every radio connected to an FHS unit whose site configuration activates external PIM
 * cancellation. They are sorted by radio and antenna number. Editing a checkbox goes through
 * setValueAt to the row's PIMMonitorObject, which calls back objectChanged here, which passes the
 * column to the monitor model. startMonitor gathers the checked rows and pushes an in-progress
 * state to that model, as stopMonitor does, and those states lock the checkboxes through
 * isCellEditable.
 */
package com.nokia.em.bts.common.antenna.pim;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ExtPIMCancellationModel;
import com.nokia.em.bts.common.hwmodel.FHSModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.util.ui.EditableTableModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Table model for antenna select table
 *
 */
public class PIMMonitorAntennaTableModel extends EditableTableModel implements MonitorObjectListener
{
    /**
     * Name of the EPIMC parameter whose value must be the string true for an FHS to qualify.
     */
    String ACTEXTPIMCANCELLATION = "actExtPIMCancellation";

    /** Number of columns in the table */
    public static final int COL_NUM = 2;

    /** Column index of the Monitor column */
    public static final int MONITOR_COLUMN_INDEX = 0;
    /** Column index of the antenna column */
    public static final int ANT_COLUMN_INDEX = 1;

    /** Column width for monitor column */
    public final static int COLUMN_WIDTH_MONITOR = 50;
    /** Column width for RF column */
    public final static int COLUMN_WIDTH_RF = 120;

    /**
     * Header texts, indexed by column; any column above 1 makes getColumnName throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] columnNames =
    {
        "Monitor", "Antennas"
    };

    private AntennaPIMMonitorModel myPIMMonitorModel;
    /**
     * All rows in display order; each object's row index equals its position in this list.
     */
    private List<PIMMonitorObject> myListMonitorObjects;
    /**
     * Rows that were checked when startMonitor last ran; null until its first call.
     */
    private List<PIMMonitorObject> myListInUseMonitorObjects;
    private ResourceBundle myResourceBundle;

    /**
     * Constructor
     *
     * @param monitorModel
     *            the PIM monitor model
     */
    public PIMMonitorAntennaTableModel(AntennaPIMMonitorModel monitorModel)
    {
        myPIMMonitorModel = monitorModel;
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        createMonitorObjects();
    }

    /**
     * Qualifies an FHS in stages. It must support external PIM cancellation, have a non-empty
     * distinguished name, and an SCF entry must be loaded. Each FHS object under the SCF root with
     * the same name is then checked, reading only its first EPIMC child. The actExtPIMCancellation
     * value must equal true exactly, so TRUE or a missing parameter fails. Several matching FHS
     * objects are tried in turn until one qualifies.
     */
    public boolean isFHSConfigedCorrectlyForPIM(FHSModel fhsModel)
    {

        if (!fhsModel.isSupportsExternalPimCancellation())
        {
            return false;
        }
        String fhsModelDN = fhsModel.getDistNameFromDB();
        if (TextUtils.isNullOrEmpty(fhsModelDN))
        {
            return false;
        }
        SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        RAMLEntry ramlEntry = scfReceiver.getSCFEntry();
        if (ramlEntry == null)
        {
            return false;
        }
        List<RAMLManagedObject> fhsMOList = ramlEntry.getRootObject().getChildMOsByClass("FHS");

        for (RAMLManagedObject fhsMO : fhsMOList)
        {
            String fhsMoDN = fhsMO.getDistName();
            // Blank names are skipped, so they can never match.
            if (!TextUtils.isNullOrEmpty(fhsMoDN))
            {
                if (fhsModelDN.equals(fhsMoDN))
                {
                    List<RAMLManagedObject> epimcMOs = fhsMO.getChildMOsByClass("EPIMC");
                    if (null != epimcMOs && epimcMOs.size() > 0)
                    {
                        RAMLManagedObject epimcMO = epimcMOs.get(0);
                        RAMLParameter actExtPIMCancellation = epimcMO.getParameter(ACTEXTPIMCANCELLATION);
                        if (null != actExtPIMCancellation && "true".equals(actExtPIMCancellation.getValue()))
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds one row per antenna; unqualified FHS units and a missing cabinet contribute no rows,
     * which leaves an empty table.
     */
    private void createMonitorObjects()
    {
        myListMonitorObjects = new ArrayList<PIMMonitorObject>();

        BTSHwModelService myHWService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        AbstractCabinetModel cabinet = myHWService.getCabinetModel(AbstractCabinetModel.class);
        if (cabinet != null)
        {
            for (FHSModel fhsModel : cabinet.getFHSModels())
            {
                if (!isFHSConfigedCorrectlyForPIM(fhsModel))
                {
                    continue;
                }
                List<RFModel> rfModels = fhsModel.getConnectedRadios();
                for (RFModel rfModel : rfModels)
                {
                    for (AntennaModel antennaModel : rfModel.getAntennas())
                    {
                        // The sort key is the radio's comparable number plus the antenna number. A
                        // radio at 100 with antennas 1 and 2 gives keys 101 and 102, and equal
                        // keys compare as 0.
                        PIMMonitorObject object = new PIMMonitorObject(antennaModel, rfModel.getComparableNumber()
                                + antennaModel.getNumber());
                        // Registers this model, so checkbox changes on the object reach
                        // objectChanged.
                        object.addMonitorObjectListener(this);
                        myListMonitorObjects.add(object);
                    }
                }
            }
            // Sorting must finish before row indexes are assigned below, because each object
            // reports its stored index when it fires a change.
            Collections.sort(myListMonitorObjects);
        }

        for (int i = 0; i < myListMonitorObjects.size(); i++)
        {
            PIMMonitorObject obj = myListMonitorObjects.get(i);
            obj.setRowIndex(i);
        }
    }

    @Override
    public int getRowCount()
    {
        // The list is built only in the constructor, so the count does not follow later hardware
        // changes.
        return myListMonitorObjects.size();
    }

    @Override
    public int getColumnCount()
    {
        return COL_NUM;
    }

    @Override
    public String getColumnName(int columnIndex)
    {
        return columnNames[columnIndex];
    }

    /**
     * returns correct class type depending given column
     *
     * @return class
     */
    @Override
    public Class<?> getColumnClass(int column)
    {
        switch (column)
        {
        // Boolean makes a JTable show the monitor column as a checkbox.
        case MONITOR_COLUMN_INDEX:
            return Boolean.class;
        case ANT_COLUMN_INDEX:
            return String.class;
        default:
            return Object.class;
        }
    }

    /**
     * Looks up the EPIMC model by the radio's FHS id and radio id. The radio is compatible only
     * when that model exists and its radio support value is TRUE in any letter case; a null radio
     * is never compatible.
     */
    public boolean isRadioCompatibleWithEPIMC(RFModel rfModel)
    {

        if (null == rfModel)
        {
            return false;
        }

        BTSHwModelService myHWService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        AbstractCabinetModel cabinet = myHWService.getCabinetModel(AbstractCabinetModel.class);
        ExtPIMCancellationModel epimcModel = cabinet.getExtPIMCancellationModelByRadioId(rfModel.getConnectedFHSModel()
                .getId(), rfModel.getId());
        if (null != epimcModel)
        {
            return "TRUE".equalsIgnoreCase(epimcModel.getSupportForRadioModel());
        }
        return false;

    }

    /**
     * returns true, if cell is editable. Otherwise returns false
     *
     * @param rowIndex
     * @param columnIndex
     * @return true/false
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        RFModel rfModel = myListMonitorObjects.get(rowIndex).getAntModel().getOwner();

        // A row is locked when its radio is missing, uncommissioned, not in operational state 27
        // or not EPIMC-compatible. Otherwise only the monitor column can be edited, and only while
        // no start or stop is in progress and monitoring is not running.
        if (!rfModel.exists() || !rfModel.getCommissionedStatus() || rfModel.getOperationalState() != 27
                || !isRadioCompatibleWithEPIMC(rfModel))
        {
            return false;
        }
        if (columnIndex == 0)
        {
            return (!myPIMMonitorModel.isStartMonitorInProgress()) && (!myPIMMonitorModel.isMonitorStarted())
                    && (!myPIMMonitorModel.isStopMonitorInProgress());
        }
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        PIMMonitorObject obj = myListMonitorObjects.get(rowIndex);
        return obj.getValue(columnIndex);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        // For the monitor column the object notifies its listeners, this model among them, before
        // the cell update event fires. The value must be a Boolean, since the object casts it.
        PIMMonitorObject obj = myListMonitorObjects.get(rowIndex);
        obj.setValue(columnIndex, aValue);
        fireTableCellUpdated(rowIndex, columnIndex);
    };

    @Override
    public void addTableModelListener(TableModelListener l)
    {
    }

    @Override
    public void removeTableModelListener(TableModelListener l)
    {
    }

    /**
     * Edit-tracking hooks always report the cell as not deleted, modified or disabled.
     */
    public boolean isCellDeleted(int row, int column)
    {
        return false;
    }

    public boolean isCellModified(int row, int column)
    {
        return false;
    }

    /**
     * get class of cell table object
     *
     * @param row
     *            table row id
     * @param column
     *            table column id
     * @return class
     */
    public Class getCellClass(int row, int column)
    {
        return getColumnClass(column);
    }

    /**
     * Returns the tooltip text for the specified cell.
     *
     * @param row
     *            Row of the table cell
     * @param column
     *            Column of the table cell
     * @return tooltip text for cell
     */
    public String getCellToolTipText(int row, int column)
    {
        // Returns null for the antenna column and for rows whose radio qualifies. Otherwise it
        // gives the text for the first failing check, tested in the same order as isCellEditable.
        // For example, a radio that is both uncommissioned and not operational shows only the
        // commissioning tooltip.
        String tooltip = null;
        RFModel rfModel = myListMonitorObjects.get(row).getAntModel().getOwner();

        if (column == MONITOR_COLUMN_INDEX)
        {
            if (!rfModel.exists())
            {
                tooltip = myResourceBundle.getString("VSWRRFLostTooltip_Text");
            }
            else if (!rfModel.isCommissioned())
            {
                tooltip = myResourceBundle.getString("PIMMMonitor.RFNotCommissionedTooltip_Text");
            }
            else if (rfModel.getOperationalState() != 27)
            {
                tooltip = myResourceBundle.getString("PIMMMonitor.RFNotOperationalTooltip_Text");
            }
            else if (!isRadioCompatibleWithEPIMC(rfModel))
            {
                tooltip = myResourceBundle.getString("PIMMMonitor.RFNotCompatibleWithEPIMCTooltip_Text");
            }

        }
        return tooltip;
    }

    public boolean isCellDisabled(int row, int column)
    {
        return false;
    }

    @Override
    public boolean isValueModifield(Object value, int row, int column)
    {
        return false;
    }

    @Override
    public boolean isValueValid(Object value, int row, int column)
    {
        return false;
    }

    @Override
    public void fireEditorDataChanged(boolean modified)
    {
    };

    /**
     * returns the list of Monitor objects in use
     *
     * @return list
     */
    public List<PIMMonitorObject> getInUseMonitorObjects()
    {
        return myListInUseMonitorObjects;
    }

    /**
     * returns the list of MO objects
     *
     * @return list
     */
    public List<PIMMonitorObject> getListMonitorObjects()
    {
        return myListMonitorObjects;
    }

    /**
     * notify the monitor model of the new state
     *
     * @param state
     *            monitor State
     */
    private void updateMonitorStateFromBTS(AntennaPIMMonitorModel.MonitorState state)
    {
        // Hands the new state to the monitor model through fireStateChanged.
        myPIMMonitorModel.fireStateChanged(state);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void objectChanged(int row, int column, Object value)
    {
        // Only the column reaches the monitor model; the row and the value are dropped.
        myPIMMonitorModel.objectChanged(column);
    }

    /**
     * start monitor action
     */
    public void startMonitor()
    {
        // Rebuilt on each call, so rows unchecked since the last start drop out; a non-Boolean
        // value counts as unchecked.
        myListInUseMonitorObjects = new ArrayList<PIMMonitorObject>();
        for (int i = 0; i < myListMonitorObjects.size(); i++)
        {
            PIMMonitorObject obj = myListMonitorObjects.get(i);
            Object isMonitorChecked = obj.getValue(MONITOR_COLUMN_INDEX);
            if ((isMonitorChecked instanceof Boolean) && ((Boolean) isMonitorChecked).booleanValue())
            {
                myListInUseMonitorObjects.add(obj);
            }
        }
        // Marks the monitor column of every row as updated, from row 0 to the last; with no rows
        // the last index is -1.
        fireTableChanged(new TableModelEvent(this, 0, myListMonitorObjects.size() - 1, MONITOR_COLUMN_INDEX,
                TableModelEvent.UPDATE));
        // The state is set only after the in-use list is rebuilt and the update event has fired.
        updateMonitorStateFromBTS(AntennaPIMMonitorModel.MonitorState.START_MONITOR_INPROGRESS);
    }

    /**
     * stop monitor action
     */
    public void stopMonitor()
    {
        // Unlike in startMonitor, the range starts at HEADER_ROW instead of row 0, and the in-use
        // list is left as the last start built it.
        fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW, myListMonitorObjects.size() - 1,
                MONITOR_COLUMN_INDEX, TableModelEvent.UPDATE));
        // While stop is in progress, isCellEditable keeps every checkbox locked.
        updateMonitorStateFromBTS(AntennaPIMMonitorModel.MonitorState.STOP_MONITOR_INPROGRESS);
    }
}
