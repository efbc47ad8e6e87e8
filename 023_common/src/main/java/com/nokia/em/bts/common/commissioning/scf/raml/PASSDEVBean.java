/*
 * Gives typed access to the parameters of a PASSDEV managed object. Most string setters ignore
 * null, empty or whitespace-only input and keep the stored value, so they cannot clear a field.
 * The class-name, inventory-unit-type, vendor-name and passdev-id setters store whatever they are
 * given. Gain and attenuation values go through the base class's double and int helpers. The bean
 * reports itself as neither deletable nor copyable.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class PASSDEVBean extends ManagedObjectBean 
{
	public static final String PASSDEV_CLASS_NAME = "PASSDEV";
	public static String INVENTORY_UNIT_TYPE = "inventoryUnitType";
	public static String MANUFACTURER_DATA = "manufacturerData";
	public static String SERIAL_NUMBER = "serialNumber";
	public static String UNIT_POSITION = "unitPosition";
	public static String VENDOR_NAME = "vendorName";
	public static String VENDOR_UNIT_FAMILY_TYPE = "vendorUnitFamilyType";
	public static String VENDOR_UNIT_TYPE_NUMBER = "vendorUnitTypeNumber";
	public static String VERSION_NUMBER = "versionNumber";
	public static String DEVICE_DESCRIPTION = "deviceDescription";
	public static String PASSDEV_ID = "passdevId";
	public static final String ADDITIONAL_RX_GAIN = "additionalRxGain";
	public static final String ADDITIONAL_TX_ATTENUATION = "additionalTxAttenuation";
	public static final String ADDITIONAL_TX_GAIN = "additionalTxGain";
	
	public static String NOT_AVAILABLE = "Not available";
	
	public PASSDEVBean(RAMLManagedObject object, String id) 
	{
		super(object, id);
	}
	
	/**
	 * Reads the parameter whose key is PASSDEV_CLASS_NAME, that is "PASSDEV".
	 */
	public String getPassdevClassName()
	{
		return  getParameterValue(PASSDEV_CLASS_NAME);
	}
	
	public void setPassdevClassName(String passdevClassName)
	{
		setParameterValue(PASSDEV_CLASS_NAME,passdevClassName);
	}
	
	public String getInventoryUnitType()
	{
		return getParameterValue(INVENTORY_UNIT_TYPE);
	}
	
	public void setInventoryUnitType(String inventoryUnitType)
	{
		// Unguarded: unlike the setters below, this stores null or blank input as given.
		setParameterValue(INVENTORY_UNIT_TYPE, inventoryUnitType);
	}
	
	public String getManufacturerData()
	{
		return getParameterValue(MANUFACTURER_DATA);	
	}
	
	public void setManufacturerData(String manufacturerData)
	{
		// Blank input is dropped silently, so setManufacturerData("  ") keeps the previous value;
		// non-blank text is stored untrimmed.
		if (isStringValid(manufacturerData))
		{
			setParameterValue(MANUFACTURER_DATA,manufacturerData);
		}
	}
	
	public String getSerialNumber()
	{
		return getParameterValue(SERIAL_NUMBER);
	}
	
	public void setSerialNumber(String serialNumber)
	{
		// Same guard: a null or whitespace-only serial leaves the stored serial unchanged.
		if (isStringValid(serialNumber))
		{
			setParameterValue(SERIAL_NUMBER, serialNumber);
		}
	}
	
	public String getUnitPosition()
	{
		return getParameterValue(UNIT_POSITION);
	}
	
	public void setUnitPosition(String unitPosition)
	{
		if (isStringValid(unitPosition))
		{
			setParameterValue(UNIT_POSITION, unitPosition);
		}
	}
	
	public String getVendorName()
	{
		return getParameterValue(VENDOR_NAME);
	}
	
	public void setVendorName(String vendorName)
	{
		// Stored unfiltered, so a blank vendor name does overwrite the previous one.
		setParameterValue(VENDOR_NAME, vendorName);
	}
	
	public String getVendorUnitFamilyType()
	{
		return getParameterValue(VENDOR_UNIT_FAMILY_TYPE);
	}
	
	public void setVendorUnitFamilyType(String vendorUnitFamilyType)
	{
		if (isStringValid(vendorUnitFamilyType))
		{
			setParameterValue(VENDOR_UNIT_FAMILY_TYPE, vendorUnitFamilyType);
		}
	}
	
	public String getVendorUnitTypeNumber()
	{
		return getParameterValue(VENDOR_UNIT_TYPE_NUMBER);
	}
	
	public void setVendorUnitTypeNumber(String vendorUnitTypeNumber)
	{
		if (isStringValid(vendorUnitTypeNumber))
		{
			setParameterValue(VENDOR_UNIT_TYPE_NUMBER, vendorUnitTypeNumber);
		}
	}
	
	public String getVersionNumber()
	{
		return getParameterValue(VERSION_NUMBER);
	}
	
	public void setVersionNumber(String versionNumber)
	{
		if (isStringValid(versionNumber))
		{
			setParameterValue(VERSION_NUMBER, versionNumber);
		}
	}
	
	private boolean isStringValid(String strValue)
	{
		// Returns false for null, "" or whitespace-only text; "".equals(null) is false, and the
		// null check runs before trim, so trim is never called on null. Example: " A " is valid.
		return !( "".equals(strValue) || strValue == null || strValue.trim().isEmpty());
	}
	
	public String  getDeviceDescription()
	{
		return getParameterValue(DEVICE_DESCRIPTION);
	}
	
	public void  setDeviceDescription(String deviceDescription)
	{
		if (isStringValid(deviceDescription))
		{
			setParameterValue(DEVICE_DESCRIPTION, deviceDescription);
		}
	}
	
	public String getPassdevId()
	{
		return getParameterValue(PASSDEV_ID);
	}
	
	public void setPassdevId(String passdevId)
	{
		// Stored unfiltered, like the vendor name.
		setParameterValue(PASSDEV_ID,passdevId);
	}
	
	
	public Double getAdditionalRXGain()
	{
		 // The getter returns a boxed Double while the setter takes a primitive double, so this
		 // setter cannot store null.
		 return getNotGuaranteedDoubleParameterValue(ADDITIONAL_RX_GAIN);
	}
	
	public void setAdditionalRxGain(double gain)
	{
		setDoubleParameter(ADDITIONAL_RX_GAIN, gain);
	}
	
	public Integer getAdditionalTxAttenuation()
	{
		 // TX attenuation and TX gain are integer parameters, unlike the double-valued RX gain.
		 return getIntParameterValue(ADDITIONAL_TX_ATTENUATION);
	}
	
	public void setAdditionalTxAttenuation(int additionalTxAttenuation)
	{
		 setIntParameter(ADDITIONAL_TX_ATTENUATION, additionalTxAttenuation);
	}
	
	public Integer getAdditionalTxGain()
	{
		 return getIntParameterValue(ADDITIONAL_TX_GAIN);
	}
	
	public void setAdditionalTxGain(int additionalTxAttenuation)
	{
		 // The value is stored under ADDITIONAL_TX_GAIN, whatever the argument is called.
		 setIntParameter(ADDITIONAL_TX_GAIN, additionalTxAttenuation);
	}
	
	/**
	 * PASSDEV Managed Object cannot be deleted.
	 */
	@Override
    public boolean isDeletable()
    {
        return false;
    }
	
	/**
	 * PASSDEV Managed Object cannot be copied.
	 */
	@Override
	public boolean isCopyable()
	{
		return false;
	}
	
}
