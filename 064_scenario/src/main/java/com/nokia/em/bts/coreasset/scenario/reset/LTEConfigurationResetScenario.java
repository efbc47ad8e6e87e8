/*
 * Configuration reset scenario whose request carries three selection flags for what the reset
 * covers. The thread start, the sending of the request, the handling of the reply and the abort
 * behaviour all come from the base class. Only the request factory is overridden, so each execute
 * call builds its request from the flags held here.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.message.ConfigurationResetRequest;
import com.nokia.em.bts.coreasset.message.LTEConfigurationResetRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;

public class LTEConfigurationResetScenario extends ConfigurationResetScenario 
{
	private boolean mySelectSiteId;
	/**
	 * With the five-argument constructor only the first two flags are set; the non-operational
	 * backhaul flag keeps its default false.
	 */
	private boolean mySelectSecurityCredentials;
	private boolean mySelectNonOpBackhaulParams;

	public LTEConfigurationResetScenario(BTSConnection bc,
			ResetListener listener, BTSMessage.Type type, boolean selectSiteId, boolean selectSecurityCredentials) 
	{
		super(bc, listener, type);
		mySelectSecurityCredentials=selectSecurityCredentials;
		mySelectSiteId=selectSiteId;
	}

	/**
	 * The request of this version carries the site id, security credential and non-operational
	 * backhaul selections; the 802.1X selection and the antenna port id are not part of it.
	 */
	public LTEConfigurationResetScenario(BTSConnection bc, ResetListener listener, BTSMessage.Type type,
			boolean selectSiteId, boolean selectSecurityCredentials, boolean selectNonOpBackhaulParams,
			boolean select8021XData, int antennaPortId)
	{
		this(bc, listener, type, selectSiteId, selectSecurityCredentials);
		mySelectNonOpBackhaulParams = selectNonOpBackhaulParams;
	}

	@Override
	protected ConfigurationResetRequest createConfigurationResetRequest(
			int sequenceNumber) 
	{
		// Called by the inherited worker with the sequence number taken from the connection. The
		// request is built from the type and the three flags; the id field is not used here.
		return new LTEConfigurationResetRequest(sequenceNumber, myType, mySelectSiteId, mySelectSecurityCredentials,
				mySelectNonOpBackhaulParams);
	}
	

}
