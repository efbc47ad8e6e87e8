/*
 * Models a RAEU device on top of TiltBean. It always reports itself as active and as a
 * "MultiAntennaDevice", whatever its siblings are. Its angle limits are read as text from the
 * related note's attributes rather than from its own parameters. A null passed to the coordinate
 * or mechanical-angle setters is stored as an empty string instead of a double.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class RAEBean extends TiltBean
{
    public static final String RAE_CLASS_NAME = "RAEU";

    public static final String RAE_ANTENNA_ALTITUDE = "antAltitude";
    public static final String RAE_ANTENNA_LONGITUDE = "antLongitude";
    public static final String RAE_ANTENNA_LATITUDE = "antLatitude";
    
    public RAEBean(RAMLManagedObject object, String id)
    {
        super(object, id);
    }

    public RAEBean(RAEBean source, ManagedObjectBean owner)
    {
        this(source, owner, false);
    }

    public RAEBean(RAEBean source, ManagedObjectBean owner, boolean copyBeanOnlyWithoutParams)
    {
        super(source, owner, copyBeanOnlyWithoutParams);
    }

    @Override
    public boolean isActive()
    {
        return true;
    }

    @Override
    public String getUnitDeviceType()
    {
        return "MultiAntennaDevice";
    }

    public String getMinAngle()
    {
        // Returns null both when no related note exists and when that note has no "minAngle" item;
        // the value is the attribute text, unparsed.
        return getRelatedNoteBean() != null ? getRelatedNoteBean().getAttribValue("minAngle") : null;
    }
    
    @Override
    public void setMechanicalAngle(Double mechanicalAngle)
    {
    	// A null angle clears the parameter by writing an empty string instead of reaching the
    	// double setter.
    	if (mechanicalAngle == null)
    	{
    		setStringParameter("mechanicalAngle", "");
		}
    	else
    	{
    		super.setMechanicalAngle(mechanicalAngle);
    	}
    }

    public String getMaxAngle()
    {
    	// Same lookup as getMinAngle, using the "maxAngle" attribute.
    	return getRelatedNoteBean() != null ? getRelatedNoteBean().getAttribValue("maxAngle") : null;
    }
      
    public Double getAntAltitude()
    {
        // The coordinates are double parameters read directly from this bean.
        return getDoubleParameterValue(RAE_ANTENNA_ALTITUDE);
    }

    public Double getAntLongitude()
    {
        return getDoubleParameterValue(RAE_ANTENNA_LONGITUDE);
    }

    public Double getAntLatitude()
    {
        return getDoubleParameterValue(RAE_ANTENNA_LATITUDE);
    }
    
    public void setAntAltitude(Double value)
    {
    	// A null altitude is stored as an empty string; the two coordinate setters below follow
    	// the same pattern.
    	if (value == null)
    	{
    		setStringParameter(RAE_ANTENNA_ALTITUDE, "");
		}
    	else
    	{
    		setDoubleParameter(RAE_ANTENNA_ALTITUDE, value);
    	}
    }
    
    public void setAntLongitude(Double value)
    {
    	if (value == null)
    	{
    		setStringParameter(RAE_ANTENNA_LONGITUDE, "");
		}
    	else
    	{
    		setDoubleParameter(RAE_ANTENNA_LONGITUDE, value);
    	}
    }
    
    public void setAntLatitude(Double value)
    {
    	if (value == null)
    	{
    		setStringParameter(RAE_ANTENNA_LATITUDE, "");
		}
    	else
    	{
    		setDoubleParameter(RAE_ANTENNA_LATITUDE, value);
    	}
    }
}
