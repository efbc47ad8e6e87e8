package com.nokia.em.arieltrs.gui.ipproperties.lnqos;

import com.nokia.em.arieltrs.gui.ipproperties.IpPropertiesControlBase;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.List;

import javax.swing.JFrame;

/**
 * Controller for the QoS subview; edits a deep copy of the IpNe and hands it to the model group
 * only on store.
 */
public class LnQosControl extends IpPropertiesControlBase {
	
	protected LnQosView myQosView = new LnQosView(this);
	
	protected DcnModelGroup  myDcnModelGroup;
	
	// original IpNe
	protected IpNe myOrigIpNe;
	
	// working copy of the IpNe edited in the view
	protected IpNe myCopyIpNe;
	
	// configured qos entities
	private QualityOfService myCopyQos;
	
	
	/**
	 * Constructor for LnQosControl
	 * 
	 * @param aParent
	 * @param aMainControl
	 * @param aDcnModelGroup
	 */
	public LnQosControl(IpSubviewControl aParent, EmMainControl aMainControl, DcnModelGroup aDcnModelGroup) {
		super(aParent, aMainControl);
		setView(myQosView);
		
		myDcnModelGroup = aDcnModelGroup;
		
		// Registered for model changes so that refreshing or losing edited data can be detected;
		// this class never removes the listener itself.
		myDcnModelGroup.addChangeListener(this);
	}
	  
	
	/**
	 * Constructor for LnQosControl
	 * 
	 * @param aMainControl
	 * @param aDcnModelGroup
	 */
	public LnQosControl(EmMainControl aMainControl, DcnModelGroup aDcnModelGroup) {
		super(aMainControl);
		setView(myQosView);
		
		myDcnModelGroup = aDcnModelGroup;
		
		myDcnModelGroup.addChangeListener(this);
	}

	
	/**
	 * Reset the scheduling weights in the UI for default values.
	 */
	public void restoreDefaultQueueWeights() {
	  // Throws NullPointerException if called before refresh() has found an IpNe, or after
	  // clear().
	  myCopyQos.restoreDefaultQueueWeights();
	}
	
	/**
	 * Reset the traffic type settings for default values
	 */
	public void restoreDefaultTrafficTypeSettings(){
	  myCopyQos.restoreLnDefaultTrafficTypeSettings();
	}

	/**
	 * clear internal states
	 */
	public void clear() {
	    myOrigIpNe = null;
	    myCopyIpNe = null;
	    myCopyQos = null;
	    
		super.clear();
	}
	
	/**
	 * Reloads copies of the IpNe and its QoS settings and passes them to the view.
	 */
	public void refresh() {
		
		// Drops the previous copies first, so the view never keeps editing objects from an older
		// model state.
		clear();
		
		if (myDcnModelGroup.getIpNe() != null) {
            
            // Two deep copies are taken: the original is a snapshot of the model at refresh time,
            // and the second is the one edited. Comparing them is what doModificationsExist()
            // relies on.
            myOrigIpNe = (IpNe) myDcnModelGroup.getIpNe().getDeepCopy();
            myCopyIpNe = (IpNe) myOrigIpNe.getDeepCopy();
            
            // The QoS object belongs to the working copy, so edits through myCopyQos are stored
            // along with myCopyIpNe.
            myCopyQos = myCopyIpNe.getQualityOfService();
            
            SecurityModelGroup securityModel = myDcnModelGroup.getModelRoot().getModelGroup(SecurityModelGroup.class);        
            myQosView.setUsedModel(myCopyIpNe, securityModel);
		}
		// A fresh reload counts as unchanged, even when no IpNe exists and the view was not given
		// a model.
		setHasUnsavedChanges(false);
		updateGuiState();
	}
	
	/**
	 * check if Apply button should be enabled.
     *
     * @return the view's answer whether applying is allowed
     */
	public boolean isApplyAllowed() {
		return myQosView.isApplyAllowed();
	}

	/**
	 * store current changes to data model
	 */
	public void storeChangesToDataModel() {
		
        if (doModificationsExist()) {
        	// Only the working IpNe is handed over; the QoS edits go with it because myCopyQos is
        	// part of that object.
        	myDcnModelGroup.addChanges(myCopyIpNe);
        }
	}
	

	/**
     * Validate user input
     * 
     * @return true if user input is valid
     */
    public boolean validateChangesAndShowError() {
        return myQosView.validateChanges(true);
    }

    /**
	 *  Validates user input without showing errors.
     *   
     * @return the result from the validation query.
     */
	public boolean validateChanges() {
		return myQosView.validateChanges(false);
	}
	
	/**
     * @return true if the IpNe, its QoS settings or the view
     *  have been modified
     */
    public boolean doModificationsExist() {
        
    	// Without a loaded IpNe nothing can be modified, whatever state the view reports.
    	if (myCopyIpNe != null ) {
            
            return myCopyIpNe.isModified(myOrigIpNe) ||
            		(myCopyQos != null && myCopyQos.isModified(myOrigIpNe.getQualityOfService())) ||
                    myQosView.hasModifications();
        }
        return false;
    }
    
    
    /**
     * Implementation determined the answer as follows:
     *  modelObject instanceof IpNe) or
     *  modelObject instanceof QualityOfService) 
     * 
     * @param modelObject
     * 
     * @return true if modelObject instanceof IpNe) or
     *  modelObject instanceof QualityOfService) 
     */
	public boolean isModelForThisController(Object modelObject) {
		
		 return ((modelObject instanceof IpNe) || 
                 (modelObject instanceof QualityOfService)); 
	}

	/**
     * If change is related models that this controller is interested then
     *  calls checkForLoosingData() to checks for loosing data,
     *  unless running in the commissioning wizard.
     * 
     * @param modelChangeEvent
     */
	public void modelChanged(ModelChangeEvent modelChangeEvent) {
		
	    ModelObject changedModelObject = modelChangeEvent.getModelObject();
	    
	    // A null model object is treated as a general change and still leads to the data-loss
	    // check.
	    if (!isModelForThisController(changedModelObject) && changedModelObject != null) {
            return;
	    }
	    
	    // Inside the commissioning wizard, model changes never trigger the data-loss check.
	    if(!isInCommissioningWizard()) {
	            checkForLoosingData();
        }
	}
	
	boolean isTopAvailable() {

        HwModelGroup myHwModelGroup = myDcnModelGroup.getModelRoot()
        .getModelGroup(HwModelGroup.class);

        if (myHwModelGroup != null) {
            @SuppressWarnings("unchecked")
            List <Unit> hwUnits = myHwModelGroup.getUnits();

            for (Unit unit : hwUnits) {
                // Returns true as soon as any unit has one of the listed actual types; with no HW
                // model group the answer is false.
                if (unit.getActualType() == 16 ||
                    unit.getActualType() == 20 ||
                    unit.getActualType() == 18 ||
                    unit.getActualType() == 22){
                    
                            return true;
                }
            }
        }
        return false;
    }
	
	boolean isBtsSiteConfigured() {

        IpInfo btsIpInfo =
            myDcnModelGroup.findIpInfo("BtsIpInfo");


        if (btsIpInfo != null) {
            // A site counts as configured only when a BtsIpInfo exists and its device id is
            // non-empty.
            return btsIpInfo.getDeviceId().length() > 0;
        }
        return false;
    }

	
	public JFrame getParentFrame() {
		return PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
	}
}
