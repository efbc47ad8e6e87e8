/*
 * Declares how a model group gets its operations: bound to a group by setModelGroup, it turns
 * created, deleted or modified objects into operations, supplies refresh operations, and is
 * notified around saving a change list.
 */
package com.nokia.em.bts.trs.model;

import java.util.Collection;
import java.util.List;

public interface ModelOperationFactory {

    public void setModelGroup(ModelGroupImpl modelGroup);

    public void saveChangesBeginNotify(List<ModelOperationImpl> changeList);

    public void saveChangesEndNotify(List<ModelOperationImpl> changeList);

    public Collection<ModelOperationImpl> getCreateOperations(
            ModelObjectImpl object);

    public Collection<ModelOperationImpl> getDeleteOperations(
            ModelObjectImpl object);

    public Collection<ModelOperationImpl> getModifyOperations(
            ModelObjectImpl oldObject, ModelObjectImpl newObject);

    public ModelOperationImpl getRefreshOperation(Object objectId);

    public ModelOperationImpl getOngoingRefreshOperation();

}
