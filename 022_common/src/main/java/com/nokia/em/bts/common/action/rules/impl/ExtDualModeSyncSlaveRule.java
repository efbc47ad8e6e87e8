package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.synchronisation.FrequencyHistoryReceiver;

/**
 * Rule allows Executing the action if the BTS is not the dual mode sync master (TD-LTE only)
 */
public class ExtDualModeSyncSlaveRule extends AbstractBTSOperationalStateRule
{
	@Override
	protected void operationalStateUpdated(int newStatus)
	{
		// Outside TD-LTE the operational state is ignored and the enabled state never changes
		// here.
		if(StaticInfo.isTDLTE())
		{
			setEnabled(!getExtStatus());
		}
	}

	/**
	 * @return true if the BTS is the dual mode sync master.
	 */
	public Boolean getExtStatus()
	{
		// A new receiver is created on each call to read the current dual mode sync master status.
		FrequencyHistoryReceiver fhr = new FrequencyHistoryReceiver();
		return fhr.isDualModeSyncMaster();
	}
}
