package com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders;

/**
 * Holder for the object count an NE3S call returns.
 */
public final class ObjectCountHolder implements javax.xml.rpc.holders.Holder {
    /**
     * Callers read and write this field directly. It is null after the no-argument constructor
     * until a value is assigned.
     */
    public com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ObjectCount value;

    public ObjectCountHolder() {
    }

    public ObjectCountHolder(com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ObjectCount value) {
        this.value = value;
    }
}
