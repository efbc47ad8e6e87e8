/*
 * Defines an action that opens a new SiteInfoDialog with four pages: the fixed name
 * Site_Properties, followed by three names read from this class's resource bundle.
 */
package com.nokia.em.bts.gui.common.action.impl;

import com.nokia.em.bts.gui.common.action.BTSAction;
import com.nokia.em.bts.gui.common.action.BTSExecutable;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

public class ObjectPropAction extends BTSAction
{
	private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	public ObjectPropAction()
	{
		super(ObjectPropAction.class.getSimpleName());
	}

	@Override
	protected BTSExecutable createExecutable()
	{
		return new BTSExecutable()
		{
			public void execute()
			{
				// Page names are passed as one array, and the order here is the order given to
				// openSpecificDialog.
				new SiteInfoDialog()
						.openSpecificDialog(new String[]{"Site_Properties",
								myRB.getString("IUBLinkListView_Title"),
								myRB.getString("CellProperties_Text"),
								myRB.getString("LCG.SiteInfoTitle_Text")});
			}
		};
	}

}
