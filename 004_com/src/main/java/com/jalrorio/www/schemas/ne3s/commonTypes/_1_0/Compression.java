package com.jalrorio.www.schemas.ne3s.commonTypes._1_0;

/**
 * Compression of an NE3S attachment.
 */
public class Compression implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Must stay above the constants: static fields initialize in order, and the constructors put
     * into this table.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    /**
     * Registers each value under its string, so fromValue finds every constant built here.
     */
    protected Compression(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _none = "none";
    public static final java.lang.String _tar = "tar";
    public static final java.lang.String _gzip = "gzip";
    public static final java.lang.String _tar_gzip = "tar_gzip";

    public static final Compression none = new Compression(_none);
    public static final Compression tar = new Compression(_tar);
    public static final Compression gzip = new Compression(_gzip);
    public static final Compression tar_gzip = new Compression(_tar_gzip);

    public java.lang.String getValue() {
        return _value_;
    }

    /**
     * For example "tar_gzip" gives tar_gzip; "zip" throws IllegalArgumentException.
     */
    public static Compression fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        Compression enumeration = (Compression) _table_.get(value);
        if (enumeration == null) {
            throw new java.lang.IllegalArgumentException();
        }
        return enumeration;
    }

    public static Compression fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Compared by identity; readResolve keeps deserialized values as the registered instances.
     */
    public boolean equals(java.lang.Object obj) {
        return (obj == this);
    }

    /**
     * Hashes the string value, which matches identity equality since each value has one instance.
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
