/*
 * A non-cancellable SOAP modify operation that sends one command to power up the listed radios,
 * labeled "Turning radio power on", with progress marked not predictable because the command's
 * duration is not known in advance.
 */
package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.elm.comm.SearchHardwareOperation;
import com.nokia.em.elm.comm.soap.ne3s.commissioning.NE3SPowerupRadiosCommand;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.List;

public class NE3SCommissioningPowerupRadiosOperation extends SoapModelOperation implements
		SearchHardwareOperation {

	public NE3SCommissioningPowerupRadiosOperation(ModelGroupImpl modelGroup, List<String> unpoweredRadios) {
		super(modelGroup, null, OPER_TYPE_MODIFY);
		setSoapCommand(new NE3SPowerupRadiosCommand(unpoweredRadios),"Turning radio power on");
		myIsCancellable = false;
		getProgress().setPredictable(false);
	}
}
