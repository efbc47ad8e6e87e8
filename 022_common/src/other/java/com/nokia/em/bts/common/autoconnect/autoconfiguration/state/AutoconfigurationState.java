package com.nokia.em.bts.common.autoconnect.autoconfiguration.state;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationContext;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationController;

/**
 * Autoconfiguration state - interface.
 */
public interface AutoconfigurationState {
    /**
     * Received change configuration status to enable action.
     */
    void changeConfigurationStatusToEnable(AutoconfigurationContext context);

    /**
     * Received change configuration status to disable action.
     */
    void changeConfigurationStatusToDisable(AutoconfigurationContext context);

    /**
     * Received autoconf enabled flag state change success.
     */
    void autoconfEnabledStateChangeSuccess(AutoconfigurationContext context);

    /**
     * Received autoconf enabled flag state change failure.
     */
    void autoconfEnabledStateChangedFailed(AutoconfigurationContext context, int reason);

    /**
     * Received clear autoconn params action.
     */
    void clearAutoconnParams(AutoconfigurationContext context, boolean hasSiteID, boolean hasSecurity,
                             boolean hasACNonOpBackhaulParams);

    /**
     * Received clearing of autoconn params failed.
     */
    void autoconnParamsClearFailed(AutoconfigurationContext context);

    /**
     * Received clearing of autoconn params finished with success.
     */
    void autoconnParamsClearSuccess(AutoconfigurationContext context);

    /**
     * Received notification that autoconn parameters clear started.
     */
    void autoconnParamsClearStarted(AutoconfigurationContext context);

    /**
     * Received information that trs parameters request failed.
     */
    void autoconnTrsParamsGetFailed(AutoconfigurationContext context);

    /**
     * Received information that trs parameters request succeeded.
     */
    void autoconnTrsParamsGetSuccess(AutoconfigurationContext context);

    /**
     * Received information that connection was interrupted.
     */
    boolean connectionInterrupted(AutoconfigurationContext context, boolean isCausedByFileActivation);

    /**
     * Received information that connection is returned to normal state.
     */
    void connectionResumed(AutoconfigurationContext context, boolean isCausedByConfigurationActivation);

    /**
     * Accept for the AutoconfigurationController.
     *
     * @param controller AutoconfigurationController instance
     */
    void accept(AutoconfigurationController controller);
}
