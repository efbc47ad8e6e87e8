package com.jalrorio.www.schemas.ne3s.commonTypes._1_0.holders;

/**
 * Holder for the reliable notifications an NE3S ping returns.
 */
public final class ReliableNotificationArrayHolder implements javax.xml.rpc.holders.Holder {
    /**
     * Holds the caller's array reference itself, not a copy. It is null until a constructor or
     * caller assigns it.
     */
    public com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ReliableNotification[] value;

    public ReliableNotificationArrayHolder() {
    }

    public ReliableNotificationArrayHolder(com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ReliableNotification[] value) {
        this.value = value;
    }
}
