/*
 * Provides an operational unit whose popups all show only the help menu and whose action enabling
 * is a no-op. Its properties panel lists product code, serial number, rack/shelf/slot and a group
 * of three states. propertyLabels reads these from the model object when one is attached;
 * otherwise it shows the not-available resource text for each model-derived value. Removing a
 * failed unit is offered only when the unit does not exist.
 */
package com.nokia.em.bts.gui.common.component;

import com.nokia.em.bts.gui.common.action.WNActionID;
import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.gui.common.view.properties.PropertiesActions;
import com.nokia.em.bts.gui.common.view.properties.PropertiesLabels;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public class UnitSimpleOperational extends UnitOperational {

    public UnitSimpleOperational(CabinetOperational cab, XMLUnitType xml) {
        super(cab, xml);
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

    /**
     * The empty body means calls that enable or disable this unit's actions change nothing here.
     */
    @Override
    public void setEnabledActions(boolean en) {
        // we do not anything in this operational
    }

    public void propertyLabels(final PropertiesLabels pl) {
        // Taken from the XML type before the model check, so rack/shelf/slot is shown even when no
        // model object is attached.
        String rackShelfSlot = getXML().getRackShelfSlot().toString();

        String productCode;
        String serialNumber;
        String operationalState;
        String swState;
        String state;
        // The icons stay null when there is no model object, or for software state 38, so those
        // rows render text only.
        ImageIcon iconSWState = null;
        ImageIcon iconState = null;

        if (getModelObject() != null) {
            productCode = getModelObject().getProductCode();
            serialNumber = getModelObject().getSerialNro();
            
            // operational state 
            operationalState = getDeviceStatus(getModelObject().getOperationalState());
            
            // sw state handling, no icon for sw state 38
            int sw = getModelObject().getSWState();
            if (sw != 38) {
                iconSWState = getStateIcon(sw);
            }
            // The status text is resolved for every value, including 38, so only the icon is left
            // out for that state.
            swState = getDeviceStatus(sw);
            
            // state handling
            int s = getModelObject().getState();
            state = getDeviceStatus(s);
            iconState = getLedIcon();
        }
        else {
            // One lookup serves all five fallback values.
            String na = getResourceString("NotAvailable_Text");
         
            productCode = na;
            serialNumber = na;
            swState = na;
            operationalState = na;
            state = na;
        }

        pl.addValue(getResourceString("ProductCode_Text"), productCode);
        pl.addValue(getResourceString("SerialNumber_Text"), serialNumber);
        pl.addValue(getResourceString("RackShelfSlot_Text"), rackShelfSlot);

        // "States" is the group key that ties the title to the three rows below; each addValue
        // call must use the same key to land under that title.
        pl.addTitle("States", getResourceString("States_Title_Text"));
        pl.addValue("States", getResourceString("State_Text"), iconState, state);
        pl.addValue("States",
                    getResourceString("OperationalState_Text"),
                    operationalState);
        pl.addValue("States", getResourceString("SWState_Text"), 
                iconSWState, swState);
    }
    
    public void propertyActions(final PropertiesActions pa) {
        // A unit that does not exist gets the remove-failed-unit action; an existing unit gets no
        // actions.
        if (!exists()) {
            pa.addAction(getAction(WNActionID.REMOVE_FAILED_UNIT));
        }
    }
}
