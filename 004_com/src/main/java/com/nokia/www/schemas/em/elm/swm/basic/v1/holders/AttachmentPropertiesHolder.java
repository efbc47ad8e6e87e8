package com.nokia.www.schemas.em.elm.swm.basic.v1.holders;

/**
 * Holder for the attachment properties a software management call returns.
 */
public final class AttachmentPropertiesHolder implements javax.xml.rpc.holders.Holder {
    /**
     * Set by the call it is passed to; null until then unless given at construction.
     */
    public com.nokia.www.schemas.em.elm.swm.basic.v1.AttachmentProperties value;

    public AttachmentPropertiesHolder() {
    }

    public AttachmentPropertiesHolder(com.nokia.www.schemas.em.elm.swm.basic.v1.AttachmentProperties value) {
        this.value = value;
    }
}
