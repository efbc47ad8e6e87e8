package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener to report the clear result of the autoconnection parameters
 * to UI.
 */
public interface ClearAutoconnParamsListener {
	
    /**
     * The clear of autoconnection parameters failure.
     * 
     * @param reason The failure reason.
     */
    void autoconnParamsClearFailed(int reason); 
    /**
     * Called only when the BTS answers with a positive Ack.
     */
    public void autoconnParamsClearSuccess();

}
