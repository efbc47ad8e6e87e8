/*
 * Record of one passive unit with five text values: name, comment, version, product code and
 * serial number. Each value can be reached through a VALUE_INDEX constant, so a table can read and
 * write its columns generically. The getters turn null into an empty string, while getValue
 * returns the raw field, null included. isValueMissing tests one value for blankness, and isValid
 * reports whether any value is non-blank.
 */
package com.nokia.em.bts.common.commissioning.model;

public class PassiveUnit implements Cloneable
{    
    private String myName;
    private String myComment;
    private String myVersion;
    private String myProductCode;
    private String mySerialNumber;
    
    private static final String EMPTY_STRING = "";
    
    /**
     * Indices 0 to 4 follow the column order PassiveUnitsModel uses for its table headers.
     */
    public static final int VALUE_INDEX_NAME = 0;
    public static final int VALUE_INDEX_COMMENT = 1;
    public static final int VALUE_INDEX_VERSION = 2;
    public static final int VALUE_INDEX_PRODUCT_CODE = 3;
    public static final int VALUE_INDEX_SERIAL_NUMBER = 4;
    
    public PassiveUnit()
    {
        // A default unit has all five values blank, so isValid returns false for it until one is
        // set.
        this(EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING);
    }
    
    public PassiveUnit(String name,
                       String comment,
                       String version,
                       String productCode,
                       String serialNumber)
    {
        myName = name;
        myComment = comment;
        myVersion = version;
        myProductCode = productCode;
        mySerialNumber = serialNumber;
    }
    
    public String getName()
    {
        return myName == null ? EMPTY_STRING : myName;
    }

    public String getComment()
    {
        return myComment == null ? EMPTY_STRING : myComment;
    }

    public String getVersion()
    {
        return myVersion == null ? EMPTY_STRING : myVersion;
    }

    public String getProductCode()
    {
        return myProductCode == null ? EMPTY_STRING : myProductCode; 
    }
    
    public String getSerialNumber()
    {
        return mySerialNumber == null ? EMPTY_STRING : mySerialNumber;
    }
    
    public boolean isValueMissing(final int valueIndex)
    {
        boolean isMissing = false;
        
        // Checks use the null-safe getters plus trim, so null, "" and "   " all count as missing;
        // an index outside 0 to 4 reaches default and reports false.
        switch(valueIndex)
        {
            case VALUE_INDEX_NAME:
                isMissing = getName().toString().trim().length() == 0;
            break;
            case VALUE_INDEX_COMMENT:
                isMissing = getComment().toString().trim().length() == 0;
            break;
            case VALUE_INDEX_PRODUCT_CODE:
                isMissing = getProductCode().toString().trim().length() == 0;
            break;
            case VALUE_INDEX_VERSION:
                isMissing = getVersion().toString().trim().length() == 0;
            break;
            case VALUE_INDEX_SERIAL_NUMBER:
                isMissing = getSerialNumber().toString().trim().length() == 0;
            break;
            default:
            break;
        }
        return isMissing;
    }
    
    public boolean isValid() 
    {
        // Valid as soon as any one of the five values has non-whitespace content; e.g. only a
        // serial number of "A1" is enough, while all null or blank values give false.
        if((myName != null && myName.trim().length() > 0)
                || (myComment != null && myComment.trim().length() > 0)
                || (myVersion != null && myVersion.trim().length() > 0)
                || (myProductCode != null && myProductCode.trim().length() > 0) 
                || (mySerialNumber != null && mySerialNumber.trim().length() > 0))
        {
            return true;
        }
        return false;
    }

    /**
     * Unlike the getters, this returns null for unset values and for unknown indices.
     */
    public Object getValue(final int valueIndex)
    {
        String value = null;
        
        switch(valueIndex)
        {
            case VALUE_INDEX_NAME:
                value = myName;
            break;
            case VALUE_INDEX_COMMENT:
                value = myComment;
            break;
            case VALUE_INDEX_PRODUCT_CODE:
                value = myProductCode;
            break;
            case VALUE_INDEX_VERSION:
                value = myVersion;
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
     * The value must be a String or null, or the cast throws ClassCastException; unknown indices
     * are silently ignored.
     */
    public void setValue(final int valueIndex, Object value)
    {
        switch(valueIndex)
        {
            case VALUE_INDEX_NAME:
                myName = (String)value;
            break;
            case VALUE_INDEX_COMMENT:
                myComment = (String)value;
            break;
            case VALUE_INDEX_PRODUCT_CODE:
                myProductCode = (String)value;
            break;
            case VALUE_INDEX_VERSION:
                myVersion = (String)value;
            break;
            case VALUE_INDEX_SERIAL_NUMBER:
                mySerialNumber = (String)value;
            break;
            default:
            break;
        }
    }

    /**
     * Builds a new instance from the same String references, and since Strings are immutable the
     * copy cannot be changed through the original.
     */
    protected Object clone()
    {
        return new PassiveUnit(myName, myComment, myVersion, myProductCode, mySerialNumber);
    }
}
