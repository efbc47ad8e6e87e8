/*
 * Wraps a core cell for the GUI, passing block and unblock requests on to it and turning its
 * numeric state codes into localized texts and events. The constructor subscribes to the core
 * cell. Each objectChanged call first syncs the inherited block state, then the cached
 * availability, and finally fires a general property change. Availability is the only state cached
 * here; working, operational and blocking codes are read live from the cell. objectRemoved undoes
 * the subscription and drops all property listeners.
 */
package com.nokia.em.bts.gui.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.nora.hwmodel.UltraBTSHwModelService;
import com.nokia.em.bts.gui.nora.hwmodel.UltraCabinetModel;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.List;

public class CellModel extends ObjectModel {
    protected Cell myCell;
    /**
     * Cached availability code, -1 until the first change notification, so any reported value
     * other than -1 counts as a change the first time.
     */
    private int myAvailabilityState = -1;

    public static final String PROPERTY_AVAILABILITY_STATE = "availabilityState";
    public static final String PROPERTY_CELL_REMOVED = "removed";
    /**
     * Compared by equals with the cell's mimoType attribute in isMimoInUse.
     */
    public static String MIMO_TYPE_2XDL = "2xDL MIMO";
    
    public CellModel(Cell cell) {
        // The cell id as a string is the name passed to the superclass.
        super("" + cell.getCellId(), cell);
        myCell = cell;
        myCell.addObjectChangeListener(CoreUtils.spinOver(this));
    }

    @Override
    protected void destroy() {
    }

    /**
     * @return the name of Cell
     */
    @Override
    public String getName() {
        return "Cell " + getCellId();
    }

    public int getCellId() {
        return myCell.getCellId();
    }

    @Override
    public int getId() {
        // The cell id doubles as the generic id, so id-based lookups find cells by cell id.
        return getCellId();
    }

    @Override
    protected void init(BTSConfigObject coreModel) {
    }

    public int getGlobalCellId() {
        return myCell.getGlobalCellId();
    }

    public Integer getCellGroupId() {
        // Null when the cell belongs to no group, otherwise the group's id boxed.
        if (myCell.getCellGroup() == null) {
            return null;
        } else {
            return Integer.valueOf(myCell.getCellGroup().getId());
        }
    }
    
    public String getConcept() {
        return myCell.getConcept();
    }
    

    @Override
    public void block(ChangeStateListener listener) {
        // Without an explicit priority, both blocking and unblocking use 50.
        myCell.block(listener,50);
    }

    @Override
    public void unblock(ChangeStateListener listener) {
        // Goes straight to the cell, so unlike the two-argument unblock it does not set the
        // UNBLOCKING operation.
        myCell.unblock(listener,50);
    }

    @Override
    public void block(ChangeStateListener listener, int priority) {
        myCell.block(listener, priority);
    }

    @Override
    public void unblock(ChangeStateListener listener, int priority) {
        // The pending operation is recorded before the request is sent to the cell.
        setBlockOperation(BlockOperation.UNBLOCKING);
        myCell.unblock(listener, priority);
    }

    public String toString() {
        StringBuilder out = new StringBuilder();
        out.append("Cell " ).append( myCell.getCellId() );
        return out.toString();
    }

    @Override
    public void objectChanged(BTSConfigObject obj) {
        // Only Cell notifications are handled. The blocking state is synced before availability,
        // and the general change fires last so listeners see both updates.
        if (obj instanceof Cell) {
            Cell cell = (Cell)obj;
            handleBlockingStateUpdate(cell);
            handleAvailabilityStateUpdate(cell);
            firePropertyChange();
        } 
    }

    protected void handleAvailabilityStateUpdate(Cell cell){
        if (isAvailabilityStateChanged(cell)) {
            // The old value is captured before the cache is overwritten; a change from -1 to 46
            // fires (-1, 46) and then logs the availability event.
            int oldValue=myAvailabilityState;
            myAvailabilityState = cell.getAvailability();
            firePropertyChange(PROPERTY_AVAILABILITY_STATE, Integer.valueOf(oldValue), Integer.valueOf(myAvailabilityState) );
            addAvailabilityStateChangedEvent();
        }
    }

    protected void addAvailabilityStateChangedEvent() {
        // Reads the cache, which has already been updated, so the event text describes the new
        // state, lowercased.
        StaticInfo.addEvent("CellAvailabilityStateChanged_Event", new Object[] {getCellId(), getAvailabilityText().toLowerCase()});
    }

    public String getAvailabilityText(){
    	String text="";
    	// Reads the cached value, so it gives the unknown-status text until a first change has
    	// arrived.
    	switch(getAvailability()){
    	case 46:
    		text=myRB.getString("DeviceStatus_Active");
    		break;
    	case 47:
    		text=myRB.getString("DeviceStatus_Inactive");
    		break;
    	default:
    		text=myRB.getString("UnknownStatus_Text");
        }
        return text;           
    }

    public int getAvailability(){
        return myAvailabilityState;
    }

    private boolean isAvailabilityStateChanged(Cell cell) {
        return myAvailabilityState != cell.getAvailability();
    }

    protected void handleBlockingStateUpdate(Cell cell){
        if (isBlockingStateChanged(cell)) {
            setBlockingState(cell.getBlockingState());
            // Only the codes mapped to BLOCKED and UNBLOCKED log an event; the deferred code
            // updates the state silently.
            if (cell.getBlockingState() == 55) {
                StaticInfo.addEvent("CellBlocked_Event", ""+myCell.getCellId());
            } else if (cell.getBlockingState() == 57) {
                StaticInfo.addEvent("CellUnblocked_Event", ""+myCell.getCellId());
            }
        }
    }

    private boolean isBlockingStateChanged(Cell cell) {
        // Each known code is compared with the BlockState it maps to in setBlockingState; code 57
        // while the model holds BLOCKED returns true. Any other code is logged and counts as
        // changed unless the state is already UNKNOWN.
        switch(cell.getBlockingState()) {
        case 55:
            return !( getBlockState().equals(BlockState.BLOCKED));
        case 62:
            return !(getBlockState().equals(BlockState.DEFERRED));
        case 57:
            return !(getBlockState().equals(BlockState.UNBLOCKED));
        default:
            myLogger.debug("Cell "+myCell.getGlobalCellId()+" invalid blocking state requested ");
            return !(getBlockState().equals(BlockState.UNKNOWN));
        }
    }
    
    protected void setBlockingState(int newState){
        // Delegates to the inherited BlockState overload; unmatched codes fall back to UNKNOWN and
        // are logged with the creation info.
        switch(newState) {
        case 55:
            setBlockingState(BlockState.BLOCKED);
            break;
        case 62:
            setBlockingState(BlockState.DEFERRED);
            break;
        case 57:
            setBlockingState(BlockState.UNBLOCKED);
            break;
        default:
            setBlockingState(BlockState.UNKNOWN);
            myLogger.debug(getCreationInfo()+"Cell "+myCell.getCellId()+" unknown blocking state");
            break;
        }
    }

    @Override
    public void objectRemoved(){
        myCell.removeObjectChangeListener(CoreUtils.spinOver(this));
        // The removal event fires before the listeners are cleared, so the current listeners still
        // receive it.
        firePropertyChange(PROPERTY_CELL_REMOVED, this, NULL_OBJECT );
        removeAllPropertyListeners();
    }
    public String getWorkingStateText(){
    	String text="";
    	// Uses the cell's live state code; the numbers shared with the availability and blocking
    	// texts map to the same resource keys there.
    	switch(getWorkingState()){
    	case 28:
    		text=myRB.getString("DeviceStatus_Disabled");
    		break;
    	case 27:
    		text=myRB.getString("DeviceStatus_Enabled");
    		break;
    	case 46:
    		text=myRB.getString("DeviceStatus_Active");
    		break;
    	case 47:
    		text=myRB.getString("DeviceStatus_Inactive");
    		break;
    	case 52:
    		text=myRB.getString("DeviceStatus_Working");
    		break;
    	case 53:
    		text=myRB.getString("DeviceStatus_Degraded");
    		break;
    	case 54:
    		text=myRB.getString("DeviceStatus_Faulty");
    		break;

    	case 55:
    		text=myRB.getString("DeviceStatus_Blocked");
    		break;
    	case 62:
    		text=myRB.getString("DeviceStatus_DeferredBlock");
    		break;
    	case 57:
    		text=myRB.getString("DeviceStatus_Unblocked");
    		break;
    	case 58:
    		text=myRB.getString("DeviceStatus_Resetting");
    		break;
    	default:
    		text=myRB.getString("DeviceStatus_Unknown");
        }
        return text; 		    	
    }

    public String getBlockingStateText(){
    	String text="";
    	switch(getBlockingState()){
    	case 55:
    		text=myRB.getString("DeviceStatus_Blocked");
    		break;
    	case 57:
    		text=myRB.getString("DeviceStatus_Unblocked");
    		break;
    	case 62:
    		text=myRB.getString("DeviceStatus_DeferredBlock");
    		break;
    	default:
    		text=myRB.getString("UnknownStatus_Text");
        }
        return text; 		    	
    }

    public String getOperationalStateText() {
    	String text="";
    	switch(getOperationalState()){
    	case 28:
    		text=myRB.getString("DeviceStatus_Disabled");
    		break;
    	case 27:
    		text=myRB.getString("DeviceStatus_Enabled");
    		break;
    	default:
    		text=myRB.getString("UnknownStatus_Text");
        }
        return text; 		
	}

	public int getWorkingState(){
        return myCell.getState();
    }
	public int getOperationalState(){
        return myCell.getOperationalState();
    }
	public int getBlockingState(){
        return myCell.getBlockingState();
    }
	public String getMimoType(){
		return myCell.getCustomAttributeValue( "mimoType" );
	}
    public final List<UnitModel>  getCurrentUnits() {
        // The site cabinet is fetched through the runtime service on each call.
        UltraBTSHwModelService siteModelService = PoseidonRuntime.getRuntime().getService(UltraBTSHwModelService.class);

    	UltraCabinetModel ultraCabinetModel = siteModelService.getSiteModel().getCabinet();    	
        List<UnitModel> unitModels = new ArrayList<UnitModel>();
        List<Unit> units = myCell.getCurrentUnits();
        for( Unit unit : units ){
        	// Each entry is whatever the cabinet returns for that unit id and is added without a
        	// null check, so the list keeps the size and order of the cell's current units.
        	UnitModel model = ultraCabinetModel.getUnitModel( unit.getId() );
        	unitModels.add( model );
        }
        return unitModels;
    }

	/**
	 * Returns allowed carriers of cell
	 */	
	public int[] getAllowedCarriers(){
		return myCell.getAllowedCarriers();
	}

    public boolean isMimoInUse() {
        // True when the mimoType attribute exactly equals MIMO_TYPE_2XDL, or when VAM is enabled.
        return MIMO_TYPE_2XDL.equals(getMimoType()) || isVAMInUse();
    }

    public boolean isVAMInUse(){
    	// parseBoolean treats a missing attribute and any text other than "true", in any letter
    	// case, as false.
    	return Boolean.parseBoolean( myCell.getCustomAttributeValue( "vamEnabled" ) );
    }
}
