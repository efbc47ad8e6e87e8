/*
 * Models a plate unit in a cabinet as an operational unit with almost no behaviour of its own. The
 * normal, not-exists and not-found popups all give only the help menu. The properties view adds
 * one resource message and no labels or actions. setHwModel always hands null to the superclass,
 * so a plate never keeps a model object; its object name is its XML name.
 */
package com.nokia.em.bts.gui.common.component;

import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.gui.common.hwmodel.ObjectModel;
import com.nokia.em.bts.gui.common.view.properties.PropertiesActions;
import com.nokia.em.bts.gui.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.gui.common.view.properties.PropertiesMessage;

import javax.swing.JPopupMenu;

/**
 *  PLATE BTSUnit
 *
 */
public class UnitPlate extends UnitOperational {

    private static final long   serialVersionUID = 1L;

    /**
     * Key returned by getUIClassID, so each plate is painted by whatever look-and-feel delegate is
     * registered under this name.
     */
    private static final String UICLASS_ID       = "BasicPlateUI";

    public UnitPlate(CabinetOperational cab, XMLUnitType xmlUnitType) {
        super(cab, xmlUnitType);
    }

    public void objectConstructed() {
    }

    @Override
    protected JPopupMenu buildNormalPopupMenu() {
        return buildHelpPopupMenu();
    }

    @Override
    protected JPopupMenu buildNotExistsPopupMenu() {
        return buildHelpPopupMenu();
    }

    @Override
    protected JPopupMenu buildNotFoundPopupMenu() {
        return buildHelpPopupMenu();
    }

    public String getObjectName() {
        return (getXML().getName());
    }

    // settin Look And Feel UI class for our objects
    @Override
    public String getUIClassID() {
        return (UICLASS_ID);
    }

    @Override
    public void propertyLabels(PropertiesLabels plab) {
    }

    @Override
    public void propertyMessage(PropertiesMessage pm) {
        pm.addMessage(getResourceString("Plate_Message"));
    }

    @Override
    public void propertyActions(PropertiesActions pa) {
    }
    
    @Override
    public void setHwModel(ObjectModel objModel) {
        // Whatever model is passed is dropped and null is stored instead, so the plate stays
        // without a model object even after the hardware model is built.
        super.setHwModel(null);
    }
}
