package com.nokia.www.schemas.ne3s.cmTypes.v2.holders;

/**
 * Holder for the attachment properties an NE3S CM call returns.
 */
public final class AttachmentPropertiesHolder implements javax.xml.rpc.holders.Holder {
    /**
     * Set by the call it is passed to; null unless given or set.
     */
    public com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties value;

    public AttachmentPropertiesHolder() {
    }

    public AttachmentPropertiesHolder(com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties value) {
        this.value = value;
    }
}
