package com.nokia.em.elm.model.hw.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRGetRequest;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;

public class MWREquipmentStructurePollOperation extends SoapModelOperation {

    public MWREquipmentStructurePollOperation(ElmHwModelGroupImpl mg) {
        
        // The type is OPER_TYPE_MODIFY here, as in most operations in this package; the install-all
        // and refresh-hardware operations pass OPER_TYPE_READ.
        super(mg, null, OPER_TYPE_MODIFY);

        MWRGetRequest cmd = new MWRGetRequest();
        cmd.setIsTopology(false);
        // The poll always targets this one fixed equipment-structure object, not the "*" wildcard
        // used by the topology and refresh reads.
        cmd.setObjectSDN("FHXC-1/XEQS-1");
                
        setSoapCommand(cmd, "Reading Equipment Information");
        
        myIsCancellable = false;
        getProgress().setPredictable(false);
        
    }

}
