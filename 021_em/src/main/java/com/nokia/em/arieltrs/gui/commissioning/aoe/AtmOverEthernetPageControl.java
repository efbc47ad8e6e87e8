package com.nokia.em.arieltrs.gui.commissioning.aoe;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;

import java.util.List;

/**
 * This Class is control for Commissioning Wizard's AoE Page. 
 */
public class AtmOverEthernetPageControl extends CommissioningWizardPageControl {

	private static final String AOE_INFO_LABEL = "AtmOverEthernetView.AtmOverEthernetTitleInfo_Text";
	private CwAtmOverEthernetControl myAtmOverEthernetControl;
	private AtmOverEthernetPageView myAoePageView;
	private PseudowireModelGroup myPwModelGroup;
	
	/**
	 * Constructor of the class
	 * @param parent
	 * @param panelName
	 */
	public AtmOverEthernetPageControl(CommissioningMainControl parent, String panelName){
		super(parent, panelName);
		myPwModelGroup=myParentController.getModelRoot()
			.getModelGroup(PseudowireModelGroup.class);
		HwModelGroup hwModelGroup=myParentController.getModelRoot()
			.getModelGroup(HwModelGroup.class);
		AtmModelGroup atmModelGroup=myParentController.getModelRoot()
		.getModelGroup(AtmModelGroup.class);
		myAtmOverEthernetControl=new CwAtmOverEthernetControl(parent.getArielMainControl(), this, myPwModelGroup, hwModelGroup, atmModelGroup);
		myAoePageView=new AtmOverEthernetPageView(this, myAtmOverEthernetControl.getPropertiesView());
		setView(myAoePageView);
		setFinishEnabled(false);
	}
	
	@Override
	public void doDestroy(){
		// The control is destroyed here before references are dropped.
		myAtmOverEthernetControl.doDestroy();
		myAtmOverEthernetControl=null;
		myAoePageView=null;
		myPwModelGroup=null;
		super.doDestroy();
	}
	
	@Override
	protected void activatePanel() {
		myAtmOverEthernetControl.activateNotify();
		setNextEnabled(myAtmOverEthernetControl.isNextAllowed());
	}
	
	public String getDescription() {
		return myResourceBundle.getString(AOE_INFO_LABEL);
	}
	
	@Override
	public String getHelpID() {
		return "TRS_Commissioning_ATMOverEthernet";
		}

	public boolean doNext() {
		//User has pressed next -> now we use it as equal with save button
		boolean applyOk = saveChangesRequest(true, true);
		if (applyOk){
			// Without any Ethernet interface in use, an empty pseudowire configuration is
			// accepted.
			if (hasEthernetInterfacesInUse() && !hasPseudowire()){
				//At least one valid Pw needed
				String message = myResourceBundle.getString("CommissioningMainControl.aoePageValidationFailed_Text"); //$NON-NLS-1$
				myAoePageView.showValidationBalloon(message);
				return false;
			}
			//Activate next panel
			getParentControl().activateNextPanel(this);
		}
		return applyOk;
	}
	
	@Override
	public boolean doPrevious() {
		//Use apply to save changes
		if (myAtmOverEthernetControl.isNextAllowed()){
			// Saves silently and only when the child allows sending; going back is never blocked.
			saveChangesRequest(true, false);
		}
		return super.doPrevious();
	}
	
	/**
	 * Same order as the AA page: validate, store, save model, refresh; a validation failure leaves
	 * model and view untouched.
	 */
	protected boolean saveChangesRequest(boolean validate, boolean showError){
		boolean applyOk = true;
		if (validate){
			if (showError){
				applyOk = myAtmOverEthernetControl.validateSubtreeChangesAndShowError();
			} else{
				applyOk = myAtmOverEthernetControl.validateSubtreeChanges();
			}
		}
		
		if (applyOk){
			//Write changes to datamodel
			myAtmOverEthernetControl.storeChangesToDataModel();
			//Save datamodel changes
			saveModelChanges();
			//Update gui for next creation
			myAtmOverEthernetControl.refresh();
		}
		return applyOk;
	}
	
	//------------------------------------ Validation related methods -------------------------------------
	/**
	 * Check if any ethernet interface of the model is in use
	 * @return true if at least one interface is inUse otherwise false.
	 */
	private boolean hasEthernetInterfacesInUse(){
		// Reads the hardware group from the model root on each call, so it reflects the current
		// model.
		for (Interface iface : (List<Interface>) (List) myParentController.getModelRoot()
				.getModelGroup(HwModelGroup.class).getInterfaces()){
			if (iface instanceof EthernetInterface){
				if (iface.isInUse()){
					return true;
				}		
			}
		}
		return false;	
	}
	
	/**
	 * Check if model has pseudowires
	 * @return true if at least one tunnel has pseudowires
	 */
	private boolean hasPseudowire(){
		// A missing pseudowire NE counts as having no pseudowires.
		if (myPwModelGroup.getPseudowireNe() != null){
			for (PseudowireTunnel tunnel : (List<PseudowireTunnel>) (List) myPwModelGroup.getPseudowireNe().getPseudowireTunnels()){
				if (!tunnel.getPseudowires().isEmpty()){
					return true;
				}
			}
		}
		return false;
	}

}
