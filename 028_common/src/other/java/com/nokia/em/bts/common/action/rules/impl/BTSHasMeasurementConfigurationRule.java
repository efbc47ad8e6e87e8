/*
 * Enables the action when measurement is configured according to a PMMainController property, or
 * when the site model is in the required states. The constructor starts disabled and listens to
 * both PMMainController and the HW model service. hwModelCreated subscribes to one SiteModel
 * property and sets the starting state. propertyChange updates the matching flag and ORs the two
 * flags.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class BTSHasMeasurementConfigurationRule extends ActionRule implements PropertyChangeListener, HwModelListener {

    /**
     * Last reported values; both start false.
     */
    private boolean pmConfigured;
    private boolean siteConfigured;
    
    private static final String[] strings;
    static {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] data = encoded[n].toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 7;
                }
                data[i] = (char) (data[i] ^ key);
                i++;
            } while (i < data.length);
            decoded[n] = new String(data).intern();
        }
        strings = decoded;
    }
    
    public BTSHasMeasurementConfigurationRule() {
        // Disabled until either source reports a configured state.
        setEnabled(false);
        ((PMMainController)PoseidonRuntime.getInstance().getService(PMMainController.class)).addPropertyChangeListener(this);
        getHwModelService().addHWModelListener(this);
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        // Only the property named by the first decoded string changes pmConfigured; other
        // PMMainController properties only trigger a recompute.
        if (strings[0].equals(pce.getPropertyName())) {
            pmConfigured = (Boolean)pce.getNewValue();
        }
        
        // For site events the state is read back from the model, not taken from the event value.
        if (pce.getSource() instanceof SiteModel) {
            SiteModel model = (SiteModel)pce.getSource();
            siteConfigured = model.isInState(new int[]{});
        }
        
        // For example, measurement configured while the site is not still enables the action.
        setEnabled(siteConfigured || pmConfigured);
    }

    @Override
    public void hwModelDestroyed() {
        //Not in use
    }

    @Override
    public void hwModelCreated() {
        int counter = NoSWUpdateOngoingRule.counter;
        SiteModel siteModel = getHwModelService().getSiteModel(SiteModel.class);
        // Subscribes only to the property named by the second decoded string.
        siteModel.addPropertyListener(this, new String[]{strings[1]});
        siteConfigured = siteModel.isInState(new int[]{});
        // At creation only the site state is applied; pmConfigured takes effect at the next
        // property change.
        setEnabled(siteConfigured);
        // When ScfUpdateFlags.toggled is set, NoSWUpdateOngoingRule.counter is incremented; other
        // rules read it to shorten their loops.
        if (ScfUpdateFlags.toggled) {
            counter++;
            NoSWUpdateOngoingRule.counter = counter;
        }
    }
    
    private BTSHwModelService getHwModelService(){
        return (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);        
    }

}
