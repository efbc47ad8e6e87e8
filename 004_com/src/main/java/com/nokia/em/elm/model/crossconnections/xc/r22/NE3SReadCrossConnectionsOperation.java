package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class models an operation which queries cross-connection objects in NE3S.
 *
 */
public class NE3SReadCrossConnectionsOperation extends ModelGroupOperationImpl
    implements RefreshOperation, ModelOperationResponseHandler, CrossConnectionRamlConstants
{
    /**
     * Bank responses are appended in completion order, not by bank id, so the mapper cannot assume
     * that index 0 is bank 0.
     */
    private List<String> bankRamls = new ArrayList<String>();
    
    private String activityRaml;

    /**
     * Creates an operation which reads both cross-connection banks and the
     * bank activity.
     *  
     * @param aModelGroup model group which is operation is targeted against
     */
    public NE3SReadCrossConnectionsOperation(final CrossConnectionModelGroupImpl aModelGroup)
    {
        super(aModelGroup, null);
        // OPER_TYPE_READ makes the group's response handler call setBanks with the mapped result.
        setOperationType(OPER_TYPE_READ);
        
        List ops = new ArrayList();
        // There are two bank reads, ids 0 and 1, because setBanks requires exactly those two ids;
        // the activity read tells which bank is active.
        ops.add(new NE3SReadCCBankOperation(this, aModelGroup.getModelRootImpl(), 0));
        ops.add(new NE3SReadCCBankOperation(this, aModelGroup.getModelRootImpl(), 1));        
        ops.add(new NE3SReadCCBankActivityOperation(this, aModelGroup.getModelRootImpl()));
        addChildOperations(ops);
        
        getProgress().setPredictable(false);
    }

    @Override
    protected void processCompletion()
    {
        ModelDataMapper dataMapper = getModelGroup().getDataMapper();

        try
        {
            // The whole mapping runs only after all child operations have completed. A mapping
            // failure is recorded as the operation error, not thrown, and super.processCompletion
            // still runs.
            setResponse(dataMapper.map(this));
        }
        catch (Throwable e)
        {
            updateError(e);
        }
        super.processCompletion();
    }

    /**
     * Processes the cross-connection auditor query and stores the response so
     * that they can be later parsed.
     */
    public void processOperationResponse(ModelOperationImpl aOperation)
    {
        try
        {
            // Responses of any other child type are ignored. A runtime exception, such as a null
            // or wrong-typed response, is logged and that RAML is left out, so the mapper may see
            // fewer than two banks or a null activity.
            if (aOperation instanceof NE3SReadCCBankOperation)
            {
                // Query returns always only a single bank.
                final XCCommandResponse response = (XCCommandResponse)aOperation.getResponse();
                final String strResponse = response.getResponse();
                bankRamls.add(strResponse);
            }
            else if (aOperation instanceof NE3SReadCCBankActivityOperation)
            {
                final XCCommandResponse response = (XCCommandResponse)aOperation.getResponse();
                final String strResponse = response.getResponse();
                activityRaml = strResponse;
            }
        } catch (RuntimeException e)
        {
            Logger.getLogger(this.getClass()).error(
                "RuntimeException", e);
        }
    }

    public List<String> getCrossConnectionBankRamls()
    {
        return this.bankRamls;
    }
    
    public String getBankActivityRaml()
    {
        return this.activityRaml;
    }
}
