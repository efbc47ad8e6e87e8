package com.nokia.em.bts.trs.model;

import com.nokia.em.bts.trs.gui.error.PException;

import java.util.Collection;

/**
 * Maps data between the GUI and the model.
 */
public interface ModelDataMapper {

    
    /**
     * Sets model group. To be called right after creation of mapper.
     * @param aModelGroup model group
     */
    void setModelGroup( ModelGroupImpl aModelGroup );
    
    /**
     * Maps GUI data to model DB data. This may return one or more model objects.
     * @param aGuiData GUI data to be mapped.
     * @return mapped object
     * @throws PException in case of error
     */
    Collection<? extends ModelObjectImpl> map( Object aGuiData ) throws PException;

    /**
     * Maps DB data to GUI visible items.
     * @param aDbObject database object
     * @return collection of GUI visible items
     * @throws PException in case of error
     */
    Collection<?> map( ModelObjectImpl aDbObject ) throws PException;

    /**
     * Maps DB data to GUI visible items for creation of a new model object with
     * the same parameters as in <code>aDbObject</code>.
     * @param aDbObject database object
     * @param aParentObject model object's parent
     * @return collection of GUI visible items
     * @throws PException in case of error
     */
     Collection<?> map( ModelObjectImpl aDbObject, ModelObjectImpl aParentObject ) throws PException;

    /**
     * Creates the object ID for the object.
     * @param aData object to be created
     * @return the object ID of the created object
     */
    Object createObjectId( ModelObjectImpl aData );
    
    /**
     * Creates an initial offline model.
     */
    void createOfflineModel();

    /**
     * This method should give the model objects default values in case
     * they haven't been set.
     * @param aData data object
     */
    void setDefaultValues( ModelObjectImpl aData );
    
    /**
     * Returns an instance of a data validator that should be used for model group's
     * validation.
     */
    ModelDataValidator getDataValidator();

}
