package com.nokia.em.elm.model.crossconnections.xc.r21;

import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class contains operation to write the Cross-connection changes and the
 * bank activity state to MWR
 */
public class MWRWriteCrossConnectionsOperation
        extends ModelGroupOperationImpl
        implements ModelOperationResponseHandler, CrossConnectionRamlConstants {

    /**
     * The loop below writes or reads banks 0 and 1, matching XCCC-1 and XCCC-2.
     */
    private static final int N_BANKS = 2;
    private List<String> bankRamls = new ArrayList<String>();
    private String activityRaml;
    
    /**
     * constructor
     * 
     * @param aModelGroupImpl
     *            model group
     * @param aCrossConnectionsToCreate
     *            - list of Cross-Connections under create change list
     * @param aCrossConnectionsToDelete
     *            - list of Cross-Connections under delete change list
     * @param aCrossConnectionsToModify
     *            - list of Cross-Connections under modify change list
     * @param bankToActivate
     *            - bank to activate
     */
    public MWRWriteCrossConnectionsOperation(CrossConnectionModelGroupImpl aModelGroupImpl,
            List<CrossConnection> aCrossConnectionsToCreate, List<CrossConnection> aCrossConnectionsToDelete,
            List<CrossConnection> aCrossConnectionsToModify, CrossConnectionBank bankToActivate) {
        super(aModelGroupImpl, null);
        // OPER_TYPE_CREATE marks this group as a write; the read group uses OPER_TYPE_READ.
        setOperationType(OPER_TYPE_CREATE);

        // Create the operations
        createChildOperations(aCrossConnectionsToCreate, aCrossConnectionsToDelete, aCrossConnectionsToModify,
                bankToActivate);

        myIsCancellable = false;
    }

    /**
     * Creates the child operations
     * 
     * @param aCrossConnectionsToCreate
     *            - list of Cross-Connections under create change list
     * @param aCrossConnectionsToDelete
     *            - list of Cross-Connections under delete change list
     * @param aCrossConnectionsToModify
     *            - list of Cross-Connections under modify change list
     * @param bankToActivate
     *            - bank to activate
     */
    private void createChildOperations(List<CrossConnection> aCrossConnectionsToCreate,
            List<CrossConnection> aCrossConnectionsToDelete, List<CrossConnection> aCrossConnectionsToModify,
            CrossConnectionBank bankToActivate) {
        // Create the operations
        for (int i = 0; i < N_BANKS; ++i) {

            // Get the changes for this bank
            List<CrossConnection> bankCreates = removeCCsForBank(i, aCrossConnectionsToCreate);
            // removeCCsForBank empties the caller's lists as it goes, so each list is drained by
            // the end of the loop.
            List<CrossConnection> bankDeletes = removeCCsForBank(i, aCrossConnectionsToDelete);
            List<CrossConnection> bankModifies = removeCCsForBank(i, aCrossConnectionsToModify);

            // If there are changes, then write them to the current connection
            // bank. Otherwise, read the current connection table to keep its
            // data up to date.
            if (bankCreates.isEmpty() && bankDeletes.isEmpty() && bankModifies.isEmpty()) {
                // A bank with no changes is re-read so both bank RAMLs are present for mapping.
                addChildOperation(new MWRReadCCBankOperation(this, myModelGroup.getModelRootImpl(), i));
            } else {
                // Each bank gets exactly one child, either a read or a write, so there are always
                // two bank RAMLs plus one activity result.
                addChildOperation(new MWRWriteCCBankChangesOperation(this, myModelGroup.getModelRootImpl(), i,
                        bankCreates, bankDeletes, bankModifies));
            }
        }

        // Activate the correct bank, if there is a bank to activate is given.
        // Otherwise, read the bank activity state from the FHXC
        if (bankToActivate != null) {
            // The activity write's response is stored as the activity RAML, the same as a read
            // would be.
            addChildOperation(new MWRWriteCCBankActivityOperation(this, myModelGroup.getModelRootImpl(),
                    bankToActivate.getBankId()));
        } else {
            addChildOperation(new MWRReadCCBankActivityOperation(this, myModelGroup.getModelRootImpl()));
        }
    }

    /**
     * Completion Processing
     */
    @Override
    protected void processCompletion() {
        ModelDataMapper wDataMapper = getModelGroup().getDataMapper();
        try {
            Object wResponse = wDataMapper.map(this);
            setResponse(wResponse);
        } catch (Throwable t) {
            // A mapping failure is recorded on the operation, and the parent completion below
            // still runs.
            updateError(t);
        }
        super.processCompletion();
    }

    /**
     * Processing Operation Response
     */
    @Override
    public void processOperationResponse(ModelOperationImpl aOperation) {
        try {
            // Check the type of the operation to determine which operation completed
            if ((aOperation instanceof MWRWriteCCBankChangesOperation)
                    || (aOperation instanceof MWRReadCCBankOperation)) {
                // A null response still adds a null entry, so the list keeps one slot per bank
                // operation.
                String wResponse = null;
                XCCommandResponse wXCCommandResponse = (XCCommandResponse)aOperation.getResponse();
                if (wXCCommandResponse != null) {
                    wResponse = wXCCommandResponse.getResponse();
                } else {
                    Logger.getLogger(getClass()).error("XCCommand response is null.");
                }
                // Entries follow completion order, not bank order.
                bankRamls.add(wResponse); // Save the raml
            } else {
                if ((aOperation instanceof MWRWriteCCBankActivityOperation)
                        || (aOperation instanceof MWRReadCCBankActivityOperation)) {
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
     * retrieve cross connections bank RAML
     * 
     * @return the Strings with cross connection service information for all banks
     */
    public List<String> getCrossConnectionBankRamls() {
        return bankRamls;
    }

    /**
     * retrieve cross connection bank activation state RAML
     * 
     * @return string with cross connection service activity RAML information
     */
    public String getBankActivityRaml() {
        return activityRaml;
    }

    /**
     * Removes all the Cross Connection of given bank from input connection list
     * 
     * @param aBankId
     *            - which Cross connection bank list is to be read
     * @param aCrossConnections
     *            - crossconnection list
     * @return Cross Connection List for the given Bank
     */
    private List<CrossConnection> removeCCsForBank(int aBankId, List<? extends CrossConnection> aCrossConnections) {
        // Matching connections are moved out of the input list, which must support
        // Iterator.remove.
        List<CrossConnection> removed = new ArrayList<CrossConnection>();
        Iterator<? extends CrossConnection> itr = aCrossConnections.iterator();
        while (itr.hasNext()) {
            CrossConnection connection = itr.next();
            // Every connection must have a bank; a null bank throws a NullPointerException here.
            if (connection.getCrossConnectionBank().getBankId() == aBankId) {
                itr.remove();
                removed.add(connection);
            }
        }
        return removed;
    }

}
