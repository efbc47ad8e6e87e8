package com.nokia.em.poseidon.plugin.application;

/**
 * Grade of an application: the master application and the secondary ones.
 */
public enum ApplicationGrade {
    /**
     * An application is either the master or a secondary one.
     */
    MASTER, SECONDARY
}
