/*
 * Builds a non-cancellable SOAP model operation that sends a hardware search command for the given
 * list of unit SDNs. It shows the label "Configuring Hardware" and a progress indicator that is
 * not predictable.
 */
package com.nokia.em.elm.model.hw.xc.r21;

import com.nokia.em.elm.comm.SearchHardwareOperation;
import com.nokia.em.elm.comm.soap.mwr.commissioning.MWRSearchHardwareCommand;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.List;

public class MWRCommissioningSearchHardwareOperation extends SoapModelOperation implements SearchHardwareOperation {

    public MWRCommissioningSearchHardwareOperation(ModelGroupImpl mg, List<String> uiSdnList) {
        
        super(mg, null, OPER_TYPE_MODIFY);
        
        setSoapCommand(new MWRSearchHardwareCommand(uiSdnList), "Configuring Hardware");

        myIsCancellable = false;
        getProgress().setPredictable(false);

    }

}
