package com.nokia.www.schemas.ne3s.commonTypes.v2;

/**
 * Severity of an NE3S fault.
 */
public class SeverityType implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Must stay above the constants: their constructors put into this map while static fields
     * initialise in declaration order.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    protected SeverityType(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _error = "error";
    public static final java.lang.String _warning = "warning";

    public static final SeverityType error = new SeverityType(_error);
    public static final SeverityType warning = new SeverityType(_warning);

    public java.lang.String getValue() {
        return _value_;
    }

    /**
     * The java.lang qualifier is required. In this package the simple name
     * IllegalArgumentException means the NE3S fault class. Only "error" and "warning" resolve;
     * anything else or null throws.
     */
    public static SeverityType fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        SeverityType enumeration = (SeverityType) _table_.get(value);
        if (enumeration == null) {
            throw new java.lang.IllegalArgumentException();
        }
        return enumeration;
    }

    public static SeverityType fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(java.lang.Object obj) {
        return (obj == this);
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public java.lang.String toString() {
        return _value_;
    }

    /**
     * Swaps a deserialized copy for the shared constant so identity equality holds.
     */
    public java.lang.Object readResolve() throws java.io.ObjectStreamException {
        return fromValue(_value_);
    }
}
