package com.nokia.em.bts.common.rf.service.listener;

public interface RefreshListener {
    /**
     * Called to refresh the listener.
     */
    void onRefresh();

    default void onReset() {
    }
}
