package com.jalrorio.www.schemas.ne3s.commonTypes._1_0;

/**
 * A named NE3S extension with its attributes.
 */
public class Extension implements java.io.Serializable {
    private java.lang.String name;
    private com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Attribute[] attribute;

    public Extension() {
    }

    /**
     * Keeps the caller's array itself, so later changes to it show in this extension.
     */
    public Extension(java.lang.String name, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Attribute[] attribute) {
        this.name = name;
        this.attribute = attribute;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    /**
     * Returns the stored array itself; changes made through it change this extension.
     */
    public com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Attribute[] getAttribute() {
        return attribute;
    }

    public void setAttribute(com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Attribute[] attribute) {
        this.attribute = attribute;
    }
}
