package com.nokia.em.elm.gui.commissioning;

import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.gui.wizard.PWizardController;

/**
 * Interface which allows access to top-level controls for Commissioning wizard
 */
public interface CommissioningMainControl {

	 /**
     * Inserts a new pageGroup to the wizard after the current page.
     * 
     * @param newPageGroup group to add.
     */
    void insertPageGroupAfterCurrent(WizardGroupEx newPageGroup);
    
    /**
     * Add a new pageGroup to the wizard.
     * 
     * @param newPageGroup group to add.
     */
    void addPageGroup(WizardGroupEx newPageGroup);

    /**
     * Add a new pageGroup to the wizard on the defined position.
     * 
     * @param newPageGroup group to add.
     * @param index position where to add the group
     */
    public void addPageGroup(WizardGroupEx newPageGroup, int index);
    
    /**
     * Remove a pageGroup from the wizard.
     * 
     * @param groupName name of the group to remove.
     */
    public WizardGroupEx removePageGroup(Object groupName);
    
    /**
     * Returns the WizardModel 
     * @return
     */
    public WizardModelEx getWizardModel();
    
    /**
     * Returns the model root
     * @return
     */
    public ElmModelRootImpl getModelRoot();
    
    /**
     * Returns the Poseidon
     * @return
     */
    public Poseidon getPoseidon();
    
    /**
     * Returns the PWizardController
     * @return
     */
    public PWizardController getWizardController();
}
