/*
 * Model change event that hands the given data store group to its base constructor.
 */
package com.nokia.em.elm.model.datastore;

import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelGroup;

public class DataStoreModelChangeEvent extends ModelChangeEvent {

    public DataStoreModelChangeEvent(ModelGroup modelGroup) {
        super(modelGroup);
    }

}
