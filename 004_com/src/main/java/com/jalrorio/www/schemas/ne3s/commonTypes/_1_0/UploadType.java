package com.jalrorio.www.schemas.ne3s.commonTypes._1_0;

/**
 * What an NE3S upload reads from the agent.
 */
public class UploadType implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Placed above the constants so it is initialized before their constructors register them.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    protected UploadType(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _configuration = "configuration";
    public static final java.lang.String _topology = "topology";
    public static final java.lang.String _measurement = "measurement";

    public static final UploadType configuration = new UploadType(_configuration);
    public static final UploadType topology = new UploadType(_topology);
    public static final UploadType measurement = new UploadType(_measurement);

    public java.lang.String getValue() {
        return _value_;
    }

    /**
     * For example "topology" gives topology; an unregistered string, such as "Topology" with a
     * capital, throws IllegalArgumentException.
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

    /**
     * Identity equality is correct only while each value has the single instance kept in the
     * table.
     */
    public boolean equals(java.lang.Object obj) {
        return (obj == this);
    }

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
