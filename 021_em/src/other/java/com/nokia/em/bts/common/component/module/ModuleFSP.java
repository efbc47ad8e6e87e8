/*
 * A Module for a signal processor unit, backed by a SignalProcessorModel and drawn by the
 * ModuleFSPUI class. Its border outlines alarms with a plain rectangle. Action handling builds on
 * the superclass: help is added on detailed demand, and removing a failed unit is enabled only
 * when the unit is connected and alive. Properties show the name, product code, serial number and
 * a "States" group, and units order by number.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;

import java.awt.Shape;
import java.util.List;

import javax.swing.Action;

public class ModuleFSP extends Module implements Comparable<ModuleFSP> {

	@Override
	public String getUIClassID() {
		return "ModuleFSPUI";
	}
	@Override
	protected void setBorder() {
	    // The anonymous EqBorder changes only the alarm outline and keeps the rest of the border
	    // drawing.
	    setBorder(new EqBorder() {
	    	@Override
	    	protected Shape getAlarmShape() {
	    		return getRectangle(0, 0, -1, -1);
	    	}
	    });
	}
	@Override
	public SignalProcessorModel getHwModel() {
		return (SignalProcessorModel) myHwModel;
	}
	@Override
	public Object accept(Visitor visitor, int level, Object par) {
		return null;
	}
	@Override
	protected void getActions(List<Action> list, int level) {
		// Superclass actions come first, so help is always appended after them at level 2.
		super.getActions(list, level);
		if (level == 2) {
			list.add(getAction(ActionID.EQVIEW_HELP, this));
		}
	}
	/**
	 * Enables removing of the failed unit when connected and alive.
	 */
	@Override
	protected void setEnabledActions() {
		super.setEnabledActions();
		// This check runs after super.setEnabledActions(), so a non-owner keeps whatever state the
		// superclass set.
		if (!isActionOwner()) {
			return;
		}
		if (isModeless() || isDisconnected() || isDead()) {
		} else {
			getAction(ActionID.REMOVE_FAILED_UNIT).setEnabled(true);
		}
	}
	/**
	 * Returns the parameter string of this component.
	 * 
	 * @return parameter string of this unit.
	 */
	@Override
	public String toString() {
		return paramString();
	}
	@Override
	public EqRack.Rack getRack() {
		return null;
	}
	@Override
	protected void doGetPropertyLabels(PropertiesLabels propLabels) {
        // Nothing is added when the labels are null or the view is modeless.
        if (propLabels != null && !isModeless()) {
        	String str = getNameForEm();
            // The name row is skipped when the name is null or empty.
            if (null != str && !str.isEmpty()) {
                propLabels.addValue(getResourceString("Unit_Name_Text"), str);
            }
            propLabels.addValue(getResourceString("ProductCode_Text"), getProductCodeText());
            propLabels.addValue(getResourceString("SerialNumber_Text"), getSerialNumberText());
            
            // The "States" key groups the following values under this title.
            propLabels.addTitle("States", getResourceString("States_Title_Text"));
            
            // general working state
            str = getHwModel().getWorkingStateText();
            propLabels.addValue("States", getResourceString("State_Text"),
                    Tools.getIcon(str), str);
            
            propLabels.addValue("States", getResourceString("ModuleState_Text"),
            		getHwModel().getSWStateText());
            propLabels.addValue("States", getResourceString("BlockingState_Text"),
            		getStateIcon(getHwModel().getBlockState()),
                    getHwModel().getBlockingStateText());            
            propLabels.addValue("States", getResourceString("OperationalState_Text"),
            		getStateIcon(getHwModel().getOperationalState()),
            		getHwModel().getOperationalStateText());
            // Only uncommissioned units get an icon, the one for state code 37.
            propLabels.addValue("States", getResourceString("Commissioning_State_Text"), 
            		getHwModel().isCommissioned() ? null : getStateIcon(37),
            		getHwModel().isCommissioned() ? 
            				getResourceString("Commissioned_Text") : getResourceString("NotCommissioned_Text"));
            
        }
    }

	@Override
	public int compareTo(ModuleFSP o) {
		// Ascending by number: numbers 3 and 5 give -2, so unit 3 sorts first.
		return this.getNumber() - o.getNumber();
	}

}
