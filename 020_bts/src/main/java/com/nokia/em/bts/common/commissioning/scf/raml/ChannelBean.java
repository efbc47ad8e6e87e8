package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Bean for a CHANNEL; its antenna and resource DNs are stored as references to managed objects
 * where those objects can be found.
 */
public class ChannelBean extends ManagedObjectBean 
{
	public static final String CHANNEL_CLASS_NAME = "CHANNEL";
	public static final String ANTL_DN = "antlDN";
	public static final String RESOURCE_DN = "resourceDN";
	public static final String DIRECTION = "direction";
	
	public static final String CHANNEL_ID = "channelId";
	
	public ChannelBean(RAMLManagedObject object, String id)
	{
		super(object, id);
	}
	
	public ChannelBean(RAMLManagedObject object, ManagedObjectBean owner, String id) 
	{
		super(object, owner, id);
	}
	
	public ChannelBean(ChannelBean source, ManagedObjectBean owner) 
	{
		this(source, owner, false);
	}
	
	public ChannelBean(ChannelBean source, ManagedObjectBean owner, boolean copyBeanOnlyWithoutParams)
	{
		super(source, owner, copyBeanOnlyWithoutParams);
	}
	
	/**
	 * 
	 * @param antlDN Distinguished name of ANTL object
	 */
	public void setAntlDN(String antlDN)
	{
		// The DN must name an existing object under the root, otherwise moRef is null and this
		// throws.
		ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(antlDN);
		setParameterValue(ANTL_DN, moRef.getManagedObject());
	}

	/**
	 * 
	 * @return Distinguished name of ANTL object
	 */
	public String getAntlDN()
	{
		// Prefers the stored reference. Without one, the plain value is read and, as a side
		// effect, converted into a reference if it resolves.
		RAMLManagedObject distNameRef = getParameterRefObject(ANTL_DN);
		String distName;
		if(distNameRef != null) {
			distName = distNameRef.getDistName();
		}else{
			distName = updateToRefValue(ANTL_DN);
		}
		return distName;
	}
	
	/*
	 * Reads the plain parameter value as a distinguished name and, if an MO with that name exists,
	 * stores it back as an MO reference.
	 */
	private String updateToRefValue(String parameter)
	{
		String distName = getParameterValue(parameter);
		ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(distName);
		if (moRef != null)
		{
			setParameterValue(parameter, moRef.getManagedObject());
		}
		return distName;
	}

	
	/**
	 * 
	 * @param direction Direction parameter
	 */
	public void setDirection(String direction)
	{
		setParameterValue(DIRECTION, direction);
	}

	
	/**
	 * 
	 * @param resourceDN Distinguished name of resource object
	 */
	public void setResourceDN(String resourceDN)
	{
		ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(resourceDN);
		setParameterValue(RESOURCE_DN, moRef.getManagedObject());
	}

	
	/**
	 * 
	 * @return Distinguished name of resource object
	 */
	public String getResourceDN()
	{
		RAMLManagedObject distNameRef = getParameterRefObject(RESOURCE_DN);
		String distName;
		if(distNameRef != null) {
			distName = distNameRef.getDistName();
		}else{
			distName = updateToRefValue(RESOURCE_DN);
		}
		return distName;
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
