/*
 * A non-cancellable SOAP modify operation that sends a single install-all command for the given
 * unit list, labeled "Installing Units", with progress marked not predictable.
 */
package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.elm.comm.soap.ne3s.NE3SInstallAllCommand;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.List;

public class NE3SInstallAllOperation extends SoapModelOperation {
		
	public NE3SInstallAllOperation(ModelGroupImpl modelGroup, List<String> xcList) {
		super(modelGroup,null, OPER_TYPE_MODIFY);
		NE3SInstallAllCommand swCommand = new NE3SInstallAllCommand(xcList);
		setSoapCommand(swCommand, "Installing Units");		
		myIsCancellable = false;
		getProgress().setPredictable(false);
	}
	
}
