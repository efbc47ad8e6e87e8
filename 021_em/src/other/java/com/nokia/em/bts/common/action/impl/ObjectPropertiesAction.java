/*
 * Opens site information for a fixed set of eight sections. Each createExecutable call builds an
 * ObjectPropertyViewer, which loads its bundle when constructed and, on execute, passes the
 * section names to a new SiteInfoServiceHandler.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoServiceHandler;

public class ObjectPropertiesAction extends BTSAction{

	public ObjectPropertiesAction() {
		super(ObjectPropertiesAction.class);
	}

	private class ObjectPropertyViewer implements BTSExecutable {
		
		private ResourceBundle myRB;
		
		public ObjectPropertyViewer() {
			// The bundle is looked up by the viewer's own class, not by the outer action's class.
			myRB = I18n.getI18n().getBundle(this.getClass());
		}
		
		public void execute() {
			// The first two names are passed as literal strings, while the other six are localized
			// titles read from the bundle at execution time.
			String[] sectionNames = {
					"Site_Properties", "Unit_States",
					myRB.getString("CellProperties_Text"),
					myRB.getString("ModuleProperties_Text"),
					myRB.getString("SI_Local_Cell_Group_Prop"),
					myRB.getString("MHAProperties_Text"),
					myRB.getString("RetProperties_Text"),
					myRB.getString("RasProperties_Text")
			};
			
			SiteInfoServiceHandler siteInfoServiceHandler = new SiteInfoServiceHandler();
			siteInfoServiceHandler.launchSpecificInformation(sectionNames);
		}
		
	}
	
	@Override
	protected BTSExecutable createExecutable() {
		return new ObjectPropertyViewer();
	}

}
