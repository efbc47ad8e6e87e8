/*
 * Builds licence refresh operations for the FxFA licence group and reuses a matching refresh that
 * is already running. The group must be set before a refresh is requested.
 */
package com.nokia.em.elm.model.licence.fxfa;

import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class LMOperationFactoryFxFA implements ModelOperationFactory
{
    private LMModelGroupFxFA modelGroup;

    public void setModelGroup(ModelGroupImpl modelGroup)
    {
        // The cast means only an LMModelGroupFxFA can be given here; any other group throws
        // ClassCastException.
        this.modelGroup = (LMModelGroupFxFA)modelGroup;
    }
    
    public void saveChangesBeginNotify(List modelOperations)
    {
    }

    public void saveChangesEndNotify(List modelOperations)
    {
    }

    /**
     * Licences are not created, deleted or modified through save, so these return null instead of
     * operations.
     */
    public Collection getCreateOperations(ModelObjectImpl newModelObject)
    {
        return null;
    }

    public Collection getDeleteOperations(ModelObjectImpl oldModelObject)
    {
        return null;
    }

    public Collection getModifyOperations(ModelObjectImpl oldModelObject, ModelObjectImpl newModelObject)
    {
        return null;
    }

    /**
     * exclusiveRefresh is null for a full refresh or a list of SDNs for a partial one. An ongoing
     * full refresh is reused for another full request, and an ongoing refresh whose SDN list
     * contains all the requested ones is reused for a partial request.
     */
    public ModelOperationImpl getRefreshOperation(Object exclusiveRefresh)
    {
        List<String> sdns = (List<String>)exclusiveRefresh;
        LMRefreshOperation op = getOngoingRefreshOperation();

        if (op != null)
        {
            if (exclusiveRefresh == null)
            {
                if (op.isFullRefresh())
                {
                    return op;
                }
            }
            else
            {
                if (op.getSDNList().containsAll(sdns))
                {
                    return op;
                }
            }
        }

        // For a full refresh, the SDNs come from hw units that are both installed and present.
        if (exclusiveRefresh == null)
        {
            ElmHwModelGroupImpl hwModelGroup = (ElmHwModelGroupImpl) modelGroup.getModelRoot().getModelGroup(HwModelGroup.class);

            List<ElmUnit> units = hwModelGroup.getUnits();
            sdns = new ArrayList<String>(units.size());
            Iterator<ElmUnit> it = units.iterator();
            while (it.hasNext())
            {
                ElmUnit unit = it.next();
                if (unit.isInstalled() && unit.isPresent())
                {
                    sdns.add(unit.getSDN());
                }
            }
        }

        // Only a null argument produces a full refresh, which makes the group clear its licences
        // first.
        return new LMRefreshOperation(modelGroup, sdns, exclusiveRefresh == null);
    }

    public LMRefreshOperation getOngoingRefreshOperation()
    {
        // Asks the model root for a running operation of the refresh class, or null.
        return(LMRefreshOperation)modelGroup.getModelRootImpl().findOngoingOperation(LMRefreshOperation.class);
    }
}
