package com.nokia.em.poseidon.plugin.application;

/**
 * Status of an application; the LifecycleManager walks these in declaration order.
 */
public enum ApplicationStatus {
    /**
     * Reordering these constants changes the order the LifecycleManager walks them.
     */
    IDLE, INITIALIZE, STARTUP, READY, EXIT, SHUTDOWN
}
