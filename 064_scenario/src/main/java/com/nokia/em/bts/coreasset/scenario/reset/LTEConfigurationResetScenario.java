package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.message.ConfigurationResetRequest;
import com.nokia.em.bts.coreasset.message.LTEConfigurationResetRequest;
import com.nokia.em.bts.coreasset.scenario.btstests.ResetListener;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * LTE variant. It always sends an LTEConfigurationResetRequest carrying the site id and security
 * credential selections.
 */
public class LTEConfigurationResetScenario extends ConfigurationResetScenario 
{
	private boolean mySelectSiteId;
	private boolean mySelectSecurityCredentials;

	public LTEConfigurationResetScenario(BTSConnection bc,
			ResetListener listener, BTSMessage.Type type, boolean selectSiteId, boolean selectSecurityCredentials) 
	{
		super(bc, listener, type);
		mySelectSecurityCredentials=selectSecurityCredentials;
		mySelectSiteId=selectSiteId;
	}

	@Override
	protected ConfigurationResetRequest createConfigurationResetRequest(
			int sequenceNumber) 
	{
		// myId is not used. This class's only constructor leaves it at -1.
		return new LTEConfigurationResetRequest(sequenceNumber, myType, mySelectSiteId, mySelectSecurityCredentials);
	}
	

}
