/*
 * Contract for each monitoring state: doAction updates the context's view and may replace the
 * context's state.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.state;

import java.io.Serializable;

public interface State extends Serializable {
    public void doAction(RxTxContext myRxTxContext);

    public String getStateName();
}
