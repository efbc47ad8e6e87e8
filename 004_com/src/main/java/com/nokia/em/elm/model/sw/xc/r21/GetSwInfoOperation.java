/*
 * Sends the get-software-info SOAP command as a read-type refresh operation; its XC command
 * response is what BuildDescriptorParser turns into packages.
 */
package com.nokia.em.elm.model.sw.xc.r21;

import com.nokia.em.elm.comm.soap.mwr.MWRSwmGetSoftwareInfo;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.sw.SwModelGroupImpl;
import com.nokia.em.poseidon.trs.model.RefreshOperation;

public class GetSwInfoOperation extends SoapModelOperation implements
	RefreshOperation {

    public GetSwInfoOperation(SwModelGroupImpl modelGroup) {
        // Uses OPER_TYPE_READ, where the other operations here use OPER_TYPE_MODIFY.
        super(modelGroup, null, OPER_TYPE_READ, null, null);
        setSoapCommand(new MWRSwmGetSoftwareInfo(), null);
        getProgress().setPredictable(false);
        getProgress().setOperation("Refreshing Software Information");
    }

	/**
	 * This is the only operation class here that overrides this method, and it returns true
	 * unconditionally.
	 */
	@Override
	public boolean isCancellable() {
		return true;
	}
}
