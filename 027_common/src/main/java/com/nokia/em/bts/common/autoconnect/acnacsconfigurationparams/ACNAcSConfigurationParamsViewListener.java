/*
 * Turns user actions in the ACNAcS configuration view into controller calls, handling text edits,
 * import combo box selections, button clicks and the clear-and-restart dialog callbacks.
 * actionPerformed sends button clicks to save, send or clear-and-restart. Save and send both copy
 * the widget values into a map keyed by ACNAcSConfigurationParamsFields, which is then turned into
 * an ACNAcSParamsBean for the controller. Sending and clearing go ahead only when
 * ActionExecutableMonitor.checkExecutable accepts the SYSTEM_ADMIN role. The listener's only state
 * is the view reference; every widget, dialog and the controller are reached through it.
 */
package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams;

import com.nokia.em.bts.common.autoconnect.ClearAndRestartAction;
import com.nokia.em.bts.common.autoconnect.ClearAndRestartDialog;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsBean;
import com.nokia.em.bts.coreasset.scenario.acnacsconfigurationparams.ACNAcSParamsEnum;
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

public class ACNAcSConfigurationParamsViewListener implements DocumentListener, ItemListener, ActionListener,
		FocusListener, ClearAndRestartAction {

	/**
	 * Set once by the constructor; every handler reads widgets and gets the controller through
	 * this view.
	 */
	private ACNAcSConfigurationParamsView myView;

	public ACNAcSConfigurationParamsViewListener(ACNAcSConfigurationParamsView view) {
		myView = view;
	}

	/**
	 * Cancelling the clear-and-restart dialog needs no action here, so the body is empty.
	 */
	@Override
	public void clickCancelButton() {
	}

	/**
	 * A null result from selectFile writes nothing. Otherwise the widgets are read into a field
	 * map, mapValues renames its keys to ACNAcSParamsEnum, and the controller writes the bean as
	 * XML to the chosen file.
	 */
	private void saveACNAcSConfigurationParameters() {
		String defaultFileName = generateFileName();

		SaveChooserController saveChooser = createSaveChooser(defaultFileName);
		saveChooser.setVisible(true);

		File destination = saveChooser.selectFile();

		if (destination != null) {
			Map<ACNAcSParamsEnum, String> valueMap = new HashMap<ACNAcSParamsEnum, String>();
			Map<ACNAcSConfigurationParamsFields, String> fieldValueMap = 
					new HashMap<ACNAcSConfigurationParamsFields, String>();

			createFieldValueMapFromUI(fieldValueMap);
			mapValues(fieldValueMap, valueMap);

			myView.getController().writeToXml(new ACNAcSParamsBean(valueMap), destination);
		}
	}

	/**
	 * Reads all six values as strings. The checkbox becomes "true" or "false", and the proxy
	 * choice is the action command of the selected button in the group.
	 */
	private void createFieldValueMapFromUI(Map<ACNAcSConfigurationParamsFields, String> fieldValueMap) {
		fieldValueMap.put(ACNAcSConfigurationParamsFields.ACTIVATION_SERVER_ENABLED, 
				String.valueOf(myView.getActivationServerCheckbox().isSelected()));
		fieldValueMap.put(ACNAcSConfigurationParamsFields.ACTIVATION_SERVER_FQDN, 
				myView.getActivationServerFQDNField().getText());
		
		fieldValueMap.put(ACNAcSConfigurationParamsFields.ACT_NACS_HTTPS_PROXY, 
				myView.getHttpsProxyButtons().getSelection().getActionCommand());
		fieldValueMap.put(ACNAcSConfigurationParamsFields.NACS_HTTPS_PROXY_ADDRESS, 
				myView.getHttpsProxyIPOrFQDNField().getText());
		fieldValueMap.put(ACNAcSConfigurationParamsFields.NACS_HTTPS_PROXY_PORT, 
				myView.getPortField().getText());
		fieldValueMap.put(ACNAcSConfigurationParamsFields.NACS_PROXY_PAC_FILE_URL, 
				myView.getURLField().getText());
	}

	/**
	 * A one-to-one key renaming. Only the first two keys change name (ACTIVATION_SERVER_ENABLED to
	 * ACT_NACS, ACTIVATION_SERVER_FQDN to NACS_FQDN). A key missing from paramMap is stored as
	 * null, because HashMap.get returns null.
	 */
	private void mapValues(Map<ACNAcSConfigurationParamsFields, String> paramMap,
			Map<ACNAcSParamsEnum, String> valueMap) {
		valueMap.put(ACNAcSParamsEnum.ACT_NACS,
				paramMap.get(ACNAcSConfigurationParamsFields.ACTIVATION_SERVER_ENABLED));
		valueMap.put(ACNAcSParamsEnum.NACS_FQDN, 
				paramMap.get(ACNAcSConfigurationParamsFields.ACTIVATION_SERVER_FQDN));
		
		valueMap.put(ACNAcSParamsEnum.ACT_NACS_HTTPS_PROXY, 
				paramMap.get(ACNAcSConfigurationParamsFields.ACT_NACS_HTTPS_PROXY));
		valueMap.put(ACNAcSParamsEnum.NACS_HTTPS_PROXY_ADDRESS, 
				paramMap.get(ACNAcSConfigurationParamsFields.NACS_HTTPS_PROXY_ADDRESS));
		valueMap.put(ACNAcSParamsEnum.NACS_HTTPS_PROXY_PORT, 
				paramMap.get(ACNAcSConfigurationParamsFields.NACS_HTTPS_PROXY_PORT));
		valueMap.put(ACNAcSParamsEnum.NACS_PROXY_PAC_FILE_URL, 
				paramMap.get(ACNAcSConfigurationParamsFields.NACS_PROXY_PAC_FILE_URL));
	}

	/**
	 * Sets up the chooser model: a localized title, a settings key for remembering the last
	 * location, the user home as the default path, an xml filter, and a validator for the
	 * characters allowed in file names.
	 */
	private SaveChooserController createSaveChooser(String defaultFileName) {
		SaveChooserController saveChooser = SaveChooserFactory
				.createFileChooserController(new SaveChooserModel(), 
						myView);
		SaveChooserModel saveModel = saveChooser.getModel();

		saveModel.setDefaultFileName(defaultFileName);
		saveModel.setDialogTitleKey(myView.getString("AC8021XConfigurationParameter_SaveParameterButton_Text"));
		saveModel.setSettings(StaticInfo.getSettings());
		saveModel.setSettingsKey("AC8021XConf_ParametersSaveKey");
		saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
		saveModel.setFileFilter(new PFileFilter("xml", 
				myView.getString("XMLFileFilterDescription")));
		saveModel.setFileValidator(new FileNameCharacterValidator(saveModel));

		return saveChooser;
	}

	/**
	 * Formats the localized pattern with the site name as argument 0 and an eight-digit
	 * year-month-day string as argument 1. A null or empty site name is replaced by the localized
	 * unknown-BTS text.
	 */
	private String generateFileName() {
		final String dateFormat = "yyyyMMdd";
		String siteNameWithoutSpaces = StaticInfo.getSiteNameWithoutSpaces();
		String siteNameInSave;
		if ((siteNameWithoutSpaces == null) || (siteNameWithoutSpaces.isEmpty())) {
			siteNameInSave = myView
					.getString("NAcSConfigurationParameter_UnknownBTS");
		} else {
			siteNameInSave = siteNameWithoutSpaces;
		}	
		DateFormat saveDateFormat = new SimpleDateFormat(dateFormat);
		String saveDate = saveDateFormat.format(new Date());
		String defaultFileName = MessageFormat.format(
				myView.getString("NAcSConfigurationParameter_Default_File_Name"), 
				siteNameInSave, saveDate);
		return defaultFileName;
	}

	@Override
	public void clickClearAndRestartButton(boolean isSiteIdSelected,
			boolean isSecuritySelected,
			boolean isACNonOpBackhaulParamsSelected,
			boolean isAC8021XConfParamsSelected) {
		
		// The role check comes first, so a rejected user hides no balloon and clears nothing.
		if (!ActionExecutableMonitor.checkExecutable(new Object[] {UserProf.UserAccountRole.SYSTEM_ADMIN})) {
			return;
		}
		myView.hideErrorBalloon();
		// The four selections from the dialog are passed on unchanged.
		myView.getController().clearAndRestart(isSiteIdSelected, isSecuritySelected, 
				isACNonOpBackhaulParamsSelected, isAC8021XConfParamsSelected);
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		
		// This is a separate if and not part of the else-if chain below. Toggling the checkbox
		// refreshes which fields are enabled, and the event still goes through the button
		// comparisons.
		if (event.getSource().equals(myView.getActivationServerCheckbox())) {
			myView.updateButtonsAndFields();
		}
		if (event.getSource().equals(myView.getClearAndRestartButton())) {
			clearAndRestart();
		} else if (event.getSource().equals(myView.getSendParametersButton())) {
			sendACNAcSParams();
		} else if (event.getSource().equals(myView.getSaveParametersButton())) {
			saveACNAcSConfigurationParameters();
		}
	}

	/**
	 * Needs both the role check and a confirmed dialog. Unlike save, it builds the bean with
	 * ACNAcSConfigurationParamsValueMapper instead of mapValues.
	 */
	private void sendACNAcSParams() {
		if (!ActionExecutableMonitor.checkExecutable(new Object[] {UserProf.UserAccountRole.SYSTEM_ADMIN})) {
			return;
		}
		if (myView.showSendConfirmationDialog()) {
			Map<ACNAcSConfigurationParamsFields, String> fieldValueMap = 
					new HashMap<ACNAcSConfigurationParamsFields, String>();
			createFieldValueMapFromUI(fieldValueMap);
			myView.getController().updateNAcSParamsToBTS(
					new ACNAcSConfigurationParamsValueMapper(fieldValueMap).getParamsBean());
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource().equals(myView.getImportFileComboBox())) {
			// Only SELECTED events go on. Deselection, including the one caused by
			// setSelectedIndex(-1) in fileSelectedAction, returns here before resetProgressUI.
			// Events from other sources skip this block and only reset the progress UI.
			if (e.getStateChange() != ItemEvent.SELECTED) {
				return;
			}
			fileSelectedAction();
		}
		myView.resetProgressUI();
	}

	private void fileSelectedAction() {
		// An ImageIcon item opens a file chooser. Clearing the selection first lets the same entry
		// fire a new SELECTED event next time, because JComboBox reports only changes of
		// selection.
		if (myView.getImportFileComboBox().getSelectedItem() instanceof ImageIcon) {
			myView.getImportFileComboBox().setSelectedIndex(-1);
			myView.hideErrorBalloon();
			// The open dialog is deferred with invokeLater, so it is shown after the current item
			// event has finished.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					if (JFileChooser.APPROVE_OPTION == 
							myView.getImportFileChooser().showOpenDialog(myView)) {
						File file = myView.getImportFileChooser().getSelectedFile();
						// The chosen file's directory is stored and the combo box list is
						// refreshed before the file is read.
						myView.setNAcSConfParamsTemplateDir(file.getParent());
						myView.refreshNAcSConfParamsFileModel();
						myView.getController().readImportedFile(file);
					}
				}
			});
		} else if (myView.getImportFileComboBox().getSelectedItem() instanceof File) {
			File file = (File) myView.getImportFileComboBox().getSelectedItem();
			// A listed file may no longer exist on disk. In that case a message is shown instead
			// of reading it, and the selection is cleared either way.
			if (isFileExist(file)) {
				myView.getController().readImportedFile(file);
			} else {
				myView.showInvalidOpenFileMessage();
			}
			myView.getImportFileComboBox().setSelectedIndex(-1);
		}
	}

	/**
	 * A null file counts as nonexistent, so exists() is never called on null.
	 */
	private boolean isFileExist(File file) {
		return ((file != null) && file.exists());
	}

	/**
	 * Used by all three DocumentListener callbacks. Error balloons and messages are cleared only
	 * when a balloon is showing. Progress is always reset and buttons re-evaluated.
	 */
	private void contentChanged() {
		if (myView.hasOpenTextfieldBalloon() || myView.hasImportComboBoxBalloon()) {
			myView.hideErrorBalloon();
			myView.uninitializeErrorMessages();
		}
		myView.resetProgressUI();
		myView.updateButtonsAndFields();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		contentChanged();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		contentChanged();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		contentChanged();
	}

	private void clearAndRestart() {
		myView.hideErrorBalloon();
		// The dialog gets this listener as its ClearAndRestartAction, and a new dialog is created
		// on each click.
		myView.setClearAndRestartDialog(new ClearAndRestartDialog(this));
		myView.showClearAndRestartDialog();
	}
}
