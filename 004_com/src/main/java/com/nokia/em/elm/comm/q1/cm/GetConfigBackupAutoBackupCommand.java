/*
 * Reads one boolean setting from a network element with one fixed Q1 command and writes the reply
 * text into the CfgBoolean given to the constructor. The element is addressed by the item's parent
 * SDN without its CM prefix.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.comm.q1stackex.Q1CommandResponseEx;
import com.nokia.em.elm.comm.q1stackex.SingleQ1Cmd;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

public class GetConfigBackupAutoBackupCommand extends Q1CommandEx
{
	private CfgBoolean cfgBoolean;
	public GetConfigBackupAutoBackupCommand(CfgBoolean cfgBoolean)
	{
		this.cfgBoolean = cfgBoolean;
	}
	@Override
	protected Object sendCommand(Q1Wrapper q1Wrapper) throws PException
	{
		CfgBoolean result = null;
		String sdn = CommonSdns.removeCMPrefix(cfgBoolean.getParentFeSdn());
		SingleQ1Cmd cmd = new SingleQ1Cmd(sdn, "m:6,200,25,2,0");
		cmd.setQ1StackEx(myComm);
		Q1CommandResponseEx q1response = (Q1CommandResponseEx) cmd.sendCommand(q1Wrapper);
		// Only a String reply updates the item; a null response or any other reply type leaves it
		// as it was, and sendCommand returns null.
		if(q1response != null && q1response.getResponse() instanceof String)
		{
			cfgBoolean.setValueAsString(q1response.getResponse().toString());
			result = cfgBoolean;
		}
		return result;
	}
	@Override
	protected Object sendCancelCommand()
	{
		return null;
	}
}
