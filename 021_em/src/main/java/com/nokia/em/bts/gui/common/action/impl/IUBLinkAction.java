/*
 * Defines an action that opens a SiteInfoDialog on a single page, whose name is the localized
 * IUBLinkListView_Title string.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

public class IUBLinkAction extends BTSAction
{
	/**
	 * The bundle is fetched for the runtime class when the action is constructed, and it is read
	 * each time execute runs.
	 */
	private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	public IUBLinkAction()
	{
		super(IUBLinkAction.class.getSimpleName());
	}

	@Override
	protected BTSExecutable createExecutable()
	{
		return new BTSExecutable()
		{
			public void execute()
			{
				new SiteInfoDialog()
						.openSpecificDialog(new String[]{myRB
								.getString("IUBLinkListView_Title")});
			}
		};
	}

}
