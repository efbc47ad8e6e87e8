package com.nokia.em.bts.common.commissioning.scf.raml;

/**
 * Unit creator class
 */
public class UnitSCFBean
{
    /**
     * Names the RAML list and the fields of a unit entry.
     */
    public static final String UNIT_LIST = "unitList";
    public static final String PRODUCT_CODE = "prodCode";
    public static final String UNIT_NAME = "unitName";
    public static final String UNIT_NUMBER = "unitNumber";
    public static final String VARIANT = "variant";
    /** Product code **/
    private String myProductCode;
    /** Unit name - for example "RU" **/
    private String myUnitName;
    /** Unit number in cabinet **/
    private int myUnitNumber;
    /** Variant code **/
    private String myVariant;

    /** BPF Unit name - for example "RU" **/
    private String myBPFUnitName;
    
    /**
     * The BPF unit name is not set here and stays null until setBPFUnitName is called.
     */
    public UnitSCFBean(String productCode, String unitName, int unitNumber, String variant)
    {
        myProductCode = productCode;
        myUnitName = unitName;
        myUnitNumber = unitNumber;
        myVariant = variant;    
    }

    /**
     * @return the myProductCode
     */
    public String getProductCode()
    {
        return myProductCode;
    }

    /**
     * @param productCode the myProductCode to set
     */
    public void setProductCode(String productCode)
    {
        myProductCode = productCode;
    }

    /**
     * @return the myUnitName
     */
    public String getUnitName()
    {
        return myUnitName;
    }

    /**
     * @param unitName the myUnitName to set
     */
    public void setUnitName(String unitName)
    {
        myUnitName = unitName;
    }

    /**
     * @return the myUnitNumber
     */
    public int getUnitNumber()
    {
        // Holds the unit's number in the cabinet; as a primitive int it is zero, not null, when
        // unset.
        return myUnitNumber;
    }

    /**
     * @param unitNumber the myUnitNumber to set
     */
    public void setUnitNumber(int unitNumber)
    {
        myUnitNumber = unitNumber;
    }

    /**
     * @return the myVariant
     */
    public String getVariant()
    {
        return myVariant;
    }

    /**
     * @param variant the myVariant to set
     */
    public void setVariant(String variant)
    {
        myVariant = variant;
    }

    /**
     * @return the BPF unit name
     */
    public String getBPFUnitName()
    {
        return myBPFUnitName;
    }

    /**
     * @param bpfUnitName the BPF unit name to set
     */
    public void setBPFUnitName(String bpfUnitName)
    {
        myBPFUnitName = bpfUnitName;
    }
}
