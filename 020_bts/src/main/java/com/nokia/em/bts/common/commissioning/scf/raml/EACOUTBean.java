/*
 * Holds the parameters of one external control output as strings on an EAC_OUT managed object.
 * generateEACOUTData copies the name, use flag, id and initial state of an EACSettingLine into
 * descr, inUse, portId and state. The state enum is turned into "On" or "Off" text, and these
 * beans cannot be copied or deleted.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.commissioning.model.EACSettingLine;
import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class EACOUTBean extends ManagedObjectBean 
{
    public static final String EACOUT_CLASS_NAME = "EAC_OUT";

    public static final String DESCR = "descr";
    public static final String IN_USE = "inUse";
    public static final String PORT_ID = "portId";
    public static final String STATE = "state";
    public static final String EACOUT_ID = "eacOutId";
    
    
    private static String EXTERNALCONTROL_INITSTATE_OFF = "Off";
    private static String EXTERNALCONTROL_INITSTATE_ON = "On";
   
    public EACOUTBean(RAMLManagedObject object, String id)
    {
        super(object, id);
    }

    
	public String getDescr() 
	{
		return getParameterValue(DESCR);
	}
	
	public void setDescr(String descr) 
	{
		setParameterValue(DESCR, descr);		
	}

	public String getInUse() 
	{
		return getParameterValue(IN_USE);
	}

	public void setInUse(String inUse) 
	{
		setParameterValue(IN_USE, inUse);
	}

	public String getPortId() 
	{
		return getParameterValue(PORT_ID);
	}

	public void setPortId(String portId) 
	{
		setParameterValue(PORT_ID, portId);		
	}

	public String getState() 
	{
		return getParameterValue(STATE);
	}
	
	/**
	 * Only OFF and ON are written. Any other initial state keeps the previous value, and null
	 * throws NullPointerException.
	 */
	public void setState(EACLine.InitialState initState)
	{
		if (initState.equals(EACLine.InitialState.OFF))
		{
			setParameterValue(STATE, EXTERNALCONTROL_INITSTATE_OFF); 
		}
		else if (initState.equals(EACLine.InitialState.ON))
		{
			setParameterValue(STATE, EXTERNALCONTROL_INITSTATE_ON); 
		}
	}
	
	/**
	 * The line's id is stored as the port id, and its boolean use flag is stored as the text
	 * "true" or "false".
	 */
	public void generateEACOUTData(EACSettingLine alarmLine)
	{
		setDescr(alarmLine.getName());
		setInUse(String.valueOf(alarmLine.isUsed()));
		setPortId(String.valueOf(alarmLine.getId()));
		setState(alarmLine.getInitialState()); 
	}
	
	@Override
	public boolean isCopyable()
	{
		return false;
	}
	
	@Override
	public boolean isDeletable()
	{
		return false;
	}
}
