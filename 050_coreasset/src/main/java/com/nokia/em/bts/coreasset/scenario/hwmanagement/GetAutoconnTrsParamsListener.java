package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener to report the result of the autoconnection transport layer parameters
 * to UI.
 */
public interface GetAutoconnTrsParamsListener {
	
    /**
     * The getting failure of autoconnection transport layer parameters.
     * 
     * @param reason The failure reason.
     */
    void autoconnTrsParamsGetFailed(int reason); 
    /**
     * The autoconnection transport layer parameters were obtained from the BTS.
     * @param params The parameters.
     */
    public void autoconnTrsParamsGetSuccess(AutoconnectionParametersBean params);

}
