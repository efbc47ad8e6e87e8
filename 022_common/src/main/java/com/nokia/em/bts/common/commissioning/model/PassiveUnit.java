package com.nokia.em.bts.common.commissioning.model;

/**
 * Model for passive unit.
 * 
 */
public class PassiveUnit {

    /**
     * Name for passive unit.
     */
    private String myName;

    /**
     * Comment for passive unit.
     */
    private String myComment;

    /**
     * Version for passive unit.
     */
    private String myVersion;

    /**
     * Product code for passive unit.
     */
    private String myProductCode;

    /**
     * Serial number for passive unit.
     */
    protected String mySerialNumber;

    /**
     * Passive device (PASSDEV) values: vendor name, vendor unit type number, version number and
     * device description (also set by MicroPassiveUnit), and the other PASSDEV parameters.
     */
    protected String myVendorName;

    protected String myVendorUnitTypeNumber;

    protected String myVersionNumber;

    protected String myDeviceDescription;

    private String myInventoryUnitType;

    private String myManufacturerData;

    private String myUnitPosition;

    private String myVendorUnitFamilyType;

    private String myAdditionalRxGain;

    private String myAdditionalTxAttenuation;

    private String myAdditionalTxGain;

    /**
     * Fields default to this through the no-argument constructor, so getters return empty strings,
     * never null.
     */
    private static final String EMPTY_STRING = "";

    /**
     * Index for name value.
     */
    public static final int VALUE_INDEX_NAME = 0;

    /**
     * Index for comment value.
     */
    public static final int VALUE_INDEX_COMMENT = 1;

    /**
     * Index for version value.
     */
    public static final int VALUE_INDEX_VERSION = 2;

    /**
     * Index for product code value.
     */
    public static final int VALUE_INDEX_PRODUCT_CODE = 3;

    /**
     * Index for serial number value.
     */
    public static final int VALUE_INDEX_SERIAL_NUMBER = 4;

    /**
     * Constructor
     * 
     */
    public PassiveUnit() {

        this(EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING,
                EMPTY_STRING);
    }

    /**
     * Constructor
     * 
     * @param name
     *            the name of the passive unit
     * @param comment
     *            the comment of the passive unit
     * @param version
     *            the version of the passive unit
     * @param productCode
     *            the product code of the passive unit
     * @param serialNumber
     *            the serial number of the passive unit
     */
    public PassiveUnit(String name, String comment, String version,
            String productCode, String serialNumber) {

        super();
        myName = name;
        myComment = comment;
        myVersion = version;
        myProductCode = productCode;
        mySerialNumber = serialNumber;
    }

    /**
     * Constructor for a passive device (PASSDEV) unit.
     * 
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
     * Returns name.
     * 
     * @return the name
     */
    public String getName() {

        // Null is reported as an empty string so callers can trim without a null check.
        return (myName == null) ? EMPTY_STRING : myName;
    }

    /**
     * Returns comment.
     * 
     * @return the comment
     */
    public String getComment() {

        return (myComment == null) ? EMPTY_STRING : myComment;
    }

    /**
     * Returns version.
     * 
     * @return the version
     */
    public String getVersion() {

        return (myVersion == null) ? EMPTY_STRING : myVersion;
    }

    /**
     * Returns product code.
     * 
     * @return the product code
     */
    public String getProductCode() {

        return (myProductCode == null) ? EMPTY_STRING : myProductCode;
    }

    /**
     * Returns serial number.
     * 
     * @return the serial number
     */
    public String getSerialNumber() {

        return (mySerialNumber == null) ? EMPTY_STRING : mySerialNumber;
    }

    /**
     * Returns vendor name.
     * 
     * @return vendor name
     */
    public String getVendorName() {

        return (myVendorName == null) ? EMPTY_STRING : myVendorName;
    }

    /**
     * Returns vendor unit type number.
     * 
     * @return vendor unit type number
     */
    public String getVendorUnitTypeNumber() {

        return (myVendorUnitTypeNumber == null) ? EMPTY_STRING : myVendorUnitTypeNumber;
    }

    /**
     * Returns version number.
     * 
     * @return version number
     */
    public String getVersionNumber() {

        return (myVersionNumber == null) ? EMPTY_STRING : myVersionNumber;
    }

    /**
     * Returns device description.
     * 
     * @return device description
     */
    public String getDeviceDescription() {

        return (myDeviceDescription == null) ? EMPTY_STRING : myDeviceDescription;
    }

    /**
     * Checks whether value is missing or not.
     * 
     * @param valueIndex
     *            the value index in question
     * @return true if value is missing, false otherwise
     */
    public boolean isValueMissing(int valueIndex) {

        boolean returnValue = false;

        // Unknown indexes are never reported as missing.
        switch (valueIndex) {
        case VALUE_INDEX_NAME:
            // Whitespace-only values count as missing.
            returnValue = (getName().trim().length() == 0);
            break;
        case VALUE_INDEX_COMMENT:
            returnValue = (getComment().trim().length() == 0);
            break;
        case VALUE_INDEX_VERSION:
            returnValue = (getVersion().trim().length() == 0);
            break;
        case VALUE_INDEX_PRODUCT_CODE:
            returnValue = (getProductCode().trim().length() == 0);
            break;
        case VALUE_INDEX_SERIAL_NUMBER:
            returnValue = (getSerialNumber().trim().length() == 0);
            break;
        default:
            break;
        }

        return returnValue;

    }

    /**
     * Checks whether any field has a non-blank value.
     * 
     * @return true if at least one field has a non-blank value.
     */
    public boolean isValid() {

        // Reads the fields directly, so a null field and a blank field are treated alike; the unit
        // is valid if any one field has text.
        if ((myName != null && myName.trim().length() > 0)
            || (myComment != null && myComment.trim().length() > 0)
            || (myVersion != null && myVersion.trim().length() > 0)
            || (myProductCode != null && myProductCode.trim().length() > 0)
            || (mySerialNumber != null && mySerialNumber.trim().length() > 0)) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns value by index.
     * 
     * @param valueIndex
     *            value index for desired value
     * @return value by index
     */
    public Object getValue(int valueIndex) {

        Object value = null;

        // Returns the raw field, which may be null, unlike the getters; unknown indexes give null.
        switch (valueIndex) {
        case VALUE_INDEX_NAME:
            value = myName;
            break;
        case VALUE_INDEX_COMMENT:
            value = myComment;
            break;
        case VALUE_INDEX_VERSION:
            value = myVersion;
            break;
        case VALUE_INDEX_PRODUCT_CODE:
            value = myProductCode;
            break;
        case VALUE_INDEX_SERIAL_NUMBER:
            value = mySerialNumber;
            break;
        default:
            break;
        }

        return value;
    }

    /**
     * Sets value by index.
     * 
     * @param valueIndex
     *            index number
     * @param value
     *            the new value
     */
    public void setValue(int valueIndex, Object value) {

        switch (valueIndex) {
        case VALUE_INDEX_NAME:
            // A non-String value throws ClassCastException; unknown indexes are silently ignored.
            myName = (String) value;
            break;
        case VALUE_INDEX_COMMENT:
            myComment = (String) value;
            break;
        case VALUE_INDEX_VERSION:
            myVersion = (String) value;
            break;
        case VALUE_INDEX_PRODUCT_CODE:
            myProductCode = (String) value;
            break;
        case VALUE_INDEX_SERIAL_NUMBER:
            mySerialNumber = (String) value;
            break;
        default:
            break;
        }
    }

    /**
     * Makes copy of the object itself.
     * 
     * @return copy of the object itself
     */
    @Override
    protected Object clone() {

        // Builds a new object instead of calling super.clone, since this class does not implement
        // Cloneable; the strings are shared, which is harmless as they are immutable.
        return new PassiveUnit(myName, myComment, myVersion,
                myProductCode, mySerialNumber);
    }
}
