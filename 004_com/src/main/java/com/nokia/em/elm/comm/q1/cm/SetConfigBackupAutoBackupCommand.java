/*
 * Writes the automatic-backup flag of a boolean configuration item to the node as one raw Q1
 * command, addressed to the item's parent element. It picks one of two fixed command strings by
 * the flag's value. It returns the item itself when a response arrives and null otherwise.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.comm.q1stackex.Q1CommandResponseEx;
import com.nokia.em.elm.comm.q1stackex.SingleQ1Cmd;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

/**
 * Command for setting config backup automatic backup
 * 
 */
public class SetConfigBackupAutoBackupCommand
			 extends Q1CommandEx
{
	private CfgBoolean cfgBoolean;
	
	/**
	 * Constructor
	 * @param cfgBoolean CfgBoolean
	 */
	public SetConfigBackupAutoBackupCommand(CfgBoolean cfgBoolean)
	{
		this.cfgBoolean = cfgBoolean;
	}
		
	/**
	 * {@inheritDoc}
	 */
	protected Object sendCommand(final Q1Wrapper q1wrapper) throws PException
	{
		CfgBoolean result = null;
		
		// The command is addressed by the parent element's SDN with its CM prefix removed.
		final String fullName = CommonSdns.removeCMPrefix(cfgBoolean.getParentFeSdn());

		final SingleQ1Cmd singleQ1Cmd;
		
		// Adjust value to q1
		if (((Boolean) cfgBoolean.getValue()).booleanValue())
		{
			singleQ1Cmd = new SingleQ1Cmd(fullName, "m:6,200,25,2,1");
		}
		else
		{
			singleQ1Cmd = new SingleQ1Cmd(fullName, "m:6,200,25,2,2");
		}
		// The single command is bound to this command's Q1 stack, myComm, before it is sent.
		singleQ1Cmd.setQ1StackEx(myComm);
		Q1CommandResponseEx resp;

		resp = (Q1CommandResponseEx) singleQ1Cmd.sendCommand(q1wrapper);

		// A null response leaves result null; the item is returned only when the node answered.
		if (resp.getResponse() != null)
		{
			result = cfgBoolean;
		}

		return result;
	}

	protected Object sendCancelCommand()
	{
		return null;
	}
}
