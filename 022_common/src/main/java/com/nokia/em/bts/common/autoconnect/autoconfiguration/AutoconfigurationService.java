package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.AutoconfigurationState;
import com.nokia.em.sitemgr.services.appcom.AppCommMessageIdDefinitions;

import javax.naming.OperationNotSupportedException;

/**
 * Controls and reports the autoconfiguration of one BTS; listeners are told about state changes
 * through AutoconfigurationServiceListener.
 */
public interface AutoconfigurationService {
    
    /**
     * Registers a listener for the AutoconfigurationService.
     * 
     * @param listener  An AutoconfigurationServiceListener instance
     */
    void addServiceListener(final AutoconfigurationServiceListener listener);
    
    /**
     * Removes a listener from the AutoconfigurationService.
     * 
     * @param listener An AutoconfigurationServiceListener instance
     */
    void removeServiceListener(final AutoconfigurationServiceListener listener);
    
    /**
     * Request to disable (stop) the configuration status.
     * 
     * @throws OperationNotSupportedException
     */
    void disableConfigurationStatus() throws OperationNotSupportedException;
    
    /**
     * Request to enable (re-start from beginning) the configuration status.
     * 
     * @throws OperationNotSupportedException
     */
    void enableConfigurationStatus() throws OperationNotSupportedException;
    
    /**
     * Request to clear/get new autoconnection parameters and/or transport parameters from NetAct
     * and/or restart the autoconnection of the BTS.
     * 
     * @param isClearAutoconnParametersRequired The flag to clear the autoconnection parameters 
     * @param isClearTrsParametersRequired The flag to clear the transport parameters
     * @param isRestartAutoconnectionRequired The flag to restart the autoconnection of the BTS
     * @throws OperationNotSupportedException
     */
    void clearAndRestartRequest(
            final boolean isClearAutoconnParametersRequired, 
            final boolean isClearTrsParametersRequired, 
            final boolean isRestartAutoconnectionRequired,
            final boolean isClearAC8021XConfParamsRequired) throws OperationNotSupportedException;
    
    /**
     * Returns model of the AutoconfigurationService.
     * 
     * @return model
     */
    AutoconfigurationModel getModel();
    
    /**
     * Returns state of the AutoconfigurationService.
     * 
     * @return state
     */
    AutoconfigurationState getState();
    
    /** 
     * Sets whether the connection interrupt should be shown.
     *   
     * @param isCheckConnectionInterrupted true if the connection is already interrupted
     */
    void setShouldShowConnectionInterrupt(final boolean isCheckConnectionInterrupted);
    

    /**
     * Sends the autoconnection state to the transport application.
     *
     * @param messageId id of the message
     * @param state autoconnection state to send
     */
    void sendMessageToTRS(int messageId, AppCommMessageIdDefinitions.AutoconnectionState state);
}
