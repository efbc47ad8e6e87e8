/*
 * Builds a new PAlarmController on every createNew call and passes the given ManagedPoseidon to
 * it.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.core.ManagedPoseidon;

public class PAlarmViewServiceFactoryImpl implements PAlarmViewServiceFactory {

    public Object createNew(ManagedPoseidon poseidon) {
        return new PAlarmController(poseidon);
    }
}
