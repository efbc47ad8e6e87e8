package com.nokia.em.arieltrs.gui.commissioning.aoe;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * This class is Commissioning Wizard's AoE page View
 */
public class AtmOverEthernetPageView extends CommissioningWizardPageView{

	private ViewBase myAoeView;
	
	/**
	 * Constructor of the class
	 * @param parent
	 * @param aoeView
	 */
	public AtmOverEthernetPageView(AtmOverEthernetPageControl parent, ViewBase aoeView){
		super(parent);
		myAoeView=aoeView;
		buildUI();
	}
	
	@Override
	public void updateGuiState() {
		//AoE page has only one panel and no "parent" panels
		//where refreshes should propagate
	}

	@Override
	public void setEditingEnabled(boolean allowed) {
		//AoE page don't have own functionality where allowing is implemented
	}

	@Override
	protected JPanel buildContentArea() {
		// Returns the view built by the control, not a new panel.
		return myAoeView;
	}
	
	@Override
	protected List<Component> getFocusableComponents() {
		return new ArrayList<Component>(0);
	}
	
}
