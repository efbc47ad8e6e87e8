/*
 * Defines an action that opens a new SiteInfoDialog on the page named by the fixed string
 * Logical_Configuration.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

public class LogicalConfAction extends BTSAction
{

	public LogicalConfAction()
	{
		super(LogicalConfAction.class.getSimpleName());
	}

	@Override
	protected BTSExecutable createExecutable()
	{
		return new BTSExecutable()
		{
			public void execute()
			{
				// Unlike IUBLinkAction, the page name here is a literal, not a bundle lookup.
				new SiteInfoDialog()
						.openSpecificDialog(new String[]{"Logical_Configuration"});
			}
		};
	}
}
