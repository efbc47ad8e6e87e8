/*
 * Wraps a CABLINK managed object as a LinkBean. It reads, writes and removes the linkSpeed and
 * iqCompression parameters, and it reads a parameter's name and full name from metadata. The
 * public string constants are not used by the class's own methods. Both copy and delete are
 * disabled.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Wraps lower level {@link RAMLManagedObject} objects related to cabinet links
 */
public class CABLINKBean extends LinkBean
{

    public static final String CABLINK_ID = "cablinkId";
    public static final String CABLINK_CLASS_NAME = "CABLINK";
    
    public static final String QSFP = "QSFP";
    public static final String OPT = "OPT";
    public static final String SRIO = "SRIO";
    
	public static final String LINK_SPEED = "linkSpeed";
	public static final String IQ_COMPRESSION = "iqCompression";
	
	
    public static final String AUTO = "Auto";
    public static final String OBSAI3GBPS = "Obsai3Gbps";
    public static final String OBSAI6GBPS = "Obsai6Gbps";
    public static final String CPRI2 = "Cpri2";
    public static final String CPRI3 = "Cpri3";
    public static final String CPRI5 = "Cpri5";
    public static final String CPRI6 = "Cpri6";
    public static final String CPRI7 = "Cpri7";
    
    public static final String THREEGBPS = "3Gbps";
    public static final String SIXGBPS = "6Gbps";
    public static final String NONE = "none";
    
    public static final String NINEBITS = "9bits";
	public static final String TWELVEBITS = "12bits";
    
    public static final String IQCOMPRESSION_FSIH = "FSIH";
    public static final String IQCOMPRESSION_FBIH = "FBIH";
    public static final String IQCOMPRESSION_ABIA = "ABIA";  
    
    public static final String UNIT_NAME_FSMF = "FSMF";
    
    public CABLINKBean(RAMLManagedObject object, String id)
    {
        super(object, id);
    }

    public CABLINKBean(CABLINKBean source, ManagedObjectBean owner)
    {
        this(source, owner, false);
    }

    /**
     * The flag is passed unchanged to the LinkBean copy constructor; the two-argument form passes
     * false.
     */
    public CABLINKBean(CABLINKBean source, ManagedObjectBean owner, boolean copyBeanOnlyWithoutParams)
    {
        super(source, owner, copyBeanOnlyWithoutParams);
    }

    @Override
    public boolean isDeletable()
    {
        return false;
    }

    @Override
    public boolean isCopyable()
    {
        return false;
    }
    public String getDistName()
    {
        // Without a wrapped object this returns an empty string instead of throwing.
        return (getManagedObject() == null) ? "" : getManagedObject().getDistName();
    }

    public String getParameterName (String parameterName)
    {
        // The name comes from the metadata entry found for the argument, not from the argument
        // itself.
        return getMetaData().getMetaParameter(parameterName).getName();
    }

    public String getParameterFullName (String parameterName)
    {
        // Same metadata lookup as getParameterName, but returns the entry's full name.
        return getMetaData().getMetaParameter(parameterName).getFullName();
    }
    
    public String getLinkSpeed()
	{
		return getParameterValue(LINK_SPEED);
	}
	
    public void setLinkSpeed(String linkSpeed)
	{
		setParameterValue(LINK_SPEED, linkSpeed);
	}
    
    /**
     * Removes linkSpeed from the wrapped object entirely, unlike setLinkSpeed, which stores a
     * value.
     */
    public void removeLinkSpeed(){ myObject.removeParameter(LINK_SPEED); }
    
    public String getIqCompression()
	{
		return getParameterValue(IQ_COMPRESSION);
	}
	
    public void setIqCompression(String iqCompression)
	{
		setParameterValue(IQ_COMPRESSION, iqCompression);
	}
    
    /**
     * Removes iqCompression from the wrapped object entirely.
     */
    public void removeIqCompression(){ myObject.removeParameter(IQ_COMPRESSION); }
    
}
