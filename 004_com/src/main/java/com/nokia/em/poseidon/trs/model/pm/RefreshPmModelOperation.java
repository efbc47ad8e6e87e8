package com.nokia.em.poseidon.trs.model.pm;

import com.nokia.em.poseidon.trs.model.ModelOperation;

/**
 * Interface of the ModelOperation for PM model group component.
 * 
 */
public interface RefreshPmModelOperation extends ModelOperation {

}
