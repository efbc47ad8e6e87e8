/*
 * Receives licence query results for one SiteInfoData instance. On success, the licence list held
 * by the licence management controller's mediator is filled first. Then the child from
 * SiteInfoData.getLicenceChild is added under LICENCE_ID. On failure, that entry is marked
 * unavailable and a debug message is logged.
 */
package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.LicenceManagementAction;
import com.nokia.em.bts.common.licence.LicenceManagementController;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceAdapter;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceQueryData;

public class SiteInfoData$LicenceDataReceiver extends LicenceAdapter
{
	final SiteInfoData siteInfoData;

	public SiteInfoData$LicenceDataReceiver(SiteInfoData siteinfodata)
	{
		super();
		siteInfoData = siteinfodata;
	}

	public void querySuccessful(LicenceQueryData data[])
	{
		((LicenceManagementController)ActionRegistryAccess.getBTSExecutable(LicenceManagementAction.class)).getLicenceMediator().myDataHandler.populateLicenceList(data);
		siteInfoData.myDataHandler.addChild(siteInfoData.LICENCE_ID, SiteInfoData.getLicenceChild(siteInfoData));
	}

	public void queryFailed(int i)
	{
		// The error code i is not used. Every failure puts the LICENCE_ID entry in the unavailable
		// state with null as the second argument.
		siteInfoData.myDataHandler.setDataUnavailableState(siteInfoData.LICENCE_ID, null);
		siteInfoData.myLogger.debug(debugMessage);
	}
	
	private static final String debugMessage;
	static {
		// message is stored xor-encoded and decoded at class load
		char chars[] = "".toCharArray();
		// At class load, each character is xored with one of five keys, picked by its position
		// modulo 5.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 94;
				break;
			case 1:
				key = 24;
				break;
			case 2:
				key = 32;
				break;
			case 3:
				key = 98;
				break;
			default:
				key = 25;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		debugMessage = new String(chars).intern();
 	}
}
