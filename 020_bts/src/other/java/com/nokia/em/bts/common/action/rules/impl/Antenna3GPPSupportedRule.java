/*
 * Rule that enables the antenna line management action when a master radio in the cabinet has a
 * 3GPP-capable antenna whose 3GPP communication and DC voltage texts are both set. When the site
 * model reports a device scan conflict, it also shows a note once per conflict episode. Creating
 * the HW model binds the rule to the cabinet, subscribes to the site model and checks for a
 * conflict. Each RADIO-OK validation result re-attaches listeners on every radio and antenna.
 * Property changes from any of these sources re-evaluate the enabled state, the note's button and
 * the conflict. Connection interruption detaches from the site model and disposes the open note.
 */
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
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Antenna3GPPSupportedRule
    extends AbstractHWModelRule<ObjectModel>
    implements ConnectionStatusListener
{
    /**
     * Site model being listened to; it is null before HW model creation and after interruption,
     * which makes checkConflict do nothing and has3GPPSupportedAntennaFound return false.
     */
    private AbstractSiteModel mySiteModel;
    /**
     * Latch that is true once the note has been shown for the current conflict; it prevents
     * repeated notes while the conflict persists.
     */
    private boolean myDeviceScanConflicts;
    /**
     * The note's antenna line management button, non-null only while the note is open, so
     * update3GPPButtonState affects it only then.
     */
    private JButton my3GPPButton;
    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    /**
     * Dialog of the most recent conflict note, disposed when the connection is interrupted.
     */
    private JDialog myConflictDialog; 

    public Antenna3GPPSupportedRule() {
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }

    @Override
    protected void doHwModelCreated() {
        // The cabinet becomes the rule's object model, which getCabinetModel later casts back.
        CabinetModel cabinet = getHWModelService().getSiteModel(SiteModel.class).getCabinet();
        setObjectModel(cabinet);

        mySiteModel = getHWModelService().getSiteModel(AbstractSiteModel.class);
        mySiteModel.addPropertyChangeListener(this);
        // Clearing the latch for a newly created model lets a conflict found in it show the note
        // again.
        myDeviceScanConflicts = false;
        checkConflict();
    }

    @Override
    public void hwStateChanged(ValidationResults result) {
        // Listeners are refreshed only on a RADIO-OK result, but the enabled state and button are
        // re-evaluated for every result.
        if (getCabinetModel() != null && result.hasResultOk(HWValidator.Keys.RADIO)) {
            for (RFModel radio : getCabinetModel().getRFModels()) {
                // Removing before adding on every RADIO-OK result keeps a radio or antenna from
                // being registered twice, as long as the removed wrapper matches the earlier one.
                radio.removePropertyChangeListener(CoreUtils.spinOver(this));
                radio.addPropertyChangeListener(CoreUtils.spinOver(this));
                for (AntennaModel antenna : radio.getAntennas()) {
                    antenna.removePropertyChangeListener(CoreUtils.spinOver(this));
                    antenna.addPropertyChangeListener(CoreUtils.spinOver(this));
                }
            }
        }
        setEnabled(checkAntennaLineManagementStates());
        update3GPPButtonState();
    }


    /**
     * Returns true at the first master radio that has a 3GPP-capable antenna with both texts
     * non-null. A radio shared by another master model never counts, even with such an antenna. A
     * missing cabinet or no radios gives false.
     */
    public boolean checkAntennaLineManagementStates() {
        if (getCabinetModel() != null) {
            for (RFModel radio : getCabinetModel().getRFModels()) {
                for (AntennaModel antenna : radio.get3GPPCapableAntennas()) {
                    String value = antenna.getCommunication3gppEnabledText();
                    String valueDC = antenna.getDCVoltageEnabledText();
                    if (isRadioMaster(radio) && value != null && valueDC != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean isRadioMaster(RFModel radio) {
        return !radio.isSharedByAnotherMasterModel();
    }

 
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Any change on the site model, a radio or an antenna re-runs all three checks, so a note
        // that is open tracks the same changes.
        setEnabled(checkAntennaLineManagementStates());
        update3GPPButtonState();
        checkConflict();
    }
    
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        // Dropping the site model reference makes later conflict and antenna checks return early
        // until a new HW model is created.
        if (mySiteModel != null) 
            mySiteModel.removePropertyChangeListener(this);
        mySiteModel = null;
        if (myConflictDialog != null) 
            myConflictDialog.dispose();
        return true;
    }
    
    public void setEnabled(boolean enabled) {
        // Overridden so that a lite BTS with a cabinet present stays disabled whatever value is
        // passed; every caller in this class goes through this check.
        BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getRuntime()
        .getService(BTSHwModelService.class);
        AbstractSiteModel siteModel = hwModelService.getSiteModel(AbstractSiteModel.class);
        if (siteModel != null 
            && siteModel.getCabinet() != null
            && StaticInfo.isLiteBTS()) {
            super.setEnabled(false); 
        } else {
            super.setEnabled(enabled);
        }
    }

    public void connectionAborted() throws Exception {
    }

    public void connectionResumed() throws Exception {
    }
    
    private AbstractCabinetModel getCabinetModel() {
        return (AbstractCabinetModel) getObjectModel();
    }

    /**
     * Checks if there is SS conflict to device scan and shows note for user
     *
     */
    private void checkConflict() {
        // On LTE macro products the conflict note is never shown and the latch is never updated.
        if (ProductInfo.isLTEMacro()) {
            return;
        }
        if (mySiteModel != null) {
            //scan conflict found and no note shown yet
            if (mySiteModel.isDeviceScanConflicts()
                && !myDeviceScanConflicts) {
                showConflictNote();
                myDeviceScanConflicts = true;
            }
            else if (!mySiteModel.isDeviceScanConflicts()) {
                myDeviceScanConflicts = false;
            }
        }
    }

    private void showConflictNote() {
        // Runs later on the Swing event thread; the JOptionPane dialog is modal, so setVisible
        // blocks inside this runnable until the user closes it.
        Runnable r = new Runnable() {
            public void run() {
                final JOptionPane msgBox = StaticDialogs
                    .getConfirmationDialogWindow(myRB.getString("AntManagement.ConflictHeading_Text"),
                        myRB.getString("AntManagement.Conflict_Text"),
                        new String[] { "AntManagement.ConflictAntennaLineManagement",
                                      "AntManagement.ConflictCloseButton" },
                        0, null);

                final Object[] objects = msgBox.getOptions();
                for (int i = 0; i < objects.length; i++) {
                    JButton button = (JButton) objects[i];

                    // The management button is found by component name and kept so that property
                    // changes while the note is open update its enabled state and tooltip.
                    if ("AntManagement.ConflictAntennaLineManagement".equals(button.getName())) {
                        my3GPPButton = button;
                        update3GPPButtonState();
                        break;
                    }
                }

                msgBox.setMessageType(JOptionPane.INFORMATION_MESSAGE);

                UserInterface service = ((UserInterface) PoseidonRuntime.getRuntime().
                    getService(UserInterface.class));
                myConflictDialog = msgBox.
                    createDialog(service.getFrame(), myRB.getString("AntManagement.Title_Text"));

                myConflictDialog.setVisible(true);

                // getValue holds the clicked option button; closing the window another way leaves
                // a non-JButton value, so nothing is executed.
                Object answer = msgBox.getValue();
                // Clearing the reference after the dialog closes stops later property changes from
                // updating a button that is no longer shown.
                my3GPPButton = null;
                JButton selectedButton = null;

                if (answer instanceof JButton) {
                    selectedButton = (JButton) answer;
                }

                // The chosen button is matched by its localized text, not by the component name
                // used above.
                if (selectedButton != null && selectedButton.getText().
                    equals(myRB.getString("AntManagement.ConflictAntennaLineManagement_Text"))) {
                    ((AntennaLineManagementController)ActionRegistryAccess.getBTSExecutable(AntennaLineManagementAction.class)).execute();
                }

            }
        };

        SwingUtilities.invokeLater(r);
    }
    
    private boolean has3GPPSupportedAntennaFound(){
        // Unlike checkAntennaLineManagementStates, this check ignores whether the radio is shared,
        // and it reads the cabinet from the site model instead of the object model.
        if(mySiteModel == null){
            return false;
        }
        for(RFModel radio : mySiteModel.getCabinet().getRFModels()){
            for(AntennaModel antenna : radio.get3GPPCapableAntennas()){
                String value = antenna.getCommunication3gppEnabledText();
                String valueDC = antenna.getDCVoltageEnabledText();
                if(value != null && valueDC != null){
                    return true;
                }
            }
        }
        return false;
    }
    
    private void update3GPPButtonState(){
        if(my3GPPButton != null){
            boolean state = has3GPPSupportedAntennaFound();
            my3GPPButton.setEnabled(state);
            // When disabled, the button gets a tooltip explaining why; when enabled, it gets the
            // normal action tooltip.
            if(!state){
                my3GPPButton.setToolTipText(myRB.getString("AntennaLineManagementAction_Antenna3GPPSupportedRule_disabledToolTip"));
            }else{
                my3GPPButton.setToolTipText(myRB.getString("AntennaLineManagementAction_ToolTipText"));
            }
            
        }
    }

}
