package com.nokia.em.bts.common.commissioning.model;

/**
 * Holds five string values addressed by field index.
 * 
 */
public class ValueRecord {

    private String valueA;

    private String valueB;

    private String valueC;

    private String valueD;

    private String valueE;

    private static final String EMPTY_VALUE = "";

    public static final int FIELD_A = 0;

    public static final int FIELD_B = 1;

    public static final int FIELD_C = 2;

    public static final int FIELD_D = 3;

    public static final int FIELD_E = 4;

    /**
     * Default constructor
     */
    public ValueRecord() {
        this(EMPTY_VALUE, EMPTY_VALUE, EMPTY_VALUE, EMPTY_VALUE, EMPTY_VALUE);
    }

    /**
     * Constructor. Null values are returned as empty strings by the getters.
     * 
     * @param valueA
     * @param valueB
     * @param valueC
     * @param valueD
     * @param valueE
     */
    public ValueRecord(String valueA, String valueB, String valueC, String valueD, String valueE) {
        this.valueA = valueA;
        this.valueB = valueB;
        this.valueC = valueC;
        this.valueD = valueD;
        this.valueE = valueE;
    }

    /**
     * Returns value A.
     * 
     * @return Value A
     */
    public String getValueA() {
        return valueA == null ? EMPTY_VALUE : valueA;
    }

    /**
     * Returns value B.
     * 
     * @return Value B
     */
    public String getValueB() {
        return valueB == null ? EMPTY_VALUE : valueB;
    }

    /**
     * Returns value C.
     * 
     * @return Value C
     */
    public String getValueC() {
        return valueC == null ? EMPTY_VALUE : valueC;
    }

    /**
     * Returns value D.
     * 
     * @return Value D
     */
    public String getValueD() {
        return valueD == null ? EMPTY_VALUE : valueD;
    }

    /**
     * Returns value E.
     * 
     * @return Value E
     */
    public String getValueE() {
        return valueE == null ? EMPTY_VALUE : valueE;
    }

    /**
     * Checks if a given field is empty.
     * 
     * @param field Desired field object to check.
     * @return true if field is empty.
     */
    public boolean isEmpty(int field) {
        boolean isEmpty = false;
        switch (field) {
        case FIELD_A:
            isEmpty = getValueA().trim().length() == 0;
            break;
        case FIELD_B:
            isEmpty = getValueB().trim().length() == 0;
            break;
        case FIELD_C:
            isEmpty = getValueC().trim().length() == 0;
            break;
        case FIELD_D:
            isEmpty = getValueD().trim().length() == 0;
            break;
        case FIELD_E:
            isEmpty = getValueE().trim().length() == 0;
        default:
            break;
        }
        return isEmpty;
    }

    /**
     * Used to check if any value in the object is populated. If at least one value is populated, return true.
     * 
     * @return Returns true if atleast one of the values is populated.
     */
    public boolean hasAnyValue() {
        if ((valueA != null && valueA.trim().length() > 0) || (valueB != null && valueB.trim().length() > 0)
                || (valueC != null && valueC.trim().length() > 0) || (valueD != null && valueD.trim().length() > 0)
                || (valueE != null && valueE.trim().length() > 0))
            return true;
        else
            return false;
    }

    /**
     * Returns value for the requested field.
     * 
     * @param field Desired field object.
     * @return Value.
     */
    public Object getValue(int field) {
        String desiredValue = null;
        switch (field) {
        case FIELD_A:
            desiredValue = valueA;
            break;
        case FIELD_B:
            desiredValue = valueB;
            break;
        case FIELD_C:
            desiredValue = valueC;
            break;
        case FIELD_D:
            desiredValue = valueD;
            break;
        case FIELD_E:
            desiredValue = valueE;
        default:
            break;
        }
        return desiredValue;
    }

    /**
     * Sets value for the requested field.
     * 
     * @param field Desired field object.
     * @param value Value of the field
     */
    public void setValue(int field, Object value) {
        switch (field) {
        case FIELD_A:
            valueA = (String) value;
            break;
        case FIELD_B:
            valueB = (String) value;
            break;
        case FIELD_C:
            valueC = (String) value;
            break;
        case FIELD_D:
            valueD = (String) value;
            break;
        case FIELD_E:
            valueE = (String) value;
        default:
            break;
        }
    }

    @Override
    protected Object clone() {
        return new ValueRecord(valueA,valueB,valueC,valueD,valueE);
    }

}
