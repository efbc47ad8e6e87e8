package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelOperation;

/**
 * Represents the client model operation to refresh the Atm model.
 *
 */
public interface RefreshAtmModelOperation extends ModelOperation {
}
