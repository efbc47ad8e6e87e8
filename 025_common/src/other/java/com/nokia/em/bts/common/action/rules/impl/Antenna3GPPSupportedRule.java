/*
 * Enables a 3GPP antenna parameter action while a configured antenna that is not marked for
 * removal exists, unless the 3GPP feature flag forces it off. initialize binds the hardware model
 * and listens on the site model. Property and validation events then recompute the enabled state
 * and refresh the dialog button. When the site model requests antenna support, a ShowDialogTask is
 * scheduled once per request; that task writes actionButton and dialog back into this rule and
 * reads messages. A connection interruption detaches from the site model and disposes any open
 * dialog.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.validation.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Rule which enables or disables an 3GPP antenna parameter info action 
 */
public class Antenna3GPPSupportedRule extends AbstractHWModelRule<HwModel> implements ConnectionListener {
    /**
     * Tooltip keys for the dialog button: the first is used when it is disabled, the second when
     * it is enabled.
     */
    private static final String[] strings = { decode(""), decode("") };
    private AbstractSiteModel siteModel;
    /**
     * Ensures one dialog per support request: set when a dialog is scheduled, cleared once the
     * request disappears.
     */
    private boolean dialogShown;
    Translator messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
    
    /**
     * Both are set by ShowDialogTask while its dialog is open; actionButton is cleared again after
     * the dialog closes.
     */
    JButton actionButton;
    JDialog dialog;
    
    /**
     * Decodes a masked string literal.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The key cycles through five values by index modulo 5; for example index 7 gives 7 %
            // 5 = 2 and key 93. Applying the same key again restores the character.
            switch (index % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
    
    /**
     * Registers itself to the ConnectionMonitor.
     */
    public Antenna3GPPSupportedRule() {
        ConnectionMonitor.addConnectionListener(this);
    }
    
    /**
     * Initializes the rule by setting current hw model and update the supported state
     */
    @Override
    protected void initialize() {
        // The hardware model must be set before updateSupportState, and siteModel must be assigned
        // before it is read.
        setHwModel((HwModel) getHwModelService().getSiteModel(SiteModel.class).getModel());
        siteModel = getHwModelService().getSiteModel(AbstractSiteModel.class);
        siteModel.addPropertyChangeListener(this);
        dialogShown = false;
        updateSupportState();
    }

    @Override
    public void validationChanged(ValidationResult result) {
        // Listeners are re-registered only for validations that affect the RADIO area. The enabled
        // state below is recomputed for every validation.
        if(getHwModel2() != null && result.affects(HWValidator.Area.RADIO)) {
            // re-register listeners on the antennas and their units
            for (AntennaParams antenna: getHwModel2().getAntennas()) {
                // Gives each antenna and each of its units an async proxy of this rule as property
                // listener, so their changes reach propertyChange.
                antenna.removePropertyChangeListener(CoreUtils.createAsyncProxy(this));
                antenna.addPropertyChangeListener(CoreUtils.createAsyncProxy(this));
                for (HardwareUnit hardwareUnit : antenna.getUnits()) {
                    hardwareUnit.removePropertyChangeListener(CoreUtils.createAsyncProxy(this));
                    hardwareUnit.addPropertyChangeListener(CoreUtils.createAsyncProxy(this));
                }
            } 
        }
        setEnabled(hasAntennaConfigured());
        updateButton();
    }
    
    /**
     * Checks if there is antennas configured and not marked for remove.
     * @return true if there is antennas configured and not marked for remove false otherwise
     */
    public boolean hasAntennaConfigured() {
        if(getHwModel2() != null) {
            for (AntennaParams antenna: getHwModel2().getAntennas()) {
                for (HardwareUnit hardwareUnit : antenna.getConfiguredUnits()) {
                    String serial = hardwareUnit.getSerialNumber();
                    String product = hardwareUnit.getProductCode();
                    // Returns on the first configured unit that has both a serial number and a
                    // product code, provided its antenna is not marked for removal. A removed
                    // antenna is skipped even if its units are complete.
                    if(isNotRemoved(antenna) && serial != null && product != null) {
                         return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks is the antenna removed
     * @param antenna is the antenna which is checked
     * @return true if the antenna is not marked for remove false otherwise
     */
    private boolean isNotRemoved(AntennaParams antenna) {
        boolean markedForRemove = antenna.isMarkedForRemove();
        return !markedForRemove;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Order matters: setEnabled, then the button refresh, then the dialog check, which may
        // schedule a new dialog.
        setEnabled(hasAntennaConfigured());
        updateButton();
        updateSupportState();
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent ce) throws Exception {
        // Stops site-model events before nulling siteModel. After this, updateSupportState and
        // hasAntennaSettings do nothing until initialize runs again.
        try {
            if(siteModel != null) {
                siteModel.removePropertyChangeListener(this);
            }
        }catch (Exception e) {
            throw e;
        }
    
        try {
            siteModel = null;
            if(dialog != null) {
                // Closing the modal dialog lets ShowDialogTask.run continue past setVisible.
                dialog.dispose();
            }
        }catch (Exception e) {
            throw e;
        }      
        return true;

    }

    @Override
    public void setEnabled(boolean isApplicable) {
        Object service = PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        AbstractSiteModel hw = ((BTSHwModelService)service).getSiteModel(AbstractSiteModel.class);
        // Every enable request, including those from validationChanged and propertyChange, passes
        // through here. For example, isApplicable true with a cabinet model present and the flag
        // set still gives false.
        if ( hw != null && hw.getCabinetModel() != null && FeatureFlags.isAntenna3gppDisabled() ) {
            super.setEnabled(false);
        } else {
            super.setEnabled(isApplicable);
        }
    }
    
    @Override
    public void connectionAborted() throws Exception {  
        //implemented due to interface ConnectionListener
    }

    @Override
    public void connectionResumed() throws Exception {
        //implemented due to interface ConnectionListener
    }

    private CabinetModel getHwModel2() {
        return (CabinetModel)getHwModel();
    }

    /**
     * Updates support state with the site model current data. 
     */
    private void updateSupportState() {
        // Example: a request with dialogShown false schedules one dialog. Later events during the
        // same request do nothing. Once the request is gone the flag resets, so the next request
        // shows a dialog again.
        if(siteModel != null) {
            if(siteModel.isAntennaSupportRequested() && !dialogShown) {
                showDialog();
                dialogShown = true;
            } else if(!siteModel.isAntennaSupportRequested()) {
                dialogShown = false;
            }
        }
    }
    
    /**
     * Shows a dialog.
     */
    private void showDialog() {
        SwingUtilities.invokeLater(new ShowDialogTask(this));
    }
    
    /**
     * Checks if there is active antenna settings
     * @return true if there is antennas configured false otherwise.
     */
    private boolean hasAntennaSettings() {
        // Unlike hasAntennaConfigured, this reads the site model's cabinet and ignores removal
        // marks. It returns false once the connection has been interrupted.
        if(siteModel == null) {
            return false;
        }
        for (AntennaParams antenna: siteModel.getCabinetModel().getAntennas()) {
            for (HardwareUnit hardwareUnit : antenna.getConfiguredUnits()) {
                String serial = hardwareUnit.getSerialNumber();
                String product = hardwareUnit.getProductCode();
                if(serial != null && product != null) {
                    return true;
                }
            }
        }     
        return false;
        
    }
    /**
     * Package-private so ShowDialogTask can call it after storing the button; it does nothing
     * while no dialog button is stored.
     */
    final void updateButton() {
        if(actionButton != null) {
            boolean enabled = hasAntennaSettings();
            actionButton.setEnabled(enabled);
            if(! enabled) {
                actionButton.setToolTipText(messages.translate(strings[0]));
            } else {
                actionButton.setToolTipText(messages.translate(strings[1]));
            }
        }
    }
}
