package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Adapter class for PowerControlListener for cases where a user does not need
 * implement all the methods
 * 
 */
public abstract class PowerControlAdapter implements PowerControlListener {
    
    /**
     * The power mode of the power line is successfully changed to a requested
     * state.
     * 
     * @param systemModuleId
     *            System Module Id
     * @param lineId
     *            Power line Id
     */
    public void powerChangedSuccess(int systemModuleId, String lineId) {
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
    public void powerChangedFailed(int systemModuleId, String lineId,
            int failedReason) {
    }
    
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
    public void powerChangeRequestAccepted(int systemModuleId, String lineId) {
    }

}
