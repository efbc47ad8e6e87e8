package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleSite;

import javax.swing.JComponent;

/**
 * Shared cabinet view holding a single site; getInstance keeps one instance for the whole process.
 */
public class EqViewController implements EQView  {
    private static EqViewController theInstance = null;
    
    
    /**
     * Method sets new given ModuleSite.
     * Method destroys the previous ModuleSite.
     * @param mySite
     */
    public void setSite(ModuleSite mySite) {
        // Unlike updateSiteController, this takes the cabinet from getCabinet and tears down the
        // old pair via destroy on both.
        if (this.mySite == mySite) {
            return;
        }
        if (this.mySite != null && myCabinet != null) {
            this.mySite.destroy();
            myCabinet.destroy();
        }
        this.mySite = mySite;
        // A null site throws here; the check above only matches the identical reference.
        myCabinet = this.mySite.getCabinet();
        myCabinet.setFocusable(false);
        myCabinet.setFocusTraversalPolicyProvider(false);
        myCabinet.setEnabled(false);
        myActive = true;
    }
    
    /**
     * Method replaces the ModuleSite of the cabinet
     * with new given ModuleSite
     * @param mySite
     */
    public void updateSiteController(ModuleSite mySite) {
        if (this.mySite == mySite) {  
            return;
        }
        if (this.mySite != null && myCabinet != null) {
            // The old cabinet is notified first, then the old site is destroyed; a null new site
            // would then throw on getCabinetInstance.
            myCabinet.objectDestructed();
            this.mySite.destroy();
        }
        this.mySite = mySite;
        myCabinet = this.mySite.getCabinetInstance();
        myCabinet.setFocusable(false);
        myCabinet.setFocusTraversalPolicyProvider(false);
        myCabinet.setEnabled(false);
        myActive = true;
    }
    protected  ModuleCabinet myCabinet = null;
    protected ModuleSite mySite = null;
    
    public static EQView getInstance(ModuleSite mySite) {
        if (theInstance == null) {
            theInstance = new EqViewController(mySite);
        }
        return theInstance;
    }
    
    public ModuleCabinet getOperationalCabinet(){
        return myCabinet;
    }

    public EqViewController(ModuleSite mySite) {
        updateSiteController(mySite);
    }
    /**
     * Only drops the references; nothing is destroyed, and later show calls will throw.
     */
    public void destroy(){
        myCabinet = null;
        mySite = null;
    }
    private static final String EQ_NAME = "Flexi_BTS";
    
    public String getEqName() {
        return EQ_NAME;
    }
    
    public JComponent getEqView() {
        return myCabinet;
    }
    
    private boolean myActive = false;
    
    public boolean isActive(){
        return myActive;
    }
    
    public void setActive(boolean flag) {
        myActive = flag;
    }
    
    /**
     * These calls assume a site has been set; myCabinet is null after destroy.
     */
    public void clearAll() {
        myCabinet.showNothing();
    }
    
    // show types passed to the cabinet: 1 = highlight, 2 = error, 4 = edited

    /**
     * Clears error highlights from corresponding objects.
     * @param ids are the HW equipment IDs
     */
    public void clearError(int[] ids) {
        // The last argument is passed as true on every call here; the third argument turns the
        // marking on or off.
        myCabinet.show(ids, 2, 
                false, true);
    }

    /**
     * Show error highlights to corresponding objects.
     * @param ids are the HW equipment IDs
     */
    public void showError(int[] ids) {
        myCabinet.show(ids, 2, 
                true, true);
    }

    /**
     * Clears edited highlights from corresponding objects.
     * @param ids are the HW equipment IDs
     */
    public void clearEdited(int[] ids) {
        myCabinet.show(ids, 4, 
                false, true);
    }

    /**
     * Show edited highlights to corresponding objects.
     * @param ids are the HW equipment IDs
     */
    public void showEdited(int[] ids) {
        myCabinet.show(ids, 4, 
                true, true);
    }

    /**
     * Clears selected highlights from corresponding objects.
     * @param ids are the HW equipment IDs
     */
    public void clearHighlighted(int[] ids) {
        myCabinet.show(ids, 1, 
                false, true);
    }

    /**
     * Show highlights to corresponding objects.
     * @param id are the HW equipment IDs
     */
    public void showHighlighted(int... id) {
        myCabinet.show(id, 1, 
                true, true);
    }

    /**
     * Show hightlighted antenna.
     * @param ownerId of the equipment which antenna NE id is received by antennaId param
     * @param antennaId of the antenna connected to equipment id received by owner id param
     */
    public void showAntennaHighlighted(int ownerId, int[] antennaId) {
        myCabinet.showAntenna(ownerId, antennaId, 1, true, true);
    }
    
    /**
     * Clears hightlighted antenna.
     * @param ownerId of the equipment which antenna NE id is received by antennaId param
     * @param antennaId of the antenna connected to equipment id received by owner id param
     */
    public void clearAntennaHighlighted(int ownerId, int[] antennaId) {
        myCabinet.showAntenna(ownerId, antennaId, 1, false, true);
    }
    
    /**
     * Show error antenna.
     * @param ownerId of the equipment which antenna NE id is received by antennaId param
     * @param antennaId of the antenna connected to equipment id received by owner id param
     */
    public void showAntennaError(int ownerId, int[] antennaId) {
        myCabinet.showAntenna(ownerId, antennaId, 2, true, true);
    }
    
    /**
     * Clears error antenna.
     * @param ownerId of the equipment which antenna NE id is received by antennaId param
     * @param antennaId of the antenna connected to equipment id received by owner id param
     */
    public void clearAntennaError(int ownerId, int[] antennaId) {
        myCabinet.showAntenna(ownerId, antennaId, 2, false, true);
    }

    /**
     * Not supported by this view; does nothing.
     * @param enable
     */
    public void setEnableAll(boolean enable) {
    }
    
    /**
     * Method sets selected EqObject if possible
     * @param eqObjectId
     */
    public void setSelectedEqObject(int eqObjectId) {
        myCabinet.setSelectedEqObject(eqObjectId);
    }
}
