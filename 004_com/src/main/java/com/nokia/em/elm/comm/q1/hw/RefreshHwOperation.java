/*
 * Wraps a RefreshHardwareCmd, which reads both near-end and far-end units, into a read-type model
 * operation on the hardware group that has unpredictable progress and reports itself as
 * cancellable.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

public class RefreshHwOperation extends Q1ModelOperationEx implements RefreshOperation {

    public RefreshHwOperation(ElmHwModelGroupImpl group) {
        super(group, null, OPER_TYPE_READ, new RefreshHardwareCmd(), null);
        getProgress().setPredictable(false);
        getProgress().setOperation("Refresh hardware information");

    }

    @Override
    public boolean isCancellable() {
        return true;
    }

}
