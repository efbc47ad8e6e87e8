package com.nokia.em.arieltrs.gui.commissioning.dcnrouting;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class DcnRoutingPageView extends CommissioningWizardPageView {

	// -------------------- INSTANCE VARIABLES --------------------

	private ViewBase myIpIubView;


	// -------------------- METHODS --------------------

	/**
	 * Default constructor.
	 * @param bc Controller for DCN routing commissioning page.
	 * @param ipIubView View for IP-IUB properties
	 */
	public DcnRoutingPageView( DcnRoutingPageControl bc, ViewBase ipIubView ) {
		super( bc );
		
		myIpIubView = ipIubView;

		buildUI();
	}


	protected JPanel buildContentArea() {
		// The routing properties view is used as-is as the page content.
		return myIpIubView;
	}


	/**
	 * Editing cannot be switched on or off here; calls have no effect.
	 */
	@Override
	public void setEditingEnabled(boolean isEnabled) {
		// Not supported		
	}
	
	public void updateGuiState() {
	}


	protected List<Component> getFocusableComponents() {
		// An empty list: this page gives no components of its own for focus handling.
		return new ArrayList<Component>(0);
	}


	
}
