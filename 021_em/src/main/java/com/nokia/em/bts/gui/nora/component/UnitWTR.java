/*
 * Shows a WTR unit, refining alarm matching and listing the states of its first two sub units in
 * the properties view. Each listed sub unit is renamed from the unit name and its number before it
 * is shown.
 */
package com.nokia.em.bts.gui.nora.component;

import com.nokia.em.bts.gui.common.component.AlarmHelper;
import com.nokia.em.bts.gui.common.component.CabinetOperational;
import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.gui.common.hwmodel.SubUnitModel;
import com.nokia.em.bts.gui.common.view.GUIMessage;
import com.nokia.em.bts.gui.common.view.alarm.AlarmEntry;
import com.nokia.em.bts.gui.common.view.properties.PropertiesLabels;

import java.util.List;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Unit WTR.
 */
public class UnitWTR extends UnitGeneral
{
    public UnitWTR(final CabinetOperational cabinet, final XMLUnitType type)
    {
        super(cabinet,type);
    }
    
    public String getDeviceStatus(int state)
    {
        String result = "";
        // Every state falls to the default branch and is answered by the superclass.
        switch (state)
        {
            default:
                {
                    return super.getDeviceStatus(state);
                }
        }
    }
    
    protected boolean doIsAlarmRelated(final GUIMessage guiMessage)
    {
        try
        {
            final AlarmEntry alarm = AlarmHelper.getAlarm(guiMessage);
            // Rx power level alarms are never treated as related to this unit, whatever the
            // hardware model.
            if (AlarmHelper.isRxPowerLevelAlarm(alarm))
            {
                return false;
            }
            
            return AlarmHelper.isRelated(alarm, getHwModel());
        }
        catch(Exception e)
        {
            // Any failure while reading or matching the alarm counts as not related.
            return false;
        }
    }
    
    protected void subUnitPropertiesLabels(PropertiesLabels propertiesBuilder)
    {
        propertiesBuilder.addTitle("Sub Unit States", getString("Subunit_States_Text"));

        // At least two sub units are required; with fewer, get(1) throws
        // IndexOutOfBoundsException. Any beyond the second are not listed.
        List subUnits = getHwModel().getSubUnits();
        SubUnitModel subUnit1 = (SubUnitModel) subUnits.get(0);
        final String subUnitName1 = generateSubUnitName(subUnit1);
        SubUnitModel subUnit2 = (SubUnitModel) subUnits.get(1);
        final String subUnitName2 = generateSubUnitName(subUnit2);
        ImageIcon subUnit1StateIcon = getSubUnitLedIcon(subUnit1);
        ImageIcon subUnit2StateIcon = getSubUnitLedIcon(subUnit2);

        // Each sub unit gets its own title row in the same section, followed by its state with LED
        // icon and its operational state.
        propertiesBuilder.addTitle("Sub Unit States", "subUnitName1", subUnitName1);
        propertiesBuilder.addValue("Sub Unit States", getString("State_Text"),
            subUnit1StateIcon, getDeviceStatus(subUnit1.getState()));
        propertiesBuilder.addValue("Sub Unit States", getString("OperationalState_Text"),
            getDeviceStatus(subUnit1.getOperationalState()));

        propertiesBuilder.addTitle("Sub Unit States", "subUnitName2", subUnitName2);
        propertiesBuilder.addValue("Sub Unit States", getString("State_Text"),
            subUnit2StateIcon, getDeviceStatus(subUnit2.getState()));
        propertiesBuilder.addValue("Sub Unit States", getString("OperationalState_Text"),
            getDeviceStatus(subUnit2.getOperationalState()));
    }
    
    private String generateSubUnitName(SubUnitModel subUnit)
    {
        try
        {
            // The name is stored on the sub unit as a side effect, e.g. unit "WTR-1" with sub unit
            // number 2 becomes "WTR-1 TRX2".
            subUnit.setName(getHwModel().getName() + " TRX" + subUnit.getNumber());
            return subUnit.getName();
        }
        catch (Exception ex)
        {
            Logger.getLogger(this.getClass()).error(
                "Subunit naming failed.",
                ex);
            // On failure the error is logged and an empty name is shown instead.
            return "";
        }
    }
}
