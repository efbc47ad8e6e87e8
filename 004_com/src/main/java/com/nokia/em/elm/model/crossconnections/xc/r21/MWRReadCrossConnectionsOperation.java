package com.nokia.em.elm.model.crossconnections.xc.r21;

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
 * This class contains operation to read all the Cross-connection tables and
 * the bank activity state from MWR
 */
public class MWRReadCrossConnectionsOperation
        extends ModelGroupOperationImpl
        implements RefreshOperation, ModelOperationResponseHandler, CrossConnectionRamlConstants {


    /**
     * Bank RAMLs are appended in the order responses arrive, not indexed by bank id.
     */
    private List<String> bankRamls = new ArrayList<String>();
    /**
     * This stays null until the activity read has responded.
     */
    private String activityRaml;

    /**
     * Constructor
     * 
     * @param aModelGroupImpl
     *            model group
     */
    public MWRReadCrossConnectionsOperation(CrossConnectionModelGroupImpl aModelGroupImpl) {
        super(aModelGroupImpl, null);
        // OPER_TYPE_READ marks this group as a read; the write group uses OPER_TYPE_CREATE.
        setOperationType(OPER_TYPE_READ);

        // Create the operations
        List<ModelOperationImpl> wOperations = new ArrayList<ModelOperationImpl>();

        // Both banks are always read, followed by the activity state, in that order.
        wOperations.add(new MWRReadCCBankOperation(this, aModelGroupImpl.getModelRootImpl(), 0));
        wOperations.add(new MWRReadCCBankOperation(this, aModelGroupImpl.getModelRootImpl(), 1));
        wOperations.add(new MWRReadCCBankActivityOperation(this, aModelGroupImpl.getModelRootImpl()));
        addChildOperations(wOperations);
        getProgress().setPredictable(false);
    }

    /**
     * Completion Processing
     */
    @Override
    protected void processCompletion() {
        // Mapping runs after every child has finished, so it sees whatever RAMLs were collected.
        ModelDataMapper wDataMapper = getModelGroup().getDataMapper();
        try {
            Object wResponse = wDataMapper.map(this);
            setResponse(wResponse);
        } catch (Throwable t) {
            // A mapping failure is recorded on the operation and not thrown, so the parent
            // completion below still runs.
            updateError(t);
        }
        super.processCompletion();
    }

    /**
     * Response Processing
     */
    @Override
    public void processOperationResponse(ModelOperationImpl aOperation) {
        try {
            // Check the type of the operation to determine which operation completed
            if (aOperation instanceof MWRReadCCBankOperation) {
                // This assumes the response is a non-null XCCommandResponse. Otherwise a
                // RuntimeException is logged and that bank RAML is skipped.
                String wResponse = ((XCCommandResponse) aOperation.getResponse()).getResponse();
                bankRamls.add(wResponse); // Save the raml to connection bank model object
            } else {
                if (aOperation instanceof MWRReadCCBankActivityOperation) {
                    // Bank activity RAML
                    String wResponse = ((XCCommandResponse) aOperation.getResponse()).getResponse();
                    activityRaml = wResponse; // Save the raml
                }
            }
        } catch (RuntimeException e) {
            Logger.getLogger(getClass()).error("RuntimeException", e);
        }
    }

    /**
     * retrieve cross connections bank RAML information
     * 
     * @return the Strings with cross connection information for all banks
     */
    public List<String> getCrossConnectionBankRamls() {
        // This returns the live internal list, not a copy.
        return bankRamls;
    }

    /**
     * retrieve cross connection bank activation state RAML
     * 
     * @return the string with cross connection bank activity RAML information
     */
    public String getBankActivityRaml() {
        return activityRaml;
    }
}
