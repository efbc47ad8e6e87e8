package com.nokia.em.bts.common.hwmodel.configuration;

/**
 * Marker interface implemented by some configurations.
 *
 */
public interface ConfigurationMarker {

}
