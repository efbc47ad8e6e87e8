package com.nokia.em.poseidon.trs.model.hw;

import com.nokia.em.poseidon.trs.model.ModelOperation;

/**
 * Operations implementing this interface can refresh the Hw part of the model.
 * 
 * 
 */
public interface RefreshHwModelOperation extends ModelOperation
{
   // this interface has no methods, its used by its implementer as a mark interface.

}
