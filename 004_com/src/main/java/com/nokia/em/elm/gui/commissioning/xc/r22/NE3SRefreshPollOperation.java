/*
 * Runs a refresh poll SOAP command for a list of target units as a modify operation that can also
 * serve as a managed-object refresh. Its object id is the target list joined into one string, and
 * it reports progress with no predicted length.
 */
package com.nokia.em.elm.gui.commissioning.xc.r22;

import com.nokia.em.elm.comm.soap.ne3s.NE3SRefreshPollCommand;
import com.nokia.em.elm.gui.commissioning.CommissioningPageHelper;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.cm.CMRefreshMOOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.List;

public class NE3SRefreshPollOperation extends SoapModelOperation implements CMRefreshMOOperation 
{

	public NE3SRefreshPollOperation(ModelGroupImpl aModelRoot, List<String> aTargetList)
	{
		super(aModelRoot, null, OPER_TYPE_MODIFY);
		setSoapCommand(new NE3SRefreshPollCommand(aTargetList, false, 40, 9),"Polling for units...");
		// The joined target list becomes the object id, so the operation is identified by its
		// units rather than by one object.
		setObjectId(CommissioningPageHelper.getSeparatedStringFromList(aTargetList));
        myIsCancellable = false;
        getProgress().setPredictable(false);
	}
	public String getMOId() 
	{
		// No single managed object is refreshed, so an empty id is returned.
		return "";
	}
	
	public boolean cancel()
	{
		((NE3SRefreshPollCommand) myCommand).stopPolling();
		return super.cancel();
	}

}
