/*
 * Enables an action when the cabinet's baseband models show power control support, re-checking
 * after hardware model creation, property changes and hardware state changes, but only while the
 * configuration manager holds a site.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeEvent;
import java.util.List;

public class PowerControlSupportedRule extends AbstractHWModelRule<ObjectModel> {

    @Override
    protected void doHwModelCreated() {
        super.doHwModelCreated();
        setEnabledIfSiteConfIsAvailable();
        
    }

    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        setEnabledIfSiteConfIsAvailable();
    }

    public void hwStateChanged(ValidationResults result) {
        super.hwStateChanged(result);
        setEnabledIfSiteConfIsAvailable();  
    }
    
    private void setEnabledIfSiteConfIsAvailable() {
        // Without a site the enabled state is left unchanged by this rule.
        if (isSiteConfAvailable()) {
            setEnabled(isPowerControlSupported());
        }
    }
    
    /**
     *  Power control is not supported if the master unit doesn't exist;
     *  it is supported if an existing unit supports power control.
     */
    private boolean isPowerControlSupported() {

        // Fetched from the runtime on each call rather than through getHWModelService.
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);

        @SuppressWarnings("unchecked")
        List<BBModel> bbModels = hwService.getCabinetModel(AbstractCabinetModel.class).getBBModels();

        // List order decides: the first model that is a missing master or an existing supporter
        // ends the scan. Example: [existing supporter, missing master] gives true, the reverse
        // order gives false; an empty list or no supporter gives false.
        for (BBModel bbModel : bbModels) {
            if (bbModel.isMaster() && (!bbModel.exists())) {
                return false;
            }
            
            if (bbModel.exists() && bbModel.isSupportsPowerControl()){
                return true;
            }
        }

        return false;
    }
    
    private boolean isSiteConfAvailable() {
        return ManagerBundle.getConfigurationManager().getSite() != null;
    }

}
