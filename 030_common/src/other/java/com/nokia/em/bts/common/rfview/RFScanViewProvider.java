/*
 * Supplies the RF view to the site manager UI. The RfController is created on the first
 * getViewComponent call and reused afterwards. The title, the product name from FactoryMode, the
 * default mode and a new empty menu list are returned to the host.
 */
package com.nokia.em.bts.common.rfview;

import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.sitemgr.services.semui.ConfigurableViewProvider;
import com.nokia.em.sitemgr.services.semui.SemUI;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public class RFScanViewProvider implements ConfigurableViewProvider {
	public static final String DISPLAY_NAME = "".intern();

	private RfController view;

	private static final String viewName = "".intern();

	public Component getViewComponent() {
		if (view == null)
			this.view = new RfController();
		return (Component) view.getView();

	}

	public String getTitle() {
		return viewName;
	}

	public String getProductName() {
		return FactoryMode.getApplicationInfo().getApplicationName();
	}

	public SemUI.Mode getDefaultMode() {
		return SemUI.Mode.DEFAULT;
	}

	public List<String> getMenuItems() {
		return new ArrayList<String>();
	}

}
