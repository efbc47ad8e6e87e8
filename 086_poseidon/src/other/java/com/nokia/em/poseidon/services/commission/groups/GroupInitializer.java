/*
 * Builds a commission wizard group for a session from the given commission mode and type, leaving
 * the group's setup to each implementation.
 */
package com.nokia.em.poseidon.services.commission.groups;

import com.nokia.em.poseidon.services.commission.CommissionMode;
import com.nokia.em.poseidon.services.commission.CommissionSession;
import com.nokia.em.poseidon.services.commission.CommissionType;
import com.nokia.em.poseidon.services.commission.CommissionWizardGroup;

public interface GroupInitializer {
    CommissionWizardGroup createGroup(CommissionSession session, CommissionMode mode, CommissionType type);
}
