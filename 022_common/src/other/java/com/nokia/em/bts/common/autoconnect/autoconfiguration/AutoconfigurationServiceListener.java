package com.nokia.em.bts.common.autoconnect.autoconfiguration;

/**
 * Callbacks from AutoconfigurationService; pending callbacks are followed by a success or failed
 * callback for the same request.
 */
public interface AutoconfigurationServiceListener {
    
    /**
     * Informs that the BTS connection is resetting.
     */
    void onConnectionResetting();
    
    /**
     * Informs that the autoconfiguration procedure is completed successfully when software or configuration file activation is done.
     */
    void onConfigurationSuccessWhenActivation();
    
    /**
     * Informs that the autoconfiguration procedure is failed when software or configuration file activation is done.
     */
    void onConfigurationFailedWhenActivation();
    
    /**
     * Informs that the unit is added to a site.
     */
    void onUnitAdded();
    
    /**
     * Informs that a request to clear/get new autoconnection parameters and/or transport parameters from NetAct
     * and/or restart the autoconnection of the BTS is pending.
     */
    void onClearAndRestartPending();
    
    /**
     * Informs that the clear autoconnection parameters procedure is succeeded.
     */
    void onAutoconnParamsClearSuccess();
    
    /**
     * Informs that the get autoconnection and transport parameters procedure is succeeded.
     */
    void onAutoconnTrsParamsGetSuccess();
    
    /**
     * Informs that the clear autoconnection parameters procedure is failed.
     */
    void onAutoconnParamsClearFailed();
    
    /**
     * Informs that enabling the autoconfiguration status of the BTS is pending.
     */
    void onEnablingPending();
    
    /**
     * Informs that disabling the autoconfiguration status of the BTS is pending.
     */
    void onDisablingPending();
    
    /**
     * Informs that enabling the autoconfiguration status of the BTS is failed.
     */
    void onEnablingFailed();
    
    /**
     * Informs that disabling the autoconfiguration status of the BTS is failed.
     */
    void onDisablingFailed();
    
    /**
     * Informs that the model is updated with new data.
     */
    void onDataUpdated();
    
    /**
     * Informs BTS does not respond.
     */
    void onBTSDoesNotRespond();
}
