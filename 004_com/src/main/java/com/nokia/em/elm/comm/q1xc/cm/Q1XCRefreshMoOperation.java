package com.nokia.em.elm.comm.q1xc.cm;

import com.nokia.em.elm.comm.q1xc.Q1XCCommand;
import com.nokia.em.elm.comm.q1xc.Q1XCMessageFactory;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.CMRefreshMOOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

/**
 * XC R2.1 Refresh MO operation for Q1.
 */
public class Q1XCRefreshMoOperation extends Q1ModelOperationEx implements CMRefreshMOOperation, RefreshOperation {
    private String moSdn;

    /**
     * Constructor.
     * 
     * @param moSdn     SDN of the Managed Object.
     * @param operation Name of the operation for progress tracking.
     */
    public Q1XCRefreshMoOperation(ModelGroupImpl modelGroup, String moSdn, String operation) {
        // The Q1 GET request uses the SDN without its CM prefix, while the stored moSdn keeps the
        // prefix for getMOId.
        super(modelGroup, moSdn, OPER_TYPE_READ, new Q1XCCommand(Q1XCMessageFactory.getInstance().createGetRequest(
                false, AbstractCMModelGroup.removeSdnCMPrefix(moSdn), "k:11,200,2,1")), null);
        this.moSdn = moSdn;
        // Progress cannot be predicted for a single request, so it is marked unpredictable and
        // labelled with the caller's name.
        this.getProgress().setPredictable(false);
        this.getProgress().setOperation(operation);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.cm.CMRefreshMOOperation#getMOId()
     */
    @Override
    public String getMOId() {
        // Returns the SDN as given, prefix included, not the stripped form sent in the request.
        return moSdn;
    }
}
