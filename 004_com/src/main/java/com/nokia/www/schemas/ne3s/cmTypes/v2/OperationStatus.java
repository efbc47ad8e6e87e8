package com.nokia.www.schemas.ne3s.cmTypes.v2;

/**
 * Status of an NE3S CM bulk operation.
 */
public class OperationStatus implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Must stay declared before the constants below. Static fields initialise in order, and the
     * constructor writes into this map, so moving it lower leaves the map null there.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    protected OperationStatus(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _enabled = "enabled";
    public static final java.lang.String _disabled = "disabled";

    public static final OperationStatus enabled = new OperationStatus(_enabled);
    public static final OperationStatus disabled = new OperationStatus(_disabled);

    public java.lang.String getValue() {
        return _value_;
    }

    /**
     * Only "enabled" and "disabled" resolve; any other string or null throws
     * IllegalArgumentException.
     */
    public static OperationStatus fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        OperationStatus enumeration = (OperationStatus) _table_.get(value);
        if (enumeration == null) {
            throw new java.lang.IllegalArgumentException();
        }
        return enumeration;
    }

    public static OperationStatus fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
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
     * Replaces a deserialized copy with the shared constant so equals, which compares identity,
     * still matches.
     */
    public java.lang.Object readResolve() throws java.io.ObjectStreamException {
        return fromValue(_value_);
    }
}
