/*
 * Represents a radio module as a leaf view in the hardware selection tree, with no button, insets
 * or children, whose parent comes from the cabinet controller.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleTreeObject;

import java.util.Collections;
import java.util.List;

import javax.swing.JToggleButton;

public class RadioModuleHWSelectionModuleView extends HWSelectionModuleView {

    /**
     * Creates radio module version of HWSelectionModuleView.
     * @param cabinet cabinet
     * @param module module
     * @param model model
     * @param positionInChain : the position of this view in the chain of modules
     */
	public RadioModuleHWSelectionModuleView(
			HWSelectionCabinetController cabinet, 
			Module module, HWSelectionModel model,
			int positionInChain) {
		
		super(cabinet, module, model, positionInChain);
	}
    
    @Override
	public JToggleButton getButton() {
        // Radio modules get no toggle button of their own, so callers receive null.
        return null;
	}
	
    @Override
    public int getLeftInset() {
    	return 0;
    }

    @Override
    public int getTopInset() {
    	return 0;
    	
    }

	@Override
	public ModuleTreeObject getParentModule() {

        // Without chaining, the parent is the system chain button for the module's link master.
        if (!myCabinet.isConfigurationChainable()) {
            return myCabinet.getSystemChainButton(getModule().getXML().getLinkMasterNumber());
        }
        // When chainable, the RF chain button is looked up by unit and link master numbers
        // together.
        return myCabinet.getRFChainButton(getModule().getXML().getModuleUnitNumber(),
                getModule().getXML().getLinkMasterNumber());
	}

	@Override
	public List<? extends ModuleTreeObject> getChildModules() {
		// Immutable empty list, so this view is always a leaf.
		return Collections.EMPTY_LIST;
	}

}
