package com.nokia.em.arieltrs.gui.commissioning.aa_ihspa;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.bts.trs.model.atm.AaTermination;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;

import java.util.List;

/**
 * Wizard page for AA terminations: Next saves and validates the page, Previous saves only when the
 * page data allows it.
 */
public class AaTerminationsPageControl extends CommissioningWizardPageControl{
	
	private static final int REQUIRED_TERMINATION_COUNT=1;
	private static final String AA_TERM_INFO_LABEL = "AaTerminationsPageView.AaTermInfo_Text";
	
	private AaTerminationsPageView myPageView;
	private AtmModelGroup myAtmModelGroup;
	private CwAaTerminationsControl myAaTerminationsControl;

	public AaTerminationsPageControl(CommissioningMainControl parent, String panelName) {
		super(parent,panelName);
		myAtmModelGroup=myParentController.getModelRoot().getModelGroup(AtmModelGroup.class);
		DcnModelGroup dcnModelGroup=myParentController.getModelRoot().getModelGroup(DcnModelGroup.class);
		PseudowireModelGroup pwModelGroup=myParentController.getModelRoot().getModelGroup(PseudowireModelGroup.class);
		myAaTerminationsControl=new CwAaTerminationsControl(this, myAtmModelGroup, dcnModelGroup, pwModelGroup);
		myPageView=new AaTerminationsPageView(this, myAaTerminationsControl.getPropertiesView());
		setView(myPageView);
		setFinishEnabled(false);
	}

	@Override
	public void doDestroy(){
		myPageView=null;
		myAtmModelGroup=null;
		myAaTerminationsControl=null;
		super.doDestroy();
	}
	
	/**
	 * Returns false without moving on when validation fails or when the saved model has no
	 * termination or has a termination on an ATM interface not in use.
	 */
	public boolean doNext() {
		//User has next button pressed -> same meaning as Apply
		//Therefore the same logic as in pushing Apply button
		//is used also here
		boolean applyOk = saveChangesRequest(true, true);
		// The termination checks run on the model after saving, so they see what was just stored.
		if (applyOk){
			//Check that some AA Termination is created
			if (!hasRequiredTerminations()){
				String message = myResourceBundle.getString("CommissioningMainControl.aaPageValidationFailed_Text"); //$NON-NLS-1$
				myPageView.showValidationBalloon(message);
				return false;
			} else if (!hasAtmInterfacesInUse()){
				String message = myResourceBundle.getString("CommissioningMainControl.aaPageValidationFailed2_Text");
				myPageView.showValidationBalloon(message);
				return false;
			}
			
			//Activate next panel
			getParentControl().activateNextPanel(this);
		}
		return applyOk;
	}
	
	/**
	 * Saving here is silent and its result is ignored, so going back is never blocked by invalid
	 * data; invalid edits are only skipped.
	 */
	@Override
    public boolean doPrevious() {
		//Use apply to save changes
		if (myAaTerminationsControl.isNextAllowed()){
			saveChangesRequest(true, false);
		}
	    return super.doPrevious();
    }
	
	/* (non-Javadoc)
	 * @see com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl#getDescription()
	 */
	public String getDescription() {
	    return myResourceBundle.getString(AA_TERM_INFO_LABEL); 
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl#activatePanel()
	 */
	@Override
	public void activatePanel() {
		myAaTerminationsControl.activateNotify();
		setNextEnabled(myAaTerminationsControl.isNextAllowed());
	}

	
	@Override
	public String getHelpID() {
		return "TRS_Commissioning_IhspaAtmTerminations";
	}
	
	//-----------------------  Newapply button related methods ------------------------
	
	protected boolean saveChangesRequest(boolean validate, boolean showError){
		boolean applyOk = true;
		if (validate){
			if (showError){
				applyOk = myAaTerminationsControl.validateSubtreeChangesAndShowError();
			} else{
				applyOk = myAaTerminationsControl.validateSubtreeChanges();
			}
		}

		if (applyOk){
			//Write changes to datamodel
			myAaTerminationsControl.storeChangesToDataModel();
			//Save datamodel changes
			saveModelChanges();
			//Update gui for next creation
			myAaTerminationsControl.refresh();
		}
		return applyOk;
	}
	/**
	 * Method for checking that at least one termination is created under AA
	 * @return true if the model has at least one termination otherwise false
	 */
	private boolean hasRequiredTerminations(){
		// With REQUIRED_TERMINATION_COUNT of 1, an empty list fails and any non-empty list passes.
		if (myAtmModelGroup.getAaTerminations().size() < REQUIRED_TERMINATION_COUNT){ //Wrong amount of terminations
			return false;
		} 
		return true;
	}
	
	
	/**
	 * Method for checking that all ATM interfaces under AA are in use
	 * @return true means that all ATM interfaces under AA are in use, otherwise false
	 */
	private boolean hasAtmInterfacesInUse(){
		// Every termination must reach an in-use ATM interface through its VC and VP; an empty
		// list passes, which is why hasRequiredTerminations is checked first.
		for (AaTermination termination : (List<AaTermination>) (List) myAtmModelGroup.getAaTerminations()){
			if (!termination.getVirtualChannel().getVirtualPath().getAtminterface().isInUse()){
				return false;
			}
		}
		return true;
	}
}
