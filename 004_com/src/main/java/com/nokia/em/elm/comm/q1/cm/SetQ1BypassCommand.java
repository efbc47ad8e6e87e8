package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.comm.q1stackex.SingleQ1Cmd;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

/**
 * Sets Q1 bypass on the node with three commands that must run in order.
 */
public class SetQ1BypassCommand  extends Q1CommandEx
{
	// the boolean payload
	private CfgBoolean cfgBoolean;
	
	/**
	 * Constructor
	 * @param cfgBoolean CfgBoolean
	 */
	public SetQ1BypassCommand(final CfgBoolean cfgBoolean)
	{
		this.cfgBoolean = cfgBoolean;
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected Object sendCommand(final Q1Wrapper q1wrapper) throws PException
	{
		Object q1ResponseHolder = null;
		
		final String failurePrefix = "Could not change the Q1 Bypass setting.";
		
		// The value's string form is appended as the last field of the routing commands.
		final String bypassSetting = cfgBoolean.getValueAsString();
		
		final String fullName = CommonSdns.removeCMPrefix(cfgBoolean.getParentFeSdn());
		
//		 Steps:
//		 1. Change command information level to low on BB board
//		 2. Change Q1 routing to bypass node b on bb board
//		 3. Change Q1 routing to bypass node b on similar board
		
		// 1. Change command information level to low on BB board
		final SingleQ1Cmd singleQ1Cmd1 = new SingleQ1Cmd(fullName, "k:6,2,3,1,4,1,2");
		singleQ1Cmd1.setQ1StackEx(myComm);
		// Each step is checked before the next, so a failure stops the rest of the sequence.
		singleQ1Cmd1.sendCommand(q1wrapper);
		
		// There is no response for this command, just check for error.
		if (q1wrapper.getError() != null)
		{
			// handleError may clear the error; only a remaining error aborts.
			Q1Utils.handleError(q1wrapper, true, true);
			
			if (q1wrapper.getError() != null)
			{
				throw new PException(failurePrefix,
									 2,
									 q1wrapper.getError());
			}
		}

		// 2. Change Q1 routing to bypass node b on bb board
		final SingleQ1Cmd singleQ1Cmd2 = new SingleQ1Cmd(fullName, "k:6,2,3,1,5,16,83,1," + bypassSetting);
		singleQ1Cmd2.setQ1StackEx(myComm);
		singleQ1Cmd2.sendCommand(q1wrapper);
		
		// There is no response for this command, just check for error.
		if (q1wrapper.getError() != null)
		{
			Q1Utils.handleError(q1wrapper, true, true);
			
			if (q1wrapper.getError() != null)
			{
				throw new PException(failurePrefix,
									 2, 
									 q1wrapper.getError());
			}
		}
		
		// 3. Change Q1 routing to bypass node b on similar board
		final SingleQ1Cmd singleQ1Cmd3 = new SingleQ1Cmd(fullName, "k:6,2,3,1,5,16,81,1," + bypassSetting);
		singleQ1Cmd3.setQ1StackEx(myComm);
		// The last step targets a different routing entry than step 2, with the same value.
		singleQ1Cmd3.sendCommand(q1wrapper);
		
		// There is no response for this command, just check for error.
		if (q1wrapper.getError() != null)
		{
			Q1Utils.handleError(q1wrapper, true, true);
			
			if (q1wrapper.getError() != null)
			{
				throw new PException(failurePrefix,
									 2,
									 q1wrapper.getError());
			}
		}
		
		// Returning the item reports that all three steps finished without a remaining error.
		q1ResponseHolder = cfgBoolean;
		
		return q1ResponseHolder;
	}
	
	protected Object sendCancelCommand()
	{
		return null;
	}
}
