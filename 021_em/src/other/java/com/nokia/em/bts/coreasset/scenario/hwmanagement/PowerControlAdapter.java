package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Empty implementation of PowerControlListener. Subclasses override
 * only the callbacks they need.
 */
public abstract class PowerControlAdapter implements PowerControlListener {

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerControlListener#powerChangedSuccess(int, java.lang.String)
     */
    public void powerChangedSuccess(int powerSystemModuleId, String lineId) {}

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerControlListener#powerChangedFailed(int, java.lang.String, int)
     */
    public void powerChangedFailed(int powerSystemModuleId, String lineId,
            int failureCode) {}

    /* (non-Javadoc)
     * @see com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerControlListener#powerChangeRequestAccepted(int, java.lang.String)
     */
    public void powerChangeRequestAccepted(int powerSystemModuleId,
            String lineId) {}
}
