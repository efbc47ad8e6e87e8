/*
 * Extends the operation factory with building modify operations for a data store object and
 * checking it against a maximum store size.
 */
package com.nokia.em.elm.model.datastore;

import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

public interface ElmDatastoreOperationFactory extends ModelOperationFactory {
    
    public ModelOperationImpl getModifyOperations(DataStoreModelObjectImpl rootObject);
    
    public boolean isStoreOversize(DataStoreModelObject rootObject);
    
    public int getMaxStoreSize();
}
