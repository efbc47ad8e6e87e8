/*
 * Wraps one SOAP command, which gets the radio SDN list and the selected operation mode, in a
 * modify operation that cannot be cancelled and shows progress with no predicted length.
 */
package com.nokia.em.elm.gui.commissioning.xc.r22;

import com.nokia.em.elm.comm.soap.ne3s.commissioning.NE3SChangeAndPollProtectionCommand;
import com.nokia.em.elm.gui.commissioning.CommConstants;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.List;

public class NE3SChangeAndPollProtectionOperation extends SoapModelOperation 
{

	public NE3SChangeAndPollProtectionOperation(ModelGroupImpl aModelRoot,List<String> aRadioSdnList,CommConstants.Mode aSelectedOperationMode) 
	{
		// No target object is passed to the parent; the command set next carries the SDN list
		// instead.
		super(aModelRoot, null, OPER_TYPE_MODIFY);
		setSoapCommand(new NE3SChangeAndPollProtectionCommand(aRadioSdnList, aSelectedOperationMode),"Setting Operation Mode");
		
        myIsCancellable = false;
        getProgress().setPredictable(false);
	}
	
}
