package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Listener for power line state changes.
 */
public interface PowerControlListener {

    /** 
     * Power line State
     */
    public enum PowerLineState {
        /**
         * Requested state passed into the power line state change request.
         */
        PowerOn,     //Power line in power on mode
        PowerOff,    //Power line in power off mode
        /**
         * A state value that marks a power line state as not received, alongside the two real
         * modes.
         */
        NotReceived  //Power line state is not received
    }
    
    /**
     * The power mode of the power line is not changed to a requested state.
     * 
     * @param systemModuleId
     *            System Module Id
     * @param lineId
     *            Power line Id
     * @param failedReason
     *            Cause code for power state change failure reason.
     */
    public void powerChangedFailed(int systemModuleId, String lineId, int failedReason);

    /**
     * The power mode is successfully changed to a requested state.
     * 
     * @param systemModuleId
     *            System Module Id
     * @param lineId
     *            Power line Id
     */
    public void powerChangedSuccess(int systemModuleId, String lineId);

    /**
     * The power mode change request is successfully received by the BTS. Actual
     * power mode change takes time and resulting in delayed confirmation(either
     * 'Success' or 'Fail'). User may disable the GUI fields until this delayed
     * confirmation is received.
     * 
     * @param systemModuleId
     *            System Module Id
     * @param lineId
     *            Power line Id
     */
    public void powerChangeRequestAccepted(int systemModuleId, String lineId);

}
