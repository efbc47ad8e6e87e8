/*
 * Computes one boolean, the Q1 bypass state, from three Q1 reads on the same element, taken in
 * this order: a system-level value and two port-level values. Each reply is compared with the
 * item's true string and reduced to 0 or 1. A failed read goes to Q1Utils.handleError, and a
 * PException is thrown if the wrapper still reports an error, so the later reads are skipped. The
 * result is written into the caller's CfgBoolean, which is also returned.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.comm.q1stackex.Q1CommandResponseEx;
import com.nokia.em.elm.comm.q1stackex.SingleQ1Cmd;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

public class GetQ1BypassCommand extends Q1CommandEx
{
	private CfgBoolean cfgBoolean;
	public GetQ1BypassCommand(CfgBoolean item)
	{
		this.cfgBoolean = item;
	}

	@Override
	protected Object sendCommand(Q1Wrapper q1Wrapper) throws PException
	{
		String enabled = null;
		String systemLevelValue = null;
		String portLevelValue = null;
		String errorMessage = "Could not read the Q1 Bypass setting.";
		int systemLevel = 0;
		int p1 = 0;
		int p2 = 0;
		String sdn = CommonSdns.removeCMPrefix(cfgBoolean.getParentFeSdn());
		SingleQ1Cmd cmd = new SingleQ1Cmd(sdn, "k:6,2,3,1,4,0");
		cmd.setQ1StackEx(myComm);
		Q1CommandResponseEx q1response = (Q1CommandResponseEx) cmd.sendCommand(q1Wrapper);
		// If the response is null but handleError leaves no error on the wrapper, no exception is
		// thrown and this level stays at 0.
		if(q1response != null && q1Wrapper.getError() == null)
		{
			systemLevelValue = q1response.getResponse().toString();
			if(cfgBoolean.getTrueString().equals(systemLevelValue))
				systemLevel = 1;
			else
				systemLevel = 0;
		}
		else
		{
			Q1Utils.handleError(q1Wrapper, true, true);
			if(q1Wrapper.getError() != null)
				throw new PException(errorMessage, 2, q1Wrapper.getError());
		}
		cmd = new SingleQ1Cmd(sdn, "k:6,2,3,1,5,16,83,0");
		cmd.setQ1StackEx(myComm);
		q1response = (Q1CommandResponseEx) cmd.sendCommand(q1Wrapper);
		if(q1response != null && q1Wrapper.getError() == null)
		{
			portLevelValue = q1response.getResponse().toString();
			if(cfgBoolean.getTrueString().equals(portLevelValue))
				p1 = 1;
			else
				p1 = 0;
		}
		else
		{
			Q1Utils.handleError(q1Wrapper, true, true);
			if(q1Wrapper.getError() != null)
				throw new PException(errorMessage, 2, q1Wrapper.getError());
		}
		cmd = new SingleQ1Cmd(sdn, "k:6,2,3,1,5,16,81,0");
		cmd.setQ1StackEx(myComm);
		q1response = (Q1CommandResponseEx) cmd.sendCommand(q1Wrapper);
		if(q1response != null && q1Wrapper.getError() == null)
		{
			portLevelValue = q1response.getResponse().toString();
			if(cfgBoolean.getTrueString().equals(portLevelValue))
				p2 = 1;
			else
				p2 = 0;
		}
		else
		{
			Q1Utils.handleError(q1Wrapper, true, true);
			if(q1Wrapper.getError() != null)
				throw new PException(errorMessage, 2, q1Wrapper.getError());
		}
		// bypass is on only when the system level is off and both port levels are on
		Boolean value = new Boolean((systemLevel == 0) && (p1 == 1) && (p2 == 1));
		// The value is set on the same item that was passed in, so anyone holding that item sees
		// the new state as well as the returned object.
		cfgBoolean.setValue(value);
		return cfgBoolean;
	}

	@Override
	protected Object sendCancelCommand()
	{
		return null;
	}

}
