package com.nokia.www.schemas.ne3s.cmTypes.v2;

/**
 * The empty reply of an NE3S CM operation.
 */
public class EmptyMsg implements java.io.Serializable {

    /**
     * Carries no fields; the reply holds nothing but its presence.
     */
    public EmptyMsg() {
    }
}
