package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.sitemgr.services.commission.EqInfo;

/**
 * Equipment view operations that take HW equipment ids; the antenna variants address antennas by
 * owner id plus antenna number.
 */
public interface EQView extends EqInfo {

    /**
     * Clears error highlights from corresponding objects.
     * @param ids are the HW equipment IDs.
     */
    void clearError(int[] ids);

    /**
     * Show error highlights to corresponding objects.
     * @param ids are the HW equipment IDs.    
     */
    void showError(int[] ids);

    /**
     * Clears edited highlights from corresponding objects.
     * @param ids are the HW equipment IDs.    
     */
    void clearEdited(int[] ids);

    /**
     * Show edited highlights to corresponding objects.
     * @param ids are the HW equipment IDs.
     */
    void showEdited(int[] ids);

    /**
     * Clears selected highlights from corresponding objects.
     * @param ids are the HW equipment IDs.    
     */
    void clearHighlighted(int[] ids);

    /**
     * Shows antenna highlighted which is connected to certain equipment item.
     * @param ownerId of the equipment which antenna NE id is received by antennaId param
     * @param antennaId of the antenna connected to equipment id received by owner id param
     */
    void showAntennaHighlighted(int ownerId, int[] antennaId);
    
    /**
     * Clears antenna highlights which is connected to certain equipment item.
     * @param ownerId of the equipment which antenna NE id is received by antennaId param
     * @param antennaId of the antenna connected to equipment id received by owner id param
     */
    void clearAntennaHighlighted(int ownerId, int[] antennaId);
    
    /**
     * Shows antenna error connected to certain equipment item.
     * @param ownerId of the equipment which antenna NE id is received by antennaId param
     * @param antennaId of the antenna connected to equipment id received by owner id param
     */
    void showAntennaError(int ownerId, int[] antennaId); 
    
    /**
     * Clears antenna errors connected to certain equipment item.
     * @param ownerId of the equipment which antenna NE id is received by antennaId param
     * @param antennaId of the antenna connected to equipment id received by owner id param
     */
    void clearAntennaError(int ownerId, int[] antennaId);
    
    /**
     * Sets the view's active flag; the provider passes the inverse of its hide setting.
     */
    void setActive(boolean flag);

    /**
     * Replaces the displayed site; passing the current site has no effect in the controller.
     */
    void updateSiteController(ModuleSite site);

    /**
     * Method sets whole cabinet enabled or disabled
     * @param enable
     */
    void setEnableAll(boolean enable);
    
    /**
     * Method sets selected EqObject if possible
     * @param eqObjectId
     */
    void setSelectedEqObject(int eqObjectId);
    
}
