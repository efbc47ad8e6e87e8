/*
 * Edits the DCN model's IpNe, with its QoS settings, together with the first plain Ethernet
 * interface, through a router address and QoS view, and writes the edited copies back to the model
 * group when they differ. refresh() fills the original and copy pairs that doModificationsExist,
 * the has...Changed helpers, the restore methods and storeChangesToDataModel all read, so it has
 * to run before them; clear() empties the pairs again. Validation runs the view's checks first and
 * then doApplyForRouterAddr, which can refuse the apply and notify the user. Change events from
 * the DCN group trigger checkForLoosingData and then refresh, but only while this controller is
 * active and has no ongoing operations.
 */
package com.nokia.em.arieltrs.gui.ipproperties.routerqos;

import com.nokia.em.arieltrs.gui.ipproperties.IpPropertiesControlBase;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpInfo;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.Collection;

import javax.swing.JFrame;

public class RouterAddrAndQosControl extends IpPropertiesControlBase {

    /**
     * Created by each constructor with the model root and set to null in doDestroy, so no method
     * that uses it may be called after destruction.
     */
    protected RouterAddrAndQosView myRouterView;

    /**
     * Only the constructor that takes a parent registers this controller as a change listener on
     * this group.
     */
    protected DcnModelGroup myDcnModelGroup;

    /**
     * Deep copy of the model's IpNe taken in refresh; it stays unedited and serves as the baseline
     * for the modification checks.
     */
    protected IpNe myOrigIpNe;

    /**
     * Deep copy of myOrigIpNe that the view edits and that storeChangesToDataModel hands to
     * addChanges.
     */
    protected IpNe myCopyIpNe;
    
    /**
     * Copy of the first plain Ethernet interface taken in refresh; it is the baseline for the
     * has...Changed helpers.
     */
    protected EthernetDcnIface myOrigEthDcnIface;

    /**
     * Working copy of the Ethernet interface that is edited in the view and stored back alongside
     * the IpNe.
     */
    protected EthernetDcnIface myCopyEthDcnIface;
    
    // configured qos entities
    private QualityOfService myCopyQos;

    /**
     * Constructor for RouterAddrAndQosControl
     * 
     * @param aParent
     * @param aMainControl
     * @param aDcnModelGroup 
     */
    public RouterAddrAndQosControl(IpSubviewControl aParent, EmMainControl aMainControl,
            DcnModelGroup aDcnModelGroup) {

        super(aParent, aMainControl);

        // The view needs the model root, so it is read from aDcnModelGroup before that group is
        // stored in the field.
        myRouterView = new RouterAddrAndQosView(this, aDcnModelGroup.getModelRoot());

        setView(myRouterView);

        myDcnModelGroup = aDcnModelGroup;

        // Registers for change events, so that modelChanged is called for changes in this group.
        myDcnModelGroup.addChangeListener(this);
    }

    /**
     * Constructor for RouterAddrAndQosControl
     * 
     * @param aMainControl
     * @param aDcnModelGroup
     */
    public RouterAddrAndQosControl(EmMainControl aMainControl,
            DcnModelGroup aDcnModelGroup) {

        super(aMainControl);

        myRouterView = new RouterAddrAndQosView(this, aDcnModelGroup.getModelRoot());

        setView(myRouterView);

        // Unlike the other constructor, this one adds no change listener to the group.
        myDcnModelGroup = aDcnModelGroup;       
    }

    /** 
     * clear internal controller references.
     * and set them to null.
     */
    public void doDestroy() {
        // The null check lets a second doDestroy pass, because the field is set to null just
        // below.
        if (myDcnModelGroup != null) {
            myDcnModelGroup.removeChangeListener(this);
        }

        myDcnModelGroup = null;
        myRouterView = null;

        super.doDestroy();
    }

    /**
     * clear internal states
     */
    public void clear() {
        // refresh calls this before it reloads, so when the model has no IpNe, no stale copies
        // remain from an earlier load.
        myOrigIpNe = null;
        myCopyIpNe = null;
        
        myOrigEthDcnIface = null;
        myCopyEthDcnIface = null;
        
        myCopyQos = null;       
        
        super.clear();
    }
    
    /**
     * @return JFrame
     */
    public JFrame getParentFrame() {
        return PoseidonRuntime.getRuntime().getService(
                UserInterface.class).getFrame();
    }
    
    /**
     * @return true if the Ethernet interface, the IpNe,
     *         its QoS settings or the view have been
     *         modified
     */
    public boolean doModificationsExist() {

        // Both copies exist only after refresh has found an IpNe; before that, no modifications
        // are reported. The QoS copy is taken from myCopyIpNe, so it is compared with the QoS of
        // the original IpNe.
        if(myCopyEthDcnIface != null && myCopyIpNe != null){
            return myCopyEthDcnIface.isModified(myOrigEthDcnIface)  || 
                   myCopyIpNe.isModified(myOrigIpNe) || 
                   (myCopyQos != null && myCopyQos.isModified(myOrigIpNe.getQualityOfService())) ||
                   myRouterView.hasModifications();
            }       

        return false;
    }

    /**
     * check if Apply button should be enabled.
     *
     * @return the view's answer whether applying is allowed
     */
    public boolean isApplyAllowed() {

        return myRouterView.isApplyAllowed();
    }

    /**
     * Implementation determined the answer as follows:
     * modelObject instanceof EthernetDcnIface) or
     * modelObject instanceof IpNe)
     * 
     * @param modelObject
     * 
     * @return true if modelObject instanceof
     *         EthernetDcnIface) or modelObject instanceof
     *         IpNe)
     */
    public boolean isModelForThisController(Object modelObject) {
        // QualityOfService is not among the accepted types, so modelChanged ignores an event whose
        // object is only a QoS entry.
        return ((modelObject instanceof EthernetDcnIface) ||
                (modelObject instanceof IpNe));
    }

    public void storeChangesToDataModel() {
        if (doModificationsExist()) {
            
        	// VLAN priorities are derived into myCopyQos, which belongs to myCopyIpNe, before that
        	// IpNe is handed to the model, so the stored copy carries them.
        	if(null != myCopyQos) {
    			updateVlanPriorities();
    		}
            // Once any modification exists, both copies are added, even if only one of them was
            // edited.
            myDcnModelGroup.addChanges(myCopyEthDcnIface);
            myDcnModelGroup.addChanges(myCopyIpNe);
        }
    }

	// Traffic types other than SG1..SG6 take the VLAN priority of the
	// SG traffic type that matches their PHB.
	@SuppressWarnings("unchecked")
	private void updateVlanPriorities() {
        
       // The values collection is cast through a raw Collection to iterate it as TrafficTypeEntry
       // objects.
       for(TrafficTypeEntry trafficTypePrio : (Collection<TrafficTypeEntry>) (Collection) myCopyQos.getTrafficTypeEntries().values()){
    	   
    	   // The SG entries are the source of the priorities, so they are never overwritten here.
    	   if ((trafficTypePrio.getTrafficType() == TrafficType.SG1) ||
    			   (trafficTypePrio.getTrafficType() == TrafficType.SG2) ||
    			   (trafficTypePrio.getTrafficType() == TrafficType.SG3) ||
    			   (trafficTypePrio.getTrafficType() == TrafficType.SG4) ||
    			   (trafficTypePrio.getTrafficType() == TrafficType.SG5) ||
    			   (trafficTypePrio.getTrafficType() == TrafficType.SG6)) {
    		   continue;
    	   }
    	   
    	   // The PHB is mapped to a source entry in this order: EF to SG1, AF4 to SG2, AF3 to SG3,
    	   // AF2 to SG4, AF1 to SG5, BE to SG6. For example, an entry with AF3 takes SG3's VLAN
    	   // priority, say 4. An entry with any other PHB keeps its own value.
    	   if(trafficTypePrio.getPhb() == PerHopBehaviour.EF ) {           
               trafficTypePrio.setVlanPrio
               (myCopyQos.getTrafficTypeEntry(TrafficType.SG1).getVlanPrio()); 
           } else if (trafficTypePrio.getPhb() == PerHopBehaviour.AF4 ) {
        	    trafficTypePrio.setVlanPrio
                (myCopyQos.getTrafficTypeEntry(TrafficType.SG2).getVlanPrio());
           } else if (trafficTypePrio.getPhb() == PerHopBehaviour.AF3 ) {
                    trafficTypePrio.setVlanPrio
                    (myCopyQos.getTrafficTypeEntry(TrafficType.SG3).getVlanPrio());
           } else if (trafficTypePrio.getPhb() == PerHopBehaviour.AF2 ) {
               trafficTypePrio.setVlanPrio
               (myCopyQos.getTrafficTypeEntry(TrafficType.SG4).getVlanPrio());
           } else if (trafficTypePrio.getPhb() == PerHopBehaviour.AF1 ) {
               trafficTypePrio.setVlanPrio
               (myCopyQos.getTrafficTypeEntry(TrafficType.SG5).getVlanPrio());
           } else if (trafficTypePrio.getPhb() ==  PerHopBehaviour.BE) {
                    trafficTypePrio.setVlanPrio
                    (myCopyQos.getTrafficTypeEntry(TrafficType.SG6).getVlanPrio());                
           }  		   
       }
    }

    /**
     * Validate user input
     * 
     * @return true if user input is valid
     */
    public boolean validateChangesAndShowError() {
    	
        // The view's checks run first and show their errors; the router address check runs only if
        // those checks pass.
        boolean isValid = myRouterView.validateChanges(true);
        if(isValid){
        	isValid = doApplyForRouterAddr();
    	}

        return isValid;
    }

    /**
     * Validate user input
     *
     * @return true if user input is valid
     */
    public boolean validateChanges() {
    	
        // The view's checks run without showing errors, but doApplyForRouterAddr can still notify
        // the user.
        boolean isValid = myRouterView.validateChanges(false);
		if(isValid){
			isValid = doApplyForRouterAddr();
		}

        return isValid;
    }

    /**
     * If this controller is active, has no ongoing
     * operations and the change is related to models
     * that this controller is interested in, then calls
     * checkForLoosingData() to check for loosing data
     * and refreshes the view.
     * 
     * @param modelChangeEvent
     */
    public void modelChanged(ModelChangeEvent modelChangeEvent) {
        // Events are ignored while the controller is inactive or busy, and when they come from a
        // group other than a DcnModelGroup.
        if (!isActive() || hasOngoingOperations() ||
            !(modelChangeEvent.getModelGroup() instanceof DcnModelGroup)) {
            return;
        }

        ModelObject changedModelObject = modelChangeEvent.getModelObject();

        // A null model object is treated as a change that concerns this controller.
        if (!isModelForThisController(changedModelObject) && changedModelObject != null) {
            return;
        }
        
        // The check runs before refresh, because refresh discards the current copies.
        checkForLoosingData();
        refresh();
    }

    /**
     * initialize to view.
     * 
     * initializes the internal states and sets model
     * to the view.
     */
    public void refresh() {

        clear();

        if (myDcnModelGroup.getIpNe() != null) {
            
            // Two deep copies are made: a fixed baseline and a working copy of that baseline.
            // Later changes to the model therefore do not affect the comparison until the next
            // refresh.
            myOrigIpNe = (IpNe) myDcnModelGroup.getIpNe()
                    .getDeepCopy();
            
            myCopyIpNe = (IpNe) myOrigIpNe.getDeepCopy();
            
            myCopyQos = myCopyIpNe.getQualityOfService();
            
            // Expects at least one plain Ethernet interface whenever an IpNe exists, since next()
            // is called without a hasNext() check. The first one returned is the interface edited
            // here.
            myOrigEthDcnIface = (EthernetDcnIface) myDcnModelGroup.getPlainEthernetInterfaces().iterator().next().getCopy();
        
            myCopyEthDcnIface = (EthernetDcnIface) myOrigEthDcnIface.getCopy();            
            
            // The view receives a model only when an IpNe exists.
            myRouterView.setUsedModel(myCopyIpNe, myCopyEthDcnIface);
        }
        // The copies have just been made equal to the originals, so there are no unsaved changes.
        setHasUnsavedChanges(false);
        updateGuiState();
    }

    boolean hasRouterAddressChanged(){
        // A null original address always counts as changed, even when the copy is also null.
        if (myOrigEthDcnIface.getPublicIpAddr() != null){
            return !myOrigEthDcnIface.getPublicIpAddr().equals(
                    myCopyEthDcnIface.getPublicIpAddr());
        }
        else{
            return true;
        }
    }
    
    boolean hasNatAddressChanged(){
        // As for the router address, a null original NAT address always counts as changed.
        if (myOrigIpNe.getNatAddress() != null){
            return !myOrigIpNe.getNatAddress().equals(
                    myCopyIpNe.getNatAddress());
        }
        else{
            return true;
        }
    }
    
    boolean hasRouterNetmaskChanged(){
        // A null original netmask always counts as changed.
        if (myOrigEthDcnIface.getNetmask() != null){
            return !myOrigEthDcnIface.getNetmask().equals(
                    myCopyEthDcnIface.getNetmask());
        }
        else{
            return true;
        }
    }
    
    boolean hasRouterBandwidthChanged(){
        return myOrigEthDcnIface.getShapedBandwidth() != 
        myCopyEthDcnIface.getShapedBandwidth();
    }
	    
    public boolean hasRouterEhtOverheadInclusionChanged(){
    	return myOrigEthDcnIface.isUpperLayerShaping() !=
    		myCopyEthDcnIface.isUpperLayerShaping();
    }

    boolean hasVlanMappingInUseChanged(){
        return myOrigEthDcnIface.isVlanMappingInUse() != 
        myCopyEthDcnIface.isVlanMappingInUse();
    }
    
    boolean hasVlanIdChanged(){
        return myOrigEthDcnIface.getVlanId() != myCopyEthDcnIface.getVlanId();
    }
    
    /**
     * The site counts as configured only if TrsIpInfo exists and both its public address and its
     * netmask are non-empty.
     */
    boolean isTrsSiteConfigured() {
        
        IpInfo trsIpInfo =
            myDcnModelGroup.findIpInfo("TrsIpInfo");

        if (trsIpInfo != null) {
            return !trsIpInfo.getPublicIpAddress().isEmpty() &&
                   !trsIpInfo.getNetmask().isEmpty();
        }
        return false;
    }
    
    // True if TOP is enabled in the settings and a TOP capable unit is present.
    boolean isTopAvailable() {

        HwModelGroup myHwModelGroup = myDcnModelGroup.getModelRoot().
            getModelGroup(HwModelGroup.class);
        
        // Without a HwModelGroup, the result is false.
        if (myHwModelGroup != null) {
            @SuppressWarnings("unchecked")
            Collection <Unit> hwUnits = myHwModelGroup.getUnits();
            
            for (Unit unit : hwUnits) {
                // The TopSupported setting defaults to true. It is read for each unit, and the
                // result is true at the first unit that has one of the listed actual types; these
                // are the same six types that isGigaEthernet checks.
                if (myMainControl.getSettings().get("TopSupported", true) && 
                    ((unit.getActualType() == 16) ||
                     (unit.getActualType() == 20) ||
                     (unit.getActualType() == 18) ||
                     (unit.getActualType() == 21) || 
                     (unit.getActualType() == 19) ||
                     (unit.getActualType() == 22))) {

                    return true;
                }
            }
        }
        return false;
    }
    
    public void restoreDefaultQueueWeights() {
        // Sets fixed weights that fall by a factor of ten from AF4 (10000) down to BE (1); EF is
        // not given a weight here. Like the other restore method, it needs refresh to have set
        // myCopyQos.
        myCopyQos.getPhbEntry(PerHopBehaviour.AF4).setQueueWeight(10000);
        myCopyQos.getPhbEntry(PerHopBehaviour.AF3).setQueueWeight(1000);
        myCopyQos.getPhbEntry(PerHopBehaviour.AF2).setQueueWeight(100);
        myCopyQos.getPhbEntry(PerHopBehaviour.AF1).setQueueWeight(10);
        myCopyQos.getPhbEntry(PerHopBehaviour.BE ).setQueueWeight(1);
    }    
    
    /**
     * Reset the traffic type settings for default values
     */
    public void restoreDefaultTrafficTypeSettings(){
      myCopyQos.restoreWnDefaultTrafficTypeSettings();
    }
    
    protected boolean doApplyForRouterAddr() {
        
    	// Returns true unless all of the following hold: snapshot mode is on, the controller is
    	// not in the commissioning wizard, and the router address or the netmask has changed. For
    	// example, in snapshot mode outside the wizard with a new netmask, every operand is false,
    	// so the user is notified and validation fails.
    	if(!(myMainControl.getPermanentState() == 3 ||
            myMainControl.isSnapshotMode()) ||
            isInCommissioningWizard() || 
            (!hasRouterAddressChanged() && !hasRouterNetmaskChanged()) ||
    	    !myMainControl.isSnapshotMode()){
            return true;
        }
        
        myMainControl.notifyUser(EmMainControl.NotifyReason.SNAPSHOT_SENDING);
        
        return false;
    }
    
    public boolean isGigaEthernet(){
        HwModelGroup hwModelGroup = 
            myDcnModelGroup.getModelRoot().getModelGroup(HwModelGroup.class);
        
        @SuppressWarnings("unchecked")
		Collection<Unit> units = hwModelGroup.getUnits();
        
        // The result is true at the first unit whose actual type is in the listed set, and false
        // when no unit matches or the collection is empty.
        for (Unit unit : units) {
            int actualType  = unit.getActualType();
            
            if(actualType == 19 ||
               actualType == 22 ||
               actualType == 16 ||
               actualType == 20 ||
               actualType == 18 ||
               actualType == 21){
                
                return true;
            }
        }

        return false;
    }

    /**
     * Always reports no change, whatever the current state.
     */
    public boolean hasTrafficPathShapingChanged() {
        return false;        
    }
       
    boolean hasEnableQoSChanged() {
    	// The QoS enable flag of the Ethernet interface copy is compared with the baseline.
    	return myOrigEthDcnIface.isQosEnabled()
        != myCopyEthDcnIface.isQosEnabled();
    }

    public boolean hasTotalShaperInformationRateChanged() {
    	return myOrigEthDcnIface.getTotalShaperInformationRate()
        != myCopyEthDcnIface.getTotalShaperInformationRate();
    }
    
    public boolean hasTotalShaperBurstSizeChanged() {
    	return myOrigEthDcnIface.getTotalShaperBurstSize()
        != myCopyEthDcnIface.getTotalShaperBurstSize();
    }
}
