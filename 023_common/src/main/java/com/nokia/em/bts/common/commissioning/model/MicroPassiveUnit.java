package com.nokia.em.bts.common.commissioning.model;

/**
 * A class containing source data for a passive Unit.
 *  
 */
public class MicroPassiveUnit extends PassiveUnit {

    /**
     * Value indexes for getValue, setValue and isValueMissing on a micro passive unit.
     */
    public static final int VALUE_INDEX_VENDOR_NAME_MICRO = 0;
    public static final int VALUE_INDEX_VENDOR_UNIT_TYPE_NUMBER_MICRO = 1;
    public static final int VALUE_INDEX_SERIAL_NUMBER_MICRO = 2;
    public static final int VALUE_INDEX_VERSION_NUMBER_MICRO = 3;
    public static final int VALUE_INDEX_DEVICE_DESCRIPTION_MICRO = 4;

    public MicroPassiveUnit() {
        // The default unit has every field empty, so isValid returns false and every field is
        // reported as missing.
        this("", "", "", "", "");
    }

    public MicroPassiveUnit(String vendorName, String vendorUnitTypeNumber, String serialNumber, String versionNumber,
            String deviceDescription) {
        mySerialNumber = serialNumber;
        myVendorName = vendorName;
        myVendorUnitTypeNumber = vendorUnitTypeNumber;
        myVersionNumber = versionNumber;
        myDeviceDescription = deviceDescription;
    }

    /**
     * Check values for missing value.
     * 
     * @param valueIndex
     * @return boolean true if value for value index is missing.
     */
    @Override
    public boolean isValueMissing(int valueIndex) {

        boolean returnValue = false;
        switch (valueIndex) {
        case VALUE_INDEX_VENDOR_NAME_MICRO:
            // Unlike isValid, these checks do not guard against null, so a field set to null
            // through setValue makes this throw a NullPointerException.
            returnValue = getVendorName().trim().length() == 0;
            break;
        case VALUE_INDEX_VENDOR_UNIT_TYPE_NUMBER_MICRO:
            returnValue = getVendorUnitTypeNumber().trim().length() == 0;
            break;
        case VALUE_INDEX_SERIAL_NUMBER_MICRO:
            returnValue = getSerialNumber().trim().length() == 0;
            break;
        case VALUE_INDEX_VERSION_NUMBER_MICRO:
            returnValue = getVersionNumber().trim().length() == 0;
            break;
        case VALUE_INDEX_DEVICE_DESCRIPTION_MICRO:
            returnValue = getDeviceDescription().trim().length() == 0;
            break;
        default:
            break;
        }
        return returnValue;
    }

    /**
     * Checks if the unit is valid (at least one field in the unit is up to
     * commit).
     * In this case:
     * - Serial number, vendor name, vendor unit type number, version number or
     * device description is up to commit
     * 
     * @return True if anyone of the fields contains anything else than
     *         whitespace.
     */
    @Override
    public boolean isValid() {
        // The unit is committable as soon as any single field has non-whitespace text, which is
        // looser than isValueMissing checking each field on its own.
        if ((mySerialNumber != null && mySerialNumber.trim().length() > 0) || 
                (myVendorName != null && myVendorName.trim().length() > 0) || 
                (myVendorUnitTypeNumber != null && myVendorUnitTypeNumber.trim().length() > 0) || 
                (myVersionNumber != null && myVersionNumber.trim().length() > 0) || 
                myDeviceDescription != null && myDeviceDescription.trim().length() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public Object getValue(int valueIndex) {
        Object value = null;
        switch (valueIndex) {
        case VALUE_INDEX_VENDOR_NAME_MICRO:
            value = myVendorName;
            break;
        case VALUE_INDEX_VENDOR_UNIT_TYPE_NUMBER_MICRO:
            value = myVendorUnitTypeNumber;
            break;
        case VALUE_INDEX_SERIAL_NUMBER_MICRO:
            value = mySerialNumber;
            break;
        case VALUE_INDEX_VERSION_NUMBER_MICRO:
            value = myVersionNumber;
            break;
        case VALUE_INDEX_DEVICE_DESCRIPTION_MICRO:
            value = myDeviceDescription;
            break;
        default:
            break;
        }
        return value;
    }

    @Override
    public void setValue(int valueIndex, Object value) {
        switch (valueIndex) {
        case VALUE_INDEX_VENDOR_NAME_MICRO:
            // The value must be a String or null, since any other type throws a
            // ClassCastException.
            myVendorName = (String) value;
            break;
        case VALUE_INDEX_VENDOR_UNIT_TYPE_NUMBER_MICRO:
            myVendorUnitTypeNumber = (String) value;
            break;
        case VALUE_INDEX_SERIAL_NUMBER_MICRO:
            mySerialNumber = (String) value;
            break;
        case VALUE_INDEX_VERSION_NUMBER_MICRO:
            myVersionNumber = (String) value;
            break;
        case VALUE_INDEX_DEVICE_DESCRIPTION_MICRO:
            myDeviceDescription = (String) value;
            break;
        default:
            break;
        }
    }

    /**
     * Returns a clone of the object as a new MicroPassiveUnit.
     */
    @Override
    protected Object clone() {
        // The new unit shares the same String instances, which is harmless because strings are
        // immutable.
        return new MicroPassiveUnit(myVendorName, myVendorUnitTypeNumber, mySerialNumber, myVersionNumber,
                myDeviceDescription);
    }
}
