/*
 * Contract for driving BTS autoconfiguration: listener registration, enable, disable and
 * clear-and-restart requests, access to the current model and state, and sending autoconnection
 * state messages.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.state.AutoconfigurationState;
import com.nokia.em.sitemgr.services.appcom.AppCommMessageIdDefinitions;

public interface AutoconfigurationService {

    void addServiceListener(AutoconfigurationServiceListener listener);

    void removeServiceListener(AutoconfigurationServiceListener listener);

    void disableConfigurationStatus();

    void enableConfigurationStatus();

    /**
     * Each flag selects one group of autoconnection parameters to include in the clear before
     * restarting.
     */
    void clearAndRestartRequest(boolean hasSiteID, boolean hasSecurity,
                 boolean hasACNonOpBackhaulParams, boolean isAC8021XConfParamsSelected);

    AutoconfigurationModel getModel();

    AutoconfigurationState getState();

    void setShouldShowConnectionInterrupt(boolean showConnectionInterrupt);

    void sendMessageToTRS(int messageId, AppCommMessageIdDefinitions.AutoconnectionState state);
}
