package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.autoconnect.AutoconnectionParametersController;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationDefaultService;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.Observable;

/**
 * Disables the action while a clear and restart operation of the autoconfiguration
 * service or of the autoconnection parameters is ongoing.
 * 
 */
public class NoAutoconfigurationOngoingRule extends AbstractHWModelRule {
    
    /**
     * controller of the autoconnection parameters whose clear and restart operation is observed.
     */
    private AutoconnectionParametersController myAutoconnectionParametersController = null;
    
    /**
     * enable/disable execution of action based on if a clear and restart operation
     * (autoconnection or service) is ongoing or not.
     * 
     * {@inheritDoc}
     */
    public void update(Observable o, Object object) {
        // Both operations are checked on each notification, since either observable may have fired
        // while the other is still running.
        setEnabled((!myAutoconnectionParametersController.isClearAndRestartOngoing()) 
            && (!getAutocofigurationService().isClearAndRestartOngoing()));
    }
    
    /**
     * get service and controller and register to them.
     * 
     * {@inheritDoc}
     */
    protected void doHwModelCreated() {
        // The controller must be stored before anything else reads it, because update dereferences
        // the field and throws while it is still null.
        getAutocofigurationService().registerClearAndRestartOperationObserver(this);
        myAutoconnectionParametersController = getAutoconnectionParametersController();
        myAutoconnectionParametersController.registerClearAndRestartOperationObserver(this);
        setEnabled((!myAutoconnectionParametersController.isClearAndRestartOngoing()) 
            && (!getAutocofigurationService().isClearAndRestartOngoing()));
    }
    
    /**
     * 
     * @return {@link AutoconfigurationDefaultService} instance to work with. 
     */
    private AutoconfigurationDefaultService getAutocofigurationService() {
        return
            PoseidonRuntime.getRuntime().getService(AutoconfigurationDefaultService.class);
    }
    
    /**
     * @return AutoconnectionParametersController
     */
    protected AutoconnectionParametersController getAutoconnectionParametersController() {
        return ActionRegistryAccess.getBTSExecutable(AutoconnectionParametersAction.class);
    }
}
