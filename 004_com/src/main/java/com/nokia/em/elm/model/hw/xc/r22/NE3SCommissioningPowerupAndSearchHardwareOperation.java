/*
 * A non-cancellable SOAP modify operation that sends one power-up-and-search-hardware command for
 * the given unpowered units, shows "Configuring Hardware" with open-ended progress, and is reused
 * by the factory while it is still running.
 */
package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.elm.comm.SearchHardwareOperation;
import com.nokia.em.elm.comm.soap.ne3s.commissioning.NE3SPowerupAndSearchHardwareCommand;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.List;

public class NE3SCommissioningPowerupAndSearchHardwareOperation extends SoapModelOperation implements
		SearchHardwareOperation {

	public NE3SCommissioningPowerupAndSearchHardwareOperation(ModelGroupImpl modelGroup, List<String> unpoweredUnits) {
		super(modelGroup, null, OPER_TYPE_MODIFY);
		setSoapCommand(new NE3SPowerupAndSearchHardwareCommand(unpoweredUnits),"Configuring Hardware");
		myIsCancellable = false;
		getProgress().setPredictable(false);
	}
}
