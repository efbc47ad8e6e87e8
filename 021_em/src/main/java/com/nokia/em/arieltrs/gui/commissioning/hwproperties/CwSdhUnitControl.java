/*
 * Commissioning-wizard controller for an SDH unit, which edits a deep copy of the unit and writes
 * it into the hardware model through the page controller. refresh rebuilds the copy and drops
 * unsaved edits, and applyChanges saves only real modifications before refreshing. Apply
 * enablement drives the wizard's Next button, and trail traces open only after pending changes are
 * saved.
 */
package com.nokia.em.arieltrs.gui.commissioning.hwproperties;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.hwproperties.DefaultSdhUnitControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.hw.Unit;

public class CwSdhUnitControl extends DefaultSdhUnitControl {
     
	 private HwPropertyPageControl myPageControl;
	 
     public CwSdhUnitControl(HwPropertyPageControl pageControl, EmMainControl emMainControl, ModelRoot modelRoot) {
        super(emMainControl, modelRoot);
        myPageControl = pageControl;
    }
    
    @Override
    public void doDestroy() {
    	// The page controller reference is dropped before the base class is destroyed.
    	myPageControl = null;
        super.doDestroy();
    }
    
    @Override
    public void refresh() {
        myLogger.debug("Hw Property control refresh; SdhUnitControl");    
         
        // A new deep copy drops unsaved edits, which is why the unsaved-changes flag is cleared
        // below.
        myCopySdhUnit = (Unit)mySdhUnit.getDeepCopy(); 
        myCopySdhIfaces = getSdhInterfaces();
        
        mySdhIfaceControl.setUsedModel(myCopySdhIfaces, myHwModelGroup);
        myView.setUsedModel(mySdhUnit, myCopySdhUnit);
        
        setHasUnsavedChanges(false);
        updateGuiState();
    }
    
    @Override
    public void applyChanges() {
    	if (doModificationsExists()) {            
            // The edited copy goes into the model group and the model is saved only when something
            // changed, and refresh runs in every case.
            myHwModelGroup.addChanges(myCopySdhUnit);
            myPageControl.saveModelChanges();   
        } 
        
        refresh();
    }
    
    @Override
    protected boolean isCommissioning() {
        return true;
    }
    
    @Override
    public void setApplyEnabled(boolean enabled) {
    	myPageControl.setNextEnabled(enabled);
        
    }

    @Override
    public EmMainControl getMainControl() {
        return myMainControl;
    }
  
    @Override
    public boolean isModifyingAllowed() {
        return true;
    }
    
    @Override
    protected boolean isControllerActive() {
        return isActive();
    }
    
    @Override
    protected Class<?> getRefreshClass() {
        return null;
    }

    @Override
    public void showTrailTracesDialog() {       
        // Trail traces open only if saving pending changes succeeds; the dialog gets the unit
        // copy, and refresh afterwards rebuilds the copy from the model.
        if (myPageControl.saveChangesRequest(true, false)) {         
        	CommissioningMainControl parentControl = myPageControl.getParentControl();
            
            myPageControl.getMainControl().showTrailTracesDlgRequest(myCopySdhUnit, parentControl);
            refresh();
        }
    }   
}
