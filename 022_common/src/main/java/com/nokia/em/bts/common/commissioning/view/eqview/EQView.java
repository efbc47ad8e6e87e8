package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.component.GeneralSite;
import com.nokia.em.sitemgr.services.commission.EqInfo;

/**
 * Interface to instance using EQ View. Interface method typically
 * control to show right highlight for for unit or antenna.
 */
public interface EQView extends EqInfo {

    /**
     * Clear error for list of unit Id
     * @param ids list of unit to cleae error
     */
    public void clearError( final int[] ids);

    /**
     * show error for list of unit Id
     * @param ids list of unit to indicate error
     */
    public void showError( final int[] ids);

    /**
     * Clear edited is for list of unit to clear edited status
     * @param ids list of unit to clear edited status
     */
    public void clearEdited( final int[] ids);

    /**
     * Show edited is for list of unit to indicate edited status
     * @param ids list of unit to indicate as edited with pencil symbol
     */
    public void showEdited( final int[] ids);

    /**
    * Clear higlighted is for list of unit to clear highlight
    * @param ids list of unit to clear highlight
    */
    public void clearHighlighted( final int[] ids);

    /**
     * Shows Antenna highlight for unit
     * @param unitId unit id whoes antenna should highlight
     * @param antennaIds antenna ids to hightlight
     */
    public void showAntennaHighlighted( final int unitId, final int[] antennaIds);

    /**
     * Show cabinet hightlight is for current cabinet
     */
    public void showCabinetHighlighted();

    /**
     * Clear Antenna Highlight for unit
     * @param unitId unit id whoes antenna should clear hightlight
     * @param antennaIds antenna ids to hightlight
     */
    public void clearAntennaHighlighted( final int unitId, final int[] antennaIds);

    /**
     * show error for unit's antenna
     * @param unitId rf unit id whose antenna should show error
     * @param antennaIds  antenna ids to indicate error
     */
    public void showAntennaError( final int unitId, final int[] antennaIds);

    /**
     * Clear error for unit's antenna
     * @param unitId rf unit id whose antenna error should be cleared
     * @param antennaIds  antenna ids whose error should be cleared
     */
    public void clearAntennaError( final int unitId, final int[] antennaIds);

    /**
     * Set active to EQ view to make available for user. When current
     * site doesn't have EQ view then EQ view is default "deactivated"
     * @param active set EQ view active or not
     */
    public void setActive( boolean active);

    /**
     * Update the site controlled by the EQ view
     * @param site site to be controlled
     */
    public void updateSiteController( GeneralSite site);

    /**
     * set enable all units in EQ view 
     * @param b enable all units in EQ View 
     */
    public void setEnableAll(final boolean b);
 
    /**
     * Sets selected mouse in EQ view 
     * @param unitId set mouse selected on unit position
     */
    public void setSelectedEqObject(int unitId);
}
