package com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders;

/**
 * Holder for the attachment properties an NE3S call returns.
 */
public final class AttachmentPropertiesHolder implements javax.xml.rpc.holders.Holder {
    /**
     * The call writes its result here; read the value after the call returns.
     */
    public com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties value;

    public AttachmentPropertiesHolder() {
    }

    public AttachmentPropertiesHolder(com.jalrorio.www.schemas.ne3s.commonTypes._1_0.AttachmentProperties value) {
        this.value = value;
    }
}
