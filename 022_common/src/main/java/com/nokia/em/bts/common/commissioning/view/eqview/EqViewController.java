package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.component.GeneralSite;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;

import javax.swing.JComponent;

/**
 * EqViewController is command to show and manage ModuleSite. This
 * command shall be single instance for management of System.
 * 
 */
public class EqViewController implements EQView {

    /** singleton instance of EQView */
    private static EqViewController theInstance = null;
    /** Control and manage ModuleCabinet */
    protected ModuleCabinet myCabinet = null;
    /** Controlling ModuleSite */
    protected ModuleSite mySite = null;
    /** Name to be presented in EQ View */
    private static final String EQ_NAME = "Flexi_BTS";
    /** EQView is controlling active site */
    private boolean myActive = false;

    /**
     * Create an instance of EqViewController
     * 
     * @param site - Site to be controlled
     */
    public EqViewController( ModuleSite site) {
        updateSiteController( site);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.view.eqview.EQView#
     * updateSiteController
     * (com.nokia.em.bts.common.component.GeneralSite)
     */
    public void updateSiteController( GeneralSite site) {
        // Re-registering the same site is a no-op, so the current cabinet is not destroyed and
        // rebuilt.
        if ( mySite == site) {
            return;
        }

        // The old cabinet and site are torn down before the new site is taken over; on the first
        // call both are still null and nothing is destroyed.
        if ( mySite != null && myCabinet != null) {
            myCabinet.objectDestructed();
            mySite.destroy();
        }

        mySite = (ModuleSite) site;
        myCabinet = mySite.getCabinet();
        // The cabinet serves only as a display here: it takes no focus, joins no focus traversal
        // and is disabled for input.
        myCabinet.setFocusable( false);
        myCabinet.setFocusTraversalPolicyProvider( false);
        myCabinet.setEnabled( false);
        // Taking over a site always marks the view active, whatever setActive set before.
        myActive = true;
    }

    /**
     * Get instance of EQView for specific site
     * 
     * @param site
     *            - Site to be controlled
     * @return EQView - instance controlling site
     */
    public static EQView getInstance( ModuleSite site) {
        // The site passed in is used only on the first call; later calls return the existing
        // instance unchanged, and updateSiteController is the way to switch sites.
        if ( theInstance == null) {
            theInstance = new EqViewController( site);
        }
        return theInstance;
    }

    /**
     * Return current cabinet under control in site
     * 
     * @return ModuleCabinet instance controlled by site
     */
    public ModuleCabinet getOperationalCabinet() {
        return myCabinet;
    }

    /**
     * Get name of EQ View
     * 
     * @return name EQ View to be presented
     */
    public String getEqName() {
        return EQ_NAME;
    }

    /**
     * Return component handling EQ View
     * 
     * @return JComponent JComponent containing EQ View
     */
    public JComponent getEqView() {
        return myCabinet;
    }

    /**
     * Return EQView is controlling active site
     * 
     * @return return true when site controlling EQView
     */
    public boolean isActive() {
        return myActive;
    }

    /**
     * Clear error for list of unit Id
     * 
     * @param ids
     *            list of unit to cleae error
     */
    public void clearError( final int[] ids) {
        // 2 = error marking
        myCabinet.show( ids, 2, false, true);
    }

    /**
     * show error for list of unit Id
     * 
     * @param ids
     *            list of unit to indicate error
     */
    public void showError( final int[] ids) {
        // Marking kind 2 is error, 4 is edited and 1 is highlight, matching the comments on the
        // clear methods; the same kinds are used for antennas.
        myCabinet.show( ids, 2, true, true);
    }

    /**
     * Clear edited is for list of unit to clear edited status
     * 
     * @param ids
     *            list of unit to clear edited status
     */
    public void clearEdited( final int[] ids) {
        // 4 = edited marking
        myCabinet.show( ids, 4, false, true);
    }

    /**
     * Show edited is for list of unit to indicate edited status
     * 
     * @param ids
     *            list of unit to indicate as edited with pencil symbol
     */
    public void showEdited( final int[] ids) {
        myCabinet.show( ids, 4, true, true);
    }

    /**
     * Clear higlighted is for list of unit to clear highlight
     * 
     * @param ids
     *            list of unit to clear highlight
     */
    public void clearHighlighted( final int[] ids) {
        // 1 = highlight marking
        myCabinet.show( ids, 1, false, true);
    }

    /**
     * Shows highligh for unit Id
     * 
     * @param unitIds
     *            unit ids to be hightlight
     */
    public void showHighlighted( final int... unitIds) {
        // Varargs lets callers pass either a single id or an array.
        myCabinet.show( unitIds, 1, true, true);
    }

    /**
     * Shows Antenna highlight for unit
     * 
     * @param unitId
     *            unit id whoes antenna should highlight
     * @param antennaIds
     *            antenna ids to hightlight
     */
    public void showAntennaHighlighted( final int unitId, final int[] antennaIds) {
        myCabinet.showAntenna( unitId, antennaIds, 1, true, false);
    }

    /**
     * Clear Antenna Highlight for unit
     * 
     * @param unitId
     *            unit id whoes antenna should clear hightlight
     * @param antennaIds
     *            antenna ids to hightlight
     */
    public void clearAntennaHighlighted( final int unitId, final int[] antennaIds) {
        myCabinet.showAntenna( unitId, antennaIds, 1, false, false);
    }

    /**
     * show error for unit's antenna
     * 
     * @param unitId
     *            rf unit id whose antenna should show error
     * @param antennaIds
     *            antenna ids to indicate error
     */
    public void showAntennaError( final int unitId, final int[] antennaIds) {
        myCabinet.showAntenna( unitId, antennaIds, 2, true, false);
    }

    /**
     * Clear error for unit's antenna
     * 
     * @param unitId
     *            rf unit id whose antenna error should be cleared
     * @param antennaIds
     *            antenna ids whose error should be cleared
     */
    public void clearAntennaError( final int unitId, final int[] antennaIds) {
        myCabinet.showAntenna( unitId, antennaIds, 2, false, false);
    }

    /**
     * Set active to EQ view to make available for user. When current site
     * doesn't have EQ view then EQ view is default "deactivated"
     * 
     * @param active
     *            set EQ view active or not
     */
    public void setActive( boolean active) {
        myActive = active;
    }

    /**
     * Clears all markings from the cabinet
     */
    public void clearAll() {
        myCabinet.showNothing();
    }

    /**
     * Enabling or disabling the whole EQView has no effect here
     * 
     * @param b
     */
    public void setEnableAll( boolean b) {
    }


    /**
     * Sets the mouse click to selected units
     */
    public void setSelectedEqObject(int unitId ) {
        myCabinet.setSelectedEqObject(unitId);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.view.eqview.EQView#showCabinetHighlighted()
     */
    public void showCabinetHighlighted() {
        myCabinet.show(1, true, true);
    }

}
