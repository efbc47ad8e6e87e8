/*
 * Handles user input on the 802.1X configuration parameters view and turns it into controller
 * calls. Button clicks are routed by event source to clear-and-restart, send or save. Combo box
 * selections and text edits clear open error balloons, push the new value into the view and
 * refresh buttons and fields. Send and clear-and-restart first require the system administrator
 * role. The listener also serves as the action for the clear-and-restart dialog it creates.
 */
package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams;

import com.nokia.em.bts.common.autoconnect.ClearAndRestartAction;
import com.nokia.em.bts.common.autoconnect.ClearAndRestartDialog;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsEnum;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.em.sitemgr.services.authorization.UserProf;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class AC8021XConfigurationParamsViewListener
		implements DocumentListener, ItemListener, ActionListener, FocusListener, ClearAndRestartAction {

	private AC8021XConfigurationParamsView myView;

	public AC8021XConfigurationParamsViewListener(AC8021XConfigurationParamsView view) {

		myView = view;
	}

	@Override
	public void clickCancelButton() {

	}

	/**
	 * Asks for a destination with a save chooser preset to a site-and-date file name; if a file is
	 * returned, the current field values are converted to a bean and written there as XML by the
	 * controller, while a null result writes nothing.
	 */
	private void saveACNonOPBackhaulParameters() {

		String defaultFileName = generateFileName();

		SaveChooserController saveChooser = createSaveChooser(defaultFileName);

		saveChooser.setVisible(true);

		File destination = saveChooser.selectFile();

		if (destination != null) {
			Map<AC8021XParamsEnum, String> valueMap = new HashMap<AC8021XParamsEnum, String>();
			mapValues(myView.getFieldValueMap(), valueMap);
			myView.getController().writeToXml(new AC8021XParamsBean(valueMap), destination);
		}
	}

	/**
	 * Uses the same four field-to-enum pairs as AC8021XConfigurationParamsValueMapper but fills
	 * the caller's map; missing fields become null values.
	 */
	private void mapValues(Map<AC8021XConfigurationParamsFields, String> paramMap,
			Map<AC8021XParamsEnum, String> valueMap) {
		valueMap.put(AC8021XParamsEnum.PORT_NETWORK_ACCESS_CLIENT_ENABLED,
				paramMap.get(AC8021XConfigurationParamsFields.CLIENT_ENABLED));

		valueMap.put(AC8021XParamsEnum.PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS,
				paramMap.get(AC8021XConfigurationParamsFields.CLIENT_STATUS));

		valueMap.put(AC8021XParamsEnum.PORT_NETWORK_ACCESS_SECURITY_DESTINATION_GROUP,
				paramMap.get(AC8021XConfigurationParamsFields.SECURITY_DESTINATION_GROUP));

		valueMap.put(AC8021XParamsEnum.PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER,
				paramMap.get(AC8021XConfigurationParamsFields.CLIENT_EAP_GUARD_TIMER));
	}

	/**
	 * Creates and configures a new SaveChooser for saving the parameters.
	 */
	private SaveChooserController createSaveChooser(String defaultFileName) {

		SaveChooserController saveChooser = SaveChooserFactory
				.createFileChooserController(new SaveChooserModel(), myView);
		SaveChooserModel saveModel = saveChooser.getModel();

		saveModel.setDefaultFileName(defaultFileName);
		saveModel.setDialogTitleKey(myView.getString("AC8021XConfigurationParameter_SaveParameterButton_Text"));
		saveModel.setSettings(StaticInfo.getSettings());
		saveModel.setSettingsKey("AC8021XConf_ParametersSaveKey");
		saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
		saveModel.setFileFilter(new PFileFilter("xml", myView.getString("XMLFileFilterDescription")));
		saveModel.setFileValidator(new FileNameCharacterValidator(saveModel));
		return saveChooser;
	}

	/**
	 * Fills a resource pattern with the site name, or the unknown-BTS text when the site name is
	 * null or empty, and today's date as eight digits in year, month, day order; the site name is
	 * argument 0 and the date argument 1.
	 */
	private String generateFileName() {

		String dateFormat = "yyyyMMdd";
		String siteNameWithoutSpaces = StaticInfo.getSiteNameWithoutSpaces();
		String siteNameInSave = (siteNameWithoutSpaces != null) && (!siteNameWithoutSpaces.isEmpty()) ? siteNameWithoutSpaces
				: myView.getString("AC8021XConfigurationParameter_UnknownBTS");
		DateFormat saveDateFormat = new SimpleDateFormat(dateFormat);
		String saveDate = saveDateFormat.format(new Date());
		String defaultFileName = MessageFormat
				.format(myView.getString("AC8021XConfigurationParameter_Default_File_Name"), siteNameInSave, saveDate);

		return defaultFileName;
	}

	@Override
	public void clickClearAndRestartButton(final boolean isSiteIdSelected, final boolean isSecuritySelected,
			final boolean isACNonOpBackhaulParamsSelected, final boolean isAC8021XConfParamsSelected) {
		// Stops without acting unless the check passes for the system administrator role.
		if (!ActionExecutableMonitor.checkExecutable(new Object[] { UserProf.UserAccountRole.SYSTEM_ADMIN })) {
			return;
		}
		// Any error balloon is hidden before the controller starts the clear and restart.
		myView.hideErrorBalloon();
		myView.getController().clearAndRestart(isSiteIdSelected, isSecuritySelected, isACNonOpBackhaulParamsSelected,
				isAC8021XConfParamsSelected);
	}

	public void focusGained(FocusEvent e) {

	}

	public void focusLost(FocusEvent e) {

	}

	public void actionPerformed(ActionEvent event) {

		// Sources are compared with equals against the view's three buttons; an event from any
		// other source is ignored.
		if (event.getSource().equals(myView.getClearAndRestartButton())) {
			clearAndRestart();
		} else if (event.getSource().equals(myView.getSendParametersButton())) {
			sendAC8021XParams();
		} else if (event.getSource().equals(myView.getSaveParametersButton())) {
			saveACNonOPBackhaulParameters();
		}

	}

	private void sendAC8021XParams() {

		if (!ActionExecutableMonitor.checkExecutable(new Object[] { UserProf.UserAccountRole.SYSTEM_ADMIN })) {
			return;
		}

		// Parameters are sent only after the user confirms, and the bean is built from the field
		// values at that moment.
		if (myView.showSendConfirmationDialog()) {
			myView.getController().updateAC8021XParamsToBTS(
					new AC8021XConfigurationParamsValueMapper(myView.getFieldValueMap()).getParamsBean());
		}
	}

	public void itemStateChanged(ItemEvent e) {

		if (e.getSource().equals(myView.getImportFileComboBox())) {
			// Only SELECTED events act, so deselecting the previous item, or the index reset to -1
			// in fileSelectedAction, does not start a second import.
			if (e.getStateChange() != ItemEvent.SELECTED) {
				return;
			}
			fileSelectedAction();
		} else if (e.getSource().equals(myView.getPortNetWorkAccessClientEnabledModeComboBox())) {
			if (myView.hasOpenTextfieldBalloon() || myView.hasImportComboBoxBalloon()) {
				myView.hideErrorBalloon();
				myView.uninitializeErrorMessages();
			}
			myView.updatetPortNetWorkAccessClientEnabledMode((String) e.getItem());

			myView.updateButtonsAndFields();

		} else if (e.getSource().equals(myView.getMyPortNetWorkAccessSecurityDestinationCombobox())) {
			if (myView.hasOpenTextfieldBalloon() || myView.hasImportComboBoxBalloon()) {
				myView.hideErrorBalloon();
				myView.uninitializeErrorMessages();
			}
			myView.updateMyPortNetWorkAccessSecurityDestination((String) e.getItem());

			myView.updateButtonsAndFields();
		}

		// Runs for every event that gets this far, including deselects of the two mode combo
		// boxes.
		myView.resetProgressUI();
	}

	private void fileSelectedAction() {
		// An ImageIcon entry acts as a browse entry: the selection is cleared so it can be chosen
		// again, and the file dialog opens later on the event thread after this item event
		// finishes; a chosen file's folder becomes the template directory and the list is
		// refreshed before the controller reads the file.
		if (myView.getImportFileComboBox().getSelectedItem() instanceof ImageIcon) {
			myView.getImportFileComboBox().setSelectedIndex(-1);
			myView.hideErrorBalloon();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (JFileChooser.APPROVE_OPTION == myView.getImportFileChooser().showOpenDialog(myView)) {
						File file = myView.getImportFileChooser().getSelectedFile();
						myView.set8021XConfParamsTemplateDir(file.getParent());
						myView.refresh8021XConfParamsFileModel();
						myView.getController().readImportedFile(file);
					}
				}
			});
		} else if (myView.getImportFileComboBox().getSelectedItem() instanceof File) {
			File file = (File) myView.getImportFileComboBox().getSelectedItem();
			// A listed file that no longer exists shows an error instead of being read; in both
			// cases the selection is cleared afterwards.
			if (isFileExist(file)) {
				myView.getController().readImportedFile(file);
			} else {
				myView.showInvalidOpenFileMessage();
			}
			myView.getImportFileComboBox().setSelectedIndex(-1);
		}
	}

	private boolean isFileExist(File file) {
		return file != null && file.exists();
	}

	private void contentChanged(DocumentEvent event) {

		Document doc = event.getDocument();

		if (myView.hasOpenTextfieldBalloon() || myView.hasImportComboBoxBalloon()) {
			myView.hideErrorBalloon();
			// clear the error messages once the user edits after the balloon has appeared
			myView.uninitializeErrorMessages();
		}

		myView.updateValueMap(doc);

		// Edits to the client state field leave the progress UI as it is; edits to any other
		// document reset it.
		if (!doc.equals(myView.getPortNetWorkAccessClientStateField().getDocument())) {
			myView.resetProgressUI();
		}

		myView.updateButtonsAndFields();

	}

	/**
	 * All three document callbacks share contentChanged, so insertions, removals and attribute
	 * changes are treated alike.
	 */
	public void insertUpdate(DocumentEvent event) {

		contentChanged(event);
	}

	public void removeUpdate(DocumentEvent event) {

		contentChanged(event);
	}

	public void changedUpdate(DocumentEvent event) {

		contentChanged(event);
	}

	private void clearAndRestart() {

		myView.hideErrorBalloon();
		// This listener is passed to the dialog as its ClearAndRestartAction, so the dialog can
		// call back clickClearAndRestartButton with the user's choices or clickCancelButton.
		myView.setClearAndRestartDialog(new ClearAndRestartDialog(AC8021XConfigurationParamsViewListener.this));
		myView.showClearAndRestartDialog();
	}
}
