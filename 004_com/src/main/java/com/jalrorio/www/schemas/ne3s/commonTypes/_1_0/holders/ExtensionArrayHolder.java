package com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders;

/**
 * Holder for the extensions an NE3S call returns.
 */
public final class ExtensionArrayHolder implements javax.xml.rpc.holders.Holder {
    /**
     * The call stores the returned extensions here; read the value after it returns.
     */
    public com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[] value;

    public ExtensionArrayHolder() {
    }

    public ExtensionArrayHolder(com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Extension[] value) {
        this.value = value;
    }
}
