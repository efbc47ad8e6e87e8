/*
 * Serves views in file mode, where every request returns a commissioning-type view. It gives the
 * vendor handler's view only for VENDOR_VIEW in vendor-specific mode, and the commissioning
 * handler's view otherwise. buildUI only builds the view bar.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.bts.common.commissioning.core.BTSSMCommissioningHandler;
import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.awt.Component;

/**
 * Returns the vendor view when it is requested in vendor specific mode,
 * otherwise the commissioning view.
 * 
 */
public class FileModeViewFactory extends AbstractViewFactory {

	/**
	 * Default constructor
	 * 
	 * @param theFactory
	 *            Factory that creates different views
	 */
	public FileModeViewFactory(BTSFactory theFactory) {
		super(theFactory);
	}

	/**
	 * @see AbstractViewFactory#buildUI
	 */
	public void buildUI() {
		buildViewBar();
	}

	@Override
	public Component getView(ViewType theViewType) {
		final View aView;
		// Both conditions must hold. For example, a HW_VIEW or PM_VIEW request also falls through
		// to the commissioning view.
		if (theViewType.equals(ViewType.VENDOR_VIEW) && StaticInfo.isVendorSpecificMode()) {
			myLogger.info(" View Change Request, try open BTS Vendor view");
			aView = ((BTSSMVendorHandler) PoseidonRuntime.getRuntime()
					.getService(BTSSMVendorHandler.class))
					.getSiteMgrCommissionController().getView();

		} else {
			myLogger.info(" View Change Request, try open BTS Commissioning view");
			aView = ((BTSSMCommissioningHandler) PoseidonRuntime.getRuntime()
					.getService(BTSSMCommissioningHandler.class))
					.getSiteMgrCommissionController().getView();
		}

		// The requested type is recorded even when the commissioning view was returned instead.
		setCurrentView(theViewType);
		// Popup menus are hidden on each view change.
		StaticInfo.setPopupMenusVisible(false);
		// The cast assumes the controller's View is also an AWT Component.
		return (Component) aView;
	}
	
}
