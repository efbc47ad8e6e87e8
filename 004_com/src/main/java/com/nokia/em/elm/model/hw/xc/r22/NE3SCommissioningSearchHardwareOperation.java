/*
 * A SOAP modify operation that searches for hardware on the given powered units and can be
 * cancelled by the user; cancelling first tells the command to stop polling, then runs the base
 * cancellation.
 */
package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.elm.comm.SearchHardwareOperation;
import com.nokia.em.elm.comm.soap.ne3s.commissioning.NE3SSearchHardwareCommand;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.List;

public class NE3SCommissioningSearchHardwareOperation extends SoapModelOperation
        implements SearchHardwareOperation {

    public NE3SCommissioningSearchHardwareOperation(ModelGroupImpl modelGroup, List<String> poweredUnits, boolean isCancellable) {
        super(modelGroup, null, OPER_TYPE_MODIFY);
        setSoapCommand(new NE3SSearchHardwareCommand(poweredUnits, isCancellable),"Searching for Hardware");
        // The isCancellable argument only configures the command; the operation itself is always
        // cancellable.
        myIsCancellable = true;
        getProgress().setPredictable(false);
    }

    /**
     * The cast assumes myCommand is the NE3SSearchHardwareCommand set in the constructor; polling
     * is stopped before super.cancel() runs.
     */
    @Override
    public boolean cancel()
    {
        ((NE3SSearchHardwareCommand)myCommand).stopPolling();
        return super.cancel();
    }
}
