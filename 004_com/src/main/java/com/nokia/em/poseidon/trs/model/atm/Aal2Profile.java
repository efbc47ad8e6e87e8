package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelObject;

/**
 * Aal2Profile ModelObjects implements this interface.
 * 
 */
public interface Aal2Profile extends ModelObject {
    // currently no functionality.
}
