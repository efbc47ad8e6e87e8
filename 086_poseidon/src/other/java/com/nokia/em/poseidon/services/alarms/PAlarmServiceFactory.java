/*
 * Marker factory type for the alarm service, adding nothing to PServiceFactory.
 */
package com.nokia.em.poseidon.services.alarms;

import com.nokia.em.poseidon.core.PServiceFactory;

public interface PAlarmServiceFactory extends PServiceFactory {

}
