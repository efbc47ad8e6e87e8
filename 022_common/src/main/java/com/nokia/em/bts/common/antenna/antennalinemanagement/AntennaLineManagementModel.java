/*
 * Backs a four-column editable table with one row per antenna whose 3GPP communication and DC
 * voltage texts are both non-empty, and sends the chosen values to the base station as an XML
 * file. On construction it makes a timestamped temp directory, registers with the hardware model
 * service and every antenna, then builds the sorted settings list. Any antenna property change
 * rebuilds that list and keeps values the user had edited. The table methods read and write
 * mySettings, with values and editability depending on whether the owning radio is master, capable
 * and enabled. handleSendOperation writes the file and runs a send scenario, whose callbacks move
 * the state from SENDING to COMPLETED or SEND_FAILED and notify the single ModelListener.
 */
package com.nokia.em.bts.common.antenna.antennalinemanagement;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWStateListener;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.DefaultTableModel;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Controls data to the table, state of the operation and starts sending of file.
 */
public class AntennaLineManagementModel extends DefaultTableModel implements HWStateListener, PEditTableModel,
        SendFileToBTSListener {
    private static final long serialVersionUID = 1L;

    /**
     * Passed to the ModelListener as the event source when the row set itself was rebuilt (after
     * an antenna change), as opposed to state-only updates that use UI_RECONSTRUCTION_NOT_NEEDED.
     */
    public final static String UI_RECONSTRUCTION_NEEDED = "UI_RECONSTRUCTION_NEEDED";
    public final static String UI_RECONSTRUCTION_NOT_NEEDED = "UI_RECONSTRUCTION_NOT_NEEDED";

    // Table columns
    public static final int I_INFO_COLUMN = 0;
    /**
     * Column 0 holds no data: getValueAt returns an empty string for it and its header is a single
     * space.
     */
    public static final int I_ANTENNA_COLUMN = 1;
    public static final int I_3GPP_COLUMN = 2;
    public static final int I_DC_ENABLE_COLUMN = 3;

    // States of the send operation
    public static final int IDLE = 0;
    /**
     * The state starts at IDLE and becomes SENDING in handleSendOperation. The scenario callbacks
     * then set COMPLETED or SEND_FAILED, and a later send sets SENDING again.
     */
    public static final int SENDING = 1;
    public static final int COMPLETED = 2;
    public static final int SEND_FAILED = 3;

    private static final String NAME = "AntennaParameters.xml";

    /**
     * Absolute path of the per-instance temp directory, ending with the file separator so that the
     * file name can be appended directly.
     */
    private String myDirectory;

    /**
     * Read by the table methods to lock editing while a send is in progress and to choose the
     * progress text.
     */
    private int myState;
    /**
     * Only one listener is held, and a later addModelListener replaces it. setValueAt calls it
     * without a null check, so it must be set before the table is edited.
     */
    private ModelListener myListener;

    private final Logger myLogger;
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    private final String[] myColumnNames = new String[] { " ", myRB.getString("AntManagement.3gppAntennas_Text"),
            myRB.getString("AntManagement.3GPP_AISG_Communication_Text"),
            myRB.getString("AntManagement.DC_Voltage_Text") };

    /**
     * Kept sorted and rebuilt in place (never reassigned), so row indexes refer to this order
     * until the next rebuild.
     */
    private final List<AntennaLineManagementSettings> mySettings;

    /**
     * Set on each send and consumed by showFailedDialog, so a failure is reported to the caller at
     * most once per send.
     */
    private boolean myShowFailedDialog;

    private AbstractCabinetModel myCabinetModel;
    private BTSHwModelService myHwService;
    private AntennaModelLister myAntennaModelLister;

    /**
     * Reset state of model. Reset enabled-flags, if settings was exists already.
     */
    public AntennaLineManagementModel() {
        myLogger = Logger.getLogger(getClass());
        mySettings = new ArrayList<AntennaLineManagementSettings>();
        myState = IDLE;

        // addHwModelListener must run before the settings are built, because getAntennas reads
        // myCabinetModel, which is still null until then.
        createTempPath();
        addHwModelListener();
        createAntennaLineManagementSettings();
    }

    /**
     * Connect model to hardware model.
     */
    protected void addHwModelListener() {
        // The null check makes repeated calls register with the service only once.
        if (myHwService == null) {
            myHwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
            myCabinetModel = myHwService.getCabinetModel(AbstractCabinetModel.class);
            myHwService.addHWStateListener(this);
            addAntennaListeners();
        }
    }

    /**
     * Disconnect model from hardware model.
     */
    protected void removeHwModelListeners() {
        if (myHwService != null) {
            myLogger.debug("Remove HW model listener.");
            myHwService.removeHWStateListener(this);
        }
        // The antennas are read from the current cabinet model, so antennas removed since they
        // were registered are not detached here.
        for (AntennaModel antenna : getAntennas()) {
            if (antenna != null) {
                antenna.removePropertyChangeListener(CoreUtils.<PropertyChangeListener>spinOver(myAntennaModelLister));
            }
        }
    }

    /**
     * Add model listener.
     *
     * @param m
     *            listener.
     */
    public void addModelListener(ModelListener m) {
        myListener = m;
    }

    /**
     * Get settings.
     *
     * @return Settings.
     */
    public List<AntennaLineManagementSettings> getSettings() {
        return mySettings;
    }

    /**
     * State of the model.
     *
     * @return If operation of sending is on-going returns true, otherwise false.
     */
    public boolean isOperationOngoing() {
        return myState == SENDING;
    }

    /**
     * Whether to show or not failed dialog.
     *
     * @return Returns true only once when operation has failed.
     */
    public boolean showFailedDialog() {
        // Returns true only while the state is SEND_FAILED and the flag is still set. The flag is
        // cleared on the first true, so later polls return false until the next send sets it
        // again.
        if (myState == SEND_FAILED && myShowFailedDialog) {
            myShowFailedDialog = false;
            return true;
        }
        return false;
    }

    /**
     * Creates new sendFileToBTS scenario to send a file and executes it.
     */
    public void handleSendOperation() {
        // The state and event are set before the file is written, so the table locks editing
        // (isCellEditable, isCellDisabled) while the current settings are serialized.
        myShowFailedDialog = true;
        myState = SENDING;
        fireModelChanged(UI_RECONSTRUCTION_NOT_NEEDED);
        createFile();
        // The scenario reports back through fileTransferSucceeded or fileTransferFailed on this
        // object. The file is sent even if createFile only logged a write failure.
        Scenario scenario = ManagerBundle.getScenarioManager().getSendFileToBTSScenario(
                CoreUtils.<SendFileToBTSListener>spinOver(this), 109,
                myDirectory + "AntennaParameters.xml", true,
                I18n.getI18n().getBaseBundle().getString("AntennaLineManagementSnapshotName"), "Antenna",
                "AntennaParameters.xml");
        scenario.execute();
    }

    /**
     * Get progress text.
     *
     * @return Return readable information about state of operation.
     */
    public String getProgressText() {
        String progressText;
        switch (myState) {
        case IDLE:
            progressText = " ";
            break;
        case SENDING:
            progressText = myRB.getString("AntManagement.ProgressSenging_Text");
            break;
        case COMPLETED:
            progressText = myRB.getString("AntManagement.ProgressCompleted_Text");
            break;
        case SEND_FAILED:
            progressText = myRB.getString("AntManagement.ProgressFailed_Text");
            break;
        default:
            progressText = " ";
            break;
        }
        return progressText;
    }

    /**
     * Gets estimated time.
     *
     * @return "-" before operation, otherwise its estimated duration.
     */
    public String getEstimatedTime() {
        String estimatedTime = "-";
        // The duration text appears as soon as any row has an unsent edit, or while sending.
        // Otherwise the result is "-".
        if (hasEdited() || isOperationOngoing()) {
            estimatedTime = myRB.getString("AntManagement.DurationSeconds_Text");
        }
        return estimatedTime;
    }

    /**
     * Disconnect model from hardware model, remove listeners and temp file directory.
     */
    public synchronized void shutdown() {
        // The file is removed before the listeners are detached. The directory is only deleted
        // when deleting the file reports true, because of the short-circuit in deleteFile.
        deleteFile();
        removeHwModelListeners();
    }

    /**
     * Marks all edited values as unmodified. Sets initial state as current state. Values that are unmodified will be not
     * send.
     */
    private void clearPenIcons() {
        // Called after a successful send, so the values just sent become the new baseline and
        // hasEdited returns false until the next edit.
        for (AntennaLineManagementSettings setting : mySettings) {
            setting.clear();
        }
    }

    /**
     * Called from the constructor path and again on each hardware state change with a valid radio
     * result, so it can run many times for the same antennas.
     */
    private void addAntennaListeners() {
        if (myAntennaModelLister == null) {
            myAntennaModelLister = new AntennaModelLister();
        }
        for (AntennaModel antenna : getAntennas()) {
            if (antenna != null) {
                // Each antenna is detached before it is attached again, and the listener instance
                // is created only once and reused.
                antenna.removePropertyChangeListener(CoreUtils.<PropertyChangeListener>spinOver(myAntennaModelLister));
                antenna.addPropertyChangeListener(CoreUtils.<PropertyChangeListener>spinOver(myAntennaModelLister));
            }
        }
    }

    /**
     * Keep old values if there are some. Get models and create settings.
     */
    private void createAntennaLineManagementSettings() {
        // The previous list is copied before clearing, so the user's unsent edits can be carried
        // over to the matching new rows.
        List<AntennaLineManagementSettings> settingsCopy = new ArrayList<AntennaLineManagementSettings>(mySettings);
        mySettings.clear();
        List<AntennaModel> antennas = getAntennas();
        for (AntennaModel antenna : antennas) {
            boolean is3GPPCapable = antenna.is3GPPCapable();
            String value3gpp = antenna.getCommunication3gppEnabledText();
            String valueDC = antenna.getDCVoltageEnabledText();
            // An antenna with a null or empty text for either value gets no row. A value counts as
            // enabled only when its text equals "TRUE" ignoring case, so any other text gives
            // false.
            if ((value3gpp != null) && (value3gpp.length() > 0) && (valueDC != null) && (valueDC.length() > 0)) {
                RFModel radio = antenna.getOwner();
                String fullName = radio.getInstanceName();
                String frIdentifier = radio.getIdentifierForAntennaParameters("_");
                AntennaLineManagementSettings setting = new AntennaLineManagementSettings(fullName, frIdentifier,
                        antenna.getNumber(), value3gpp.equalsIgnoreCase("TRUE"), valueDC.equalsIgnoreCase("TRUE"),
                        is3GPPCapable, antenna);
                AntennaLineManagementSettings oldSettings = getOldSetting(setting, settingsCopy);
                // Only edited values are copied from the old row. Unedited values take the fresh
                // model value, so the hardware state wins unless the user changed the value.
                if ((oldSettings != null) && oldSettings.has3GPPEdited()) {
                    setting.set3GPPEnabled(oldSettings.get3GPPEnabled());
                }
                if ((oldSettings != null) && oldSettings.hasDCEdited()) {
                    setting.setDCEnabled(oldSettings.getDCEnabled());
                }
                myLogger.debug("Setting created: " + setting.toString() + " value=" + setting.get3GPPEnabled());
                mySettings.add(setting);
            }
        }
        // Sorting uses the settings' natural ordering, and that order defines the table's row
        // indexes.
        Collections.sort(mySettings);
    }

    /**
     * Search from old settings.
     *
     * @param setting
     *            Compared setting.
     * @param copy
     *            Copy of the old settings.
     * @return Matching old setting, or null if none.
     */
    private AntennaLineManagementSettings getOldSetting(AntennaLineManagementSettings setting,
            List<AntennaLineManagementSettings> copy) {
        // Rows are matched by their toString text, and the first equal entry wins. A row whose
        // text is new gets null, so it starts from model values.
        for (AntennaLineManagementSettings createdSetting : copy) {
            if (createdSetting.toString().equals(setting.toString())) {
                    return createdSetting;
            }
        }
        return null;
    }

    /**
     * Model call.
     *
     * @return List of antenna models.
     */
    private List<AntennaModel> getAntennas() {
        // Flattens the antennas of every radio in the cabinet, in radio order and then each
        // radio's own antenna order.
        List<AntennaModel> antennas = new ArrayList<AntennaModel>();
        List<RFModel> radios = myCabinetModel.getRFModels();
        for (RFModel radio : radios) {
            for (AntennaModel antenna : radio.getAntennas()) {
                antennas.add(antenna);
            }
        }
        return antennas;
    }

    /**
     * Check if any of data has been changed from initial data.
     *
     * @return True if any of data has been changed.
     */
    public boolean hasEdited() {
        // Stops at the first row with either value edited. An empty list gives false.
        for (AntennaLineManagementSettings setting : mySettings) {
            if (setting.has3GPPEdited() || setting.hasDCEdited()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fire event.
     *
     * @param source
     *            Event's source.
     */
    private synchronized void fireModelChanged(Object source) {
        // With no listener registered, nothing is fired at all, including the table data event.
        if (myListener != null) {
            myListener.modelChanged(source);
            fireTableDataChanged();
        }
    }

    /**
     * Create settings and fire event.
     */
    private synchronized void handleDataChanges() {
        // Each antenna property change rebuilds every row, even when the changed property is not
        // shown, and asks the listener to rebuild the UI because rows may have appeared or gone.
        createAntennaLineManagementSettings();
        fireModelChanged(UI_RECONSTRUCTION_NEEDED);
    }

    private boolean createTempPath() {
        // For example, with user.home /home/u and separator "/", this gives /home/u/<current
        // millis>/. mkdirs returns false if the directory exists or cannot be made, and the
        // constructor ignores the result.
        myDirectory = System.getProperty("user.home") + System.getProperty("file.separator")
                + System.currentTimeMillis() + System.getProperty("file.separator");
        return (new File(myDirectory)).mkdirs();
    }

    /**
     * Create the file to be sent in xml format.
     */
    private void createFile() {
        Document document = XmlTools.createEmptyDocument();
        // The root element is named "Communication.3gpp", and it gets one Antenna child per
        // settings row in sorted row order.
        Node parameterNode = document.appendChild(document.createElement("Communication.3gpp"));
        for (AntennaLineManagementSettings setting : mySettings) {
            String communication3gppEnabled = setting.get3GPPEnabled() ? "true" : "false";
            String dcVoltageEnabled = setting.getDCEnabled() ? "true" : "false";
            // Rows on radios that are not master are always written with both flags false,
            // whatever is stored. A radio that cannot be found counts as master here.
            if (!isRadioMaster(getRFModel(setting))) {
                communication3gppEnabled = "false";
                dcVoltageEnabled = "false";
            }
            Node antNode = document.createElement("Antenna");
            NamedNodeMap antAttributes = antNode.getAttributes();
            parameterNode.appendChild(antNode);
            Attr id = document.createAttribute("Id");
            // For example, owner identifier "1_2" and antenna number 3 give Id "FR1_2-ANT3". The
            // identifier's separator is the "_" passed in createAntennaLineManagementSettings.
            id.setNodeValue("FR" + setting.getOwnerIdentifier() + "-ANT" + setting.getAntennaNumber());
            antAttributes.setNamedItem(id);

            XmlTools.makeNode(document, antNode, "Communication.3gpp.Enabled", communication3gppEnabled);
            myLogger.debug("File writing: " + "Communication.3gpp.Enabled" + "FR" + setting.getOwnerIdentifier()
                    + "-ANT" + setting.getAntennaNumber() + " value =" + communication3gppEnabled);

            XmlTools.makeNode(document, antNode, "AL.DC.Voltage.Enabled", dcVoltageEnabled);
            myLogger.debug("File writing: " + "added AL.DC.Voltage.Enabled" + "FR" + setting.getOwnerIdentifier()
                    + "-ANT" + setting.getAntennaNumber() + " value =" + dcVoltageEnabled);
        }
        // A transformer failure is only logged, so the caller continues and the send works on
        // whatever file is at the path.
        try {
            XmlTools.saveXmlDocInFile(document, myDirectory + "AntennaParameters.xml");
            myLogger.debug("File created");

        } catch (TransformerException e) {
            myLogger.error("File writing failed.");
        }
    }

    private boolean deleteFile() {
        return IOUtils.delFile(new File(myDirectory + "AntennaParameters.xml"))
                && IOUtils.delFile(new File(myDirectory));
    }

    @Override
    public void hwStateChanged(ValidationResults result) {
        // Only a result that is OK for the radio reattaches the antenna listeners, so newly
        // present antennas start to trigger rebuilds. The rows themselves are not rebuilt here.
        boolean hwOk = result.hasResultOk(HWValidator.Keys.RADIO);
        if (hwOk) {
            addAntennaListeners();
        }
        myLogger.debug("[Relation] AntennaLine Management Settings, is HW valid: " + hwOk);
    }

    // ========================
    // TABLE MODEL METHODS
    // ========================

    /**
     * Return the cell's class.
     *
     * @param row
     *            Row number of selected cell
     * @param column
     *            Column number of selected cell
     *
     * @return Cell's class
     */
    public Class getCellClass(int row, int column) {
        // The class follows the cell's current value: String for columns 0 and 1, and for columns
        // 2 and 3 Boolean on master radios but String when the radio is not master.
        return getValueAt(row, column).getClass();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // The column class is taken from row 0's value, so data columns need at least one row, and
        // their class follows the first row's radio.
        return getValueAt(0, column).getClass();
    }

    @Override
    public String getColumnName(int column) {
        return myColumnNames[column];
    }

    @Override
    public int getColumnCount() {
        // myColumnNames is final but can still read as null if this is called while the superclass
        // constructor runs, before field initializers. The count then falls back to 0.
        int count = 0;
        if (myColumnNames != null) {
            count = myColumnNames.length;
        }
        return count;
    }

    @Override
    public int getRowCount() {
        // Returns 5 only when mySettings reads null, which happens during the superclass
        // constructor. After that it returns the number of settings rows.
        int size = 5;
        if (mySettings != null) {
            size = mySettings.size();
        }
        return size;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object value = "";

        if (column == I_ANTENNA_COLUMN) {
            value = mySettings.get(row).toString();

        } else if (column == I_3GPP_COLUMN) {
             // On a radio that is not master the cell stays an empty string rather than a Boolean.
             // On a master radio, an antenna that is not 3GPP capable shows false whatever is
             // stored.
             if (isRadioMaster((getRFModel((mySettings.get(row)))))) {
                if (!mySettings.get(row).is3GPPCapable()) {
                    value = Boolean.valueOf(false);
                } else {
                    value = mySettings.get(row).get3GPPEnabled();
                }
            }
        } else if (column == I_DC_ENABLE_COLUMN) {
            // DC shows the stored value only if the antenna supports DC voltage and the radio has
            // antenna line settings enabled, and false otherwise. A radio that cannot be found
            // counts as both master and enabled.
            if (isRadioMaster((getRFModel((mySettings.get(row)))))) {
                if (mySettings.get(row).isDCVoltageCapable()
                        && isRadioEnableAntennaLineSettings((getRFModel((mySettings.get(row)))))) {
                    value = mySettings.get(row).getDCEnabled();
                } else {
                    value = Boolean.valueOf(false);
                }
            }
        }

        return value;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Nothing is editable while a send is in progress, so rows cannot change under createFile
        // or the running scenario.
        if (myState == SENDING) {
            return false;
        }
        boolean value = false;
        if ((column == I_ANTENNA_COLUMN) || (column == I_INFO_COLUMN)) {
            value = false;
        } else if (column == I_3GPP_COLUMN) {
             if (isRadioMaster((getRFModel((mySettings.get(row)))))) {
                value = mySettings.get(row).is3GPPCapable();
            }
        } else if (column == I_DC_ENABLE_COLUMN) {
            // Uses the same three conditions as getValueAt for this column, so a cell that shows a
            // forced false can never be edited.
            if (isRadioMaster((getRFModel((mySettings.get(row)))))
                    && (mySettings.get(row).isDCVoltageCapable()
                    && (isRadioEnableAntennaLineSettings((getRFModel((mySettings.get(row))))))))
            {
                value = true;
            }
        }
        return value;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (column == I_3GPP_COLUMN) {
            // The value must be a Boolean. The changed row's settings object is passed as the
            // event source, and only that cell is refreshed, not the whole table.
            Boolean bool = (Boolean) value;
            mySettings.get(row).set3GPPEnabled(bool);
            myListener.modelChanged(mySettings.get(row));
            this.fireTableCellUpdated(row, column);
        } else if (column == I_DC_ENABLE_COLUMN) {
            Boolean bool = (Boolean) value;
            mySettings.get(row).setDCEnabled(bool);
            myListener.modelChanged(mySettings.get(row));
            this.fireTableCellUpdated(row, column);
        }
    }

    public String getCellToolTipText(int row, int column) {
        String toolTip = null;
        // The tooltip is set only for the DC column when the radio allows antenna line settings
        // but the antenna lacks DC voltage support. The master status of the radio is not checked
        // here.
        if (column == I_DC_ENABLE_COLUMN && isRadioEnableAntennaLineSettings((getRFModel((mySettings.get(row)))))
                && !mySettings.get(row).isDCVoltageCapable()) {
            toolTip = myRB.getString("ALM.DCVoltageNotSupported_Text");
        }
        return toolTip;
    }

    public boolean isCellDeleted(int row, int column) {
        return false;
    }

    public boolean isCellDisabled(int row, int column) {
        // Only SENDING, or a state value outside the four constants, disables every cell. After
        // that, only the 3GPP column is disabled, for antennas without 3GPP capability.
        if (myState != IDLE && myState != SEND_FAILED && myState != COMPLETED) {
            return true;
        } else if (column == I_3GPP_COLUMN) {
            return !mySettings.get(row).is3GPPCapable();
        }
        return false;
    }

    public boolean isCellModified(int row, int column) {
        // The column is ignored: if either value in the row was edited, every cell of that row
        // reports as modified.
        if (mySettings.get(row).has3GPPEdited() || mySettings.get(row).hasDCEdited()) {
            return true;
        }
        return false;
    }

    // ========================
    // SendFileToBTSListener METHODS
    // ========================

    /**
     * Called when file transfer fails or is stopped. Marks the operation as failed.
     *
     * @param failReason
     *            Reason for failure of transfer
     * @param resetCoverage
     *            Not used.
     * @param operationFeedback
     *            Not used.
     */
    public void fileTransferFailed(int failReason, int resetCoverage, String operationFeedback) {
        // The edit marks are kept, so hasEdited stays true and the same values can be sent again.
        // The failure reason is only logged.
        myState = AntennaLineManagementModel.SEND_FAILED;
        myLogger.debug("File transfer failed, fail reason is " + failReason);
        fireModelChanged(UI_RECONSTRUCTION_NOT_NEEDED);
    }

    public void fileTransferSucceeded(String fileName, int resetCoverage, String operationFeedback) {
        myLogger.debug("File " + fileName + " transfer completed. Feedback = " + operationFeedback);
        // On success the edit marks are cleared before listeners are told, so they see an
        // unmodified table in the COMPLETED state.
        myState = AntennaLineManagementModel.COMPLETED;
        clearPenIcons();
        myLogger.debug("COMPLETED: file transfer without reset ready.");
        fireModelChanged(UI_RECONSTRUCTION_NOT_NEEDED);
    }

    // ========================
    // GETTERS AND SETTERS
    // ========================

    public int getState() {
        return myState;
    }

    /**
     * Gets the correct rfModel of the antenna model's Setting.
     *
     * @param almSettings
     *            the Antenna Line Management Settings
     *
     * @return RFModel of the almSettings
     */
    private RFModel getRFModel(AntennaLineManagementSettings almSettings) {
        // Radios are matched by instance name against the name stored in the row. If the radio is
        // no longer in the cabinet the result is null, and the callers then treat the row as
        // master and enabled.
        for (RFModel rfModel : myCabinetModel.getRFModels()) {

            if (almSettings.getOwnerFullName().equals(rfModel.getInstanceName())) {
                return rfModel;
            }
        }
        return null;
    }

    /**
     * Returns whether radio is master or not. ALM settings are only allowed for master radios.
     *
     * @param rfModel
     *            Radio to be checked
     * @return True if radio is master
     */
    private boolean isRadioMaster(RFModel rfModel) {
        // Unknown radio is treated as master
        if (rfModel == null) {
            return true;
        }
        // A radio shared by another master model is not master here, so its rows show empty 3GPP
        // and DC cells and are written as false.
        return !rfModel.isSharedByAnotherMasterModel();
    }

    /**
     * Returns whether Antenna Line Management is enabled or not.
     *
     * @param rfModel
     *            Radio to be checked
     * @return True if ALM is enabled
     */
    private boolean isRadioEnableAntennaLineSettings(RFModel rfModel) {
        // Unknown radio is treated as enabled
        if (rfModel == null) {
            return true;
        }
        return rfModel.isEnableAntennaLineSettings();
    }

    /**
     * One shared instance is registered on every antenna, and each property event triggers a full
     * rebuild through handleDataChanges.
     */
    protected class AntennaModelLister implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            handleDataChanges();
        }
    }
}
