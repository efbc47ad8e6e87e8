/*
 * Wraps an UpdateLinksCmd built for the hardware group into a modify-type, cancellable model
 * operation with unpredictable progress, labelled as a radio-link refresh.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;

public class RefreshLinksOperation extends Q1ModelOperationEx {

    public RefreshLinksOperation(ElmHwModelGroupImpl group) {
        super(group, null, OPER_TYPE_MODIFY, new UpdateLinksCmd(group), null);
        getProgress().setPredictable(false);
        getProgress().setOperation("Refresh radio links");

    }

    @Override
    public boolean isCancellable() {
        return true;
    }

}
