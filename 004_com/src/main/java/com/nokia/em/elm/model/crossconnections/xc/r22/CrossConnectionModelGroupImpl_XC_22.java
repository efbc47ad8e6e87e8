package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * R22 cross-connection group. It maps operation responses to model updates and ties availability
 * to the presence of the XC unit.
 */
public class CrossConnectionModelGroupImpl_XC_22
    extends CrossConnectionModelGroupImpl
{
    /**
     * Default Constructor
     * 
     * @param aModelGroupName name of model group
     * @param aModelRootImpl model root implementation
     * @param aOpFactory model operation factory
     * @param aDataMapper model data mapper
     */
    public CrossConnectionModelGroupImpl_XC_22(String aModelGroupName,
                                               ElmModelRootImpl aModelRootImpl,
                                               ModelOperationFactory aOpFactory,
                                               ModelDataMapper aDataMapper)
    {
        super(aModelGroupName,
              aModelRootImpl,
              aOpFactory,
              aDataMapper);
    }

    /*
     *  (non-Javadoc)
     *  @see com.nokia.em.poseidon.trs.model.ModelGroupImpl#processOperationResponse(com.nokia.em.poseidon.trs.model.ModelOperationImpl)
     */
    public void processOperationResponse(ModelOperationImpl aOperation)
    {
        try
        {
            // A failed operation leaves the model unchanged and fires no event.
            if (!aOperation.isSuccessful())
            {
                return;
            }
            if (null != aOperation.getResponse())
            {
                switch (aOperation.getOperationType())
                {
                // Read and create both replace the whole bank pair from the response. setBanks
                // throws unless there are exactly two banks with ids 0 and 1, and that exception
                // is logged by the catch below with the group left incomplete.
                case ModelOperationImpl.OPER_TYPE_READ:
                    {
                        List<CrossConnectionBank> banks = (List<CrossConnectionBank>)aOperation.getResponse();
                        setBanks(banks);
                        this.myIsComplete = true;
                        fireModelChanged(new ModelChangeEvent(this));
                        break;
                    }
                case ModelOperationImpl.OPER_TYPE_CREATE:
                    {
                        List<CrossConnectionBank> banks = (List<CrossConnectionBank>)aOperation.getResponse();
                        setBanks(banks);
                        this.myIsComplete = true;
                        fireModelChanged(new ModelChangeEvent(this));
                        break;
                    }
                case ModelOperationImpl.OPER_TYPE_MODIFY:
                    {
                        // Passing false fires one group event after all modifications are done.
                        modifyCrossConnectionModelObjects((Collection)aOperation.getResponse(),
                                                          false);
                        break;
                    }
                case ModelOperationImpl.OPER_TYPE_DELETE:
                    {
                        // Passing true fires one delete event per connection, each carrying a copy
                        // of the destroyed object, and no group event.
                        deleteCrossConnectionModelObjects((Collection)aOperation.getResponse(),
                                                          true);
                        break;
                    }
                default:
                    break;
                }
            }
        } 
        catch (RuntimeException e)
        {
            Logger.getLogger(this.getClass()).error(
                                                    "RuntimeException", e);
        }
    } // end of processOperationReponse()
 
    /**
     * The group is available only when the cross-connection unit exists in
     * the hardware model.
     */
    public boolean isAvailable()
    {
        ElmHwModelGroupImpl hwModelGroup = 
            (ElmHwModelGroupImpl)getModelRoot().getModelGroup(HwModelGroup.class);
        // The group counts as available only when this unit SDN exists in the hardware model; the
        // hardware group is assumed to be registered, otherwise this throws NullPointerException.
        boolean hasXCUnit = (hwModelGroup.getUnitBySDN("FHXC-1/XCCC-1") != null);
        return super.isAvailable() && hasXCUnit;
    }
} // end of class CrossConnectionModelGroupImpl_XC_22
