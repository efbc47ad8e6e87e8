package com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders;

/**
 * Holder for the identity an NE3S call returns.
 */
public final class IdentityHolder implements javax.xml.rpc.holders.Holder {
    /**
     * Filled in by the call; read the value after it returns.
     */
    public com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Identity value;

    public IdentityHolder() {
    }

    public IdentityHolder(com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Identity value) {
        this.value = value;
    }
}
