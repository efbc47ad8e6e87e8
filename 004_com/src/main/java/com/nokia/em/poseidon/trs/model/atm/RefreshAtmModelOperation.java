/*
 * Marker type for a model operation, adding nothing to ModelOperation.
 */
package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelOperation;

public interface RefreshAtmModelOperation extends ModelOperation
{

}
