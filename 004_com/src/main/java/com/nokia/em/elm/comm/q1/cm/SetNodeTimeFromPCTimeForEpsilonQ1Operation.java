package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Operation for setting an Epsilon item to be driven from PC time.
 * 
 */
public class SetNodeTimeFromPCTimeForEpsilonQ1Operation extends
		SetNodeTimeFromPCTimeQ1Operation
{

	/**
	 * Ctor
	 */
	public SetNodeTimeFromPCTimeForEpsilonQ1Operation(ModelGroupImpl parent,
			CfgItemImpl item)
	{
		// The Epsilon item differs from the base only by its time configuration id.
		super(parent, item);
	}

	@Override
	public String getTimeCfgId()
	{
		// Configuration id of the Epsilon node time item.
		return "CM/NE/BTSFIU_NE_Dcn_NTP_Epsilon-1/nodeTime";
	}
}
