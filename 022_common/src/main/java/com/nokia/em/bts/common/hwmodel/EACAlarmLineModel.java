package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.eac.model.EACModel;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.EACInput;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;

/**
 * Alarm line wrapper for the gui logic
 * 
 */
public class EACAlarmLineModel extends EACLineModel
{

	private EACInput myEACObject;

	/**
	 * Upper bound for start and cancel delays; 86400 is the number of seconds in a day if the unit
	 * is seconds.
	 */
	private static final int MAX_DELAY_VALUE = 86400;
	
	/**
	 * Initialize the alarm line model
	 */
	public EACAlarmLineModel(EACInput input)
	{
		myEACObject = input;
		myEACObject.addObjectChangeListener(CoreUtils.spinOver(this));
		myType = EACStateChangeListener.EAC_TYPE.INPUT;
	}
	
	@Override
	public void changeState(EACStateChangeListener.EAC_STATE newState)
	{
		super.changeState(newState);
		String event = "InputEACAttemptDisabling_Event";
		// myState has already been updated by super.changeState, so the event reflects the
		// requested state.
		if(myState == EACStateChangeListener.EAC_STATE.ON_ENABLE)
		{
			event = "InputEACAttemptEnabling_Event";
		}
    	StaticInfo.addEvent(TextUtils.format(event, new Object[]{getName(),String.valueOf(getLineId()),EACModel.getUnitName(getUnitId()),createStateString(myState)}), null, true);
	}
	
	/**
	 * Get the alarm enabling status
	 * @return EAC_STATE : enabling status.
	 */
	public EACStateChangeListener.EAC_STATE getEnabledState()
	{
		return myEACObject.getEnabledState() == 28 ? EACStateChangeListener.EAC_STATE.OFF_DISABLE : EACStateChangeListener.EAC_STATE.ON_ENABLE;
	}
	
	/**
	 * Get the object Id
	 * @return int : object id.
	 */
	@Override
	public int getId()
	{
		return myEACObject.getId();
	}
	
	/**
	 * Get the alarm line id
	 * @return int : line id.
	 */
	@Override
	public int getLineId()
	{
		return myEACObject.getLineId();
	}
	
	/**
	 * Get the alarm line name
	 * @return String : line name.
	 */
	@Override
	public String getName()
	{
		return myEACObject.getName();
	}
	
	/**
	 * Get the alarm polarity
	 * @return int : polarity.
	 */
	public int getPolarity()
	{
		return myEACObject.getPolarity();
	}
	
	/**
	 * Get the alarm start delay
	 * @return int : start delay.
	 */
	public int getStartDelay(){
		// Missing, non-numeric or out-of-range values (below 0 or above MAX_DELAY_VALUE) all give
		// 0; e.g. "90000" and "abc" both return 0.
		String value = myEACObject.getCustomAttributeValue("_startDelay");
		try
		{
			int readValue = Integer.valueOf(value);
			if(readValue >= 0 && readValue <= MAX_DELAY_VALUE)
			{
				return readValue;
			}
			else
			{
				throw new Exception();
			}
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	
	/**
	 * Get the alarm cancel delay
	 * @return int : cancel delay.
	 */
	public int getCancelDelay()
	{
		// Same rule as the start delay: anything outside 0..MAX_DELAY_VALUE or unparsable yields
		// 0.
		String value = myEACObject.getCustomAttributeValue("_cancelDelay");
		try
		{
			int readValue = Integer.valueOf(value);
			if(readValue >= 0 && readValue <= MAX_DELAY_VALUE)
			{
				return readValue;
			}
			else
			{
				throw new Exception();
			}
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	
	/**
	 * Get the Used In flag
	 * @return boolean | false: if only one EAC used in EUTRA, true : all other cases
	 */
	public boolean getUsedInUtran(){
	    String valueUtran   = myEACObject.getCustomAttributeValue("usedInUtran");
	    String valueEutra   = myEACObject.getCustomAttributeValue("usedInEutra");
	    
        // Without either attribute the line counts as used in UTRAN.
        if (null == valueUtran && null == valueEutra) {
            return true;
        }
        
        try {
            // The UTRAN flag wins when it holds a boolean; the EUTRA flag is read only otherwise,
            // and its value is returned negated, so usedInEutra "true" gives false.
            if (null != valueUtran && ("true".equalsIgnoreCase(valueUtran) || "false".equalsIgnoreCase(valueUtran))) {
                return Boolean.parseBoolean(valueUtran); 
            }
            if (null != valueEutra && ("true".equalsIgnoreCase(valueEutra) || "false".equalsIgnoreCase(valueEutra))) {
                return !Boolean.parseBoolean(valueEutra);
            }
        }
        catch(Exception e)
        {
            return true;
        }
        // Values other than "true" or "false" (any case) are ignored and give true.
        return true;
    }
	
	/**
	 * Get the alarm line current state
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
		// The changed object replaces the wrapped one, so the cast fails if a non-EACInput is
		// delivered.
		myEACObject = (EACInput) obj;
		// Notify the read gui component of the new state
		notifyObservers(this);
	}

	
	@Override
	public void stateRequested()
	{
		String event = "InputEACDisabled_Event";
		// Event choice follows the state stored by changeState, not the line's reported state.
		if(isEacStateEnabled())
		{
			event = "InputEACEnabled_Event";
		}
    	StaticInfo.addEvent(TextUtils.format(event, new Object[]{getName(),String.valueOf(getLineId()),EACModel.getUnitName(getUnitId()),createStateString(myState)}), null, true);
		super.stateRequested();
	}

	
	@Override
	public void stateRequestFailed(int failReason)
	{
		String event = "InputEACDisablingFailed_Event";
		if(isEacStateEnabled())
		{
			event = "InputEACEnablingFailed_Event";
		}
    	StaticInfo.addEvent(TextUtils.format(event, new Object[]{getName(),String.valueOf(getLineId()),EACModel.getUnitName(getUnitId()),createStateString(myState)}), null, true);
		super.stateRequestFailed(failReason);
	}
	
	private boolean isEacStateEnabled()
	{
		return myState == EACStateChangeListener.EAC_STATE.ON_ENABLE;
	}
}
