package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelOperationImpl;

import java.util.List;

/**
 * Supplies the model operations for creating and deleting ATM interfaces and for setting access
 * profiles.
 */
public interface AtmModelOperationFactory extends ModelOperationFactory
{
    /**
     * Get AtmIf create operation.
     * @param modelObject Created AtmIf object.
     * @return List of ModelOperationImpl.
     */
    List<ModelOperationImpl> getAtmIfCreateOperation(final ModelObjectImpl modelObject);
    
    /**
     * Get AtmIf delete operation.
     * @param modelObject Deleted AtmIf object.
     * @param isModifiable Allow modifiable objects.
     * @return List of ModelOperationImpl.
     */
    List<ModelOperationImpl> getAtmIfDeleteOperation(final ModelObjectImpl modelObject, 
                                                     final boolean isModifiable);

    /**
     * Get AccessProfile set operation.
     * @param parentTrsModelId TRS model Id.
     * @param nodeBId NodeB Id.
     * @return List of ModelOperationImpl.
     */
    List<ModelOperationImpl> getAccessProfileSetOperation(final String parentTrsModelId,
                                                          final int nodeBId);
}
