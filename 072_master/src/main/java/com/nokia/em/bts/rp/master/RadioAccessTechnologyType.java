package com.nokia.em.bts.rp.master;

/**
 * The radio access technology of the managed network element, under which its configuration
 * manager is kept.
 */
public enum RadioAccessTechnologyType {
    BTS
}
