package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.ui.EditableTableModel;
import com.nokia.em.bts.coreasset.alarm.Alarm;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.services.alarms.PAlarmChangeListener;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.jalsalor.widgets.table.PValidatableTableModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.event.TableModelEvent;

import org.apache.log4j.Logger;

/**
 * Model for the VSWR tuning table.
 * <p>
 * Each row is a tuning object for a used TX antenna which supports VSWR
 * measurement and has linked local cells. The alarms column shows the highest
 * severity of the active VSWR alarms of the antenna.
 * 
 * @see VSWRTuningObject
 * 
 */
public class VSWRTuningTableModel extends EditableTableModel implements VSWRTuningObjectListener, PAlarmChangeListener,
        PValidatableTableModel {

    /** Number of columns for the table. */
    public static final int COL_NUM = 7;

    /** Column index for the information icon. */
    public static final int INFO_COLUMN_INDEX = 0;

    /** Column index for the tuning state checkbox. */
    public static final int TUNE_COLUMN_INDEX = 1;

    /** Column index for the local cell texts. */
    public static final int CELL_COLUMN_INDEX = 2;

    /** Column index for the texts displaying antennas. */
    public static final int ANTENNAS_COLUMN_INDEX = 3;

    /** Column index for the minor alarm value. */
    public static final int MINORALARM_COLUMN_INDEX = 4;

    /** Column index for the major alarm value. */
    public static final int MAJORALARM_COLUMN_INDEX = 5;

    /** Column index for the alarms column. */
    public static final int ALARMS_COLUMN_INDEX = 6;

    public static final int VSWR_MAJOR_ALARM_FAULT_ID = 1837;

    public static final int VSWR_MINOR_ALARM_FAULT_ID = 1838;

    /** The VSWR model this table model works with. */
    private AntennaVSWRModel myVSWRModel;

    /** All the tuning object list. */
    private List<VSWRTuningObject> listTuningObjects;

    /** List of tuned objects. */
    private List<VSWRTuningObject> listInUseTuningObjects;

    /** Tuning objects which were started. */
    private List<VSWRTuningObject> listStartedTuningObjects;

    /** Tuning objects which failed. */
    private List<VSWRTuningObject> listFailedTuningObjects;

    private int numTuningStarted = 0;

    private int numValueTested = 0;

    private int numValueNeedTest = 0;

    private int numTuningStopped = 0;

    private int numTuningFailedUnknownObject = 0;

    /** Column names for the table. */
    private String[] columnNames =
            { "I", "Tune", "Local Cells", "Antennas", "Minor alarm", "Major alarm", "Alarms" };

    private boolean myVSWRValuesEdited = false;

    private Logger myLogger = Logger.getLogger(VSWRTuningTableModel.class);

    private ResourceBundle myResourceBundle;

    /**
     * Constructor.
     * 
     * @param model
     *            the model for which this table model works with
     */
    public VSWRTuningTableModel(AntennaVSWRModel model) {
        super();
        myVSWRModel = model;
        createTuningObjects();
        // Alarm handling matches rows by antenna text, so the tuning objects must exist before
        // active alarms are applied.
        handleFilterAlarms();
        // The resource bundle is loaded after the alarm listener is registered; it is used only
        // for tooltips.
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
    }

    /**
     * Returns a list of tuning objects that are in use.
     * 
     * @return a list of tuning objects that are in use
     */
    public List<VSWRTuningObject> getInUseTuningObjects() {
        return listInUseTuningObjects;
    }

    /**
     * Returns a list of started tuning objects.
     * 
     * @return a list of started tuning objects
     */
    public List<VSWRTuningObject> getStartedTuningObjects() {
        return listStartedTuningObjects;
    }

    /**
     * Returns a list of failed tuning objects.
     * 
     * @return a list of failed tuning objects
     */
    public List<VSWRTuningObject> getFailedTuningObjects() {
        return listFailedTuningObjects;
    }

    /**
     * Handles already active alarms.
     */
    private void handleFilterAlarms() {
        PAlarmService alarmService =
                (PAlarmService) PoseidonRuntime.getRuntime().getService(PAlarmService.class);

        // Get all active alarms from the system
        List<PAlarmEntry> alarms = alarmService.getAllActiveAlarms();

        for (PAlarmEntry alarmEntry : alarms) {
            updateAlarmInformation(alarmEntry, true);
        }
        // start listening to alarms
        alarmService.addAlarmChangeListener(this);

    }

    /**
     * Updates the alarm clear status as well as the alarm severity for the
     * corresponding tuning objects.
     * 
     * @param alarmEntry
     *            the new alarm entry
     * @param raiseAlarm
     *            if the alarm was raised or cleared
     */
    private void updateAlarmInformation(PAlarmEntry alarmEntry, boolean raiseAlarm) {
        String typeOfPluginUnit = (String) alarmEntry.get("ALARM_TYPE_OF_PLUGIN_UNIT");

        if (typeOfPluginUnit == null) {
            return;
        }

        // The first four characters of ALARM_TYPE_OF_PLUGIN_UNIT carry the fault id; a value
        // shorter than four characters throws StringIndexOutOfBoundsException and a non-numeric
        // prefix throws NumberFormatException, so such alarms must not reach here.
        int faultId = Integer.parseInt(typeOfPluginUnit.substring(0, 4));

        // Only the VSWR major and minor fault ids are handled; these literals must stay equal to
        // VSWR_MAJOR_ALARM_FAULT_ID and VSWR_MINOR_ALARM_FAULT_ID.
        if (faultId != 1837 && faultId != 1838) {
            return;
        }

        Alarm myAlarm = ((Alarm) alarmEntry.get("CA_ALARM"));
        int Unitid = myAlarm.getUnitInformationId();

        // receiving the name of the fr
        BTSHwModelService myHWService =
                (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        List<RFModel> myRFModels = myHWService.getCabinetModel(CabinetModel.class).getRFModels();
        // Stays empty when no antenna matches the unit id; rows are then matched against an empty
        // antenna text.
        String myAntennaName = "";
        Iterator<RFModel> iteratorRFModels = myRFModels.iterator();
        while (iteratorRFModels.hasNext()) {
            RFModel myRFModel = (RFModel) iteratorRFModels.next();
            List<AntennaModel> myAntennaModels = myRFModel.getAntennas(AntennaModel.class);
            Iterator<AntennaModel> iteratorAntennaModels = myAntennaModels.iterator();
            while (iteratorAntennaModels.hasNext()) {
                AntennaModel myAntennaModel = (AntennaModel) iteratorAntennaModels.next();
                // The antenna name is built exactly as in createTuningObjects, "<RF name> <antenna
                // name>", because rows are matched on this text rather than on the antenna id.
                if (myAntennaModel.getId() == Unitid) {
                    RFModel fr = myAntennaModel.getOwner();
                    myAntennaName = fr.getName() + " ";
                    myAntennaName = myAntennaName + myAntennaModel.getName();
                    // The break leaves only the inner loop, so the outer loop goes on through the
                    // remaining RF models and a later match would overwrite the name.
                    break;
                }
            }
        }

        // Every row with the same antenna text gets the alarm, not only the first one.
        for (VSWRTuningObject tuningObject : listTuningObjects) {
            String tuningObjectAntenna = (String) tuningObject.getValue(ANTENNAS_COLUMN_INDEX);
            if (myAntennaName.equals(tuningObjectAntenna)) {
                setTuningObjectAlarm(alarmEntry, raiseAlarm, tuningObject);
                // Severity -1 stands for a cleared alarm and is used only for the log message.
                int severity = raiseAlarm ? alarmEntry.getSeverity() : -1;
                fireTableCellUpdated(listTuningObjects.indexOf(tuningObject), ALARMS_COLUMN_INDEX);
                myLogger.debug("Alarms information changed. "
                        + "Alarm details: typeOfPluginUnit=" + typeOfPluginUnit + ", alarmRaised=" + raiseAlarm
                        + ", severity=" + severity);
            }
        }
    }

    /**
     * Adds or removes the alarm of the tuning object and shows the highest
     * severity of its remaining alarms.
     * 
     * @param alarmEntry
     *            the alarm entry
     * @param raiseAlarm
     *            if the alarm was raised or cleared
     * @param tuningObject
     *            the tuning object of the alarm's antenna
     */
    private void setTuningObjectAlarm(PAlarmEntry alarmEntry, boolean raiseAlarm,
            VSWRTuningObject tuningObject) {
        if (raiseAlarm) {
            tuningObject.addAlarm(alarmEntry);
        } else {
            tuningObject.removeAlarm(alarmEntry);
        }

        // does the statistics
        if (tuningObject.getAlarms().size() > 0) {

            // The scan starts from the last alarm and keeps the earlier one only when it is
            // strictly higher, so on equal severities the most recently added alarm wins.
            PAlarmEntry highestSeverityAlarm =
                    (PAlarmEntry) tuningObject.getAlarms().get(tuningObject.getAlarms().size() - 1);

            for (int i = tuningObject.getAlarms().size() - 2; i >= 0; i--) {
                PAlarmEntry entry = (PAlarmEntry) tuningObject.getAlarms().get(i);
                highestSeverityAlarm =
                        entry.getSeverity() > highestSeverityAlarm.getSeverity() ? entry : highestSeverityAlarm;
            }
            
            // The alarms cell shows the highest severity among the alarms the object still holds.
            tuningObject.setValue(ALARMS_COLUMN_INDEX, highestSeverityAlarm.getSeverity());
            tuningObject.setAlarmEntry(highestSeverityAlarm);
        } else {
            
            // no alarms active
            tuningObject.setValue(ALARMS_COLUMN_INDEX, -1);
            // With no alarms left the cleared entry is kept as the alarm entry, so the alarms
            // column tooltip still shows its description although the cell shows -1.
            tuningObject.setAlarmEntry(alarmEntry);
        }
    }

    /**
     * Constructs the list of sorted tuning objects.
     */
    private void createTuningObjects() {
        listTuningObjects = new ArrayList<VSWRTuningObject>();

        BTSHwModelService myHWService =
                (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        CabinetModel cabinet = myHWService.getCabinetModel(CabinetModel.class);

        for (AntennaModel usedTxAntenna : cabinet.getUsedTxAntennas()) {
            if (usedTxAntenna.isVSWRMeasurementSupported()) {
                RFModel fr = usedTxAntenna.getOwner();
                String frName = fr.getName() + " ";
                frName = frName + usedTxAntenna.getName();
                int txId = usedTxAntenna.getId();
                String localCells = getCellsLinkedToTx(usedTxAntenna);

                // do not show empty
                if (!"".equalsIgnoreCase(localCells)) {
                    String antennas = frName;

                    VSWRTuningObject obj =
                            new VSWRTuningObject(txId, localCells, antennas, fr.getComparableNumber(),
                                    usedTxAntenna.getNumber());
                    obj.addTuningObjectListener(this);
                    listTuningObjects.add(obj);
                }
            }
        }

        // Row indexes are assigned after sorting, so each object's row index matches its position
        // in listTuningObjects; any later reordering must assign them again.
        Collections.sort(listTuningObjects);

        for (int i = 0; i < listTuningObjects.size(); i++) {
            VSWRTuningObject obj = listTuningObjects.get(i);
            obj.setRowIndex(i);
        }
    }

    /**
     * Returns a textual value for a list of cells linked to a given tx antenna.
     * 
     * @param txAnt
     *            tx antenna model
     * @return a textual value for the list of cells
     */
    private String getCellsLinkedToTx(AntennaModel txAnt) {

        // Every cell id gets a leading ", " and the first one is cut off below; for cells 11 and
        // 12 the buffer is ", 11, 12" and the result is "11, 12".
        StringBuffer cellsAsString = new StringBuffer();
        for (CellModel cell : txAnt.getLinkedCells()) {
            cellsAsString.append(", ");
            cellsAsString.append(cell.getCellId());
        }

        String toReturn = cellsAsString.toString();
        // With no linked cells the buffer is empty and the empty string is returned, which
        // createTuningObjects uses to skip the antenna.
        if (toReturn.length() < 2) {
            return toReturn;
        }
        return toReturn.substring(2);
    }

    /**
     * Returns text of the antennas for the started tuning objects.
     * 
     * @return text of the antennas for the started tuning objects.
     */
    public String getStartedAntennas() {
        // Antenna texts are joined with ", " between them; an empty list gives an empty string.
        StringBuffer strAntennasBuffer = new StringBuffer("");

        for (int i = 0; i < listStartedTuningObjects.size(); i++) {
            VSWRTuningObject obj = listStartedTuningObjects.get(i);
            if (i != 0) {
                strAntennasBuffer.append(", ");
            }
            strAntennasBuffer.append((String) obj.getValue(ANTENNAS_COLUMN_INDEX));
        }
        return strAntennasBuffer.toString();
    }

    /**
     * Returns text of the antennas for the failed tuning objects.
     * 
     * @return text of the antennas for the failed tuning objects.
     */
    public String getFailedAntennas() {
        StringBuffer strAntennasBuffer = new StringBuffer("");

        for (int i = 0; i < listFailedTuningObjects.size(); i++) {
            VSWRTuningObject obj = listFailedTuningObjects.get(i);
            if (i != 0) {
                strAntennasBuffer.append(", ");
            }
            strAntennasBuffer.append((String) obj.getValue(ANTENNAS_COLUMN_INDEX));
        }
        return strAntennasBuffer.toString();
    }

    /**
     * Starts the tuning process.
     */
    public void startTuning() {
        // Counters are cleared before tuning starts because the state callbacks compare them with
        // the sizes of the lists built here.
        resetCounters();
        
        // The in-use, started and failed lists are new for each start; until startTuning has run
        // they are null, and methods that read them would throw.
        listInUseTuningObjects = new ArrayList<VSWRTuningObject>();
        listStartedTuningObjects = new ArrayList<VSWRTuningObject>();
        listFailedTuningObjects = new ArrayList<VSWRTuningObject>();

        for (int i = 0; i < listTuningObjects.size(); i++) {
            VSWRTuningObject obj = listTuningObjects.get(i);
            // The tune column must hold a Boolean; a null value would throw on unboxing.
            boolean isTuningChecked = (Boolean) obj.getValue(TUNE_COLUMN_INDEX);

            if (isTuningChecked) {
                obj.startTuning();
                listInUseTuningObjects.add(obj);
            }
        }

        // With no rows the event range is 0 to -1.
        fireTableChanged(new TableModelEvent(this, 0, listTuningObjects.size() - 1, TUNE_COLUMN_INDEX, TableModelEvent.UPDATE));
    }

    /**
     * Tests values.
     */
    public void testValue() {
        numValueTested = 0;
        numValueNeedTest = 0;

        for (int i = 0; i < listTuningObjects.size(); i++) {
            VSWRTuningObject obj = listTuningObjects.get(i);
            boolean isTuningChecked = (Boolean) obj.getValue(TUNE_COLUMN_INDEX);

            // Objects are sent for testing only when some VSWR value was edited; numValueNeedTest
            // must count exactly the tests sent, or TEST_VALUE_OK is never reported.
            if (isTuningChecked && areVSWRValuesEdited()) {
                obj.testValue();
                numValueNeedTest++;
            }
        }
        fireTableChanged(new TableModelEvent(this, 0, listTuningObjects.size() - 1, MAJORALARM_COLUMN_INDEX,
                TableModelEvent.UPDATE));
        fireTableChanged(new TableModelEvent(this, 0, listTuningObjects.size() - 1, MINORALARM_COLUMN_INDEX,
                TableModelEvent.UPDATE));
    }

    /**
     * Stops tuning and saves values.
     */
    public void stopAndSave() {

        for (int i = 0; i < listTuningObjects.size(); i++) {
            VSWRTuningObject obj = listTuningObjects.get(i);
            boolean isTuningChecked = (Boolean) obj.getValue(TUNE_COLUMN_INDEX);

            // Only checked objects whose tuning actually started are stopped; failed ones are
            // reset below instead.
            if (isTuningChecked && obj.isTuningStarted()) {
                obj.stopAndSave();

                // all values were saved, the fields are not editable anymore
                fireTableCellUpdated(obj.getRowIndex(), MAJORALARM_COLUMN_INDEX);
                fireTableCellUpdated(obj.getRowIndex(), MINORALARM_COLUMN_INDEX);
            }
        }
        resetValuesForFailedFilters();
    }

    /**
     * Stops the tuning process without saving the values.
     */
    public void stopNotSave() {

        for (int i = 0; i < listTuningObjects.size(); i++) {
            VSWRTuningObject obj = listTuningObjects.get(i);
            boolean isTuningChecked = (Boolean) obj.getValue(TUNE_COLUMN_INDEX);

            if (isTuningChecked && obj.isTuningStarted()) {
                obj.stopNotSave();
                // tuning stopped, the fields are not editable anymore
                fireTableCellUpdated(obj.getRowIndex(), MAJORALARM_COLUMN_INDEX);
                fireTableCellUpdated(obj.getRowIndex(), MINORALARM_COLUMN_INDEX);
            }
        }
        resetValuesForFailedFilters();
    }

    /**
     * Resets values because of a timeout.
     */
    public void resetValuesForTimeout() {

        for (int i = 0; i < listTuningObjects.size(); i++) {
            VSWRTuningObject obj = listTuningObjects.get(i);
            boolean isTuningChecked = (Boolean) obj.getValue(TUNE_COLUMN_INDEX);

            if (isTuningChecked) {
                obj.resetValues();
                fireTableCellUpdated(obj.getRowIndex(), INFO_COLUMN_INDEX);
                fireTableCellUpdated(obj.getRowIndex(), MAJORALARM_COLUMN_INDEX);
                fireTableCellUpdated(obj.getRowIndex(), MINORALARM_COLUMN_INDEX);
            }
        }
        // The failed-filter reset runs only when some object failed to start.
        if (listFailedTuningObjects.size() > 0) {
            resetValuesForFailedFilters();
        }

        // Counters are cleared last so a later start begins from zero.
        resetCounters();
    }

    /**
     * Resets values of the checked tuning objects whose tuning is not started.
     */
    public void resetValuesForFailedFilters() {

        for (int i = 0; i < listTuningObjects.size(); i++) {
            VSWRTuningObject obj = listTuningObjects.get(i);
            boolean isTuningChecked = (Boolean) obj.getValue(TUNE_COLUMN_INDEX);

            if (isTuningChecked && !obj.isTuningStarted()) {
                obj.resetValues();
                fireTableCellUpdated(obj.getRowIndex(), INFO_COLUMN_INDEX);
                fireTableCellUpdated(obj.getRowIndex(), MAJORALARM_COLUMN_INDEX);
                fireTableCellUpdated(obj.getRowIndex(), MINORALARM_COLUMN_INDEX);
            }
        }
    }

    /**
     * Refreshes the saved values for the started tuning objects.
     */
    public void refreshStartedValueColumns() {

        // Iterates only the objects confirmed as started through the info column callback.
        for (VSWRTuningObject obj : listStartedTuningObjects) {

            if (obj.isTuningStarted()) {
                obj.restoreStartedValues();
                fireTableCellUpdated(obj.getRowIndex(), MAJORALARM_COLUMN_INDEX);
                fireTableCellUpdated(obj.getRowIndex(), MINORALARM_COLUMN_INDEX);
            }
        }
    }
    
    /**
     * Resets statistic counters for the model.
     */
    private void resetCounters() {
        numTuningStarted = 0;
        numValueTested = 0;
        numValueNeedTest = 0;
        numTuningStopped = 0;
        numTuningFailedUnknownObject = 0;
    }

    /**
     * Returns the number of rows in the model, which is the number of tuning
     * objects.
     * 
     * @return the number of rows in the model
     * @see #getRowCount
     * @see #getColumnCount
     */
    public int getRowCount() {
        return listTuningObjects.size();
    }

    /**
     * Returns the number of columns in the model.
     * 
     * @return the number of columns in the model
     * @see #getRowCount
     * @see #getColumnCount
     */
    public int getColumnCount() {
        return COL_NUM;
    }

    /**
     * Returns the value for the cell at <I>columnIndex</I> and
     * <I>rowIndex</I>.
     * 
     * @param rowIndex
     *            the row whose value is to be queried
     * @param columnIndex
     *            the column whose value is to be queried
     * @return the value Object at the specified cell
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        VSWRTuningObject obj = listTuningObjects.get(rowIndex);
        return obj.getValue(columnIndex);
    }

    /**
     * Returns the class of the values in column <code>column</code>.
     * 
     * @return column class
     */
    public Class getColumnClass(int column) {
        switch (column) {
        case INFO_COLUMN_INDEX:
            return PTextIconValue.class;
        case TUNE_COLUMN_INDEX:
            return Boolean.class;
        case CELL_COLUMN_INDEX:
            return String.class;
        case ANTENNAS_COLUMN_INDEX:
            return String.class;
        case MINORALARM_COLUMN_INDEX:
            return Double.class;
        case MAJORALARM_COLUMN_INDEX:
            return Double.class;
        case ALARMS_COLUMN_INDEX:
            return PTextIconValue.class;
        default:
            return Object.class;
        }
    }

    /**
     * An implementation <code>isCellEditable</code> method.
     * <p>
     * The minor and major alarms are editable only if the tuning has
     * started (<code>isTuningStarted</code> is true), the tuning
     * checkbox is checked (<code>inUse</code> is true) and the test is not
     * in progress (<code>isTestValueInProgress</code>).
     * <p>
     * The tune column checkbox is editable as long as the tuning is not
     * started and the start tuning process is not in progress.
     * 
     * @param row
     *            the row whose value is to be looked up
     * @param col
     *            the column whose value is to be looked up
     * @return true if the cell is editable
     * @see #setValueAt
     */
    public boolean isCellEditable(int row, int col) {
        if (col == INFO_COLUMN_INDEX || col == CELL_COLUMN_INDEX || col == ANTENNAS_COLUMN_INDEX
                || col == ALARMS_COLUMN_INDEX) {
            return false;
        }
        if (col == TUNE_COLUMN_INDEX) {
            return !myVSWRModel.isStartTuningInProgress() && !myVSWRModel.isTuningStarted()
                    && myVSWRModel.isLicenceValid() && !myVSWRModel.isStopTuningInProgress();
        }

        if (col == MINORALARM_COLUMN_INDEX || col == MAJORALARM_COLUMN_INDEX) {
            VSWRTuningObject obj = listTuningObjects.get(row);
            boolean tuneInUse = (Boolean) obj.getValue(TUNE_COLUMN_INDEX);

            // Alarm values are editable only while this row is tuning and no start, stop or test
            // is running, and only with a valid licence.
            return (obj.isTuningStarted() && tuneInUse 
                    && !myVSWRModel.isTestValueInProgress()
                    && !myVSWRModel.isStartTuningInProgress() 
                    && myVSWRModel.isLicenceValid()
                    && !myVSWRModel.isStopTuningInProgress());
        }

        return false;

    }

    /**
     * An implementation of the <code>setValueAt</code>.
     * <p>
     * For the minor and major alarm columns a String value is parsed to a
     * double if the editor has valid data; other columns get the value as is.
     * 
     * @param value
     *            the value to set
     * @param row
     *            the row to set
     * @param col
     *            the column to set
     * @see #isCellEditable
     */
    public void setValueAt(Object value, int row, int col) {
        VSWRTuningObject obj = listTuningObjects.get(row);

        if (col == MAJORALARM_COLUMN_INDEX || col == MINORALARM_COLUMN_INDEX) {
            if (value instanceof String) {
                // When the editor reports invalid data the value is not stored; the object is only
                // marked invalid, and editorStopped marks it valid again.
                if (super.hasvalidDataInEditor()) {
                    obj.setDataValid(true);
                    // The text has already passed validation, so parsing is expected to succeed
                    // here.
                    obj.setValue(col, Double.valueOf((String) value));
                } else {
                    obj.setDataValid(false);
                }
            }
        } else {
            obj.setValue(col, value);
        }
        fireTableCellUpdated(row, col);

    }

    /**
     * <code>getColumnName</code> should return name for column
     * <code>column</code>.
     * 
     * @return column name
     */
    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * Called when an object in the list changes its state.
     * 
     * @param state
     *            new state of the object
     * @param id
     *            of the object which changed its state.
     */
    public void objectChanged(int state, int id) {
        boolean tuneInUse;
        // The state numbers are codes sent by the tuning objects; codes 3 and 4 and any unknown
        // code are ignored.
        switch (state) {
        // start tuning ok
        case 0:
            processStateStartTuningOk();
            break;

        // start tuning failed, no licence
        case 1:
            // A missing licence reported after the start tuning timeout is ignored, so the
            // checkboxes stay as they are.
            if (myVSWRModel.isStartTuningTimeout()) {
                break;
            }
            uncheckCheckedTunes();
            break;

        // start tuning failed, unknown object
        case 2:
            processStateStartTuningFailedUnknownObject();
            break;

        // test value ok
        case 5:
            processStateTestValueOk();
            break;

        // test value failed
        case 6:
            for (VSWRTuningObject tuningObject : listTuningObjects) {
                tuneInUse = (Boolean) tuningObject.getValue(TUNE_COLUMN_INDEX);

                // apply only for the choosen objects
                if (tuneInUse && tuningObject.getAntennaID() == id) {
                    tuningObject.setInfoType(1);
                }
            }
            updateTuningStateFromBTS(AntennaVSWRModel.TuningState.TEST_VALUE_FAILED);

            fireTableChanged(new TableModelEvent(this, 0, listTuningObjects.size() - 1, MAJORALARM_COLUMN_INDEX,
                    TableModelEvent.UPDATE));
            fireTableChanged(new TableModelEvent(this, 0, listTuningObjects.size() - 1, MINORALARM_COLUMN_INDEX,
                    TableModelEvent.UPDATE));
            break;

        // stop tuning ok
        case 7:

            // if all elements were stopped
            numTuningStopped++;
            // STOP_TUNING_OK is reported once, when one stop response has come for every started
            // object.
            if (numTuningStopped == listStartedTuningObjects.size()) {
                updateTuningStateFromBTS(AntennaVSWRModel.TuningState.STOP_TUNING_OK);
                numTuningStopped = 0;
                fireTableChanged(new TableModelEvent(this, 0, listTuningObjects.size() - 1, TUNE_COLUMN_INDEX,
                        TableModelEvent.UPDATE));

            }
            break;
        // stop tuning failed
        case 8:
            updateTuningStateFromBTS(AntennaVSWRModel.TuningState.STOP_TUNING_FAILED);
            fireTableChanged(new TableModelEvent(this, 0, listTuningObjects.size() - 1, TUNE_COLUMN_INDEX,
                    TableModelEvent.UPDATE));
            break;

        default:
            break;
        }
    }

    /**
     * Called when a response from the BTS was received after a value was tested
     */
    private void processStateTestValueOk() {
        // Each test response counts once; TEST_VALUE_OK fires when the count reaches the number of
        // tests sent by testValue.
        numValueTested++;

        // all elements tested and returned successfully
        if (numValueTested == numValueNeedTest) {
            updateTuningStateFromBTS(AntennaVSWRModel.TuningState.TEST_VALUE_OK);
            numValueTested = 0;
            numValueNeedTest = 0;
            
            fireTableChanged(new TableModelEvent(this, 0, listTuningObjects.size() - 1, MAJORALARM_COLUMN_INDEX,
                    TableModelEvent.UPDATE));
            fireTableChanged(new TableModelEvent(this, 0, listTuningObjects.size() - 1, MINORALARM_COLUMN_INDEX,
                    TableModelEvent.UPDATE));
        }
    }

    /**
     * Called when a response from the BTS was received after the tuning was started
     * and an error occurred regarding unknown object.
     */
    private void processStateStartTuningFailedUnknownObject() {
        numTuningFailedUnknownObject++;

        // Every in-use object failed as unknown, so the whole start failed.
        if (numTuningFailedUnknownObject == listInUseTuningObjects.size()) {

            for (VSWRTuningObject obj : listInUseTuningObjects) {
                fireTableCellUpdated(obj.getRowIndex(), TUNE_COLUMN_INDEX);
            }

            updateTuningStateFromBTS(AntennaVSWRModel.TuningState.START_TUNING_FAILED_UNKNOWNOBJECT);
            numTuningFailedUnknownObject = 0; // reset
        } else {
            // When all responses have arrived and some started, the start is partial; the failed
            // objects get info type 2.
            if (numTuningStarted + numTuningFailedUnknownObject == listInUseTuningObjects.size()) {

                for (VSWRTuningObject obj : listFailedTuningObjects) {
                    obj.setInfoType(2);
                }
                refreshStartedValueColumns();

                updateTuningStateFromBTS(AntennaVSWRModel.TuningState.START_TUNING_PARTIAL);
                numTuningStarted = 0; // reset
                numTuningFailedUnknownObject = 0; // reset
            }
        }
    }

    /**
     * Called when no license was detected regarding the tuning process.
     */
    private void uncheckCheckedTunes() {
        for (VSWRTuningObject obj : listInUseTuningObjects) {
            obj.setLicenceValid(false);
            obj.setTuneInUse(false);
        }

        updateTuningStateFromBTS(AntennaVSWRModel.TuningState.START_TUNING_FAILED_NO_LICENCE);
    }

    /**
     * Called when a response from the BTS was received after the tuning was started
     * and it is successful.
     */
    private void processStateStartTuningOk() {
        numTuningStarted++;
        // When every in-use object answered with success, their started values are restored and
        // START_TUNING_OK is reported.
        if (numTuningStarted == listInUseTuningObjects.size()) {

            refreshStartedValueColumns();
            updateTuningStateFromBTS(AntennaVSWRModel.TuningState.START_TUNING_OK);
            numTuningStarted = 0; // reset

        } else {

            // all responses received, some of the objects failed to start
            if (numTuningStarted + numTuningFailedUnknownObject == listInUseTuningObjects.size()) {
                for (VSWRTuningObject obj : listFailedTuningObjects) {
                    obj.setInfoType(2);
                }
                refreshStartedValueColumns();
                updateTuningStateFromBTS(AntennaVSWRModel.TuningState.START_TUNING_PARTIAL);
                numTuningStarted = 0; // reset
                numTuningFailedUnknownObject = 0; // reset
            }
        }
    }

    /**
     * Updates the tuning state for the BTS.
     * 
     * @param state
     *            current state
     * @see AntennaVSWRModel.TuningState
     */
    private void updateTuningStateFromBTS(AntennaVSWRModel.TuningState state) {
        // The state is stored before listeners are told, so a listener reads the new state.
        myVSWRModel.setTuningStateFromBTS(state);
        myVSWRModel.fireStateChanged(state);

    }

    /**
     * Called when an object in the list changes its state.
     * 
     * @param row
     *            row index of the element which changed its state
     * @param column
     *            column which changed state
     * @param value
     *            new state of the object
     */
    public void objectChanged(int row, int column, Object value) {
        // A null value only repaints the cell and never reaches the VSWR model.
        if (value == null) {
            fireTableCellUpdated(row, column);
            return;
        }

        boolean canStartTuning;
        boolean tuneInUse;

        switch (column) {
        case TUNE_COLUMN_INDEX:
            canStartTuning = false;
            tuneInUse = (Boolean) value;

            VSWRTuningObject wswrtuningObject = listTuningObjects.get(row);
            // Start tuning stays possible while at least one row is checked; unchecking a row
            // scans every row for another check.
            if (tuneInUse) {
                canStartTuning = true;
            } else {
                for (VSWRTuningObject tuningObject : listTuningObjects) {
                    tuneInUse = (Boolean) tuningObject.getValue(column);
                    if (tuneInUse) {
                        canStartTuning = true;
                    }
                }
                // the tune of this row was unchecked, so reset its info to default
                wswrtuningObject.setInfoType(-1);
            }

            myVSWRModel.objectChanged(column, canStartTuning);
            break;
        case MAJORALARM_COLUMN_INDEX:
        case MINORALARM_COLUMN_INDEX:
            fireTableCellUpdated(row, column);
            break;
        case INFO_COLUMN_INDEX:
            processObjectChangeInfoColumnIndex(row, column, value);
            break;
        case CELL_COLUMN_INDEX:
        case ANTENNAS_COLUMN_INDEX:
        case ALARMS_COLUMN_INDEX:
        default:
            myVSWRModel.objectChanged(column, value);
            break;
        }

    }

    /**
     * Processes the change of the info column of a tuning object.
     * 
     * @param row
     *            row index of the element which changed its state
     * @param column
     *            column which changed state
     * @param value
     *            new state of the object
     * @see #objectChanged(int, int, Object)
     */
    private void processObjectChangeInfoColumnIndex(int row, int column, Object value) {
        int infoType;
        fireTableCellUpdated(row, column);
        // a Boolean tells whether the tuning of the object was started
        if (value instanceof Boolean) {
            boolean started = ((Boolean) value).booleanValue();

            if (started) {
                listStartedTuningObjects.add(listTuningObjects.get(row));
            } else {
                listFailedTuningObjects.add(listTuningObjects.get(row));
            }
        }
        // otherwise the value is the new info type
        else {
            // Any other value must be an Integer info type; type 1 marks an edited value, and
            // testing stays possible while any started object has type 1.
            infoType = ((Integer) value).intValue();
            boolean canTestValue = false;
            boolean valueChanged;
            valueChanged = (infoType == 1);
            if (valueChanged) {
                canTestValue = true;
            } else {
                if (null != listStartedTuningObjects && !listStartedTuningObjects.isEmpty()) {
                    for (VSWRTuningObject tuningObject : listStartedTuningObjects) {
                        infoType = (Integer) tuningObject.getValue(column);
                        valueChanged = (infoType == 1);

                        if (valueChanged) {
                            canTestValue = true;
                        }
                    }
                }
            }
            myVSWRModel.objectChanged(column, canTestValue);
        }
    }

    /**
     * @see com.nokia.em.poseidon.services.alarms.PAlarmChangeListener#alarmReceived(com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry)
     */
    public void alarmReceived(PAlarmEntry pAlarmEntry) {

        updateAlarmInformation(pAlarmEntry, true);

    }

    /**
     * @see com.nokia.em.poseidon.services.alarms.PAlarmChangeListener#alarmsReceived(java.util.List)
     */
    public void alarmsReceived(List alarms) {

        Iterator iterator = alarms.iterator();
        while (iterator.hasNext()) {
            PAlarmEntry pAlarmEntry = (PAlarmEntry) iterator.next();
            updateAlarmInformation(pAlarmEntry, true);
        }
    }

    /**
     * @see com.nokia.em.poseidon.services.alarms.PAlarmChangeListener#alarmCleared(com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry)
     */
    public void alarmCleared(PAlarmEntry pAlarmEntry) {

        updateAlarmInformation(pAlarmEntry, false);

    }

    /**
     * @see com.nokia.em.poseidon.services.alarms.PAlarmChangeListener#alarmsCleared(java.util.List)
     */
    public void alarmsCleared(List alarms) {

        Iterator iterator = alarms.iterator();
        while (iterator.hasNext()) {
            PAlarmEntry pAlarmEntry = (PAlarmEntry) iterator.next();
            updateAlarmInformation(pAlarmEntry, false);
        }
    }

    /**
     * @see com.nokia.em.poseidon.services.alarms.PAlarmChangeListener#alarmRemoved(com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry)
     */
    public void alarmRemoved(PAlarmEntry pAlarmEntry) {

        updateAlarmInformation(pAlarmEntry, false);
    }

    /**
     * @see com.nokia.em.poseidon.services.alarms.PAlarmChangeListener#alarmsRemoved(java.util.List)
     */
    public void alarmsRemoved(List alarms) {

        Iterator iterator = alarms.iterator();
        while (iterator.hasNext()) {
            PAlarmEntry pAlarmEntry = (PAlarmEntry) iterator.next();
            updateAlarmInformation(pAlarmEntry, false);
        }

    }

    /**
     * Checks if the value differs from the saved minor or major value of the
     * tuning object. Values that can not be parsed count as modified.
     * @param value value
     * @param row row of the table where the cell is located
     * @param col column of the table where the cell is located
     * @return <code>true</code> if value was modified
     */
    @Override
    public boolean isValueModifield(Object value, int row, int col) {

        if (col == MINORALARM_COLUMN_INDEX || col == MAJORALARM_COLUMN_INDEX) {
            double newValue;
            try {
                // A value that is not a String or cannot be parsed counts as modified.
                newValue = Double.valueOf((String) value);
            } catch (Exception e) {
                return true;
            }

            double oldValue = 0;
            if (col == MINORALARM_COLUMN_INDEX) {
                oldValue = listTuningObjects.get(row).getSavedMinorValue();
            } else {
                if (col == MAJORALARM_COLUMN_INDEX) {
                    oldValue = listTuningObjects.get(row).getSavedMajorValue();
                }
            }

            // Double.compare treats -0.0 and 0.0 as different and NaN as equal to itself, unlike
            // ==.
            if (Double.compare(newValue, oldValue) == 0) {
                return false;
            }
        }
        // Columns other than the alarm values always count as modified.
        return true;
    }
    
    /**
     * Checks if the value can be parsed to double 
     * @param value value
     * @param row row of the table where the cell is located
     * @param col column of the table where the cell is located
     * @return <code>true</code> if valid
     */
    @Override
    public boolean isValueValid(Object value, int row, int col) {
        if (col == MINORALARM_COLUMN_INDEX || col == MAJORALARM_COLUMN_INDEX) {
            try {
                // Only the alarm value columns are checked; any other column is valid.
                Double.valueOf((String) value);
            } catch (Exception e) {
                return false;
            }            
        }
        return true;
    }
    

    @Override
    public void fireEditorDataChanged(boolean modified) {
    }

    public boolean isCellDeleted(int row, int column) {
        return false;
    }

    public boolean isCellDisabled(int row, int column) {
        // Out-of-range columns count as disabled.
        if (column < 0 || column > this.getColumnCount() - 1) {
            return true;
        }

        if (column == TUNE_COLUMN_INDEX) {
            // the cell is disabled if not editable
            return !isCellEditable(row, column);
        }

        return false;
    }

    public boolean isCellModified(int row, int column) {
        VSWRTuningObject obj = listTuningObjects.get(row);
        if (obj != null) {
            // The modified state applies to the whole row, whatever column is asked.
            return obj.isValueChanged();
        }

        return false;
    }

    public Class getCellClass(int row, int column) {
        return this.getColumnClass(column);
    }

    /**
     * Returns the allowed range for editable alarm value cells and the alarm
     * description for the alarms column.
     * 
     * @param row
     *            row of the cell
     * @param column
     *            column of the cell
     * @return the tool tip text or <code>null</code>
     */
    public String getCellToolTipText(int row, int column) {

        String tooltip = null;
        // The pattern "#.0" rounds to one decimal, so for a major value of 3.0 the minor range
        // shows "(1.5 ... 2.9)".
        DecimalFormat df2 = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));

        VSWRTuningObject obj = listTuningObjects.get(row);
        boolean tuneInUse = (Boolean) obj.getValue(TUNE_COLUMN_INDEX);
        if (tuneInUse && isCellEditable(row, column)) {
            if (column == MINORALARM_COLUMN_INDEX) {
                double rowVal = (Double) obj.getValue(MAJORALARM_COLUMN_INDEX) - 0.1;
                // Parsing the formatted text assumes a '.' decimal separator, which the format
                // always uses whatever the default locale.
                double majorValue = new Double(df2.format(rowVal));
                String range = "(1.5 ... " + majorValue + ")";
                tooltip = myResourceBundle.getString("VSWRTableCellMinor_ToolTip") + range;
            } else {
                if (column == MAJORALARM_COLUMN_INDEX) {
                    double rowVal = (Double) obj.getValue(MINORALARM_COLUMN_INDEX) + 0.1;
                    double minorValue = new Double(df2.format(rowVal));
                    String range = "(" + minorValue + " ... 3.5)";
                    tooltip = myResourceBundle.getString("VSWRTableCellMajor_ToolTip") + range;
                }
            }
        }

        // The alarm description tooltip shows whether or not the row is checked.
        if (column == ALARMS_COLUMN_INDEX) {
            if (obj.getAlarmEntry() != null) {
                tooltip = obj.getAlarmEntry().getDescription();
            }
        }

        return tooltip;
    }

    /**
     * Resets validation and then calls super.editorStopped.
     * 
     * @param value
     * @param row
     * @param col
     */
    @Override
    public void editorStopped(Object value, int row, int col) {
        VSWRTuningObject obj = listTuningObjects.get(row);
        // Validity is reset before the editor stops, so a rejected value leaves no invalid mark
        // behind.
        obj.setDataValid(true);
        super.editorStopped(value, row, col);
    }

    @Override
    public void editorUpdated(Object value, int row, int col) {
        if (col == MAJORALARM_COLUMN_INDEX) {
            VSWRTuningObject obj = listTuningObjects.get(row);
            if (isValueModifield(value, row, col)) {
                obj.setValue(INFO_COLUMN_INDEX, 1);
                obj.setMajorChanged(true);
                setVSWRValuesEdited(true);
            } else {
                obj.setMajorChanged(false);
                // Reverting one cell clears the edited flag for the whole table only when no
                // other cells are still changed.
                setVSWRValuesEdited(isAnyVSWRValueChanged());

                if (!obj.isMinorChanged()) {
                    // The info marker is cleared only when neither the major nor the minor value
                    // is still changed.
                    obj.setValue(INFO_COLUMN_INDEX, -1);
                }
            }
        } else {
            if (col == MINORALARM_COLUMN_INDEX) {
                VSWRTuningObject obj = listTuningObjects.get(row);
                if (isValueModifield(value, row, col)) {
                    obj.setValue(INFO_COLUMN_INDEX, 1);
                    obj.setMinorChanged(true);
                    setVSWRValuesEdited(true);
                } else {
                    obj.setMinorChanged(false);
                    setVSWRValuesEdited(isAnyVSWRValueChanged());

                    if (!obj.isMajorChanged()) {
                        obj.setValue(INFO_COLUMN_INDEX, -1);
                    }
                }
            }
        }
        super.editorUpdated(value, row, col);
    }

    /**
     * Returns if the VSWR values were edited.
     * 
     * @return <code>true</code> if the VSWR values were edited,
     *         otherwise <code>false</code>
     */
    public boolean areVSWRValuesEdited() {
        return myVSWRValuesEdited;
    }

    public void setVSWRValuesEdited(boolean myAntennaState) {
        this.myVSWRValuesEdited = myAntennaState;
    }

    private boolean isAnyVSWRValueChanged() {
        for (VSWRTuningObject tuningObject : listTuningObjects) {
            if (tuningObject.isMajorChanged() || tuningObject.isMinorChanged()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @see com.jalsalor.widgets.table.PValidatableTableModel#isMandatory(int, int)
     */
    public boolean isMandatory(int rowIndex, int colIndex) {
        return false;
    }

    /**
     * @see com.jalsalor.widgets.table.PValidatableTableModel#isMissing(int, int)
     */
    public boolean isMissing(int rowIndex, int colIndex) {
        return false;
    }

    /**
     * Checks if the cell value is valid
     * @param rowIndex row of the table where the cell is located
     * @param colIndex column of the table where the cell is located
     * @return <code>true</code> if the cell value is valid
     */
    public boolean isValid(int rowIndex, int colIndex) {
        if (colIndex == MINORALARM_COLUMN_INDEX || colIndex == MAJORALARM_COLUMN_INDEX) {
            VSWRTuningObject obj = listTuningObjects.get(rowIndex);
            if (obj != null) {
                // An alarm value cell holding null would throw on unboxing.
                double valueDouble = (Double) (obj.getValue(colIndex));
                //check if value is in 1.5 ... 3.5 range and if value has 1 decimal digit precision
                if (Double.compare(valueDouble, 1.5) < 0 || Double.compare(valueDouble, 3.5) > 0
                        || Double.compare(valueDouble * 10 % 1.0, 0.0) != 0) {
                    return false;
                    //check if major value is bigger than minor 
                } else if (!obj.isMajorBiggerThanMinor() && myVSWRModel.isBothValuesCheckNeeded()) {
                    return false;
                }
            }
        }
        return true;
    }


}
