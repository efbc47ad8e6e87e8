package com.nokia.em.arieltrs.gui.atmproperties.ima;

import com.nokia.em.bts.trs.model.ima.ImaGroup;

/**
 * Basic IMA property control
 */

public interface ImaPropertiesControl
{

    /**
     * Brings the GUI state in line with the current data.
     */
    void updateGuiState();

    /**
     * Do destroy this control
     */
    void doDestroy();
    
    /**
     * Refresh self state
     */
    void refresh();

    /**
     * clear view content
     */
    void clear();

    /**
     * Set the destination model of the selected object
     * @param theModel the destination model for selected IMA group or null if no IMA group associated 
     */
    void setUsedModel(Object theModel);
    
    /**
     * Check for any possible data loosing
     */
    void checkForLoosingData();
    
    /**
     * Check if the view has modifications
     */
    boolean doModificationsExist();
    
    /**
     * Get selected model
     */
    ImaGroup getSelectedItem();
    
}
