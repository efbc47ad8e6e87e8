package com.jalrorio.www.schemas.ne3s.commonTypes._1_0;

/**
 * Content type of an NE3S attachment.
 */
public class ContentType implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Declared before the constants because their constructors write into it during class
     * initialization.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    protected ContentType(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _raml21 = "raml21";
    public static final java.lang.String _feedback = "feedback";

    public static final ContentType raml21 = new ContentType(_raml21);
    public static final ContentType feedback = new ContentType(_feedback);

    public java.lang.String getValue() {
        return _value_;
    }

    /**
     * For example "raml21" gives raml21; any unregistered string throws IllegalArgumentException.
     */
    public static ContentType fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        ContentType enumeration = (ContentType) _table_.get(value);
        if (enumeration == null) {
            throw new java.lang.IllegalArgumentException();
        }
        return enumeration;
    }

    public static ContentType fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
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
     * Returns the registered constant, so == and equals still hold after deserialization.
     */
    public java.lang.Object readResolve() throws java.io.ObjectStreamException {
        return fromValue(_value_);
    }
}
