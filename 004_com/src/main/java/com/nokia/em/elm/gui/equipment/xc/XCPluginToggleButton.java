/*
 * Toggle button standing for one plug-in unit. It holds the unit's PluginType, its SDN, up to two
 * child SDNs and, through a UnitToggleButtonModel, its installed and present flags;
 * XCIndoorUnitPanel.updatePluginUnitButton fills all of these in. paint draws the button and then
 * has the nearest NetworkElementButton ancestor draw its connections on top, in that ancestor's
 * coordinates. getConnectors derives connector points from the button's current size and pressed
 * state: one connector for MAIN_UNIT, two for XFBU_UNIT and none for any other type.
 */
package com.nokia.em.elm.gui.equipment.xc;

import com.jgoodies.forms.factories.Borders;
import com.nokia.em.elm.gui.equipment.AbstractHighlightable;
import com.nokia.em.elm.gui.equipment.Connector;
import com.nokia.em.elm.gui.equipment.ConnectorImpl;
import com.nokia.em.elm.gui.equipment.NetworkElementButton;
import com.nokia.em.elm.gui.equipment.UnitToggleButtonModel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * A special Toggle button designed for XC Plug in type of units.
 *
 */
public class XCPluginToggleButton extends AbstractHighlightable {	
	
	private static final long serialVersionUID = -1755318886673072561L;

	private XCIndoorUnitPanel.PluginType pluginType;
	
	private String unitSdn;
	
	/**
	 * The installed and present flags live in this model, and the accessors at the end read and
	 * write them through it.
	 */
	private final UnitToggleButtonModel pluginModel;
	
	private String child1Sdn = null;
	private String child2Sdn = null;
	
	public XCPluginToggleButton(final XCIndoorUnitPanel.PluginType pPluginType) {
		// Non-opaque, so the parent's drawing shows through behind the button.
		setOpaque(false);		
		setRolloverEnabled(true);
		pluginType = pPluginType;
		setBorder(Borders.DLU2_BORDER);
		pluginModel = new UnitToggleButtonModel();
		setModel(pluginModel);
	}
		
	@Override
	public void paint(final Graphics pGraphics) {
		super.paint(pGraphics);
		
		// Let the enclosing network element button draw its connections over this button
		Component parent = this;		
		// Walks up from this button and stops at the first NetworkElementButton, or at null when
		// there is none, in which case no connections are drawn.
		do {
			parent = parent.getParent();			
		} while ((parent != null) && !(parent instanceof NetworkElementButton));
		
		if (parent != null) {
			// Moving the graphics origin back by this button's offset in the parent lets
			// drawFBConnections use parent coordinates. For a button at (40, 20) in the parent,
			// the call is translate(-40, -20).
			final Point point = SwingUtilities.convertPoint(this, new Point(0, 0), parent);
			pGraphics.translate((-1) * point.x, (-1) * point.y);
			((NetworkElementButton) parent).drawFBConnections(pGraphics);				
		}
	}
	
	final String getUnitSdn() {
		return unitSdn;		
	}
	
	public final void setUnitSdn(final String pUnitSdn) {		
		unitSdn = pUnitSdn;
	}
	
	/**
	 * Sets the children for the XFBU unit.
	 */
	public void setChildSdns(final String pFirstChildUnitSdn, final String pSecondChildUnitSdn) {
		child1Sdn = pFirstChildUnitSdn;
		child2Sdn = pSecondChildUnitSdn;
	}

	@Override
	public final String getUIClassID() {
		return "XCPluginToggleButtonUI";
	}
	
	/**
	 * Updates the ui for this components.
	 */
	@Override
	public final void updateUI() {
		setUI(XCPluginToggleButtonUI.createUI(this));
	}
	
	final XCIndoorUnitPanel.PluginType getPluginType() {
		return pluginType;
	}
	
	/**
	 * Bottom-right point where lines attach, moved one pixel right and down while pressed or
	 * selected. For a 50x45 button this gives (38, 34) normally and (39, 35) when selected.
	 */
	final Point getConnectorPoint() {
		Point connectorPoint = null;
		
		final int width = getWidth();
		final int height = getHeight();
		
		if (model.isPressed() || model.isSelected()) {
			connectorPoint = new Point(width - 11, height - 10);
		} else {
			connectorPoint = new Point(width - 12, height - 11);
		}
		
		return connectorPoint;
	}
	
	List<Connector> getConnectors() {
		final List<Connector> connectors = new ArrayList<Connector>();
		
		if (XCIndoorUnitPanel.PluginType.MAIN_UNIT.equals(pluginType)) {	
			// The main unit's single connector takes index 0 and the SDN formed by appending
			// "/XCOU-1" to the unit SDN; it is active only while the button is enabled.
			final Connector con = new ConnectorImpl(getConnectorPoint(), this, unitSdn + "/XCOU-1", 0);			
			con.setActive(isEnabled());
			connectors.add(con);
		} else if (XCIndoorUnitPanel.PluginType.XFBU_UNIT.equals(pluginType)) {
			// The XFBU child connectors sit 20 and 10 pixels left of the base point. For a 50x45
			// unselected button they are at (18, 34) and (28, 34).
			final Point child1ConnectorPoint = getConnectorPoint();
			child1ConnectorPoint.translate(-20, 0);
			
			final Point child2ConnectorPoint = getConnectorPoint();
			child2ConnectorPoint.translate(-10, 0);

			
			// A missing child SDN becomes an empty string; the two child connectors take indices 0
			// and 1.
			Connector con = new ConnectorImpl(child1ConnectorPoint, this, child1Sdn != null ? child1Sdn : "", 0);
			con.setActive(isEnabled());
 			connectors.add(con);
 			
 			con = new ConnectorImpl(child2ConnectorPoint, this, child2Sdn != null ? child2Sdn : "", 1);
			con.setActive(isEnabled());
 			connectors.add(con);
		}
		
		return connectors;
	}
	
	@Override
	public Point getAlarmBellIconPoint() {
		// Fixed position that does not depend on the button's size.
		return new Point(33, 5);
	}

	public void setPluginType(final XCIndoorUnitPanel.PluginType pPluginType) {		
		pluginType = pPluginType;
	}
	
	final boolean isInstalled() {		
		return pluginModel.isInstalled();
	}
	
	public final void setInstalled(final boolean pInstalled) {
		pluginModel.setInstalled(pInstalled);
	}
	
	final boolean isPresent() {		
		return pluginModel.isPresent();
	}
	
	public final void setPresent(final boolean pPresent) {
		pluginModel.setPresent(pPresent);
	}
}
