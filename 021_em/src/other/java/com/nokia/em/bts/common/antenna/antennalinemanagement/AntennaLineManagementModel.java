/*
 * Keeps the antenna line settings (3GPP communication and DC voltage per antenna) as a Swing table
 * model and sends them to the base station. The settings are rebuilt from the hardware model's
 * antennas whenever an antenna property changes while idle. handleSendOperation writes them to an
 * XML file and runs a transfer scenario; the transfer, reset and connection callbacks then move
 * myState forward. After an optional reset, the model waits for the antennas to report matching
 * values, under a five minute timer. Each state change is passed on through fireModelChanged to
 * the single registered ModelListener and to the table listeners.
 */
package com.nokia.em.bts.common.antenna.antennalinemanagement;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWStateListener;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.bts.coreasset.filetransfer.FileTransferListener;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.SendFileToBTSListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class AntennaLineManagementModel extends DefaultTableModel implements FileTransferListener, ModelListener, ActionListener,
ResetListener, ConnectionStatusListener, BTSHwModelListener, HWStateListener,
PEditTableModel, SendFileToBTSListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed to the listener only after handleDataChanges has rebuilt the settings list;
	 * state-only updates pass UI_RECONSTRUCTION_NOT_NEEDED instead.
	 */
	public static final String UI_RECONSTRUCTION_NEEDED = "UI_RECONSTRUCTION_NEEDED";

	public static final String UI_RECONSTRUCTION_NOT_NEEDED = "UI_RECONSTRUCTION_NOT_NEEDED";

	/**
	 * Column indexes used by getValueAt, isCellEditable, setValueAt and isCellDisabled; they must
	 * follow the order of myColumnNames.
	 */
	public static final int I_INFO_COLUMN = 0;

	public static final int I_ANTENNA_COLUMN = 1;

	public static final int I_3GPP_COLUMN = 2;

	public static final int I_DC_ENABLE_COLUMN = 3;

	/**
	 * Values of myState: a send goes IDLE, SENDING, then RESETTING or COMPLETED once the transfer
	 * ends, then from RESETTING to WAITING_ANTENNA_DATA on reconnect, ending in COMPLETED or
	 * FAILED. Transfer, reset and timeout failures also lead to FAILED.
	 */
	private static final int IDLE = 0;

	private static final int SENDING = 1;

	private static final int RESETTING = 2;

	private static final int WAITING_ANTENNA_DATA = 3;

	private static final int COMPLETED = 4;

	private static final int FAILED = 5;

	/**
	 * Element and attribute names of the targetBD document built by createTargetBD and
	 * addBuildElement.
	 */
	private static final String NAME_ATTRIBUTE_NAME = "name";

	private static final String VERSION_ATTRIBUTE_NAME = "version";

	private static final String CHECKSUM_ATTRIBUTE_NAME = "checksum";

	private static final String TARGET_BD_NODE_NAME = "targetBD";

	private static final String BD_ID_ATTRIBUTE_NAME = "buildDescriptorId";

	private static final String SW_RELEASE_ATTRIBUTE_NAME = "softwareReleaseVersion";

	private static final String HW_UNIT_ATTRIBUTE_NAME = "hwUnit";

	private static final String HW_UNIT_TARGETPATH = "/rom/";

	private static final String TARGETPATH_ATTRIBUTE_NAME = "targetPath";

	private static final String NUMBER_OF_BLOCKS_ATTRIBUTE_NAME = "nrOfBlocks";

	private static final String PATH_ATTRIBUTE_NAME = "path";

	private static final String NUMBER_OF_BLOCKS = "1";

	private static final String BUILD_ELEMENT_NODE_NAME = "buildElement";

	private static final String SW_FILE_KEY_NAME_ATTRIBUTE_NAME = "swFileKeyName";

	/**
	 * Written by createFile into myDirectory; also used as the build element name in the targetBD
	 * and as the path sent in the non-WCDMA scenario.
	 */
	private static final String NAME = "AntennaParameters.xml";

	private static final String TARGETBD_FILE_NAME = "AntennaParametersTargetBD.xml";

	/**
	 * Per-instance temporary directory ending in a separator, so file names are appended to it
	 * directly; set by createTempPath and emptied by deleteFile.
	 */
	private String myDirectory;

	private int myState;

	private ModelListener myListener;

	private Logger myLogger;

	/**
	 * Declared before myColumnNames because field initializers run in textual order and the header
	 * texts are read from this bundle.
	 */
	private ResourceBundle myRB =
			I18n.getI18n().getBundle(getClass());

	/**
	 * Column 0 has a blank header and its cells are always empty strings in getValueAt.
	 */
	private String[] myColumnNames =
	{
			" ",
			myRB.getString("AntManagement.3gppAntennas_Text"),
			myRB.getString("AntManagement.3GPP_AISG_Communication_Text"),
			myRB.getString("AntManagement.DC_Voltage_Text")
	};

	/**
	 * Set while a reset is underway or the connection is interrupted; cleared when the reset fails
	 * or the connection resumes.
	 */
	private boolean myConnectionLost;

	/**
	 * Defaults to true, so a completed transfer is followed by a site reset unless
	 * setResetSelected(false) was called.
	 */
	private boolean myResetSelected = true;

	private Timer myTimeOutTimer;

	private List<AntennaLineManagementSettings> mySettings;

	/**
	 * Set by shutdown so that a transfer finishing afterwards completes without starting a reset.
	 */
	private boolean myShutDown;

	/**
	 * Set by hasSiteConfUpdated when an antenna reports a value other than the one sent; read by
	 * handleDataChanges to choose FAILED over COMPLETED.
	 */
	private boolean myValueFailed;

	/**
	 * Set in connectionResumed when no reset was expected, so handleDataChanges rebuilds the
	 * settings; createAntennaLineManagementSettings clears it again.
	 */
	private boolean myValueCheckingAfterReset;

	/**
	 * Armed by each send and consumed by showFailedDialog, so the failure dialog is offered at
	 * most once per send.
	 */
	private boolean myShowFailedDialog;

	private CabinetModel myCabinetModel;

	private BTSHwModelService myHwService;

	private AntennaModelLister myAntennaModelLister;

	private static final int TIMEOUT = 300000; // 5 min wait

	/**
	 * Bounds and offset for the signed mapping in calculateCRCChecksum; L_CRC_MAX and L_REDUCE_VAL
	 * both equal 2^32.
	 */
	private static final long L_CRC_MIN = 2147483649L;

	private static final long L_CRC_MAX = 4294967296L;

	private static final long L_REDUCE_VAL = 4294967296L;

	public AntennaLineManagementModel()
	{
		myLogger = Logger.getLogger(getClass());
		mySettings = new ArrayList<AntennaLineManagementSettings>();
		// The timer reports to actionPerformed; it is started only in connectionResumed after a
		// reset.
		myTimeOutTimer = new Timer(TIMEOUT, this);
		myState = IDLE;
		createTempPath();

		// Must run before createAntennaLineManagementSettings, because getAntennas reads
		// myCabinetModel, which is set here.
		addHwModelListener();
		createAntennaLineManagementSettings();

		StatusListenerHandler.addPermanentConnectionStatusListener((ConnectionStatusListener) CoreUtils.spinOver(this));
	}

	protected void addHwModelListener()
	{
		// The null check makes repeated calls register the HW listeners only once.
		if (myHwService == null)
		{
			myHwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
			myCabinetModel = myHwService.getCabinetModel(CabinetModel.class);
			myHwService.addHWModelListener(this);
			myHwService.addHWStateListener(this);
			addAntennaListeners();
		}
	}

	protected void removeHwModelListeners()
	{
		if (myHwService != null)
		{
			myLogger.debug("Remove HW model listener.");
			myHwService.removeHWModelListener(this);
			myHwService.removeHWStateListener(this);
		}

		// Detaches the antenna lister from every antenna that is currently in the cabinet model.
		for (AntennaModel model : getAntennas())
		{
			if (model != null)
			{
				model.removePropertyChangeListener(CoreUtils.spinOver(myAntennaModelLister));
			}
		}
	}

	public void addModelListener(ModelListener listener)
	{
		myListener = listener;
	}

	public List<AntennaLineManagementSettings> getSettings()
	{
		return mySettings;
	}

	public boolean isSendInProgress()
	{
		return (myState == SENDING);
	}

	public boolean isOperationOngoing()
	{
		return (myState == SENDING || myState == RESETTING || myState == WAITING_ANTENNA_DATA);
	}

	/**
	 * Returns true only on the first call after a send has ended in FAILED; later calls return
	 * false until handleSendOperation arms the flag again.
	 */
	public boolean showFailedDialog() {

		if (myState == FAILED && myShowFailedDialog) {
			myShowFailedDialog = false;
			return true;
		}
		return false;
	}

	public boolean isConnectionLost() {
		return myConnectionLost;
	}

	public boolean isValueCheckingAfterReset() {
		return myValueCheckingAfterReset;
	}

	/**
	 * Marks the send as started and redraws before any file is written, so the cells are locked by
	 * isCellEditable while the send runs.
	 */
	public void handleSendOperation() {
		myShowFailedDialog = true;
		myState = SENDING;
		fireModelChanged(UI_RECONSTRUCTION_NOT_NEEDED);
		// Serializes the current settings; a failed checksum calculation is only logged and the
		// send still goes ahead.
		File file = createFile();
		String cheksum = "";
		try {
			cheksum = calculateCRCChecksum(file);
		} catch (Exception e) {
			myLogger.error("AntennaParameter checksum calculation failed.", e);
		}

		Scenario scenario = null;
		// For a WCDMA site the file is described by a targetBD document carrying the checksum;
		// other network types send the parameter file by its path.
		if (myHwService.getSiteModel(SiteModel.class).getNetworkType().equalsIgnoreCase("WCDMA")) {
			File targetBD = createTargetBD(cheksum);
			scenario = ManagerBundle.getScenarioManager().getSendScannedAntennaInterfacesScenario((SendFileToBTSListener)CoreUtils.spinOver(this), targetBD);
		} else {
			scenario = ManagerBundle.getScenarioManager().getSendFileToBTSScenario(
					(SendFileToBTSListener)CoreUtils.spinOver(this),
					109,
					myDirectory+NAME);
		}
		// The outcome arrives later through fileSetTransferCompleted/Failed or
		// fileTransferSucceeded/Failed, which decide whether to reset.
		scenario.execute();
	}

	/**
	 * Builds a targetBD root with one buildElement and saves it next to the parameter file. A save
	 * error is only logged and the File object is still returned.
	 */
	public File createTargetBD(String cheksum){
		Document document = XmlTools.createEmptyDocument();
		Node targetBDNode = document.appendChild(document.createElement(TARGET_BD_NODE_NAME));
		NamedNodeMap attrMap = targetBDNode.getAttributes();
		attrMap.setNamedItem(document.createAttribute(BD_ID_ATTRIBUTE_NAME));
		attrMap.setNamedItem(document.createAttribute(SW_RELEASE_ATTRIBUTE_NAME));
		// Must come after the root is appended, since addBuildElement attaches to
		// document.getFirstChild().
		Node childNode = addBuildElement(document);
		// getNamedItem returns an attribute here only because addBuildElement created every one of
		// them in advance; the other attributes stay without values.
		childNode.getAttributes().getNamedItem(CHECKSUM_ATTRIBUTE_NAME).setNodeValue(cheksum);
		childNode.getAttributes().getNamedItem(NAME_ATTRIBUTE_NAME).setNodeValue(NAME);
		childNode.getAttributes().getNamedItem(HW_UNIT_ATTRIBUTE_NAME).setNodeValue(getHWResourceBuildKey());
		childNode.getAttributes().getNamedItem(NUMBER_OF_BLOCKS_ATTRIBUTE_NAME).setNodeValue(NUMBER_OF_BLOCKS);
		childNode.getAttributes().getNamedItem(TARGETPATH_ATTRIBUTE_NAME).setNodeValue(HW_UNIT_TARGETPATH);
		try {
			XmlTools.saveXmlDocInFile(document, myDirectory+TARGETBD_FILE_NAME);
		} catch (TransformerException e) {
			myLogger.error("TargetBD writing failed.", e);
		}
		myLogger.debug("targetDB file created.");
		return new File(myDirectory+TARGETBD_FILE_NAME);
	}

	public String getProgressText() {
		String progressText;
		switch (myState) {
		case IDLE:
			progressText = "";
			break;
		case SENDING:
			progressText = myRB.getString("AntManagement.ProgressSenging_Text");
			break;
		case RESETTING:
			progressText = myRB.getString("AntManagement.ProgressResetting_Text");
			break;
		case WAITING_ANTENNA_DATA:
			progressText = myRB.getString("AntManagement.ProgressWaiting_Text");
			break;
		case COMPLETED:
			progressText = myRB.getString("AntManagement.ProgressCompleted_Text");
			break;
		case FAILED:
			progressText = myRB.getString("AntManagement.ProgressFailed_Text");
			break;
		default:
			progressText = "";
			break;
		}
		return progressText;
	}

	/**
	 * Changing the reset choice also returns the state to IDLE, which clears the progress text.
	 */
	public void setResetSelected(boolean resetSelected) {
		myResetSelected = resetSelected;
		myState = IDLE;
		fireModelChanged(UI_RECONSTRUCTION_NOT_NEEDED);
	}

	/**
	 * Gives the minutes text when a reset will follow and there is something to send or a send is
	 * running, the seconds text when no reset follows, and "-" otherwise.
	 */
	public String getEstimatedTime() {
		String time = "-";
		if (myResetSelected && (hasEdited() || isOperationOngoing())) {
			time = myRB.getString("AntManagement.DurationMinutes_Text");
		} else if (hasEdited() || isOperationOngoing()) {
			time = myRB.getString("AntManagement.DurationSeconds_Text");
		}
		return time;
	}

	/**
	 * Synchronized like fireModelChanged and handleDataChanges. myShutDown is set first so that a
	 * transfer callback arriving later does not start a reset.
	 */
	public synchronized void shutdown() {
		myShutDown = true;
		StatusListenerHandler.removePermanentConnectionStatusListener((ConnectionStatusListener) CoreUtils.spinOver(this));
		deleteFile();
		removeHwModelListeners();
	}

	/**
	 * Calls clear on every setting once a send has completed.
	 */
	private void clearPenIcons()
	{
		for (AntennaLineManagementSettings setting : mySettings)
		{
			setting.clear();
		}
	}

	/**
	 * The lister is created once and shared, so the same instance is removed and added on each
	 * antenna.
	 */
	private void addAntennaListeners()
	{
		if (myAntennaModelLister == null)
		{
			myAntennaModelLister = new AntennaModelLister();
		}

		for (AntennaModel model : getAntennas())
		{
			if (model != null)
			{
				// Removing before adding lets this run again from hwModelCreated and
				// hwStateChanged.
				model.removePropertyChangeListener(CoreUtils.spinOver(myAntennaModelLister));
				model.addPropertyChangeListener(CoreUtils.spinOver(myAntennaModelLister));
			}
		}
	}

	private String getHWResourceBuildKey() {
		return myCabinetModel.getMasterBBModel().getHwResourceBuildKey();
	}

	/**
	 * Rebuilds the settings from the antennas whose 3GPP communication and DC voltage attributes are set,
	 * carrying over edited values from the previous settings.
	 * Outside value checking mode the settings are cleared first; in value checking mode each previous
	 * setting is replaced by its new one.
	 * Afterwards the settings are sorted and value checking mode is reset to false.
	 */
	private void createAntennaLineManagementSettings()
	{
		// Copies the current list before it may be cleared, so edited values can be carried into
		// the new settings.
		List<AntennaLineManagementSettings> oldSettings = new ArrayList<AntennaLineManagementSettings>(mySettings);

		if (!isValueCheckingAfterReset())
			mySettings.clear();

		// Only antennas with non-empty 3GPP and DC texts get a row; each owner must be an RFModel
		// for the cast below.
		for (AntennaModel antenna : getAntennas()) {
			boolean is3GPPCapable = antenna.is3GPPCapable();
			String communicationEnabled = antenna.getCommunication3gppEnabledText();
			String DCVoltageEnabled = antenna.getDCVoltageEnabledText();

			if (communicationEnabled != null && !communicationEnabled.equals("")
					&& DCVoltageEnabled != null && !DCVoltageEnabled.equals(""))
			{
				RFModel rfModel = (RFModel)antenna.getOwner();
				String rfFullName = rfModel.getName();
				int rfNumber = rfModel.getNumber();
				AntennaLineManagementSettings settings =
					new AntennaLineManagementSettings(rfFullName, rfNumber,
							antenna.getNumber(), communicationEnabled.equalsIgnoreCase("TRUE"),
									DCVoltageEnabled.equalsIgnoreCase("TRUE"), is3GPPCapable);

				// Old and new settings match when their toString values are equal (see
				// getOldSetting). Only values the user had edited are carried over, so unedited
				// ones take the fresh antenna values.
				AntennaLineManagementSettings oldSetting = getOldSetting(settings, oldSettings);
				if (oldSetting != null && oldSetting.has3GPPEdited())
				{
					settings.set3GPPEnabled(oldSetting.get3GPPEnabled());
					settings.set3GPPInitialState(oldSetting.get3GPPEnabled() ? false : true);
				}

				if (oldSetting != null && oldSetting.hasDCEdited())
				{
					settings.setDCEnabled(oldSetting.getDCEnabled());
					settings.setDCInitialState(oldSetting.getDCEnabled() ? false : true);
				}

				// In value checking mode the list was not cleared, so the matched old entry is
				// swapped for the new one; old entries with no qualifying antenna remain.
				if (isValueCheckingAfterReset())
				{
					mySettings.remove(oldSetting);
				}

				settings.addModelListener(this);

				myLogger.debug("Setting created: " + settings.toString() + " value="+settings.get3GPPEnabled());
				mySettings.add(settings);
			}
		}

		// Sorted by the settings' natural order, so table row indexes follow that order and not
		// the antenna iteration.
		Collections.sort(mySettings);
		myValueCheckingAfterReset = false;
	}

	/**
	 * Returns true once every settings row has a reporting antenna, matched by RF name and antenna
	 * number. Example: with 3 rows and 3 antennas reporting, it returns true and any value
	 * mismatch is left in myValueFailed. If one antenna's texts are still null, the count is 2 and
	 * waiting continues.
	 */
	private boolean checkAntennaLines()
	{
		// Reset on each check so that only mismatches found in this pass can fail the send.
		myValueFailed = false;
		List<AntennaModel> antennaModelList = getAntennas();
		int counter = 0;
		for (AntennaModel antennaModel : antennaModelList) {
			String communicationEnabled = antennaModel.getCommunication3gppEnabledText();
			String DCVoltageEnabled = antennaModel.getDCVoltageEnabledText();
			if (communicationEnabled != null && DCVoltageEnabled != null)
			{
				int antennaNumber = antennaModel.getNumber();
				if (hasSiteConfUpdated(((RFModel)antennaModel.getOwner()).getName(), antennaNumber, communicationEnabled, DCVoltageEnabled))
				{
					counter++;
				}
			}
		}

		if (mySettings.size() == counter) {
			return true;
		}

		return false;
	}

	/**
	 * Returns true for the first row with the same RF name and antenna number, whether or not its
	 * values match. A mismatch only sets myValueFailed. Booleans are turned into "TRUE"/"FALSE"
	 * and compared ignoring case, so a reported "true" matches an enabled setting.
	 */
	private boolean hasSiteConfUpdated(String rfName, int antNumber, String communicationEnabled, String DCVoltageEnabled)
	{
		for (AntennaLineManagementSettings settings : mySettings)
		{
			String fullName = settings.getOwnerFullName();
			String updatedCommunicationEnabled = settings.get3GPPEnabled() ? "TRUE" : "FALSE";
			String updatedDCVoltageEnabled = settings.getDCEnabled() ? "TRUE" : "FALSE";
			if (settings.getAntennaNumber() == antNumber && fullName != null && fullName.equals(rfName))
			{
				if (!updatedCommunicationEnabled.equalsIgnoreCase(communicationEnabled)) {
					myValueFailed = true;
					myLogger.debug("FAILED: Atrribute Communication3gppEnabled for "+ fullName + " ANT " + antNumber +" found, but value was not updated.");
					myLogger.debug("Value was "+communicationEnabled+ " but should be "+ updatedCommunicationEnabled);
				}
				if (!updatedDCVoltageEnabled.equalsIgnoreCase(DCVoltageEnabled)) {
					myValueFailed = true;
					myLogger.debug("FAILED: Atrribute ALDCVoltageEnabled for "+ fullName + " ANT " + antNumber +" found, but value was not updated.");
					myLogger.debug("Value was "+DCVoltageEnabled+ " but should be "+ updatedDCVoltageEnabled);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates every attribute, all without values, so callers can fill them with
	 * getNamedItem(...).setNodeValue.
	 */
	private Node addBuildElement(Document document) {
		Node node = document.getFirstChild().appendChild(document.createElement(BUILD_ELEMENT_NODE_NAME));
		NamedNodeMap attrMap = node.getAttributes();
		attrMap.setNamedItem(document.createAttribute(SW_FILE_KEY_NAME_ATTRIBUTE_NAME));
		attrMap.setNamedItem(document.createAttribute(NAME_ATTRIBUTE_NAME));
		attrMap.setNamedItem(document.createAttribute(VERSION_ATTRIBUTE_NAME));
		attrMap.setNamedItem(document.createAttribute(HW_UNIT_ATTRIBUTE_NAME));
		attrMap.setNamedItem(document.createAttribute(NUMBER_OF_BLOCKS_ATTRIBUTE_NAME));
		attrMap.setNamedItem(document.createAttribute(CHECKSUM_ATTRIBUTE_NAME));
		attrMap.setNamedItem(document.createAttribute(PATH_ATTRIBUTE_NAME));
		attrMap.setNamedItem(document.createAttribute(TARGETPATH_ATTRIBUTE_NAME));
		return node;
	}

	/**
	 * Linear search by toString equality; null when no previous setting matches.
	 */
	private AntennaLineManagementSettings getOldSetting(AntennaLineManagementSettings newSetting, List<AntennaLineManagementSettings> oldSettings)
	{
		for (AntennaLineManagementSettings oldSetting : oldSettings)
		{
			if (oldSetting.toString().equals(newSetting.toString())) {
				return oldSetting;
			}
		}
		return null;
	}

	/**
	 * Flattens the antennas of all RF models in the cabinet into one new list, in iteration order.
	 */
	private List<AntennaModel> getAntennas()
	{
		List<AntennaModel> antennas = new ArrayList<AntennaModel>();

		Iterator iterator = myCabinetModel.getRFModels().iterator();
		while (iterator.hasNext())
		{
			RFModel rfModel = (RFModel) iterator.next();
			for (AntennaModel antennaModel : rfModel.getAntennas())
			{
				antennas.add(antennaModel);
			}
		}

		return antennas;
	}

	public boolean hasEdited() {
		for (AntennaLineManagementSettings setting : mySettings) {
			if (setting.has3GPPEdited() || setting.hasDCEdited()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Table listeners are told only when a model listener is registered; with none, nothing fires.
	 */
	private synchronized void fireModelChanged(Object arg)
	{
		if (myListener != null)
		{
			myListener.modelChanged(arg);
			fireTableDataChanged();
		}
	}

	@Override
	public void modelChanged() {
	}

	/**
	 * Called by each setting (registered in createAntennaLineManagementSettings) and by
	 * setValueAt. An edit after a finished send returns the state to IDLE before redrawing.
	 */
	@Override
	public void modelChanged(Object arg)
	{
		if (myState == COMPLETED || myState == FAILED)
		{
			myState = IDLE;
		}

		fireModelChanged(arg);
	}

	/**
	 * Runs on each antenna property change and on reconnect. Synchronized so that a rebuild and a
	 * state check do not interleave.
	 */
	private synchronized void handleDataChanges()
	{

		// The value checking branch rebuilds even when the state is not IDLE, because
		// connectionResumed sets the flag when no reset was expected.
		if (myState == IDLE || isValueCheckingAfterReset())
		{
			createAntennaLineManagementSettings();
			fireModelChanged(UI_RECONSTRUCTION_NEEDED);
		}
		else if (myState == WAITING_ANTENNA_DATA)
		{
			// Until every row has a reporting antenna nothing changes, and the timeout timer may
			// still end the wait as FAILED.
			if (checkAntennaLines()) {
				if (myValueFailed) {
					myTimeOutTimer.stop();
					myState = FAILED;
				} else {
					myState = COMPLETED;
					myTimeOutTimer.stop();
					clearPenIcons();
					myLogger.debug("COMPLETED: Antenna and values are checked from siteconf, OK.");
				}
				fireModelChanged(UI_RECONSTRUCTION_NOT_NEEDED);
			}
		}
	}

	private void createTempPath() {
		// Produces <home>/<millis>/ with the platform separator, making each instance's directory
		// distinct by creation time.
		myDirectory = System.getProperty("user.home") + System.getProperty("file.separator") + System.currentTimeMillis() + System.getProperty("file.separator");
		new File(myDirectory).mkdirs();

	}

	/**
	 * Writes one Antenna element per setting under a Communication.3gpp root, with enabled flags
	 * as lowercase "true"/"false".
	 */
	private File createFile() {
		Document document = XmlTools.createEmptyDocument();
		Node communicationElement = document.appendChild(document.createElement("Communication.3gpp"));
		for (AntennaLineManagementSettings setting : mySettings) {
			Node antennaElement = document.createElement("Antenna");
			NamedNodeMap attrMap = antennaElement.getAttributes();
			communicationElement.appendChild(antennaElement);

			Attr id = document.createAttribute("Id");
			// The Id joins owner and antenna numbers, e.g. owner 2 and antenna 1 give "FR2-ANT1".
			id.setNodeValue("FR"+setting.getOwnerNumber()+"-ANT"+setting.getAntennaNumber());
			attrMap.setNamedItem(id);

			XmlTools.makeNode(document, antennaElement, "Communication.3gpp.Enabled", setting.get3GPPEnabled() ? "true" : "false");
			myLogger.debug("File writing: " +
					"Communication.3gpp.Enabled"+"FR"+setting.getOwnerNumber()+"-ANT"+setting.getAntennaNumber()+ " value ="+setting.get3GPPEnabled());

			XmlTools.makeNode(document, antennaElement, "AL.DC.Voltage.Enabled", setting.getDCEnabled() ? "true" : "false");
			myLogger.debug("File writing: " +
					"added AL.DC.Voltage.Enabled"+"FR"+setting.getOwnerNumber()+"-ANT"+setting.getAntennaNumber()+ " value ="+setting.getDCEnabled());
		}

		try
		{
			XmlTools.saveXmlDocInFile(document, myDirectory+NAME);
			myLogger.debug("File created");
		}
		catch (TransformerException e)
		{
			myLogger.error("File writing failed.");
		}
		return new File(myDirectory+NAME);
	}

	/**
	 * Deletes both files before the directory, because File.delete removes a directory only when
	 * it is empty.
	 */
	private void deleteFile() {
		new File(myDirectory+NAME).delete();
		new File(myDirectory+TARGETBD_FILE_NAME).delete();
		new File(myDirectory).delete();
	}

	/**
	 * Only the timeout timer is handled; a Swing Timer repeats by default, so it is stopped before
	 * the state is set to FAILED.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == myTimeOutTimer)
		{
			myTimeOutTimer.stop();
			myState = FAILED;
			fireModelChanged(UI_RECONSTRUCTION_NOT_NEEDED);
		}

	}

	/**
	 * Computes an Adler32 over every byte of the file and returns it as a decimal string, after
	 * mapping high values into the signed 32-bit range.
	 */
	private final String calculateCRCChecksum(File file) throws FileNotFoundException, IOException {
		Adler32 adler = null;
		adler = new Adler32();
		CheckedInputStream cis = new CheckedInputStream(new FileInputStream(file), adler);
	    // Read the input
	      while (cis.read() != -1) {
	        // Read file
	      }
	      // Close the file
	      cis.close();
	    long value = adler.getValue();
	    // Values above the signed 32-bit range are mapped to their negative counterparts.
	    if (value >= L_CRC_MIN && value <= L_CRC_MAX) {
	    	value -= L_REDUCE_VAL;
	    }
		return Long.toString(value);
	}

	/**
	 * Same branching as fileTransferSucceeded: with reset selected and not shut down it starts a
	 * reset, otherwise the send is complete.
	 */
	public void fileSetTransferCompleted(String fileForm) {
		myLogger.debug("File transfer completed.");
		if (myResetSelected && !myShutDown) {
			myState = RESETTING;
			ManagerBundle.getScenarioManager().getResetScenario(this, false).execute();
			// Marked as lost right away, because the reset is expected to drop the connection;
			// connectionResumed clears it.
			myConnectionLost = true;
		} else {
			myState = COMPLETED;
			clearPenIcons();
			myLogger.debug("COMPLETED: file transfer without reset ready.");
		}
		fireModelChanged(UI_RECONSTRUCTION_NOT_NEEDED);
	}

	public void fileSetTransferFailed(int reason) {
		myState = FAILED;
		myLogger.debug("File transfer failed, fail reason is "+reason);
		fireModelChanged(UI_RECONSTRUCTION_NOT_NEEDED);
	}

	public void fileSetTransferCancelled() {

	}

	public void fileSetTransferCancellingFailed(int reason) {

	}

	public void fileSetTransferStarted() {

	}

	@Override
	public void fileTransferFailed(String fileForm) {

	}

	public void fileTransferPhaseCompleted(String fileForm, int phase,
			int time) {

	}

	public void fileTransferStarted(String fileForm, long filesize) {

	}

	@Override
	public void fileTransferSucceeded(String fileForm) {

	}

	public void fileTransferUpdated(String fileForm, float progress) {

	}

	public void resetStarted() {
		myLogger.info("resetStarted(): Reset started, excepted reset ="+(myState == RESETTING));
	}

	/**
	 * Clears myConnectionLost, since no reconnect will follow a failed reset.
	 */
	public void resetFailed(int reason) {
		myLogger.info("Site reset failed, reason is "+reason);
		myState = FAILED;
		myConnectionLost = false;
		fireModelChanged(UI_RECONSTRUCTION_NOT_NEEDED);
	}

	public void initializingCompleted(int progress) {
		myLogger.info("Site reset initializingCompleted");
	}

	public void initializingFailed(int reason) {
		myLogger.info(" Site reset initializingFailed");
	}

	@Override
	public void connectionAborted() throws Exception {
		myLogger.debug("Connection aborted.");
	}

	/**
	 * Returns false only while a reset is expected, true for any other interruption.
	 */
	@Override
	public boolean connectionInterrupted(
			ConnectionProgressNotifier progressNotifier) throws Exception {
		myLogger.info("resetStarted(): Connection Interrupted, excepted reset ="+(myState == RESETTING));
		myConnectionLost = true;
		fireModelChanged(UI_RECONSTRUCTION_NOT_NEEDED);
		return myState != RESETTING;
	}

	@Override
	public void connectionResumed() throws Exception {
		// After an expected reset, the timeout starts and the antennas are checked at once, in
		// case their data is already present.
		if (myState == RESETTING)
		{
			myLogger.info("WAITING_ANTENNA_DATA: Connection resumed.");
			myState = WAITING_ANTENNA_DATA;
			myTimeOutTimer.start();
			handleDataChanges();
		}
		else
		{
			// For an unexpected reconnect, the flag makes handleDataChanges rebuild the settings
			// even when the state is not IDLE.
			myValueCheckingAfterReset = true;
			handleDataChanges();
		}
		myConnectionLost = false;
		fireModelChanged(UI_RECONSTRUCTION_NOT_NEEDED);
	}

	@Override
	public void hwModelCreated()
	{
		// Refreshed before the listeners are attached, since getAntennas reads the antennas from
		// myCabinetModel.
		myCabinetModel = myHwService.getCabinetModel(CabinetModel.class);

		addAntennaListeners(); // new model created, added again for new models
	}

	@Override
	public void hwModelDestroyed() {
    	// not needed
    }

	/**
	 * Re-registers the antenna listeners when the radio HW is valid.
	 */
	@Override
	public void hwStateChanged(ValidationResults hwValidationResults) {

		boolean radiovalid = hwValidationResults.isResultOk(HWValidator.Keys.RADIO);

		if (radiovalid) {
			addAntennaListeners();
		}
		myLogger.debug("[Relation] AntennaLine Management Settings, is HW valid: "+radiovalid);
	}

	/**
	 * Class of the value in that cell: String for columns 0 and 1, Boolean for columns 2 and 3.
	 */
	public Class getCellClass(int rowIndex, int columnIndex)
	{
		return getValueAt(rowIndex, columnIndex).getClass();
	}

	/**
	 * Looks at row 0, so columns other than the info column need at least one settings row.
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		return (getValueAt(0, columnIndex).getClass());
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		return myColumnNames[columnIndex];
	}

	/**
	 * Field initializers run only after the DefaultTableModel constructor returns; if it is called
	 * before that, the array is null and the catch leaves 0.
	 */
	@Override
	public int getColumnCount()
	{
		int count = 0;
		try
		{
			count = myColumnNames.length;
		}
		catch (Exception ex)
		{
		}

		return count;
	}

	/**
	 * The fallback of 5 applies only if reading the list throws, for example when mySettings is
	 * still null during construction.
	 */
	@Override
	public int getRowCount()
	{
		int count = 5;
		try
		{
			count = mySettings.size();
		}
		catch (Exception ex)
		{
		}
		return count;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		Object value = "";

		if (column == I_ANTENNA_COLUMN) // 1
		{
			if (mySettings.size() >= 0)
			{
				value = mySettings.get(row).toString();
			}
		} else if (column == I_3GPP_COLUMN) // 2
		{
			// A non-3GPP-capable antenna always shows false, whatever its stored value.
			if (!mySettings.get(row).is3GPPCapable())
				value = new Boolean(false);
			else
				value = new Boolean(mySettings.get(row).get3GPPEnabled());

		} else if (column == I_DC_ENABLE_COLUMN) // 3
		{
			value = new Boolean(mySettings.get(row).getDCEnabled());
		}

		return value;
	}

	/**
	 * Locks every cell while a send, reset or wait is in progress; otherwise only the 3GPP cell of
	 * capable antennas and the DC cell can be edited.
	 */
	@Override
	public boolean isCellEditable(int row, int col) {

		if (myState == SENDING || myState == RESETTING || myState == WAITING_ANTENNA_DATA) {
			return false;
		}

		boolean editable = false;

		if (col == I_ANTENNA_COLUMN /* 1 */) {
			editable = false;
		} else if (col == I_INFO_COLUMN /* 0 */)
			editable = false;
		else if (col == I_3GPP_COLUMN /* 2 */) {
			editable = mySettings.get(row).is3GPPCapable();
		} else if (col == I_DC_ENABLE_COLUMN /* 3 */) {
			editable = true;
		}

		return editable;
	}

	/**
	 * Stores the edited Boolean, then calls modelChanged, which may return a finished state to
	 * IDLE, before firing the cell update.
	 */
	@Override
	public void setValueAt(Object value, int row, int col)
	{
		if (col == I_3GPP_COLUMN /* 2 */) {
			Boolean booleanValue = (Boolean) value;
			mySettings.get(row).set3GPPEnabled(booleanValue);
			modelChanged(mySettings.get(row));
			fireTableCellUpdated(row, col);
        } else if (col == I_DC_ENABLE_COLUMN /* 3 */){
			Boolean booleanValue = (Boolean) value;
        	mySettings.get(row).setDCEnabled(booleanValue);
        	modelChanged(mySettings.get(row));
        	fireTableCellUpdated(row, col);
        }
	}

	public String getCellToolTipText( int row, int column ) {
        return null;
    }

	/**
	 * No cells will be deleted.
	 */
	public boolean isCellDeleted( int row, int column ) {
        return false;
    }

    /**
     * 3G/AISG communication is disabled for all rows if:
     * - antenna is not 3gpp compatible and/or
     * - send is ongoing.
     * DC oltage enabling will be disabled for all rows if send is ongoing.
     */
	public boolean isCellDisabled( int row, int column ) {
        // Every cell is disabled in SENDING, RESETTING and WAITING_ANTENNA_DATA.
        if (myState == IDLE || myState == FAILED || myState == COMPLETED)
        {
        	if (column == I_3GPP_COLUMN)
        	{
        		return !mySettings.get(row).is3GPPCapable();
        	}
        	else
        	{
        		return false;
        	}
        }
        else
        {
        	return true;
        }
    }

    /**
     * All cells of a row are modified if either of its settings has been edited.
     */
    public boolean isCellModified( int row, int column ) {

    	if (mySettings.get(row).has3GPPEdited() || mySettings.get(row).hasDCEdited()) {
    		return true;
    	}

    	return false;
    }

    /**
     * Ends a send as FAILED, as fileSetTransferFailed does.
     */
    public void fileTransferFailed(int reason, int state, String msg)
    {
    	myState = FAILED;
		myLogger.debug("File transfer failed, fail reason is "+reason);
		fireModelChanged(UI_RECONSTRUCTION_NOT_NEEDED);
    }

    /**
     * Same outcome as fileSetTransferCompleted, with the file name and feedback logged.
     */
    public void fileTransferSucceeded(String fileName, int reason, String feedback)
    {
    	myLogger.debug("File "+fileName+" transfer completed. Feedback = "+feedback);
		if (myResetSelected && !myShutDown) {
			myState = RESETTING;
			ManagerBundle.getScenarioManager().getResetScenario(this, false).execute();
			myConnectionLost = true;
		} else {
			myState = COMPLETED;
			clearPenIcons();
			myLogger.debug("COMPLETED: file transfer without reset ready.");
		}
		fireModelChanged(UI_RECONSTRUCTION_NOT_NEEDED);
    }

	/**
	 * One instance is shared by all antennas; any property change on any of them runs
	 * handleDataChanges.
	 */
	protected class AntennaModelLister implements PropertyChangeListener
	{

		@Override
		public void propertyChange(PropertyChangeEvent evt)
		{
			handleDataChanges();
		}
	}
}
