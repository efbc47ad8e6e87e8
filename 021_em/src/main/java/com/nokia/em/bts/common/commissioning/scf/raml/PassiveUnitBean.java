/*
 * Carries the five descriptive strings of a passive unit (name, comment, version, product code and
 * serial number). The constructor fills all five, and plain getters and setters change them
 * afterwards with no checks, so any of them may be null.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

public class PassiveUnitBean
{
    /**
     * Key names matching the five fields, plus a list name; nothing in this class reads them.
     */
    public static final String PASS_UNIT_LIST = "passUnitList";
    public static final String COMMENT = "comment";
    public static final String NAME = "name";
    public static final String PROD_CODE = "prodCode";
    public static final String SER_NUM = "serNum";
    public static final String VERSION = "version";

    private String myName;
    private String myComment;
    private String myVersion;
    private String myProductCode;
    private String mySerialNumber;

    /**
     * Argument order is name, comment, version, product code, serial number. The version comes
     * third, unlike the alphabetical order of the constants, so positional calls must follow this
     * signature.
     */
    public PassiveUnitBean(String aName, String aComment, String aVersion, String aProdCode, String aSerialNumber)
    {
        myName = aName;
        myComment = aComment;
        myVersion = aVersion;
        myProductCode = aProdCode;
        mySerialNumber = aSerialNumber;
    }

    public String getName()
    {
        return myName;
    }

    public void setName(String aName)
    {
        myName = aName;
    }

    public String getComment()
    {
        return myComment;
    }

    public void setComment(String aComment)
    {
        myComment = aComment;
    }

    public String getVersion()
    {
        return myVersion;
    }

    public void setVersion(String aVersion)
    {
        myVersion = aVersion;
    }

    public String getProductCode()
    {
        return myProductCode;
    }

    public void setProductCode(String aProdCode)
    {
        myProductCode = aProdCode;
    }

    public String getSerialNumber()
    {
        return mySerialNumber;
    }

    public void setSerialNumber(String aSerialNumber)
    {
        mySerialNumber = aSerialNumber;
    }
}
