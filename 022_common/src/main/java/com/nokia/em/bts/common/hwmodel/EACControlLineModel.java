package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.eac.model.EACModel;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.EACOutput;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;

/**
 * Control line model wrapper for the gui logic
 */
public class EACControlLineModel extends EACLineModel 
{
	private EACOutput myEACObject;
	
	/**
	 * Constructor.
	 * @param output The wrapped EACOutput.
	 */
	public EACControlLineModel(EACOutput output)
	{
		// Registers through CoreUtils.spinOver rather than directly, so change callbacks reach
		// this model through that wrapper.
		myEACObject = output;
		myEACObject.addObjectChangeListener(CoreUtils.spinOver(this));
		
		myType = EACStateChangeListener.EAC_TYPE.OUTPUT;
	}
	
	@Override
	public void changeState(EACStateChangeListener.EAC_STATE newState)
	{
		super.changeState(newState);
    	// Unlike the input line, one event name covers both directions; the new state is carried
    	// in the state string.
    	StaticInfo.addEvent(TextUtils.format("OutputEACAttemptChange_Event", new Object[]{getName(),getLineId(),EACModel.getUnitName(getUnitId()),createStateString(myState)}), null, true);
	}
	
	/**
	 * Get the object id
	 * @return int : object id.
	 */
	@Override
	public int getId() {
		return myEACObject.getId();
	}
	
	/**
	 * Get the control line Id
	 * @return int : line id.
	 */
	@Override
	public int getLineId()
	{
		return myEACObject.getLineId();
	}
	
	/**
	 * Get the control line name
	 * @return String : line name.
	 */
	@Override
	public String getName()
	{
		return myEACObject.getName();
	}
	
	/**
	 * Get the control line current state
	 * @return EAC_STATE : current state.
	 */
	@Override
	public EACStateChangeListener.EAC_STATE getState()
	{
		return myEACObject.getState() == 8 ? EACStateChangeListener.EAC_STATE.OFF_DISABLE : EACStateChangeListener.EAC_STATE.ON_ENABLE;
	}
	
	@Override
	public EACStateChangeListener.EAC_TYPE getType()
	{
		return myType;
	}
	
	/**
	 * Get the control line usage state
	 * @return boolean : true if the control line is used, otherwise false.
	 */
	public boolean isInUse()
	{
		String value = myEACObject.getCustomAttributeValue("inUse");
		// Only the exact lowercase "true" counts; null, "TRUE" or any other value means not in
		// use.
		return "true".equals(value);
	}
	
	/**
	 * Get the unit Id
	 * @return int : unit Id.
	 */
	@Override
	public int getUnitId()
	{
		return myEACObject.getUnitId();
	}
	
	/**
	 * Called when the wrapped object changes. Stores also
	 * the updated object.
	 */
	@Override
	public void objectChanged(BTSConfigObject obj)
	{
		super.objectChanged(obj);
		myLogger.debug("objectChanged=" + (obj != null ? obj.toString() : obj));
		// The changed object replaces the wrapped one; the cast fails if a non-EACOutput is
		// delivered.
		myEACObject = (EACOutput) obj;
		// Notify the read gui component of the new state
		notifyObservers(this);
	}

	
	@Override
	public void stateRequested()
	{
    	StaticInfo.addEvent(TextUtils.format("OutputEACChanged_Event", new Object[]{getName(),getLineId(),EACModel.getUnitName(getUnitId()),createStateString(myState)}), null, true);
		super.stateRequested();
	}

	
	@Override
	public void stateRequestFailed(int failReason)
	{
    	// Logged before the superclass handles the failure, so myState still holds the requested
    	// state.
    	StaticInfo.addEvent(TextUtils.format("OutputEACChangeFailed_Event", new Object[]{getName(),getLineId(),EACModel.getUnitName(getUnitId()),createStateString(myState)}), null, true);
		super.stateRequestFailed(failReason);
	}
}
