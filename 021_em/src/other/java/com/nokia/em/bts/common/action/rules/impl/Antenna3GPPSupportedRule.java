package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AntennaLineManagementAction;
import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.antenna.antennalinemanagement.AntennaLineManagementController;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.Tools;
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
 * Rule to check whether there are 3GPP supported antennas under Radio Unit (RF Unit) and
 * Cabinet
 */

public class Antenna3GPPSupportedRule extends AbstractHWModelRule<ObjectModel> implements  ConnectionStatusListener {

    private SiteModel mySiteModel;

    /**
     * Flag tells that there is an ongoing antenna device scan that conflicts
     * with ongoing antenna line management.
     */
    private boolean myDeviceScanConflicts;

    /**
     * Antenna Line Management button that is included in conflict note.
     */
    private JButton my3GPPButton;

    /**
     * Text lookups use the bundle of the runtime class.
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    /**
     * Conflict note dialog shown when a device scan conflicts with antenna line management.
     */
    private JDialog myConflictDialog;

    public Antenna3GPPSupportedRule() {
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }

    @Override
    protected void doHwModelCreated() {
        // The listened object model is the cabinet, while the site model is kept separately for
        // scan conflict checks.
        setObjectModel(getHWModelService().getSiteModel(SiteModel.class).getCabinet());
        mySiteModel = getHWModelService().getSiteModel(SiteModel.class);
        mySiteModel.addPropertyChangeListener(this);
        // Reset on each model creation so that a conflict in the new model is shown again.
        myDeviceScanConflicts = false;
        checkConflict();
    }

    @Override
    public void hwStateChanged(ValidationResults result) {
        // Radio units are wired only after radio validation passes; a removal before each addition
        // keeps a repeated state change from adding a second listener.
        if(getCabinetModel() != null && result.isResultOk(HWValidator.Keys.RADIO)){
            for(RFModel rf : getCabinetModel().getRFModels()){
                rf.removePropertyChangeListener(CoreUtils.spinOver(this));
                rf.addPropertyChangeListener(CoreUtils.spinOver(this));

                for(AntennaModel antenna : rf.getAntennas()){
                    antenna.removePropertyChangeListener(CoreUtils.spinOver(this));
                    antenna.addPropertyChangeListener(CoreUtils.spinOver(this));
                }
            }
        }
        // Runs even when validation fails, so the action follows the current antenna data.
        setEnabled(checkAntennaLineManagementStates());
        update3GPPButtonState();
    }

    /**
     * Checks if there's any 3GPP capable antenna in system that has both 3GPP communication
     * and DC voltage enabled texts available.
     * @return  boolean value is true if such a 3GPP capable antenna is found
     */
    public boolean checkAntennaLineManagementStates() {
        if(getCabinetModel() != null){
            for(RFModel rf : getCabinetModel().getRFModels()) {
                for (AntennaModel antennaModel : rf.get3GPPCapableAntennas()) {
                    String cTimer = antennaModel.getCommunication3gppEnabledText(); // 3GPP communication support.
                    String vDC = antennaModel.getDCVoltageEnabledText();            // DC Voltage support.
                    // An antenna counts only when both texts are non-null.
                    if (cTimer != null && vDC != null) { //Both 3GPP communication and DC Voltage support needed
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Required for setting the enable/disable of 3GPP action
     * for every hw model changes in any of the RF models.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        setEnabled(checkAntennaLineManagementStates());
        update3GPPButtonState();
        // Property events from the site model arrive here as well, which is how a new device scan
        // conflict is detected.
        checkConflict();
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        if (mySiteModel != null) {
            // Drops the site listener and closes an open conflict note when the connection breaks;
            // returning true allows the interruption to go on.
            mySiteModel.removePropertyChangeListener(this);
        }
        mySiteModel = null;
        if (myConflictDialog != null) {
            myConflictDialog.dispose();
        }
        return true;
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    @Override
    public void connectionResumed() throws Exception {
    }

    private CabinetModel getCabinetModel() {
        return (CabinetModel) getObjectModel();
    }

    private void checkConflict() {
        if (mySiteModel != null) {
            // Shows the note only when the conflict flag goes from false to true, so repeated
            // events during one conflict do not open more notes.
            if ((mySiteModel.isDeviceScanConflicts() && myDeviceScanConflicts == false)) {
                // Found an antenna device scan that conflicts with ongoing antenna line management,
                // show the conflict note once.
                showConflictNote();
                myDeviceScanConflicts = true;
            } else if (mySiteModel.isDeviceScanConflicts() == false) {
                myDeviceScanConflicts = false;
            }
        }
    }

    /**
     * Shows conflict note about antenna line management and device re-scan.
     */
    private void showConflictNote() {
        // The dialog is built and shown later on the Swing event thread.
        SwingUtilities.invokeLater(new Runnable(){

            @Override
            public void run() {
                JOptionPane pane = StaticDialogs.getConfirmationDialogWindow(
                        myRB.getString("AntManagement.ConflictHeading_Text"),
                        myRB.getString("AntManagement.Conflict_Text"),
                        new String[] {"AntManagement.ConflictAntennaLineManagement", "AntManagement.ConflictCloseButton"},
                        JOptionPane.OK_OPTION,
                        null);

                // Finds the management button by its name, so its enabled state can follow antenna
                // changes while the note is open.
                Object[] buttonArray = pane.getOptions();
                for (int i = 0; i < buttonArray .length; i++) {
                    JButton button = (JButton) buttonArray[i];
                    if (button.getName().equals("AntManagement.ConflictAntennaLineManagement")) {
                        my3GPPButton = button;
                        update3GPPButtonState();
                        break;
                    }
                }

                myConflictDialog = pane.createDialog(((UserInterface)PoseidonRuntime
                        .getRuntime()
                        .getService(UserInterface.class))
                        .getFrame(), myRB.getString("AntManagement.Title_Text"));

                // Blocks until the user closes the modal dialog.
                myConflictDialog.setVisible(true);

                Object humus = pane.getValue();
                // Cleared after closing so later updates do not touch a disposed button.
                my3GPPButton = null;
                JButton button = null;
                if (humus instanceof JButton) {
                    button = (JButton) humus;
                }

                // The choice is matched on the localized button text, not on the button name.
                if (button != null && button.getText().equals(myRB.getString("AntManagement.ConflictAntennaLineManagement_Text"))) {
                    ((AntennaLineManagementController)ActionRegistryAccess.getBTSExecutable(AntennaLineManagementAction.class)).execute();
                }
            }
        });
    }

    private boolean has3GPPSupportedAntennaFound() {
        if (mySiteModel == null) {
            return false;
        }
        // Same test as checkAntennaLineManagementStates, but reached through the site model, which
        // is cleared on connection interrupt.
        for(RFModel rf : mySiteModel.getCabinet().getRFModels()) {
            for (AntennaModel antennaModel : rf.get3GPPCapableAntennas()) {
                String cTimer = antennaModel.getCommunication3gppEnabledText(); // 3GPP communication support.
                String vDC = antennaModel.getDCVoltageEnabledText();            // DC Voltage support.
                if (cTimer != null && vDC != null) { //Both 3GPP communication and DC Voltage support needed
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Updates 3GPP button's enabled state and tooltip based on whether a 3GPP supported
     * antenna is found.
     */
    private void update3GPPButtonState() {
        if (my3GPPButton != null) {
            boolean enableButton = has3GPPSupportedAntennaFound();
            my3GPPButton.setEnabled(enableButton);
            if (!enableButton) {
                String disabledTooltipText = myRB.getString("AntennaLineManagementAction_Disabled_ToolTipText");
                my3GPPButton.setToolTipText(Tools.getTwoLineTooltip(myRB.getString("AntennaLineManagementAction_ToolTipText"), disabledTooltipText));
            } else {
                my3GPPButton.setToolTipText(myRB.getString("AntennaLineManagementAction_ToolTipText"));
            }
        }
    }
}
