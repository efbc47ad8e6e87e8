/*
 * Puts the properties view from the AA terminations control into the wizard page as its content
 * area, and adds no focusable components and no GUI-state or editing behaviour of its own.
 */
package com.nokia.em.arieltrs.gui.commissioning.aa_ihspa;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class AaTerminationsPageView extends CommissioningWizardPageView {
	
	private ViewBase myAaTerminationsView;

	public AaTerminationsPageView(AaTerminationsPageControl parent, ViewBase aaTermView) {
		super(parent);
		// Stored before buildUI() runs so the view is already set if building the layout asks
		// buildContentArea() for it.
		myAaTerminationsView = aaTermView;
		buildUI();
	}

	@Override
	protected JPanel buildContentArea() {
		return myAaTerminationsView;
	}

	@Override
	protected List<Component> getFocusableComponents() {
		return new ArrayList<Component>(0);
	}

	@Override
	public void updateGuiState() {
	}

	@Override
	public void setEditingEnabled(boolean allowed) {
	}

}
