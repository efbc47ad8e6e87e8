/*
 * Extends PServiceFactory without adding any members.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.core.PServiceFactory;

public interface PAlarmViewServiceFactory extends PServiceFactory {
}
