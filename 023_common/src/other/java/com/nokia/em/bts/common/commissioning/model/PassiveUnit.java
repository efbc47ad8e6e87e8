package com.nokia.em.bts.common.commissioning.model;

/**
 * Class used for displaying/editing passive unit information on main table.
 */
public class PassiveUnit {
	/**
	 * Getters return this for null fields, so the isValueMissing checks never hit a null.
	 */
	protected static final String EMPTY_STRING = "";

	private String myInventoryUnitType;
	
	private String myManufacturerData;
	
	protected String mySerialNumber;
	
	private String myUnitPosition;
	
	protected String myVendorName;
	
	private String myVendorUnitFamilyType;
	
	protected String myVendorUnitTypeNumber;
	
	protected String myVersionNumber;
	
	protected String myDeviceDescription;
	
	private String myAdditionalRxGain;
	
	private String myAdditionalTxAttenuation;
	
	private String myAdditionalTxGain;

	/**
	 * These indexes are shared by isValueMissing, getValue and setValue; renumbering one must be
	 * mirrored in all three switches. The gain and attenuation fields have no index and use their
	 * own setters.
	 */
	public static final int VALUE_INDEX_VENDOR_NAME = 0;
	public static final int VALUE_INDEX_VENDOR_UNIT_TYPE_NUMBER = 1;
	public static final int VALUE_INDEX_SERIAL_NUMBER = 2;
	public static final int VALUE_INDEX_VERSION_NUMBER = 3;
	public static final int VALUE_INDEX_DEVICE_DESCRIPTION = 4;
	public static final int VALUE_INDEX_UNIT_POSITION = 5;
	public static final int VALUE_INDEX_VENDOR_UNIT_FAMILY_TYPE = 6;
	public static final int VALUE_INDEX_INVENTORY_UNIT_TYPE = 7;
	public static final int VALUE_INDEX_MANUFACTURER_DATA = 8;
	
	/**
	 * Creates instance
	 */
	public PassiveUnit() {
		// Twelve empty strings, one for each constructor parameter in order.
		this(EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING,
			EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING);
	}
	
	/**
	 * Creates instance
	 * @param inventoryUnitType
	 * @param manufacturerData
	 * @param serialNumber
	 * @param unitPosition
	 * @param vendorName
	 * @param vendorUnitFamilyType
	 * @param vendorUnitTypeNumber
	 * @param versionNumber
	 * @param deviceDescription
	 * @param additionalRxGain
	 * @param additionalTxAttenuation
	 * @param additionalTxGain
	 */
	public PassiveUnit(String inventoryUnitType, String manufacturerData,
			String serialNumber, String unitPosition, String vendorName, 
			String vendorUnitFamilyType, String vendorUnitTypeNumber,
			String versionNumber, String deviceDescription, String additionalRxGain,
			String additionalTxAttenuation, String additionalTxGain) {
		myInventoryUnitType = inventoryUnitType;
		myManufacturerData = manufacturerData;
		mySerialNumber = serialNumber;
		myUnitPosition = unitPosition;
		myVendorName = vendorName;
		myVendorUnitFamilyType = vendorUnitFamilyType;
		myVendorUnitTypeNumber = vendorUnitTypeNumber;
		myVersionNumber = versionNumber;
		myDeviceDescription = deviceDescription;
		myAdditionalRxGain = additionalRxGain;
		myAdditionalTxAttenuation = additionalTxAttenuation;
		myAdditionalTxGain = additionalTxGain;
	}
	
	/**
	 * Checks if value with specified index is missing.
	 * @param valueIndex
	 * @return true if value is missing.
	 */
	public boolean isValueMissing(int valueIndex) {
		boolean returnValue = false;
		// A blank or whitespace-only value counts as missing. An unknown index returns false, not
		// missing.
		switch (valueIndex) {
		case VALUE_INDEX_VENDOR_NAME:
			returnValue = getVendorName().trim().length() == 0;
			break;
		case VALUE_INDEX_VENDOR_UNIT_TYPE_NUMBER:
			returnValue = getVendorUnitTypeNumber().trim().length() == 0;
			break;
		case VALUE_INDEX_SERIAL_NUMBER:
			returnValue = getSerialNumber().trim().length() == 0;
			break;
		case VALUE_INDEX_VERSION_NUMBER:
			returnValue = getVersionNumber().trim().length() == 0;
			break;
		case VALUE_INDEX_DEVICE_DESCRIPTION:
			returnValue = getDeviceDescription().trim().length() == 0;
			break;
		case VALUE_INDEX_UNIT_POSITION:
			returnValue = getUnitPosition().trim().length() == 0;
			break;
		case VALUE_INDEX_VENDOR_UNIT_FAMILY_TYPE:
			returnValue = getVendorUnitFamilyType().trim().length() == 0;
			break;
		case VALUE_INDEX_INVENTORY_UNIT_TYPE:
			returnValue = getInventoryUnitType().trim().length() == 0;
			break;
		case VALUE_INDEX_MANUFACTURER_DATA:
			returnValue = getManufacturerData().trim().length() == 0;
			break;
		default:
			break;
		}
		return returnValue;
	}

	/**
	 * Returns inventory unit type.
	 * @return inventory unit type
	 */
	public String getInventoryUnitType() {
		// A null field reads as empty here, while getValue returns the raw null.
		return myInventoryUnitType == null ? EMPTY_STRING : myInventoryUnitType;
	}

	/**
	 * Returns manufacturer data.
	 * @return manufacturer data
	 */
	public String getManufacturerData() {
		return myManufacturerData == null ? EMPTY_STRING : myManufacturerData;
	}

	/**
	 * Returns serial number.
	 * @return serial number
	 */
	public String getSerialNumber() {
		return mySerialNumber == null ? EMPTY_STRING : mySerialNumber;
	}

	/**
	 * Returns unit position.
	 * @return unit position
	 */
	public String getUnitPosition() {
		return myUnitPosition == null ? EMPTY_STRING : myUnitPosition;
	}

	/**
	 * Returns vendor name.
	 * @return vendor name
	 */
	public String getVendorName() {
		return myVendorName == null ? EMPTY_STRING : myVendorName;
	}

	/**
	 * Returns vendor unit family type.
	 * @return vendor unit family type
	 */
	public String getVendorUnitFamilyType() {
		return myVendorUnitFamilyType == null ? EMPTY_STRING : myVendorUnitFamilyType;
	}

	/**
	 * Returns vendor unit type number.
	 * @return vendor unit type number
	 */
	public String getVendorUnitTypeNumber() {
		return myVendorUnitTypeNumber == null ? EMPTY_STRING : myVendorUnitTypeNumber;
	}

	/**
	 * Returns version number.
	 * @return version number
	 */
	public String getVersionNumber() {
		return myVersionNumber == null ? EMPTY_STRING : myVersionNumber;
	}

	/**
	 * Returns device description.
	 * @return device description
	 */
	public String getDeviceDescription() {
		return myDeviceDescription == null ? EMPTY_STRING : myDeviceDescription;
	}

	/**
	 * Returns additional RX gain.
	 * @return additional RX gain
	 */
	public String getAdditionalRxGain() {
		// Unlike the indexed getters, the gain and attenuation getters can return null.
		return myAdditionalRxGain;
	}

	/**
	 * Returns additional TX attenuation.
	 * @return additional TX attenuation
	 */
	public String getAdditionalTxAttenuation() {
		return myAdditionalTxAttenuation;
	}

	/**
	 * Returns additional TX gain.
	 * @return additional TX gain
	 */
	public String getAdditionalTxGain() {
		return myAdditionalTxGain;
	}

	/**
	 * Returns true if at least one value is valid
	 * @return is passive unit valid
	 */
	public boolean isValid() {
		// The unit is valid if any checked field has non-blank text. Device description, TX
		// attenuation and TX gain are not checked, and the vendor unit type number is checked
		// twice.
		return isParameterValueValid(myInventoryUnitType)
				|| isParameterValueValid(myManufacturerData)
				|| isParameterValueValid(mySerialNumber)
				|| isParameterValueValid(myUnitPosition)
				|| isParameterValueValid(myVendorName)
				|| isParameterValueValid(myVendorUnitFamilyType)
				|| isParameterValueValid(myVendorUnitTypeNumber)
				|| isParameterValueValid(myVersionNumber)
				|| isParameterValueValid(myVendorUnitTypeNumber)
				|| isParameterValueValid(myAdditionalRxGain);
	}

	protected boolean isParameterValueValid(String parameter) {
		return parameter != null && parameter.trim().length() > 0;
	}

	/**
	 * Returns object representing value at specified index
	 * @param valueIndex
	 * @return value
	 */
	public Object getValue(int valueIndex) {
		Object value = null;
		// Returns the raw field, which may be null; an unknown index returns null.
		switch (valueIndex) {
		case VALUE_INDEX_VENDOR_NAME:
			value = myVendorName;
			break;
		case VALUE_INDEX_VENDOR_UNIT_TYPE_NUMBER:
			value = myVendorUnitTypeNumber;
			break;
		case VALUE_INDEX_SERIAL_NUMBER:
			value = mySerialNumber;
			break;
		case VALUE_INDEX_VERSION_NUMBER:
			value = myVersionNumber;
			break;
		case VALUE_INDEX_DEVICE_DESCRIPTION:
			value = myDeviceDescription;
			break;
		case VALUE_INDEX_UNIT_POSITION:
			value = myUnitPosition;
			break;
		case VALUE_INDEX_VENDOR_UNIT_FAMILY_TYPE:
			value = myVendorUnitFamilyType;
			break;
		case VALUE_INDEX_INVENTORY_UNIT_TYPE:
			value = myInventoryUnitType;
			break;
		case VALUE_INDEX_MANUFACTURER_DATA:
			value = myManufacturerData;
			break;
		default:
			break;
		}
		return value;
	}

	/**
	 * Sets new value for specified index.
	 * @param valueIndex
	 * @param value
	 */
	public void setValue(int valueIndex, Object value) {
		switch (valueIndex) {
		case VALUE_INDEX_VENDOR_NAME:
			// A non-String value throws ClassCastException; null is accepted and stored as null.
			// An unknown index is ignored.
			myVendorName = (String)value;
			break;
		case VALUE_INDEX_VENDOR_UNIT_TYPE_NUMBER:
			myVendorUnitTypeNumber = (String)value;
			break;
		case VALUE_INDEX_SERIAL_NUMBER:
			mySerialNumber = (String)value;
			break;
		case VALUE_INDEX_VERSION_NUMBER:
			myVersionNumber = (String)value;
			break;
		case VALUE_INDEX_DEVICE_DESCRIPTION:
			myDeviceDescription = (String)value;
			break;
		case VALUE_INDEX_UNIT_POSITION:
			myUnitPosition = (String)value;
			break;
		case VALUE_INDEX_VENDOR_UNIT_FAMILY_TYPE:
			myVendorUnitFamilyType =(String)value;
			break;
		case VALUE_INDEX_INVENTORY_UNIT_TYPE:
			myInventoryUnitType = (String)value;
			break;
		case VALUE_INDEX_MANUFACTURER_DATA:
			myManufacturerData = (String)value;
			break;
		default:
			break;
		}
	}

	/**
	 * Sets new value for additional RX gain.
	 * @param additionalRxGain
	 */
	public void setAdditionalRXGain(String additionalRxGain) {
		myAdditionalRxGain = additionalRxGain;
	}

	/**
	 * Sets new value for additional TX attenuation.
	 * @param additionalTxAttenuation
	 */
	public void setAdditionalTxAttenuation(String additionalTxAttenuation) {
		myAdditionalTxAttenuation = additionalTxAttenuation;
	}

	/**
	 * Sets new value for additional TX gain.
	 * @param additionalTxGain
	 */
	public void setAdditionalTxGain(String additionalTxGain) {
		myAdditionalTxGain = additionalTxGain;
	}

	@Override
	protected Object clone() {
		// A new instance over the same String references; strings are immutable, so the copy
		// shares no mutable state.
		return new PassiveUnit(myInventoryUnitType, myManufacturerData, mySerialNumber, myUnitPosition, myVendorName,
				myVendorUnitFamilyType, myVendorUnitTypeNumber, myVersionNumber, myDeviceDescription, myAdditionalRxGain,
				myAdditionalTxAttenuation, myAdditionalTxGain);
	}
}
