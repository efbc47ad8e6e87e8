package com.nokia.em.elm.gui.equipment;

import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.RadioLink;

/**
 * Factory which creates correct Hop panel containing
 * HOP's outdoor and indoor units connected with data cable. 
 *
 */
public class HopPanelFactory {

    /**
     * Static method to create Equipment component factory.
     * 
     * @return factory
     */
    public static HopPanelFactory getHopPanelFactory(ElmHwModelGroup hmg) {
        // The model group argument is not used; every call returns a new factory.
        return new HopPanelFactory();
    }

    /**
     * Method creates correct Hop panel implementation depending of 
     * Radio link configuration.
     * 
     * @param link
     * @return hop panel
     */
    public HopPanel createPanelForHop(RadioLink link, EquipmentControl equipmentControl) {
    	HopPanel panel = null;
        // Only Single mode gives a single-radio panel; any other mode, including a null one, is
        // treated as protected.
        if(RadioLink.LinkMode.Single.equals(link.getOperationMode())) {
            panel =  createSingleRadioRowPanel(link);
        } else {
            panel =  createProtectedRadioRowPanel(link);
        }
        // Both create methods always return a panel, so this check never fails.
        if(panel != null) {
        	panel.getContent().validate();
        	panel.createMouseListeners(equipmentControl);
        }
        return panel;
    }
    /**
     * @param link
     * @return hop panel
     */
    private HopPanel createSingleRadioRowPanel(RadioLink link) {
    	HopPanel panel = null;
        // Assumes the link has a unit object at index 12; if not, getSDN throws a
        // NullPointerException.
        String radioSdn = link.getUnitObject(RadioLink.UNIT_FB1).getSDN();
        panel = new SingleHopPanel(link, radioSdn);
        return panel;
    }
    
    /**
     * @param link
     * @return hop panel
     */
    private HopPanel createProtectedRadioRowPanel(RadioLink link) {
    	HopPanel panel = null;
        panel = new ProtectedHopPanel(link);
        return panel;
    }
}
