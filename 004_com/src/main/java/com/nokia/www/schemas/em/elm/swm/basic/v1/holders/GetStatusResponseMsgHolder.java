package com.nokia.www.schemas.em.elm.swm.basic.v1.holders;

/**
 * Holder for the reply of the software management getStatus operation.
 */
public final class GetStatusResponseMsgHolder implements javax.xml.rpc.holders.Holder {
    /**
     * Filled with the getStatus reply; null until then unless given at construction.
     */
    public com.nokia.www.schemas.em.elm.swm.basic.v1.GetStatusResponseMsg value;

    public GetStatusResponseMsgHolder() {
    }

    public GetStatusResponseMsgHolder(com.nokia.www.schemas.em.elm.swm.basic.v1.GetStatusResponseMsg value) {
        this.value = value;
    }
}
