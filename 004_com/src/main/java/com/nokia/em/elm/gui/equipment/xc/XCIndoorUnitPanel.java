/*
 * Lays out six slot toggle buttons and a fan button in a grid, fills them in from the network
 * element's units, and reports the connectors of the filled buttons. buildUI creates every slot
 * button disabled and typed UNKNOWN_UNIT, and files each one in unitMap under a fixed slot key.
 * update parses each unit's SDN, maps its unit type to a PluginType and, for XFBU units, finds up
 * to two child units. updatePluginUnitButton then configures the matching slot button and also
 * files it under the unit's SDN. getUnitButtonMap and getIndoorUnitConnectors see only these SDN
 * entries, so both return empty results until update has placed at least one unit.
 */
package com.nokia.em.elm.gui.equipment.xc;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.gui.equipment.Connector;
import com.nokia.em.elm.gui.equipment.EquipmentControl;
import com.nokia.em.elm.gui.equipment.IndoorUnitPane;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.widgets.PPanel;

import java.awt.event.MouseAdapter;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

public class XCIndoorUnitPanel extends PPanel implements IndoorUnitPane {
		
	private static final long serialVersionUID = 433124355846072206L;

	/**
	 * Fixed keys under which buildUI files the buttons; updatePluginUnitButton maps parsed slot
	 * numbers 1 to 6 back to these keys.
	 */
	protected static final String SLOT_1_KEY = "SLOT-1";	
	protected static final String SLOT_2_KEY = "SLOT-2";
	protected static final String SLOT_3_KEY = "SLOT-3";
	protected static final String SLOT_4_KEY = "SLOT-4";
	protected static final String SLOT_5_KEY = "SLOT-5";
	protected static final String SLOT_6_KEY = "SLOT-6";
	protected static final String SLOT_FAN_KEY = "FAN";
	
	/**
	 * Each slot button sits under its fixed key and, after update, also under the SDN of the unit
	 * placed in it, so one button can appear under two keys.
	 */
	protected final Map<String, XCPluginToggleButton> unitMap = new HashMap<String, XCPluginToggleButton>();
	
	public XCIndoorUnitPanel(final EquipmentControl equipmentControl) {
		buildUI(equipmentControl);
		addMouseListener(new MouseAdapter() {						
		});
	}

	@Override
	public final String getUIClassID() {
		return "XcIndoorUnitPanelUI";
	}
	
	/**
	 * Updates the ui for this components.
	 */
	@Override
	public final void updateUI() {
		setUI(XcIndoorUnitPanelUI.createUI(this));
	}
		
	protected void buildUI(final EquipmentControl equipmentControl) {
		
		setBorder(Borders.createEmptyBorder("1px,1px,1px,1px"));
		// Three 50px slot columns and a 15px fan column, separated by 1px gaps; two 30dlu rows
		// with a 1px gap row between them.
		setLayout(new FormLayout("fill:50px,1px,fill:50px,1px,fill:50px,1px,fill:15px", "fill:30dlu, 1px, fill:30dlu"));
		final CellConstraints constraints = new CellConstraints();
				
		// Slot buttons start disabled as UNKNOWN_UNIT; updatePluginUnitButton enables a button
		// only once a unit with a known type lands in its slot.
		final XCPluginToggleButton slot1Button = new XCPluginToggleButton(PluginType.UNKNOWN_UNIT);
		slot1Button.setEnabled(false);
		slot1Button.addMouseListener(new XcPluginUnitMouseAdapter(equipmentControl));
		
		final XCPluginToggleButton slot2Button = new XCPluginToggleButton(PluginType.UNKNOWN_UNIT);
		slot2Button.setEnabled(false);
		slot2Button.addMouseListener(new XcPluginUnitMouseAdapter(equipmentControl));
		
		final XCPluginToggleButton slot3Button = new XCPluginToggleButton(PluginType.UNKNOWN_UNIT);
		slot3Button.setEnabled(false);
		slot3Button.addMouseListener(new XcPluginUnitMouseAdapter(equipmentControl));
		
		final XCPluginToggleButton slot4Button = new XCPluginToggleButton(PluginType.UNKNOWN_UNIT);
		slot4Button.setEnabled(false);
		slot4Button.addMouseListener(new XcPluginUnitMouseAdapter(equipmentControl));
		
		final XCPluginToggleButton slot5Button = new XCPluginToggleButton(PluginType.UNKNOWN_UNIT);
		slot5Button.setEnabled(false);
		slot5Button.addMouseListener(new XcPluginUnitMouseAdapter(equipmentControl));
		
		final XCPluginToggleButton slot6Button = new XCPluginToggleButton(PluginType.UNKNOWN_UNIT);
		slot6Button.setEnabled(false);
		slot6Button.addMouseListener(new XcPluginUnitMouseAdapter(equipmentControl));
		
		// The fan button is left enabled but takes no focus and shows no rollover; update never
		// changes it, because slot numbers only reach SLOT-1 to SLOT-6.
		final XCPluginToggleButton fanButton = new XCPluginToggleButton(PluginType.FAN_UNIT);		
		fanButton.setFocusable(false);
		fanButton.setRolloverEnabled(false);
				
		unitMap.put(SLOT_1_KEY, slot1Button);		
		unitMap.put(SLOT_2_KEY, slot2Button);
		unitMap.put(SLOT_3_KEY, slot3Button);
		unitMap.put(SLOT_4_KEY, slot4Button);
		unitMap.put(SLOT_5_KEY, slot5Button);
		unitMap.put(SLOT_6_KEY, slot6Button);			
		unitMap.put(SLOT_FAN_KEY, fanButton);
		
		// Slots are placed right to left and bottom row first: the top row shows 6, 5, 4 and the
		// bottom row 3, 2, 1, so slot 1 is at the bottom right.
		add(slot6Button, constraints.xy(1, 1));
		add(slot5Button, constraints.xy(3, 1));
		add(slot4Button, constraints.xy(5, 1));
		
		add(slot3Button, constraints.xy(1, 3));
		add(slot2Button, constraints.xy(3, 3));
		add(slot1Button, constraints.xy(5, 3));
		
		// The fan spans column 7 across rows 1 to 3, which includes the 1px gap row.
		add(fanButton, constraints.xywh(7, 1, 1, 3));
		
	}
	
	@Override
	public Map<String, JToggleButton> getUnitButtonMap() {
		return getUnitMapWithoutSlots();
	}
	
	/**
	 * Works on a copy of unitMap, so callers can change the result without touching unitMap.
	 * Removing the seven fixed keys leaves only the SDN keys added by updatePluginUnitButton.
	 */
	private Map<String, JToggleButton> getUnitMapWithoutSlots() {
		final Map<String, JToggleButton> filterUnitMap = new HashMap<String, JToggleButton>(unitMap);
		filterUnitMap.remove(SLOT_1_KEY);
		filterUnitMap.remove(SLOT_2_KEY);
		filterUnitMap.remove(SLOT_3_KEY);
		filterUnitMap.remove(SLOT_4_KEY);
		filterUnitMap.remove(SLOT_5_KEY);
		filterUnitMap.remove(SLOT_6_KEY);
		filterUnitMap.remove(SLOT_FAN_KEY);
		
		return filterUnitMap;
	}
	
	@Override
	public void update(final ElmHwModelGroup pElmHwModelGroup) {
		Logger.getLogger(getClass()).debug("XCIndoorUnitPanel.update()");
		// Children that are not ElmUnit are skipped, as are units whose SDN the parser does not
		// accept as a valid XC indoor unit SDN.
		for (final Object child : pElmHwModelGroup.getNetworkElement().getChildren()) {
			if (child instanceof ElmUnit) {
				final ElmUnit unit = (ElmUnit) child;
				final XcSdnParser sdnParser = new XcSdnParser(unit.getSDN());
				
				if (sdnParser.isValidXcSdn() && sdnParser.isIndoorUnitSdn()) {
					final int slotNumber = sdnParser.getSlotNumber();
					final PluginType pluginType = getPluginTypeFromUnitType(sdnParser.getUnitType());
					String child1Sdn = null;
					String child2Sdn = null;
					// For an XFBU unit, the units matching the pattern appended to its SDN become
					// its child connectors. They are sorted by MO number string so that the lower
					// number fills child1Sdn.
					if (unit.getSDN().contains("XFBU-")) {
						final List<ElmUnit> units = ((ElmHwModelGroupImpl) pElmHwModelGroup).getMatchingUnits(unit.getSDN() + "/XFH[PO4]-[12]", false);
						Collections.sort(units, new Comparator<ElmUnit>() {
							@Override
							public int compare(final ElmUnit pOne, final ElmUnit pTwo) {
								return SDNParser.getMoNumberAsString(pOne.getSDN()).compareTo(SDNParser.getMoNumberAsString(pTwo.getSDN()));
							}
						});
						
						// A single match is placed by its MO number. For example, a lone unit
						// numbered 2 leaves child1Sdn null and fills child2Sdn. With three or more
						// matches, both stay null.
						if (units.size() == 1 ) {
							if (1 == SDNParser.getMoNumber(units.get(0).getSDN())) {
								child1Sdn = units.get(0).getSDN();
							} else {
								child2Sdn = units.get(0).getSDN();
							}
						} else if (units.size() == 2) {
							child1Sdn = units.get(0).getSDN();
							child2Sdn = units.get(1).getSDN();
						}
					}
					// Units other than XFBU pass two null child SDNs.
					updatePluginUnitButton(slotNumber, pluginType, unit, child1Sdn, child2Sdn);					
				}				
			}
		}
				
	}
	
	/**
	 * Unit types not listed here leave the result null. The button then gets a null plugin type
	 * and is enabled, because null does not equal UNKNOWN_UNIT.
	 */
	private PluginType getPluginTypeFromUnitType(final XcSdnParser.UnitType unitType) {
		PluginType pluginType = null;
		
		switch(unitType) {
		case INDOOR_UNIT_MAIN:
			pluginType = PluginType.MAIN_UNIT;			
			break;
		case INDOOR_UNIT_40XE1:
			pluginType = PluginType.FORTY_E1_UNIT;			
			break;			
		case INDOOR_UNIT_8XE1:
			pluginType = PluginType.EIGHT_E1_UNIT;			
			break;			
		case INDOOR_UNIT_LIC:
			pluginType = PluginType.LIC_UNIT;			
			break;			
		case INDOOR_UNIT_CCU:
			pluginType = PluginType.CCU_UNIT;			
			break;
		case INDOOR_UNIT_XFBU:
			pluginType = PluginType.XFBU_UNIT;			
			break;
					
		default:
			break;
		}
		
		return pluginType;
	}
	
	/**
	 * Slot numbers outside 1 to 6 find no button and are ignored. A slot filled again by a later
	 * update is reconfigured for the new unit.
	 */
	protected void updatePluginUnitButton(final int pSlotNumber, final PluginType pPluginType, final ElmUnit pElmUnit,  String child1Sdn, String child2Sdn) {
		XCPluginToggleButton pluginButton = null;
		switch(pSlotNumber) {
		case 1:
			pluginButton = unitMap.get(SLOT_1_KEY);						
			break;
		case 2:
			pluginButton = unitMap.get(SLOT_2_KEY);
			break;
		case 3:
			pluginButton = unitMap.get(SLOT_3_KEY);
			break;
		case 4:
			pluginButton = unitMap.get(SLOT_4_KEY);
			break;
		case 5:
			pluginButton = unitMap.get(SLOT_5_KEY);
			break;
		case 6:
			pluginButton = unitMap.get(SLOT_6_KEY);
			break;

		default:
			break;
		}
		
		if (pluginButton != null) {
			pluginButton.setPluginType(pPluginType);
			pluginButton.setEnabled(!PluginType.UNKNOWN_UNIT.equals(pPluginType));
			// The unit SDN becomes the action command, so action listeners can tell which unit the
			// button stands for.
			pluginButton.setActionCommand(pElmUnit.getSDN());
			pluginButton.setUnitSdn(pElmUnit.getSDN());
			pluginButton.setChildSdns(child1Sdn, child2Sdn);
			pluginButton.setInstalled(pElmUnit.isInstalled());
			pluginButton.setPresent(pElmUnit.isPresent());
			
			// Filing the button under its SDN is what makes it visible to getUnitButtonMap and
			// getIndoorUnitConnectors.
			unitMap.put(pElmUnit.getSDN(), pluginButton);
			
		}
	}

	@Override
	public JPanel getContainerPanel() {
		return this;
	}
	
	@Override
	public Map<String, List<Connector>> getIndoorUnitConnectors() {
		final Map<String, List<Connector>> indoorUnitConnectors = new HashMap<String, List<Connector>>();
		final Map<String, JToggleButton> unitMapWithoutSlots = getUnitMapWithoutSlots();
		for (final String unitSdn : unitMapWithoutSlots.keySet()) {
			// Only non-empty connector lists are kept. Per XCPluginToggleButton.getConnectors,
			// only MAIN_UNIT and XFBU_UNIT buttons produce any.
			final List<Connector> connectors = unitMap.get(unitSdn).getConnectors();
			if (connectors != null && !connectors.isEmpty()) {
				indoorUnitConnectors.put(unitSdn, connectors);
			}
		}
		
		return indoorUnitConnectors;
	}
	public enum PluginType {
		MAIN_UNIT,
		FORTY_E1_UNIT,
		EIGHT_E1_UNIT,
		LIC_UNIT,
		CCU_UNIT,
		FAN_UNIT,
		UNKNOWN_UNIT,
		XFBU_UNIT;
	}
}
