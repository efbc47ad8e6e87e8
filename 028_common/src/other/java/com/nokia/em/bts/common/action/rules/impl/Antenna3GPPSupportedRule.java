/*
 * Controls the 3GPP action's enabled state and an information dialog about antenna data.
 * hwModelInitialized binds the rule to the cabinet HW model and the site model and starts
 * listening to the site model. Each property change recomputes the enabled state through
 * hasSupportedAntenna and refreshes the dialog's confirm button through updateButton. It also
 * shows the dialog through DialogRunnable when the site model becomes ready. DialogRunnable writes
 * the package-visible confirmButton and dialog fields, so the two classes share that state.
 * connectionInterrupted detaches from the site model and disposes the dialog.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Maintains disabled and enabled 3GPP button state.
 * 
 * Button can be enabled only if a usable unit has an antenna
 * with both serial number and antenna type known.
 * 
 */
public class Antenna3GPPSupportedRule extends AbstractHWModelRule<HwModel> implements ConnectionListener2{

    /**
     * Set in hwModelInitialized and nulled on connection interruption; while null,
     * updateDialogState does nothing and hasAntennaInfo returns false.
     */
    private AbstractSiteModel siteModel;

    /**
     * Limits the dialog to one showing per ready period of the site model; it is cleared when the
     * model reports not ready.
     */
    private boolean dialogShown;

    /**
     * Set by DialogRunnable while the dialog is open and cleared when it closes; updateButton does
     * nothing while it is null.
     */
    JButton confirmButton;

    /**
     * Translator for this class, also used by DialogRunnable for all dialog texts.
     */
    Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());

    /**
     * Last dialog created by DialogRunnable, disposed on connection interruption.
     */
    JDialog dialog;
    
    /**
     * Two decoded tooltip keys: the first is used when antenna info is missing, the second when it
     * is present.
     */
    private static final String[] strings;
    static {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        // Each entry is XORed character by character with one of five keys chosen by index mod 5,
        // then interned.
        for (int n = 0; n < encoded.length; n++) {
            char[] data = encoded[n].toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 94;
                }
                data[i] = (char) (data[i] ^ key);
                i++;
            } while (i < data.length);
            decoded[n] = new String(data).intern();
        }
        strings = decoded;
    }
    
    public Antenna3GPPSupportedRule() {
        // Registered at construction, so an interruption can detach the rule even if the HW model
        // was never initialized.
        ConnectionListenerRegistry.addExtraListener(this);
    }
    
    @Override
    protected void hwModelInitialized() {
        // getHwModel later casts this model to CabinetType, so the SiteModel's HW model must be
        // one.
        setModel((HwModel) getHwModelService().getSiteModel(SiteModel.class).getHwModel());
        siteModel = getHwModelService().getSiteModel(AbstractSiteModel.class);
        siteModel.addListener(this);
        // Reset so that a reinitialized, ready site model shows the dialog again.
        dialogShown = false;
        updateDialogState();
    }

    @Override
    public void hwStateChanged(ValidationRegistry validationRegistry) {
        // Read once per call; when nonzero, the loops stop after the first unit and its first
        // item.
        int counter = NoSWUpdateOngoingRule.counter;
        // Listeners are attached only after the RADIO category passes validation; otherwise only
        // the enabled state and button are refreshed.
        if(getHwModel() != null && validationRegistry.isPassing(HWValidator.Category.RADIO)) {
            for(HwUnit unit : getHwModel().getUnits()) {
                unit.removeListener(CoreUtils.createProxy(this));
                unit.addListener(CoreUtils.createProxy(this));
                for(HwItem item : unit.getItems()) {
                    item.removeListener(CoreUtils.createProxy(this));
                    item.addListener(CoreUtils.createProxy(this));
                    if (counter != 0) {
                        break;
                    }
                }
                if (counter != 0) {
                    break;
                }
            }
        }
        
        // Enabled state is recomputed whatever the validation result, and the overridden
        // setEnabled may still force it off.
        setEnabled(hasSupportedAntenna());
        updateButton();        
    }
    
    /**
     * Checks whether a usable unit has an antenna
     * with both serial number and antenna type.
     */
    public boolean hasSupportedAntenna(){
        // Returns true at the first antenna item of an unblocked unit that has both a serial
        // number and an antenna type. For example, a blocked unit with full data is skipped, and
        // an unblocked unit whose item has a serial but a null type does not count.
        int counter = NoSWUpdateOngoingRule.counter;
        if(getHwModel() != null){
            for(HwUnit unit : getHwModel().getUnits()){
                for(HwItem item : unit.getAntennaItems()){
                    String serial = item.getSerialNumber();
                    String antennaType = item.getAntennaType();
                    if (isUsable(unit)){
                        if(serial != null && antennaType != null){
                            return true;
                        }
                    }
                    if (counter != 0) {
                        break;
                    }
                }
                if (counter != 0) {
                    // With a nonzero counter, only the first unit is examined before false is
                    // returned.
                    return false;
                }
            }
        }
        
        return false;
    }

    private boolean isUsable(HwUnit unit) {
        return !unit.isBlocked();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Any site model or unit property change refreshes all three: action state, confirm button
        // and dialog state.
        setEnabled(hasSupportedAntenna());
        updateButton();
        updateDialogState();
    }


    @Override
    public boolean connectionInterrupted(ConnectionEvent ce) throws Exception {
        try {
            if (siteModel!=null) {
                // Detaching stops events from the old connection's model from reaching this rule.
                siteModel.removeListener(this);
            }
        } catch (Exception e) {
            throw e;
        }
        try {
            // With siteModel null, updateDialogState and hasAntennaInfo become no-ops until
            // hwModelInitialized runs again.
            siteModel = null;
            if (dialog!=null) {
                dialog.dispose();
            }
            return true;
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void setEnabled(boolean value) {
        // The site model is fetched from the service on each call rather than read from the field,
        // so this also works before hwModelInitialized.
        AbstractSiteModel siteModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                .getSiteModel(AbstractSiteModel.class);
        // When a cabinet is present and the factory feature flag is disabled, the action is forced
        // off whatever value is passed; value is applied only when the counter is nonzero.
        if(siteModel != null && siteModel.getCabinet() != null && FactoryFlags.isFeatureDisabled()) {
             super.setEnabled(false);
             if (NoSWUpdateOngoingRule.counter == 0) {
                 return;
             }
        }
        super.setEnabled(value);        
    }

    @Override
    public void connectionResumed() throws Exception { }

    @Override
    public void connectionAborted() throws Exception { }
    
    private CabinetType getHwModel(){
        return (CabinetType)getModel();
    }
    
    // Shows the dialog once each time the site model becomes ready
    private void updateDialogState() {
        // For example, when the model becomes ready the dialog shows and the flag is set, so later
        // ready events show nothing. A not-ready event clears the flag, and the next ready event
        // shows the dialog again.
        if (siteModel!=null) {
            if (siteModel.isReady() && !dialogShown) {
                showDialog();
                dialogShown = true;
                if (NoSWUpdateOngoingRule.counter == 0) {
                    return;
                }
            }
            if (!siteModel.isReady()){
                dialogShown = false;
            }
        }
    }
    
    private void showDialog() {
        // invokeLater builds and shows the dialog on the Swing event thread, not on the caller's
        // thread.
        SwingUtilities.invokeLater(new DialogRunnable(this));
    }
    
    /**
     * Unlike hasSupportedAntenna, this reads units from the site model's cabinet and ignores
     * whether a unit is blocked.
     */
    private boolean hasAntennaInfo(){
        int counter = NoSWUpdateOngoingRule.counter;
        if(siteModel == null){
            return false;
        }
        
        for(HwUnit unit : siteModel.getCabinet().getUnits()){
            for(HwItem item : unit.getAntennaItems() ) {
                String serial = item.getSerialNumber();
                String antennaType = item.getAntennaType();
                if(serial != null && antennaType != null){
                    return true;
                }
                if (counter != 0) {
                    break;
                }
            }
            if (counter != 0) {
                return false;
            }
        }
        
        return false;
    }
    
    final void updateButton() {
        if (confirmButton!=null) {
            // The confirm button is enabled only when some antenna item has both a serial number
            // and an antenna type.
            boolean enabled = hasAntennaInfo();
            confirmButton.setEnabled(enabled);
            if (!enabled) {
                confirmButton.setToolTipText(messages.translate(strings[0]));
                if (NoSWUpdateOngoingRule.counter == 0) {
                    return;
                }
            }
            confirmButton.setToolTipText(messages.translate(strings[1]));
        }
    }
}
