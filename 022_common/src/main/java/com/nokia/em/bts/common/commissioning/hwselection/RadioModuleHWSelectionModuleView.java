/*
 * HWSelectionModuleView for a radio module that shows no toggle button, has no child modules and
 * adds no top or left inset. Its parent in the module tree comes from the cabinet. When the
 * configuration isn't chainable, the parent is the system chain button keyed by the link master
 * number. Otherwise it is an RF chain button keyed by module unit number, link master number and
 * FSP number, with the module unit number passed again as the last argument.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleTreeObject;

import java.util.Collections;
import java.util.List;

import javax.swing.JToggleButton;

public class RadioModuleHWSelectionModuleView extends HWSelectionModuleView
{

    /**
     * Initializes the view.
     * 
     * @param cabinet
     * @param module
     * @param model
     * @param positionInChain
     */
    public RadioModuleHWSelectionModuleView(HWSelectionCabinetController cabinet, Module module,
            HWSelectionModel model, int positionInChain)
    {
        super(cabinet, module, model, positionInChain, null);
    }

    /**
     * @see HWSelectionModuleView#getButton()
     */
    @Override
    public JToggleButton getButton()
    {
        // Callers of getButton must handle null for this view.
        return null;
    }

    /**
     * @see HWSelectionModuleView#getChildModules()
     */
    @Override
    public List<? extends ModuleTreeObject> getChildModules()
    {
        return Collections.emptyList();
    }

    /**
     * @see HWSelectionModuleView#getLeftInset()
     */
    @Override
    public int getLeftInset()
    {
        return 0;
    }

    /**
     * @see HWSelectionModuleView#getParentModule()
     */
    @Override
    public ModuleTreeObject getParentModule()
    {
        
        if(!myCabinet.isConfigurationChainable()){
            return myCabinet.getSystemChainButton( getModule().getXML().getLinkMasterNumber() );
        }
        
        return myCabinet.getRFChainButton( getModule().getXML().getModuleUnitNumber(), getModule().getXML().getLinkMasterNumber(), getModule().getXML().getTypeVariantNumber().getFSPNumber(), getModule().getXML().getModuleUnitNumber() );
    }

    
    /**
     * Returns the parent module for the given chainability instead of the cabinet's current one.
     */
    @Override
    public ModuleTreeObject getParentModuleWithoutChainable(boolean isChainable )
    {
        // Same lookup as getParentModule, except that the caller supplies the chainability instead
        // of it being read from the cabinet's isConfigurationChainable.
        if(!isChainable){
            return myCabinet.getSystemChainButton( getModule().getXML().getLinkMasterNumber() );
        }
        
        return myCabinet.getRFChainButton( getModule().getXML().getModuleUnitNumber(), getModule().getXML().getLinkMasterNumber(), getModule().getXML().getTypeVariantNumber().getFSPNumber(), getModule().getXML().getModuleUnitNumber() );
    }

    /**
     * @see HWSelectionModuleView#getTopInset()
     */
    @Override
    public int getTopInset()
    {
        return 0;
    }

}
