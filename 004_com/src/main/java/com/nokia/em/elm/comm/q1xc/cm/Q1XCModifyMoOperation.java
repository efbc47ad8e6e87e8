package com.nokia.em.elm.comm.q1xc.cm;

import com.nokia.em.elm.comm.q1xc.Q1XCCommand;
import com.nokia.em.elm.comm.q1xc.Q1XCMessageFactory;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.CMRefreshMOOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * XC R2.1 Modify MO operation for Q1.
 */
public class Q1XCModifyMoOperation extends Q1ModelOperationEx implements CMRefreshMOOperation {
    private String moId;

    /**
     * Constructor.
     * 
     * @param moId            SDN of the MO.
     * @param ramlToConfigure RAML containing the requested configuration.
     * @param operation       Name of the operation for progress tracking.
     */
    public Q1XCModifyMoOperation(ModelGroupImpl modelGroup, String moId, String ramlToConfigure, String operation) {
        // The Q1 command is built before any field here is set, since super() must run first; the
        // request carries the caller's RAML unchanged.
        super(modelGroup, moId, OPER_TYPE_MODIFY,
                new Q1XCCommand(Q1XCMessageFactory.getInstance().createSetRequest("k:11,200,2,2", ramlToConfigure)), null);
        this.moId = moId;
        // The operation sends one request, so progress is shown as indeterminate rather than as a
        // percentage.
        this.getProgress().setPredictable(false);
        this.getProgress().setOperation(operation);
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.model.cm.CMRefreshMOOperation#getMOId()
     */
    @Override
    public String getMOId() {
        // Returns the same identifier that was passed to the superclass constructor.
        return moId;
    }
}
