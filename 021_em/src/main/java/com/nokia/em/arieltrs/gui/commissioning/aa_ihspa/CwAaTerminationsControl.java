package com.nokia.em.arieltrs.gui.commissioning.aa_ihspa;

import com.nokia.em.arieltrs.gui.atmproperties.AtmPropertiesControlBase;
import com.nokia.em.arieltrs.gui.atmproperties.aa_ihspa.AaTerminationsControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.atm.AaTermination;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;

import java.util.List;

/**
 * 
 * Controller class of AA Termination configurator for
 * IHSPA with Commissioning Wizard
 */
public class CwAaTerminationsControl extends AaTerminationsControl{
	//Parent of this controller
	private AaTerminationsPageControl myPageControl;
	//Flags is set to true when the changes are controlled to model object
	private boolean mySaveChanges;
	
	public CwAaTerminationsControl(AaTerminationsPageControl pageController, AtmModelGroup atmModelGroup,
            DcnModelGroup dcnModelGroup, PseudowireModelGroup pwNeModelGroup) {
	    super(pageController.getParentControl().getArielMainControl(), atmModelGroup, dcnModelGroup, pwNeModelGroup);
	    myPageControl = pageController;
    }
	
	@Override
	public void doDestroy() {
		myPageControl = null;
		super.doDestroy();
	}

	//---------------------- Overriding of parent methods ------------------------------
	
	/**
	 * Method for checking if apply button is enabled in a properties view
	 * @return true if the active child control allows apply or no child control is active
	 */
	public boolean isNextAllowed(){
		//Find currently active child control
		AtmPropertiesControlBase childControl = (AtmPropertiesControlBase) getActiveChildControl();
		if (childControl != null) {
			return childControl.isApplyAllowed();
		}
			
		return true;
	}
	
    @Override
    public boolean isInCommissioningWizard() {
    	return true;
    }

    @Override
    public EmMainControl getMainControl() {
    	return myPageControl.getParentControl().getArielMainControl();
    }

	@Override
    public void refresh() {
		super.refresh();
		// Recomputes Next after a refresh because stored changes can change the active child's
		// apply state.
		setApplyButtonEnabled(isNextAllowed());
    }

	//---------------------------------- Saving related methods ----------------------------

	@Override
	public void setSelectedItem(Object obj) {
		boolean proceedSelection = true;
		boolean updateSelection = false;
		
		//Store temporary copy of selected object
		AaTermination termObj = null;
		// The copy keeps the selected termination's id available when the original is destroyed by
		// saving.
		if (obj instanceof AaTermination) {
			termObj = (AaTermination)((AaTermination)obj).getCopy();
		}
		
		// Saving is skipped while mySaveChanges is false, so restoreLastSelection can select
		// without triggering a save.
		if (mySaveChanges && hasSubtreeUnsavedChanges()){
			if(!myPageControl.saveChangesRequest(true, true)){
				proceedSelection = false;
				//Restore selection to the view
				AtmPropertiesControlBase activeControl = (AtmPropertiesControlBase) getActiveChildControl();
				// On failed save the view goes back to the item still being edited and the new
				// selection is dropped.
				myAaTermView.restoreSelection(activeControl.getSelectedItem());
			} else {
				updateSelection = true;
			}
		}
		
		//Update the object for setting selection, if needed
		if (null != termObj && ((ModelObjectImpl)obj).isDestroyed()){
			for (AaTermination term : myAaTerminations){
				if (term.getAaTerminationId() == termObj.getAaTerminationId()){
					termObj = term;
				}
			}
		}
		
		if (proceedSelection){
			//Set real object or copy if destroyed
			if (null != termObj && ((ModelObjectImpl)obj).isDestroyed()){
				super.setSelectedItem(termObj);
			} else{
				//Set real object
				super.setSelectedItem(obj);
			}
		} 
		
		if (updateSelection){
			//Set real object or copy if destroyed
			if (null != termObj && ((ModelObjectImpl)obj).isDestroyed()){
				myAaTermView.setSelectedItem(termObj);
			} else{
				myAaTermView.setSelectedItem(obj);
			}
		}
	}
	
	@Override
	public void storeChangesToDataModel() {
		// If model changes, store new
		if (doModificationsExist()){
			// New terminations are stored as deleted copies added to the model group's changes;
			// only AaTermination entries are taken.
			List created = myAaTermView.getTreeModelChanges();
			for (int i=0; i<created.size(); i++){
				Object changedObj = created.get(i);
				//Only AaTerminations are taken
				if (changedObj instanceof AaTermination){
					ModelObject obj = ((AaTermination)changedObj).getCopy();
					obj.delete();
					myAtmModelGroup.addChanges(obj);
				}
			}
		}
		else {
			// Store active child controller changes, if any
			if (null != getActiveChildControl()){
				getActiveChildControl().storeChangesToDataModel();
			}
		}
	}
	
	@Override
	public void createNewAaTerminationRequest(int terminationType, VirtualChannel vc) {
		VirtualChannel validatedVc = vc;
		boolean proceedSelection = true;

		// When creation follows a save and the given VC is missing or destroyed, the VC of an
		// existing termination of the same class is reused.
		if (mySaveChanges){
			//Check if it is a first termination to be created
			Class<?> termClass = getCreatingTerminationsClass();
			if(!myPageControl.saveChangesRequest(true, true)){
				// A failed save cancels creation entirely.
				proceedSelection = false;
			}else if ( (vc == null || vc.isDestroyed()) && (termClass != null) ){
				//Check if previous termination was created to a different
				//VC. Used to support incremental VC creation.
				validatedVc = getVirtualChannelOfPreviousTermination(termClass); 
			}
		}
		
		if (proceedSelection) {
			super.createNewAaTerminationRequest(terminationType, validatedVc);
			//Update gui for next creation
			myAaTermView.updateGuiState();
			//Update menus in the view
			myAaTermView.updateAddMenuForNewRequestInCw();
		}
	}

	//-------------------------------------- Delete related methods ------------------------------------
	
	@Override
	protected void deleteRequest() {
		//Saving changes is requested for case where delete causes termination to be deleted,
		//with such case we want to save other configured terminations first
		//and not save the changes to currently selected termination
		myPageControl.saveChangesRequest(false, false);
	}

	//------------------------------------- Miscellaneous methods --------------------------------------
	@Override
	public void setApplyButtonEnabled(boolean enabled) {
		myPageControl.setNextEnabled(enabled);
		//Set also edit menu to be updated
		myAaTermView.updateGuiState();
	}

	@Override
	protected void restoreLastSelection(AaTerminationSelection lastSelection){
		AaTermination selectedTermination=null;
		//Disable saving when selecting object
		mySaveChanges=false;
		//This method replaces the use of super.restoreLastSelection
		if (lastSelection!=null){
			for (AaTermination termination : myAaTerminations){
				if (lastSelection.compareToAaTermination(termination)){
					selectedTermination=termination;
					break;
				}
			}
		}
		if (selectedTermination==null){
			//Matching termination couldn't be found anymore,
			//select the first termination, or if none exists
			//create new AA Termination for the first VC of AA
			if (myAaTerminations.isEmpty()){
				//This method ensures that the creation request can't fail
				//=> creation is allowed
				createNewAaTerminationRequest(0, null);
				mySaveChanges=true;
				//No need to set termination as selected here, because in this case
				//the creation of new AA Termination will call setSelectedItem
				return;
			} else {
				selectedTermination=myAaTerminations.get(0);
			}
		}
		//Propagate selection to views
		setSelectedItem(selectedTermination);
		myAaTermView.setSelectedItem(selectedTermination);
		mySaveChanges=true;
	}
	
	@Override
	protected boolean isControllerActive() {
		return false;
	}
	

	//--------------------------------- Enabling allowing methods ---------------------------------------------
	
	@Override
    public boolean isTreeActionAllowed() {
		//Tree action is allowed if there is no current changes in properties control OR
		//if active child control allows apply (=valid data and nothing to be written to model)
		ControlBase activeControl = getActiveChildControl();
		
		// A child that is not an AtmPropertiesControlBase is treated like no child and allows tree
		// actions.
		if (null != activeControl && activeControl instanceof AtmPropertiesControlBase){
			return ((AtmPropertiesControlBase)activeControl).isApplyAllowed();
		} else {
			//Null control means that no termination is selected
			//Activity should be allowed only if no changes in the properties
			return true;
		}
    }
	
	@Override
	public boolean isModifyingAllowed() {
		return true;
	}

	
	private VirtualChannel getVirtualChannelOfPreviousTermination(Class<?> termClass){
		List<AaTermination> terminations=(List<AaTermination>) (List) myAtmModelGroup.getAaTerminations();
		for (AaTermination term : terminations){
			if (termClass.isInstance(term)){
				return term.getVirtualChannel();
			} 
		}
		//No previous termination was found
		return null;
	}
	
	
}
