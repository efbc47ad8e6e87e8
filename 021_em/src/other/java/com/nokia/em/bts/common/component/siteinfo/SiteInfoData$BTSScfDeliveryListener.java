/*
 * Handles SCF deliveries for one SiteInfoData instance and hands each outcome to
 * SiteInfoData.processDelivery. A delivered RAML file is passed on, and a failed delivery passes
 * null. Delivery start and non-RAML files are ignored.
 */
package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;

import java.io.File;

public class SiteInfoData$BTSScfDeliveryListener implements SCFDeliveryListener
{
	final SiteInfoData siteInfoData;

	protected SiteInfoData$BTSScfDeliveryListener(SiteInfoData siteinfodata)
	{
		super();
		siteInfoData = siteinfodata;
	}

	@Override
	public void scfDeliveryStarted()
	{
	}

	@Override
	public boolean acceptsSCF(String s)
	{
		// While a snapshot is opening, any name that contains the download prefix is accepted.
		// Otherwise only names that start with the upload prefix are accepted.
		boolean flag = ManagerBundle.getSnapshotManager().isSnapshotOpening();
		boolean flag1 = false;
		if(flag)
		{
			flag1 = s.contains(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_DNL);
		} else
		{
			flag1 = s.startsWith(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL);
		}
		return flag1;
	}

	@Override
	public void scfDelivered(RAMLFile ramlfile, String s)
	{
		SiteInfoData.processDelivery(siteInfoData, ramlfile);
	}

	@Override
	public void nonRAMLFileDelivered(File file, String s)
	{
	}

	@Override
	public void scfDeliveryFailed(String s)
	{
		SiteInfoData.processDelivery(siteInfoData, null);
	}
}
