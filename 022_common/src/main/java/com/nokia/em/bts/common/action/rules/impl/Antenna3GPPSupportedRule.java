/*
 * Keeps an action enabled only when a master radio in the cabinet has a 3GPP capable antenna with
 * both 3GPP communication and DC voltage text present. It also pops up a one-time note whenever
 * the site model starts reporting device scan conflicts. doHwModelCreated binds the cabinet and
 * site model; hwStateChanged and propertyChange re-evaluate the enabled state, the note's button
 * and the conflict flag. Setting the site model to null in connectionInterrupted turns conflict
 * checks and the button check into no-ops until the next model creation.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AntennaLineManagementAction;
import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Rule which is enabled when a master radio has a 3GPP capable antenna with
 * 3GPP communication and DC voltage info available. Also shows a note when a
 * device scan conflict is detected.
 */
public class Antenna3GPPSupportedRule extends AbstractHWModelRule<ObjectModel> implements
		ConnectionStatusListener {

	/**
	 * Null before the HW model is created and after a connection interruption; checkConflict and
	 * has3GPPSupportedAntennaFound test for that.
	 */
	private AbstractSiteModel mySiteModel;
	/**
	 * Remembers whether a conflict note was already shown for the current conflict, so the note is
	 * not repeated on every property change.
	 */
	private boolean myDeviceScanConflicts;
	/**
	 * Holds the note's line-management button only while the note is open, so property changes can
	 * enable or disable it live.
	 */
	private JButton my3GPPButton;
	private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
	/**
	 * Kept so connectionInterrupted can dispose an open note.
	 */
	private JDialog myConflictDialog;

	/**
	 * Registered permanently so connectionInterrupted is called on every disconnection.
	 */
	public Antenna3GPPSupportedRule() {
		StatusListenerHandler.addPermanentConnectionStatusListener(this);
	}

	@Override
	protected void doHwModelCreated() {
		CabinetModel cabinet = getHWModelService().getSiteModel(SiteModel.class).getCabinet();
		this.setObjectModel((ObjectModel) cabinet);
		this.mySiteModel = getHWModelService().getSiteModel(AbstractSiteModel.class);
		this.mySiteModel.addPropertyChangeListener(this);
		// Resetting the flag means a conflict already present when the model loads still gets its
		// note from the checkConflict call below.
		this.myDeviceScanConflicts = false;
		checkConflict();
	}

	/**
	 * On a valid RADIO result, every radio and antenna gets the listener removed and re-added, so
	 * units that appeared since the last pass are covered too. The enabled state is re-evaluated
	 * in every case.
	 */
	@Override
	public void hwStateChanged(ValidationResults result) {
		if (this.getCabinetModel() != null) {
			if (result.hasResultOk(HWValidator.Keys.RADIO)) {
				for (RFModel radio : this.getCabinetModel().getRFModels()) {
					radio.removePropertyChangeListener(CoreUtils.spinOver(this));
					radio.addPropertyChangeListener(CoreUtils.spinOver(this));
					for (AntennaModel antenna : radio.getAntennas()) {
						antenna.removePropertyChangeListener(CoreUtils.spinOver(this));
						antenna.addPropertyChangeListener(CoreUtils.spinOver(this));
					}
				}
			}
		}
		this.setEnabled(checkAntennaLineManagementStates());
		this.update3GPPButtonState();
	}

	/**
	 * Returns true at the first master radio with a 3GPP capable antenna whose two texts are both
	 * non-null; with no cabinet, no radios or no such antenna it returns false.
	 */
	public boolean checkAntennaLineManagementStates() {
		if (this.getCabinetModel() != null) {
			for (RFModel radio : this.getCabinetModel().getRFModels()) {
				for (AntennaModel antenna : radio.get3GPPCapableAntennas()) {
					String value = antenna.getCommunication3gppEnabledText();
					String valueDC = antenna.getDCVoltageEnabledText();
					if (isRadioMaster(radio)) {
						if (value != null && valueDC != null) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * A radio counts as master when it is not shared by another master model.
	 */
	private boolean isRadioMaster(RFModel radio) {
		return !radio.isSharedByAnotherMasterModel();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		this.setEnabled(checkAntennaLineManagementStates());
		this.update3GPPButtonState();
		checkConflict();
	}

	/**
	 * Detaches from the site model and closes any open note; returning true is passed back to the
	 * caller.
	 */
	@Override
	public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier)
			throws Exception {
		if (this.mySiteModel != null) {
			this.mySiteModel.removePropertyChangeListener(this);
		}
		this.mySiteModel = null;
		if (this.myConflictDialog != null) {
			this.myConflictDialog.dispose();
		}
		return true;
	}

	/**
	 * On a Lite BTS with a loaded cabinet the rule stays disabled whatever value is requested.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		BTSHwModelService hwModelService = PoseidonRuntime.getRuntime()
				.getService(BTSHwModelService.class);
		AbstractSiteModel siteModel = hwModelService.getSiteModel(AbstractSiteModel.class);
		if ((siteModel != null) && (siteModel.getCabinet() != null) && StaticInfo.isLiteBTS()) {
			super.setEnabled(false);
		} else {
			super.setEnabled(enabled);
		}
	}

	@Override
	public void connectionAborted() throws Exception {
	}

	@Override
	public void connectionResumed() throws Exception {
	}

	private AbstractCabinetModel getCabinetModel() {
		return (AbstractCabinetModel) this.getObjectModel();
	}

	private void checkConflict() {
		if (this.mySiteModel != null) {
			// The note appears only on the change from no conflict to conflict. For reported
			// conflicts true, true, false, true, it is shown on the first and fourth checks only.
			if (this.mySiteModel.isDeviceScanConflicts() && !this.myDeviceScanConflicts) {
				showConflictNote();
				this.myDeviceScanConflicts = true;
			} else {
				if (!this.mySiteModel.isDeviceScanConflicts()) {
					// Conflict is over.
					this.myDeviceScanConflicts = false;
				}
			}
		}
	}

	private void showConflictNote() {
		// Runs later on the Swing event thread, so the caller is not blocked while the note is
		// open.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				JOptionPane msgBox = StaticDialogs.getConfirmationDialogWindow(
						Antenna3GPPSupportedRule.this.myRB
								.getString("AntManagement.ConflictHeading_Text"), // Title
																					// text
						Antenna3GPPSupportedRule.this.myRB
								.getString("AntManagement.Conflict_Text"), // content
																			// text
						new String[] { "AntManagement.ConflictAntennaLineManagement", // List
																						// of
																						// buttons
						"AntManagement.ConflictCloseButton" }, 0, null);
				// Finds the line-management option button by name and keeps it, so its enabled
				// state and tooltip follow has3GPPSupportedAntennaFound.
				Object[] objects = msgBox.getOptions();
				for (int i = 0; i < objects.length; i++) {
					JButton button = (JButton) objects[i];
					if ("AntManagement.ConflictAntennaLineManagement".equals(button.getName())) {
						Antenna3GPPSupportedRule.this.my3GPPButton = button;
						Antenna3GPPSupportedRule.this.update3GPPButtonState();
						break;
					}
				}
				msgBox.setMessageType(JOptionPane.INFORMATION_MESSAGE); // informative
																		// dialog
																		// with
																		// custom
																		// dialog
																		// options
				Antenna3GPPSupportedRule.this.myConflictDialog = msgBox
						.createDialog(PoseidonRuntime.getRuntime().getService(
								UserInterface.class).getFrame(),
								Antenna3GPPSupportedRule.this.myRB.getString("AntManagement.Title_Text"));
				// The dialog from JOptionPane.createDialog is modal, so this call returns only
				// after the note closes and the chosen value is ready.
				Antenna3GPPSupportedRule.this.myConflictDialog.setVisible(true);
				Object answer = msgBox.getValue();
				// Once the note is closed, property changes must stop updating its button.
				Antenna3GPPSupportedRule.this.my3GPPButton = null;
				JButton button = null;
				if ((answer instanceof JButton)) {
					button = (JButton) answer;
				}
				// The chosen button is matched by its localized text. Only the line-management
				// choice runs the antenna line management action; closing or any other choice does
				// nothing.
				if (button != null)
					if (button.getText()
							.equals(Antenna3GPPSupportedRule.this.myRB
									.getString("AntManagement.ConflictAntennaLineManagement_Text"))) {
						ActionRegistryAccess
								.getBTSExecutable(AntennaLineManagementAction.class).execute();
					}
			}
		};
		SwingUtilities.invokeLater(r);
	}

	/**
	 * Does the cabinet have any 3GPP supported antenna.
	 *
	 * @return - true if 3GPP supported antenna exists or false.
	 */
	private boolean has3GPPSupportedAntennaFound() {

		// Unlike checkAntennaLineManagementStates, this ignores whether a radio is master and
		// reads the cabinet through the site model.
		if (this.mySiteModel == null) {
			return false;
		}

		for (RFModel radio : this.mySiteModel.getCabinet().getRFModels()) {
			for (AntennaModel antenna : radio.get3GPPCapableAntennas()) {
				String value = antenna.getCommunication3gppEnabledText();
				String valueDC = antenna.getDCVoltageEnabledText();
				if (value != null && valueDC != null)
					return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing unless the conflict note is open. Otherwise it enables or disables the button
	 * and picks the matching tooltip.
	 */
	private void update3GPPButtonState() {
		if (this.my3GPPButton != null) {
			boolean state = has3GPPSupportedAntennaFound();
			this.my3GPPButton.setEnabled(state);
			if (!state) {
				this.my3GPPButton.setToolTipText(this.myRB
						.getString("AntennaLineManagementAction_Antenna3GPPSupportedRule_disabledToolTip"));
			} else {
				this.my3GPPButton.setToolTipText(this.myRB
						.getString("AntennaLineManagementAction_ToolTipText"));
			}
		}
	}
}
