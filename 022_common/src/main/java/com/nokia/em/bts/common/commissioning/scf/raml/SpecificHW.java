package com.nokia.em.bts.common.commissioning.scf.raml;

/**
 * HW variant specific data of a parameter, read from the product data of its metadata: the HW
 * variant, the value range and default value that apply to it, and whether the variant's values
 * are used instead of the parameter's own.
 */
public class SpecificHW {

    /**
     * Stored but read by no getter of this class.
     */
    private final String myHWVariant;

    private final String myHWVariantValueRange;

    private final String myParameterDefaultValue;

    private final boolean myHWUsage;

    /**
     * @param hwVariant the HW variant
     * @param hwVariantValueRange value range of the HW variant, values separated by ","
     *            (a decimal range as "min...max")
     * @param parameterDefaultValue default value of the parameter for the HW variant
     * @param hwUsage true if the HW variant's value range is used
     */
    public SpecificHW(String hwVariant, String hwVariantValueRange, String parameterDefaultValue,
            boolean hwUsage) {
        // Values are stored as given, with no check; any string may be null.
        myHWVariant = hwVariant;
        myHWVariantValueRange = hwVariantValueRange;
        myParameterDefaultValue = parameterDefaultValue;
        myHWUsage = hwUsage;
    }

    /**
     * Returned as given, values separated by ","; nothing here splits or checks it.
     */
    public String getHWVariantValueRange() {
        return myHWVariantValueRange;
    }

    public String getParameterDefaultValue() {
        return myParameterDefaultValue;
    }

    public boolean isHWUsage() {
        return myHWUsage;
    }
}
