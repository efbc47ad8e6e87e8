/*
 * Plugin button for a hardware layout view that can switch between a highlighted look and its
 * normal one, and holds an SDN of its own. The constructor records the background and border right
 * after setting them up, and highlightUnit(false) restores those recorded values.
 */
package com.nokia.em.elm.gui.equipment.xc;

import com.jgoodies.forms.factories.Borders;
import com.nokia.em.elm.gui.GUIResourceCache;
import com.nokia.em.elm.gui.equipment.UnitToggleButtonModel;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class XCPluginButtonForHWLayout extends XCPluginToggleButton {
	
	private static final long serialVersionUID = 7612425783556000747L;
	private final UnitToggleButtonModel pluginModel;
	private Color defaultBGColor;
	private Border defaultBorder;
	/**
	 * Stored apart from the superclass unit SDN; nothing here keeps the two in step.
	 */
	private String sdn;
		
	public XCPluginButtonForHWLayout(final XCIndoorUnitPanel.PluginType pPluginType) {
		super(pPluginType);
		setBorder(Borders.DLU2_BORDER);
		// This installs a UnitToggleButtonModel of its own in place of the one the superclass
		// constructor set.
		pluginModel = new UnitToggleButtonModel();
		setModel(pluginModel);
		// The border is read after setBorder, so turning the highlight off brings back the DLU2
		// border.
		defaultBGColor = getBackground();
		defaultBorder = getBorder();
	}
	
	@Override
	public void setPluginType(final XCIndoorUnitPanel.PluginType pPluginType) {
		super.setPluginType(pPluginType);	
	}
	
	/**
	 * Highlighting uses the MiniHWLayout.highlight colour from GUIResourceCache and a raised
	 * etched border.
	 */
	public void highlightUnit(final boolean pHighlight) {
		if (pHighlight) {
			this.setBackground(GUIResourceCache.getInstance().getColor("MiniHWLayout.highlight"));
			this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		} else {
			this.setBackground(defaultBGColor);
			this.setBorder(defaultBorder);
		}
	}
	
	public void setSdn(final String pSdn) {
		sdn = pSdn;
	}

	public String getSdn() {
		return sdn;
	}
	
}
