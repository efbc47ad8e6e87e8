/*
 * Supplies offline operations for the cross-connection model group. Each create, delete or modify
 * request for a supported object type becomes exactly one OfflineOperation, which carries the
 * group, the operation type and a copy of the object. setModelGroup must run before any of the
 * get…Operations calls, because the group stored there is passed to every OfflineOperation. The
 * refresh methods return null, and both save notifications do nothing.
 */
package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.OfflineOperation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Operation factory for cross connections.
 */
public class OfflineOperationFactoryImpl implements ModelOperationFactory
{
    private CrossConnectionModelGroupImpl _modelGroup;
    @SuppressWarnings("unused")
    private CrossConnectionBankImpl _editedBank;
    @SuppressWarnings("unused")
    private CrossConnectionBankImpl _otherBank;
    
    @SuppressWarnings("unused")
    private boolean _containsCrossConnectionChanges;
    @SuppressWarnings("unused")
    private boolean _containsBankActivation;
    @SuppressWarnings("unused")
    private boolean _editedBankActive;

    @SuppressWarnings("unused")
    private List<String> _deletedCrossConnectionSdns = new ArrayList<String>();

    public OfflineOperationFactoryImpl()
    {
    }

    @Override
    public void setModelGroup( ModelGroupImpl modelGroup )
    {
        // The cast throws ClassCastException for any group that is not a
        // CrossConnectionModelGroupImpl.
        _modelGroup = (CrossConnectionModelGroupImpl) modelGroup;
    }

    @Override
    public void saveChangesBeginNotify( List changedItems )
    {
    }

    @Override
    public void saveChangesEndNotify( List changedItems )
    {
    }

    @Override
    public Collection getCreateOperations( ModelObjectImpl nullModelObject )
    {
        // Only CrossConnectionImpl instances yield an operation here, while delete accepts any
        // CrossConnection; any other object gets an empty collection.
        Collection result = new ArrayList();
        if (nullModelObject instanceof CrossConnectionImpl) {
            List newCrosses = new ArrayList();
            newCrosses.add(nullModelObject.getCopy());
            result = getOfflineOperations(newCrosses, ModelOperationImpl.OPER_TYPE_CREATE);
        }
        return result;
    }

    @Override
    public Collection getDeleteOperations( ModelObjectImpl modelObject )
    {
        Collection result = new ArrayList();
        // Deletes use OPER_TYPE_DELETE and modifies OPER_TYPE_MODIFY. In each case the object is copied, so later
        // edits do not reach the queued operation.
        if (modelObject instanceof CrossConnection) {
            List crosses = new ArrayList();
            crosses.add(modelObject.getCopy());
            result = getOfflineOperations(crosses, ModelOperationImpl.OPER_TYPE_DELETE);
        }
        
        return result;
    }

    @Override
    public Collection getModifyOperations( ModelObjectImpl oldObject, ModelObjectImpl newObject )
    {
        Collection result = new ArrayList();
        // Channels and banks are accepted as well as cross connections, and each becomes a single
        // modify operation; any other type gets an empty collection.
        if (newObject instanceof Channel || newObject instanceof CrossConnectionBank
                || newObject instanceof CrossConnection) {
            List crosses = new ArrayList();
            crosses.add(newObject.getCopy());
            result = getOfflineOperations(crosses, ModelOperationImpl.OPER_TYPE_MODIFY);
        }
        return result;

    }

    @Override
    public ModelOperationImpl getRefreshOperation( Object redirectObject )
    {
        // No refresh operation is supplied, so callers receive null.
        return null;
    }

    @Override
    public ModelOperationImpl getOngoingRefreshOperation()
    {
        return null;
    }

    private Collection<OfflineOperation> getOfflineOperations(Collection changedObjects, int operationType)
    {
        // The initial capacity is 1 because exactly one operation is added.
        List<OfflineOperation> operations = new ArrayList<OfflineOperation>(1);
        operations.add( new OfflineOperation( _modelGroup, operationType, changedObjects ) );
        
        return operations;
    }

}
