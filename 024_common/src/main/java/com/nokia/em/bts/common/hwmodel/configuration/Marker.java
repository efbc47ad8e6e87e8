package com.nokia.em.bts.common.hwmodel.configuration;

/**
 * Marker interface.
 *
 */
public interface Marker {
}
