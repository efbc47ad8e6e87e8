package com.nokia.em.arieltrs.gui.ipproperties.ipiub;

import com.nokia.em.arieltrs.gui.ipproperties.IpPropertiesControlBase;
import com.nokia.em.arieltrs.gui.ipproperties.IpSubviewControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.List;

import javax.swing.JFrame;

/**
 * Controller for the IP Iub properties subview. It holds two working pairs, a frozen original and
 * an editable copy, for the IP NE and for the first plain Ethernet DCN interface, and compares the
 * two members of each pair to detect user edits.
 */
public class IpIubControl extends IpPropertiesControlBase {

	protected IpNe myOrigIpNe;
	protected IpNe myCopyIpNe;
    protected EthernetDcnIface myOriginalEthernetInterface;
    protected EthernetDcnIface myCopyEthernetInterface;
		
	protected DcnModelGroup myDcnModelGroup;	
	protected IpIubView myIpIubView;

	/**
	 * C'tor.
	 * @param parentControl parent control.
	 * @param parentMainControl control of main view.
	 * @param dcnModelGroup DCN Model Group object.
	 */	
	public IpIubControl(IpSubviewControl parentControl, EmMainControl parentMainControl, DcnModelGroup dcnModelGroup) {
		super(parentControl, parentMainControl);
		
		myIpIubView = new IpIubView(this, dcnModelGroup.getModelRoot());
		setView(myIpIubView);
		myDcnModelGroup = dcnModelGroup;
		// Only this constructor registers for model change events; an instance built with the
		// other constructor never receives modelChanged calls from the group.
		myDcnModelGroup.addChangeListener(this);
	}
	
	/**
	 * IP IUB FTJA/FTIA Properties c'tor.
	 * @param mainControl control of main view.
	 * @param dcnModelGroup DCN model group  
	 */	
	public IpIubControl(EmMainControl mainControl, DcnModelGroup dcnModelGroup) {
		super(mainControl);
		
		myIpIubView = new IpIubView(this, dcnModelGroup.getModelRoot());
		setView(myIpIubView);
		myDcnModelGroup = dcnModelGroup;
	}
		
	/**
	 * Clear all information.
	 */
	public void clear()
	{
		myOrigIpNe = null;
		myCopyIpNe = null;
		myOriginalEthernetInterface = null;
        myCopyEthernetInterface = null;
		super.clear();
	}
	
	/**
	 * Cleans up memory before object is removed.
	 */
	public void doDestroy()
	{
	    if (myDcnModelGroup != null) {
	    	myDcnModelGroup.removeChangeListener(this);
	    }
	    myDcnModelGroup = null;
	    // Releases the base class view reference before the base teardown runs.
	    myView = null;
	    super.doDestroy();
	}

	/**
	 * Checks if model objects has modifications.
	 * @return true if any model object has modifications, false otherwise.
	 */
	public boolean doModificationsExist()
	{
		// Both pairs are filled independently in refresh, so either copy can be null when the
		// group has no IP NE or no plain Ethernet interface; in that case nothing is reported as
		// modified.
		if (myCopyIpNe == null || myCopyEthernetInterface == null)
		{
			return false;
		}
		
		return myCopyIpNe.isModified(myOrigIpNe) || myCopyEthernetInterface.isModified(myOriginalEthernetInterface);
	}
	
	
	public JFrame getParentFrame() {
		UserInterface  uIService = PoseidonRuntime.getRuntime().getService(UserInterface.class);
		return uIService.getFrame();		
	}
	
	public boolean isApplyAllowed() {
		return myIpIubView.isApplyAllowed();
	}
	
	/**
	 * Checks if object contains model associated with this controller.
	 * @param object object to examine.
	 * @return true if object is instance of modelClass, false otherwise.
	 */
	public boolean isModelForThisController(Object object)
	{
		return (object instanceof EthernetDcnIface || object instanceof IpNe);
	}	

	@Override
	public void modelChanged(ModelChangeEvent event)
	{
		// Events are ignored while the view is inactive, while an operation is still running, or
		// when they come from a group other than the DCN group.
		if (!isActive() || hasOngoingOperations() || !(event.getModelGroup() instanceof DcnModelGroup)) 
		{
			return;
		}
		ModelObject modifiedModel;
		modifiedModel = event.getModelObject();
		
		// A null model object is treated as a change to the whole group and still causes a
		// refresh; only a non-null object of an unrelated type is skipped.
		if (!isModelForThisController(modifiedModel) && modifiedModel != null)
		{
			return;
		}
		
		// Called before refresh because refresh clears and reloads the copies, which throws away
		// any edits still pending in the view.
		checkForLoosingData();
		
		refresh();
	}
	
	/**
	 * Refreshes GUI.
	 */
	public void refresh()
	{
		// Clearing first means a missing IP NE or an empty interface list leaves the matching
		// fields null, instead of keeping values from the previous refresh.
		clear();
		if (myDcnModelGroup.getIpNe() != null) {
			// The original is itself a deep copy of the live model, so later model updates do not
			// change the baseline used for comparison; the editable copy is then copied from that
			// baseline.
			myOrigIpNe = (IpNe) myDcnModelGroup.getIpNe().getDeepCopy();
			myCopyIpNe = (IpNe) myOrigIpNe.getDeepCopy();
		}
		if (!myDcnModelGroup.getPlainEthernetInterfaces().isEmpty()){
			// Only the first plain Ethernet interface is edited. Any other plain interfaces are
			// not shown and are never stored.
			myOriginalEthernetInterface = (EthernetDcnIface) myDcnModelGroup.getPlainEthernetInterfaces().get(0).getCopy();
	        myCopyEthernetInterface = (EthernetDcnIface)myOriginalEthernetInterface.getCopy();
		}
		// The view is given models only when both objects exist; otherwise it keeps whatever it
		// showed before.
		if (myOrigIpNe != null && myOriginalEthernetInterface != null) {
			myIpIubView.setUsedModel(myCopyIpNe, myCopyEthernetInterface);
		}
		setHasUnsavedChanges(false);
		updateGuiState();
	}

	/**
	 * Stores changed data to model group.
	 */
	public void storeChangesToDataModel()
	{
		// Both copies are queued together whenever either one differs, so an unchanged object may
		// also be sent.
		if (doModificationsExist())
		{
			myDcnModelGroup.addChanges(myCopyIpNe);
			myDcnModelGroup.addChanges(myCopyEthernetInterface);
		}
	}
	
	public boolean validateChanges() {
		return myIpIubView.validateChanges(false);
	}
	
	public boolean validateChangesAndShowError() {
		return myIpIubView.validateChanges(true);
	}
	
	/**
	 * Checks if BFD 1 Destination Address before change is different than after change.
	 * @return true if equipment BFD 1 address has changed, false otherwise.
	 */
	boolean hasBfd1DestAddressChanged()
	{
		// These comparisons need a loaded interface pair and a non-null original BFD address;
		// otherwise they throw NullPointerException.
		return !myOriginalEthernetInterface.getBfdAddress().equals(myCopyEthernetInterface.getBfdAddress()); 
	}
	
	/**
	 * Checks if BFD 2 Destination Address has changed
	 * @return true if equipment BFD2 address has changed, false if not.
	 */
	boolean hasBfd2DestAddressChanged()
	{
		return !myOriginalEthernetInterface.getBfd2Address().equals(myCopyEthernetInterface.getBfd2Address()); 
	}
	
	/**
	 * Checks if BFD UDP port is different than before change.
	 * @return true if equipment BFD UDP port has changed, false otherwise.
	 */
	boolean hasBfdUdpPortChanged()
	{
		return myOriginalEthernetInterface.getBfdSourcePort() != (myCopyEthernetInterface.getBfdSourcePort());
	}

	/**
	 * Checks if BFD type is different than before change.
	 * @return true if equipment BFD type has changed, false otherwise.
	 */
	boolean hasBfdTypeChanged()
	{
		return myOriginalEthernetInterface.getBfdType() != (myCopyEthernetInterface.getBfdType());
	}
	
	/**
	 * Checks if BFD 1 in Use option is different than before change.
	 * @return true if equipment BFD 1 In Use option has changed, false otherwise.
	 */	
	boolean hasBfd1InUseChanged()
	{
		return myOriginalEthernetInterface.isBfdInUse() != (myCopyEthernetInterface.isBfdInUse());
	}
	
	/**
	 * Checks if BFD 2 In Use option is different than before change.
	 * @return true if equipment BFD 2 IN Use option has changed, false otherwise.
	 */
	boolean hasBfd2InUseChanged()
	{
		return myOriginalEthernetInterface.isBfd2InUse() != (myCopyEthernetInterface.isBfd2InUse());
	}
	
	/**
	 * Checks if NAT address before change is different than after change.
	 * @return true if equipment NAT Address has changed, false otherwise.
	 */
	boolean hasNatAddressChanged()
	{
		// A null original NAT address always counts as changed, even when the copy is also null.
		if(myOrigIpNe.getNatAddress() != null){
			return !myOrigIpNe.getNatAddress().equals(myCopyIpNe.getNatAddress());
		}
		else{
			return true;
		}
	}
	
	/**
	 * Checks if CAC Committed binary bit rate has changed during change operation
	 * @return true if equipment CAC Committed bit rate has changed, false otherwise.
	 */
	boolean hasCacCommBitRateChanged()
	{
		// Compared with != on the returned values. This is a value comparison only while the
		// getters return primitives.
		return myOrigIpNe.getCacCommittedBitRate() != myCopyIpNe.getCacCommittedBitRate();
	}
	
	
	/**
	 * Checks if DCN bit rate has changed during change operation
	 * @return true if equipment DCN bit rate has changed, false otherwise.
	 */
	boolean hasDcnBitRateChanged()
	{
		return myOrigIpNe.getDcnBiteRate() != myCopyIpNe.getDcnBiteRate();
	}
	
	/**
	 * Checks if BFD Enable Alarma after change is in the same value before the change
	 * @return true if BFD Enable Alarms parameter has changed, false otherwise.
	 */
	boolean hasEnableBfd1AlarmsChanged()
	{
		return myOriginalEthernetInterface.isBfdFaultsEnabled() != myCopyEthernetInterface.isBfdFaultsEnabled();
	}

	/**
	 * Checks if BFD2 Enable Alarma after change is in the same value before the change
	 * @return true if BFD2 Enable Alarms parameter has changed, false otherwise.
	 */
	boolean hasEnableBfd2AlarmsChanged()
	{
		return myOriginalEthernetInterface.isBfd2FaultsEnabled() != myCopyEthernetInterface.isBfd2FaultsEnabled();
	}
	
	
	
	/**
	 * Checks if Far End SCTP Address parameter has changed after change operation
	 * @return true if Far End SCTP Address has changed, false otherwise.
	 */
	boolean hasFarEndSctpAddressChanged()
	{
		// As with the NAT address, a null original far end SCTP address always reports a change.
		if (myOrigIpNe.getFarEndSctpAddress() != null){
		return !myOrigIpNe.getFarEndSctpAddress().equals(myCopyIpNe.getFarEndSctpAddress());
		}
		else{
			return true;
		}
	}
	
	
	/**
	 * Checks if Far End SCTP Subnet mask parameter has changed during the change operation
	 * @return true if Far End SCTP Subnet mask parameter has changed, false otherwise.
	 */
	boolean hasFarEndSctpSubnetMaskChanged()
	{
		// A null original subnet mask always reports a change.
		if(myOrigIpNe.getFarEndSctpSubnetMask() != null){
			return !myOrigIpNe.getFarEndSctpSubnetMask().equals(myCopyIpNe.getFarEndSctpSubnetMask());
		}
		else{
			return true;
		}
	}
	
	
	/**
	 * Checks if minimum SCTP port has changed during change operation
	 * @return true if Min SCTP port parameter has changed, false otherwise.
	 */
	boolean hasMinSctpPortChanged()
	{
		return myOrigIpNe.getMinSctpPort() != myCopyIpNe.getMinSctpPort();
	}
	
	
	/**
	 * Checks if minimum UDP port has changed during change operation
	 * @return true if Min UDP port parameter has changed, false otherwise.
	 */	
	boolean hasMinUdpPortChanged()
	{
		return myOrigIpNe.getMinUdpPort() != myCopyIpNe.getMinUdpPort();
	}
	
	
	/**
	 * Checks if signalling bit rate has changed during change operation
	 * @return true if signalling bit rate parameter has changed, false otherwise.
	 */
	boolean hasSignallingBitRateChanged()
	{
		return myOrigIpNe.getSignallingBiteRate() != myCopyIpNe.getSignallingBiteRate();
	}
	
	/**
	 * The CAC committed bit rate must be strictly below the shaped bandwidth of the first plain
	 * Ethernet interface. For example, with a shaped bandwidth of 1000, a value of 999 passes and
	 * 1000 fails. If there is no plain interface, every value passes.
	 */
	boolean isCacCommBitrateValid(int value)
	{
		
		if ((!myDcnModelGroup.getPlainEthernetInterfaces().isEmpty()) && value >=(myDcnModelGroup.getPlainEthernetInterfaces().iterator().next().getShapedBandwidth()))
		{
			return false;
		}
		return true;
	}
	
	public boolean hasMinTxIntervalChanged()
	{            
        return myCopyEthernetInterface.getDesiredMinTxInterval() != myOriginalEthernetInterface.getDesiredMinTxInterval();
    }
    
    public boolean hasMinRxIntervalChanged()
	{            
        return myCopyEthernetInterface.getRequiredMinRxInterval() != myOriginalEthernetInterface.getRequiredMinRxInterval();
    }
    
    public boolean hasDetectMultiplierChanged()
	{            
        return myCopyEthernetInterface.getBfdDetectionMultiplier() != myOriginalEthernetInterface.getBfdDetectionMultiplier();
    }

    
	/**
	 * Checks if any unit is of FTIA or FTJA type.
	 * @return true if an FTIA or FTJA unit is present, false otherwise. 
	 */
	protected boolean isFtiaFtjaUnit()
	{		
		if (myDcnModelGroup != null)
		{			
			HwModelGroup hwModelGroup = myDcnModelGroup.getModelRoot().getModelGroup(HwModelGroup.class);
			
			// The raw cast allows iterating the untyped unit list as Units. A non-Unit element
			// would throw ClassCastException here.
			for (Unit unit : (List<Unit>) (List) hwModelGroup.getUnits())
			{
				if (unit != null)
				{
					// The numbers 13 and 14 are the actual-type codes this check looks for.
					if (unit.getActualType() == 13 || unit.getActualType() == 14 )
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	

}
