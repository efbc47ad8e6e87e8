package com.nokia.em.bts.gui.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.RackShelfSlot;
import com.nokia.em.bts.coreasset.configuration.SubUnit;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.List;

/**
 * UnitModel encapsulates the actual information provided by a Unit configuration object.
 * UnitModel gives information about Unit status, type, suBunit status etc.
 */
public class UnitModel extends ObjectModel {

	// Unit associated with this unit model
	protected Unit myUnit;
	
	// whether the unit exists or not
	private boolean myExistState;
	
	/** working state of the unit (Working, Faulty, Degraded or Resetting) */
	private int myWorkingState;
	
	/** UnitModel remove failed property name */
	public static final String PROPERTY_UNIT_REMOVE_FAILED ="removeFailed";
	
	/** UnitModel removed property name */
	public static final String PROPERTY_UNIT_REMOVED ="removed";
	
	/** UnitModel exist state property name */
	public static final String PROPERTY_EXIST_STATE = "existState";

	/** UnitModel working state property name */
	public static final String PROPERTY_WORKING_STATE = "workingState";
	
	/** Unit Model SubUnit Added property name */
    public static final String PROPERTY_SUB_UNIT_ADDED = "subUnitAdded";
    
    /** Unit Model SubUnit Removed property name */
    public static final String PROPERTY_SUB_UNIT_REMOVED = "subUnitRemoved";    
    
    /** Unit Model SubUnit updated property name */
    public static final String PROPERTY_SUB_UNIT_UPDATED = "subUnitUpdated";  
    
    
	// reference to service when managing units
	protected BTSHwModelService myHwService;
	
	// list of sub units under this unit
	private List<SubUnitModel> mySubUnits;
	
	/**
	 * Constructor
	 * @param unit Unit that this model encapsulates
	 */
	public UnitModel(Unit unit) {
		// The super name keeps the raw variant, so "Unknown" appears in it. getName leaves that
		// variant out.
		super(unit.getUnitType() + unit.getVariant() + " " + unit.getNumber(), unit);
		myUnit = unit;
		// myWorkingState is not set here and stays 0 until the first update. A first Unit state of
		// 0 therefore counts as unchanged and fires no event.
		myExistState = myUnit.getExist();
	}
	
	/**
	 * Destroy is empty for units.
	 */
	protected void destroy() {}
	/**
	 * Get the name of the unit
	 * @return Name of the unit
	 */
	public String getName() { 
		// an "Unknown" variant is left out of the name
		String variant ="";  
		if (myUnit.getVariant().equalsIgnoreCase("Unknown")) {
			variant ="";
		} else {
			variant = myUnit.getVariant();					 
		}
		return myUnit.getUnitType() + variant + " " + myUnit.getNumber();
	}
	
	
	/**
	 * The listener is registered after the sub unit models are built, so no change notification
	 * can arrive while mySubUnits is still being filled.
	 */
	protected void init(BTSConfigObject unit) {
		myUnit = (Unit) unit;
		// we also need to get reference to the service in order to manage unit in
		// a proper way
		myHwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		addSubUnits();
		// objectRemoved unregisters with the same CoreUtils.spinOver(this) call. Both sides must
		// produce a matching listener for the removal to work.
		myUnit.addObjectChangeListener(CoreUtils.spinOver(this));
	}
	
	
	/**
	 * 
	 * Adds sub units for the unit
	 * 
	 */
	private void addSubUnits() {
    	
    	// Replaces any earlier list, so calling init again rebuilds the sub unit models instead of
    	// adding duplicates.
    	mySubUnits = new ArrayList<SubUnitModel>();
    	
        // add subUnits
        List<SubUnit> subUnits = myUnit.getSubUnits();
        
        for (SubUnit subUnit : subUnits) {
        	SubUnitModel subModel = createSubUnitModel(subUnit);
        	mySubUnits.add(subModel);
        }
    }
    
	
	/**
	 * Delegates to the Unit. Only the priority-free overloads are supported.
	 */
	public void block(ChangeStateListener l) {
		myUnit.block(l);
	}
	
	public void unblock(ChangeStateListener l) {
		myUnit.unblock(l);
	}
	
	/**
	 * Always throws, so callers must use the overload without a priority.
	 */
	public void block(ChangeStateListener listener, int priority) {
		// UnitModel is not using this method for now
		throw new IllegalArgumentException("Block priority is not supported in UnitModel");
	}

	public void unblock(ChangeStateListener listener, int priority) {
		// UnitModel is not using this method for now
		throw new IllegalArgumentException("Unblock priority is not supported in UnitModel");
	}
	
	/**
	 * @return unit exist state
	 */
	public boolean exists() {
		return myExistState;
	}
	/**
	 * Get the type of the unit
	 * @return Unit type 
	 */
	public final String getType() {
		return myUnit.getUnitType();
	}
	/**
	 * Get the variant of the unit
	 * @return Variant of unit
	 */
	public final String getVariant() {
		return myUnit.getVariant();
	}
	
	/**
	 * Get the part code of the unit
	 * @return part code
	 */
	public final String getProductCode() {
		return myUnit.getProductCode();
	}
	
	
	/**
	 * Get the serial number of the unit
	 * @return Serial Number of the unit
	 */
	public final String getSerialNro() {
		return myUnit.getSerialNro();
	}
	/**
	 * Get the physical location of the unit
	 * @return Rack-Shelf-Slot location of the unit
	 */
	public RackShelfSlot getRackShelfSlot() {
		return myUnit.getRackShelfSlot();
	}
	
    /**
     * Get Unit SWState
     *  
     * @return Unit SWState
     */
    public int getSWState() {
        return myUnit.getSWState();
    }
	/**
	 * Get the state of the unit
	 * @return state of the unit
	 */
	public int getState() {
		return myUnit.getState();
	}
	
	/**
	 * Returns true if block of the object will lead to automatic BTS block
	 * @return true  if block of the object will lead to automatic BTS block
	 */
	public boolean doesBlockCauseBtsBlock() {
		// Unit can never cause complete BTS block.
		return false;
	}
	
	/**
	 * Returns true if block of the object will lead to automatic sector or cell block
	 * @return true  if block of the object will lead to automatic sector or cell block
	 */
	public boolean doesBlockCauseCellBlock() {
		return false;
	}	
	
	/**
	 * Returns SiteModelof this unit
	 * @return SiteModel
	 */
	protected SiteModel getSiteModel() {
		return myHwService.getSiteModel();
	}
	
	public int hashCode() {
		// Uses the same id as equals, so equal models hash alike. For example, id 5 hashes to 34.
		return 29 + getId();
	}
	
	/**
	 * Will compare the basis of id.
	 * @param obj Object to compare 
	 * @return true if objects are equal
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj == null) {
			return false;
		}
		
		// Compares exact classes, so a subclass instance is never equal to a plain UnitModel with
		// the same id.
		if (getClass() != obj.getClass()) {
			return false;
		}
		
		UnitModel other = (UnitModel) obj;
		
		return getId() == other.getId();
	}
	
	
	/**
	 * Returns unit number
	 * @return unit number
	 */
	public final int getNumber() {
		return myUnit.getNumber();
	}

	
	/**
	 * checks if unit is commissioned
	 * @return true if commissioned
	 */
	public boolean isCommissioned() {
		// A null commissioned status counts as not commissioned.
		return myUnit.getCommissionedStatus() == null ? false : myUnit.getCommissionedStatus();		
	}
	/**
	 * checks if unit type supports autocommissioning
	 * @return true if autocommission is supported
	 */
	public boolean isAutoCommissioned() {		
		String unitType = myUnit.getUnitType();
		String mustBeAutoCommissioned[] = {
				"WSP",
				"WPS",
				"WCI",
				"WEA",
				"WSC",
				"WFA",
				"WHX",
				"WFD",
				"WIC"
			};
		for (int i = 0; i < mustBeAutoCommissioned.length; i++) {
			// This is a substring test on the unit type. For example, "WSPC" matches "WSP" and
			// returns true.
			if (unitType.indexOf(mustBeAutoCommissioned[i].toString()) > -1) {
				return true;
			}
		}
		return false;				
	}
	
	  /**
     * @return true if blocking is supported for this Unit
     */
    public boolean isBlockingSupported() {
    	
    	final String supported = myUnit.getCustomAttributeValue("EM.Block.Supported");
    	
    	// A substring test, so any value that contains "Yes" enables blocking. A missing attribute
    	// disables it.
    	if (supported != null && supported.indexOf("Yes") > -1 ) {
    		return true;
    	}
    	
    	return false;
    }
	    
    
	/**
	 * Handles changes in unit status
	 */
	@Override
	public void objectChanged(BTSConfigObject obj) {
		// Each update is applied in a fixed order: blocking, then exist, then working state.
		// Unit-lost is announced only after the working state is refreshed, and only when the
		// exist flag has just turned false. A second update with the same exist value fires
		// nothing.
		if (obj instanceof Unit) {
 			Unit updatedUnit = (Unit) obj;
 			handleBlockingStateUpdate(updatedUnit);
 			
 			// handle exist status update unit, if it is being removed
 			boolean unitExistChanged = handleExistStatusUpdate(updatedUnit);
 			
 			handleWorkingStateUpdate(updatedUnit);
 			
 			if( unitExistChanged && !myExistState ) {
 				myHwService.fireUnitLost(this);
 			}
 			
 		} else {
 			myLogger.error("Unknown change of object: " +  obj);
 		}	
		// Fires for every notification, even one that is not a Unit and changed nothing here, so
		// listeners always get a refresh.
		firePropertyChange();
	}

	@Override
	public void objectRemoved() {
		StaticInfo.addEvent("UnitRemoved_Event", getName());
		if (myUnit != null ) {
			myUnit.removeObjectChangeListener(CoreUtils.spinOver(this));
		}
		// The removed event is fired before the listeners are cleared, so current listeners still
		// receive it.
		firePropertyChange(PROPERTY_UNIT_REMOVED, this, ObjectModel.NULL_OBJECT);
		removeAllPropertyListeners();
	}

	/**
	 * This method called when Removal of this object has failed. There'as need to fire some property change event so that listeners can react against it.
	 *  
	 * @param errorCode
	 */
	@Override
	public void objectRemoveFailed(int errorCode) {
		StaticInfo.addEvent("UnitRemoveFailed_Event", getName());
		firePropertyChange(PROPERTY_UNIT_REMOVE_FAILED, this, errorCode);
	}
	
	/**
	 * If working state changed, it will be updated and related event generated.
	 * @param updatedUnit
	 */
	protected void handleWorkingStateUpdate(Unit updatedUnit) {
		if (isWorkingStateChanged(updatedUnit)) {
			// The old value is captured before setWorkingState overwrites it, so the property
			// change event can carry both the old and the new value.
			final int oldWorkingState = myWorkingState;
			setWorkingState(updatedUnit.getState());
			fireWorkingStateEvent();
			firePropertyChange(PROPERTY_WORKING_STATE, oldWorkingState, getWorkingState());
		}
	}
	
	/**
	 * @return the working state (Working/Faulty/Degraded/Resetting) of the unit
	 */
	public int getWorkingState() {
		return myWorkingState;
	}	
	
	protected void fireWorkingStateEvent() {
		StaticInfo.addEvent("UnitWorkingStateChanged_Event", new Object[] {getName(), getWorkingStateText()});
	}
	
	/**
	 * Returns mapped String presentation of unit working state
	 * @return unit WorkingState mapped String presentation
	 */
	public String getWorkingStateText() {
		String statusString = "";
		switch (getWorkingState()) {						
		// These integer codes are the only working states that map to a text. Any other value
		// shows the unknown text.
		case 54: // faulty
			statusString = myRB.getString("DeviceStatus_Faulty");
			break;
		case 53: // degraded
			statusString = myRB.getString("DeviceStatus_Degraded");
			break;
		case 52: // working
			statusString = myRB.getString("DeviceStatus_Working");
			break;
		case 58: // resetting
			statusString = myRB.getString("DeviceStatus_Resetting");
			break;
		default:
			statusString = myRB.getString("UnknownStatus_Text");
			break;
		}
		return statusString;
	}
	
	/**
	 * @return the blocking state of the unit
	 */
	public int getBlockingState() {
		return myUnit.getBlockingState();
	}
	
	/**
	 * @return the operational state of the unit
	 */
	public int getOperationalState() {
		return myUnit.getOperationalState();
	}
	
	/**
	 * Returns mapped String presentation of unit operational state
	 * @return unit operational state mapped String presentation
	 */
	public String getOperationalStateText() {
		String statusString = "";
		switch (getOperationalState()) {						
		// Only the codes 27 and 28 map to a text. Any other value shows the unknown text.
		case 27: // enabled
			statusString = myRB.getString("DeviceStatus_Enabled");
			break;
		case 28: // disabled
			statusString = myRB.getString("DeviceStatus_Disabled");
			break;
		default:
			statusString = myRB.getString("UnknownStatus_Text");
			break;
		}
		return statusString;
	}
	
	/**
	 * Returns mapped String presentation of unit blocking state
	 * @return unit blocking State mapped String presentation
	 */
	public String getBlockingStateText() {
		String statusString = "";
		switch (getBlockingState()) {						
		// These codes match the ones used in isBlockingStateChanged and setBlockingState.
		case 55: // blocked
			statusString = myRB.getString("DeviceStatus_Blocked");
			break;
		case 62: // deferred block
			statusString = myRB.getString("DeviceStatus_DeferredBlock");
			break;
		case 57: // unblocked
			statusString = myRB.getString("DeviceStatus_Unblocked");
			break;
		default:
			statusString = myRB.getString("UnknownStatus_Text");
			break;
		}
		return statusString;
	}	
	
	/**
	 * Sets the working state of unit
	 * @param workingState either Working, Faulty, Degraded or Resetting
	 */
	protected void setWorkingState(int workingState) {
		myWorkingState = workingState;
		myLogger.debug(createLogString(getName(), " working state changed to: ", ""+workingState));
	}
	
	/**
	 * 
	 * @param updatedUnit
	 * @return true if working state of the unit changed
	 */
	protected boolean isWorkingStateChanged(Unit updatedUnit) {
		return myWorkingState != updatedUnit.getState(); 
	}
	
	protected boolean handleExistStatusUpdate(Unit updatedUnit) {
		final boolean unitExistChanged = isExistStatusChanged(updatedUnit);
		if (unitExistChanged) {
			setExistStatus(updatedUnit.getExist());
			myLogger.info(getName()+ " unit exist status is changed to " + myExistState);
			fireExistStateEvent();
		}
		return unitExistChanged;
	}
	
	/**
	 * Returns true if exist status of the updated unit differs from the current one
	 * @param updatedUnit 
	 * @return true if exist status changed
	 */
	public boolean isExistStatusChanged(Unit updatedUnit) {		
		boolean changed = (myExistState != updatedUnit.getExist());
		myLogger.debug(createLogString("[Relation] Is ", getName(), " exist status changed: ", ""  + changed));	
		return changed;
	}
	
	protected void fireExistStateEvent() {
		// Reads the Unit directly rather than myExistState. Both agree here, because
		// setExistStatus runs first in handleExistStatusUpdate.
		StaticInfo.addEvent(myUnit.getExist() ? "UnitFound_Event" : "UnitLost_Event", getName());
	}
	
	private void setExistStatus(boolean exists) {
		// The old value is read before assignment for the same reason, so the event reports the
		// transition.
		boolean oldExists = exists();
		myExistState = exists;
		myLogger.debug(getName() + " exist status changed to " + myExistState);	
		firePropertyChange(PROPERTY_EXIST_STATE, oldExists, exists());
	}
	
	/**
	 * If blocking state has been changed in the unit level it will be updated when
	 * received event from config. Then an event for change will delivered to event listeners.
	 * @param updatedUnit
	 */
	protected void handleBlockingStateUpdate(Unit updatedUnit) {
		if (isBlockingStateChanged(updatedUnit)) {
			setBlockingState(updatedUnit.getBlockingState());
			fireBlockingStateEvent();
		}
	}
	
	protected void fireBlockingStateEvent() {
		// Deferred block changes the state but produces no event here, only blocked and unblocked
		// do.
		if (myCurrentBlockState.equals(BlockState.BLOCKED)) {
			StaticInfo.addEvent("ObjectBlocked_Event", getName());
		} else if (myCurrentBlockState.equals(BlockState.UNBLOCKED)) {
			StaticInfo.addEvent("ObjectUnblocked_Event", getName());
		}
	}
	
	
	protected boolean isBlockingStateChanged(Unit updatedUnit) {
		final BlockState oldState = getBlockState();
		// Unknown codes report no change, so setBlockingState never reaches its default branch
		// from handleBlockingStateUpdate.
		switch (updatedUnit.getBlockingState()) {
		case 55: // blocked
			return !oldState.equals(BlockState.BLOCKED);		
		case 57: // unblocked
			return !oldState.equals(BlockState.UNBLOCKED);
		case 62: // deferred block
			return !oldState.equals(BlockState.DEFERRED);
		default:
			return false;
		}
	}
	
	protected void setBlockingState(int state) {
		switch (state) {
		case 55: // blocked
			setBlockingState(BlockState.BLOCKED);
			break;
		case 57: // unblocked
			setBlockingState(BlockState.UNBLOCKED);
			break;
		case 62: // deferred block
			setBlockingState(BlockState.DEFERRED);
			break;
		default:
			myLogger.debug(getName() +" unknown blocking state: " + state);
			break;
		}
	}
	
	public void childAdded(int index, int type) {
		// 14 is the sub unit child type
		if (type == 14) {
			// The index is looked up in the Unit's own sub unit list, so the Unit must already
			// hold the new child when this runs.
			SubUnitModel suModel = createSubUnitModel(myUnit.getSubUnit(index));
			mySubUnits.add(suModel);
			firePropertyChange(PROPERTY_SUB_UNIT_ADDED, NULL_OBJECT, suModel);
		}
		super.childAdded(index, type);
	}
	
	protected SubUnitModel createSubUnitModel(SubUnit unit) {
		return new SubUnitModel(this, unit);
	}

	@Override
	public void childRemoved(int index, int type) {
		// The index is matched against each sub unit model's id, not its list position. If nothing
		// matches, null is removed (a no-op) and the event carries null as its old value.
		SubUnitModel oldSubUnit = getSubUnitModel(index);	
		mySubUnits.remove(oldSubUnit);
		firePropertyChange(PROPERTY_SUB_UNIT_REMOVED, oldSubUnit, NULL_OBJECT);
		super.childRemoved(index, type);
	}
	
	private SubUnitModel getSubUnitModel(int subUnit) {
		for (SubUnitModel model : mySubUnits) {
			if (model.getId() == subUnit) {
				return model;
			}
		}
		return null;
	}
	
	  /**
     * Returns model list of SubUnits
     *  
     * @return List of SubUnitModels
     */
	public List<SubUnitModel> getSubUnits() {
		// Returns the live list, so callers see later additions and removals.
		return mySubUnits;
	}
	
	/**
	 * Informs listeners of this model that a sub unit (SubUnitModel) under
	 * this unit model was updated.
	 * @param model Sub unit that was updated
	 */
	protected void childUpdated(SubUnitModel model) {
		firePropertyChange(PROPERTY_SUB_UNIT_UPDATED, model, model);
	}
	
	/**
	 * Checks if this unit model is an OM master
	 * @return true if this unit model is an OM master
	 */
	public boolean isOmMaster() {
		// Relies on equals, so the match is by id against the site model's OM master. Requires
		// init to have set myHwService.
		return this.equals(getSiteModel().getOMMaster());
	}
	
	/**
	 * Checks if this unit model is an active clock unit
	 * @return true if this unit model is an active clock unit
	 */
	public boolean isActiveClockUnit() {
		return this.equals(getSiteModel().getActiveClockUnit());
	}
	
	/**
	 * Checks if this unit model is an telecom master
	 * @return true if this unit model is an teleCOm master
	 */
	public boolean isTeleComMaster() {
		return this.equals(getSiteModel().getTelecomMaster());
	}
	
	/**
	 * Get UnitModel if this unit has a VirtualsActualUnit custom attribute
	 * @return UnitModel of this units virtual unit or null if this unit doesn't have
	 *  a VirtualsActualUnit custom attribute. 
	 */
	public UnitModel getVirtualActualUnit() {
		if(isVirutalUnit()) {
			// The attribute must hold a decimal integer. Any other text throws
			// NumberFormatException.
			int actualUnit = Integer.valueOf(myUnit.getCustomAttributeValue("VirtualsActualUnit")).intValue();
			// Returns whatever the cabinet gives back for that number, which may be null if no
			// such unit exists.
			return getSiteModel().getCabinet().getUnitModel(actualUnit);
		}
		return null;
	}
		
	/**
	 * Check if this is a virtual unit
	 * @return true if unit has a VirtualsActualUnit custom attribute
	 */
	public boolean isVirutalUnit() {
		return  myUnit.getCustomAttributeValue("VirtualsActualUnit") != null;
	}

	public int getSubRack() {
		return myUnit.getSubRack();
	}
	/**
	 * Get HW version string.
	 * @return HW version string.
	 */
	public final String getHWVersion() {
		return myUnit.getHWVersion();
	}
	
}
