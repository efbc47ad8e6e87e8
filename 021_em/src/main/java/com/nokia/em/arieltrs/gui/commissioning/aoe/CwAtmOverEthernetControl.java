package com.nokia.em.arieltrs.gui.commissioning.aoe;

import com.nokia.em.arieltrs.gui.atmproperties.aoe.AtmOverEthernetControl;
import com.nokia.em.arieltrs.gui.atmproperties.aoe.PseudowireBaseControl;
import com.nokia.em.arieltrs.gui.atmproperties.aoe.PseudowirePropertyControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.List;

import javax.swing.JFrame;

/**
 * This class is Commissioning Wizard's AoE page's controller
 */
public class CwAtmOverEthernetControl extends AtmOverEthernetControl {

	private AtmOverEthernetPageControl myPageControl;
	//Flag is set to true when the changes are controlled to model object
	private boolean mySaveChanges;

	/**
	 * Constructor of the class
	 * @param parent
	 * @param pageControl
	 * @param pwModelGroup
	 * @param hwModelGroup
	 * @param atmModelGroup
	 */
	public CwAtmOverEthernetControl(EmMainControl parent, AtmOverEthernetPageControl pageControl, PseudowireModelGroup pwModelGroup, HwModelGroup hwModelGroup, AtmModelGroup atmModelGroup) {
		super(parent, pwModelGroup, hwModelGroup, atmModelGroup);
		myPageControl=pageControl;
	}
	
	@Override
	public void doDestroy(){
		myPageControl=null;
		super.doDestroy();
	}
	
	protected boolean isNextAllowed(){
		//Check for apply allowing on current child control
		PseudowireBaseControl activeControl = (PseudowireBaseControl) getActiveChildControl();
		// Unlike the AA page, no active child means Next is disabled.
		if (activeControl != null){
			return activeControl.isSendAllowed();
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.nokia.em.arieltrs.gui.atmproperties.aoe.AtmOverEthernetControl#isInCommissioningWizard()
	 */
	@Override
	public boolean isInCommissioningWizard() {
	    return true;
	}
	
	@Override
	protected boolean isCreatingNewPseudowire() {
		PseudowireBaseControl activeControl = (PseudowireBaseControl) getActiveChildControl();
		if (activeControl instanceof PseudowirePropertyControl){
			return activeControl.isCreatingNew();
		} else {
			return false;
		}
	}

	@Override
	public boolean isTreeActionAllowed() {
		//Tree actions are allowed only when the active child control allows sending
		PseudowireBaseControl activeControl = (PseudowireBaseControl) getActiveChildControl();
		// No active child blocks tree actions here too.
		if (activeControl != null){
			return activeControl.isSendAllowed();
		} else {
			return false;
		}
	}
	
	@Override
	public void setApplyButtonEnabled(boolean enabled) {
		//Let default "apply" control the next button of page
		myPageControl.setNextEnabled(enabled);
		myAoeView.updateGuiState();
	}
	
	@Override
	public EmMainControl getMainControl(){
		return myMainControl;
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.arieltrs.gui.atmproperties.aoe.AtmOverEthernetControl#getParentFrame()
	 */
	@Override
	public JFrame getParentFrame() {
		return PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
	}
	
	//------------------------------------ Misc methods --------------------------------------------------
	@Override
	public boolean isModifyingAllowed(){
		return true;
	}
	
	
	//------------------------------------- Selection related methods -------------------------------------
	
	@Override
	public void refresh(){
		//In default case two different panels are used to display
		//result so we must handle things a little bit different way
		super.refresh();
		if (isNextAllowed()) {
			setApplyButtonEnabled(true);
		}
		else {
			setApplyButtonEnabled(false);
		}
	}
	
	@Override
	public void setSelectedItem(Object selectedItem,boolean allowUnmaskedMultipleSelection){
		boolean proceedSelection=true;
		boolean updateSelection=false;
		// Saving is suppressed while mySaveChanges is false during restoreLastSelection; a failed
		// save restores the previously edited object in the view.
		if (mySaveChanges && hasSubtreeUnsavedChanges()){
			if(!myPageControl.saveChangesRequest(true, true)){
				proceedSelection = false;
				//Restore selection to the view
				PseudowireBaseControl activeControl = (PseudowireBaseControl) getActiveChildControl();
				myAoeView.restoreSelection(activeControl.getModelObject());
			} else {
				updateSelection=true;
			}
		}
		if (proceedSelection){
			super.setSelectedItem(selectedItem,allowUnmaskedMultipleSelection);
		} 
		if (updateSelection){
			myAoeView.setSelectedItem(selectedItem,null);
		}
	}
	
	
	//---------------------------------------- Creation requests --------------------------------------------

	@Override
	protected void createPwTunnelRequest() {
		// Creation proceeds only after a successful validated save.
		if (myPageControl.saveChangesRequest(true, true)){
			super.createPwTunnelRequest();
			//Update gui for next creation
			myAoeView.updateGuiState();
		}
	}
	
	@Override
	protected void createPseudowireRequest(PseudowireTunnel pwTunnelObj) {
		if (myPageControl.saveChangesRequest(true, true)){
			//Tunnel object is taken here to master copy 'cause this can be created tunnel
			//Get the proper master copy from model
			PseudowireTunnel masterTunnel = findParentTunnel(pwTunnelObj.getPwTunnelId());
			if (masterTunnel != null){
				super.createPseudowireRequest(masterTunnel);
				//Update gui for next creation
				myAoeView.updateGuiState();
			} 
		}
	}
	
	private PseudowireTunnel findParentTunnel(int pwTunnelId){
		for (PseudowireTunnel pwTunnel : (List<PseudowireTunnel>) (List) myPwModelGroup.getPseudowireNe().getPseudowireTunnels()){
			if (pwTunnel.getPwTunnelId() == pwTunnelId){
				// Returns a deep copy, so edits do not touch the model tunnel directly.
				return (PseudowireTunnel) pwTunnel.getDeepCopy();
			}
		}
		return null;
	}
	
	//---------------------------------------- Delete requests ------------------------------------------------
	@Override
	protected void deleteRequest() {
		//Saving changes is requested for case where delete causes termination to be deleted,
		//with such case we want to save other configured terminations first
		myPageControl.saveChangesRequest(false, false);
	}
	
	//----------------------------------------- Miscellaneous methods --------------------------------------
	
	@Override
	protected void restoreLastSelection(Object lastMasterSelection){
		// This method replaces the use of super.restoreLastSelection
		Object selectedPseudowire = null;
		//********************* Part from super.restoreLastSelection ****************************
		//If  there was selected AtmOverEthernet lower level OR
		// another PseudowireTunnel then  return the first PseudowireTunnel on the list
		mySaveChanges = false;
		// A previous tunnel selection maps to the first tunnel, not the same one.
		if ((lastMasterSelection instanceof PseudowireTunnel)){
			List<PseudowireTunnel> tunnels = (List<PseudowireTunnel>) (List) myPwModelGroup.getPseudowireNe().getPseudowireTunnels();
			if (!tunnels.isEmpty()){
				selectedPseudowire = tunnels.get(0);
			}
		}
		//Check if it has been a pseudowire whith the same PW id	
		else if ( lastMasterSelection instanceof Pseudowire ){
			for (PseudowireTunnel tunnel : (List<PseudowireTunnel>) (List) myPwModelGroup.getPseudowireNe().getPseudowireTunnels()){
				List<Pseudowire> pseudowires = (List<Pseudowire>) (List) tunnel.getPseudowires();
				// An exact match is tried first; otherwise a pseudowire with the same pwId is
				// used. Later tunnels overwrite an earlier match.
				int index = pseudowires.indexOf(lastMasterSelection);
				if (index != -1){
					selectedPseudowire = pseudowires.get(index);
				} else {
					//If the actual reference were destroyed, then search for the same pwId
					for (Pseudowire pw : pseudowires){
						if ( pw.getPwId() == ((Pseudowire)lastMasterSelection).getPwId()){
							selectedPseudowire = pw;
							break;
						}
					}
				}
			}
		}
		
		// Falls back to the pseudowire NE when nothing matches, which may itself be null.
		if (selectedPseudowire == null){
			// return the AtmOverEthernet object 
			selectedPseudowire = myPwModelGroup.getPseudowireNe();
		}
		
		setSelectedItem(selectedPseudowire,false);
		myAoeView.setSelectedItem(selectedPseudowire,null);
		//********************* End part from super.restoreLastSelection ****************************
		mySaveChanges=true;
	}
}
