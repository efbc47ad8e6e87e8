package com.nokia.www.schemas.ne3s.cmTypes.v2;

/**
 * What an NE3S CM get reads: the objects with their parameters, or the topology only.
 */
public class UploadType implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Must stay above the constants: their constructors register in this map, and static fields
     * initialise top to bottom.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    protected UploadType(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _normal = "normal";
    public static final java.lang.String _topology = "topology";

    public static final UploadType normal = new UploadType(_normal);
    public static final UploadType topology = new UploadType(_topology);

    public java.lang.String getValue() {
        return _value_;
    }

    /**
     * Only "normal" and "topology" resolve; other strings, a different letter case or null throw
     * IllegalArgumentException.
     */
    public static UploadType fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        UploadType enumeration = (UploadType) _table_.get(value);
        if (enumeration == null) {
            throw new java.lang.IllegalArgumentException();
        }
        return enumeration;
    }

    public static UploadType fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(java.lang.Object obj) {
        return (obj == this);
    }

    /**
     * Hashes the wire value, which agrees with identity equality since each value has exactly one
     * instance.
     */
    public int hashCode() {
        return toString().hashCode();
    }

    public java.lang.String toString() {
        return _value_;
    }

    public java.lang.Object readResolve() throws java.io.ObjectStreamException {
        return fromValue(_value_);
    }
}
