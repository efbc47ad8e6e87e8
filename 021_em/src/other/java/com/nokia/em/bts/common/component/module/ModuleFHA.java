package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.ActionID;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;

import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Class ModuleFHA represents graphical Fixed Hub Assembly in EM. It has only
 * hardware model.
 */
public class ModuleFHA extends Module {

    private static final long serialVersionUID = 1L;

    private static final String UICLASS_ID = "ModuleFHAUI";

    /** Message shown in properties window */
    private String myPropertyMessageText = getResourceString("EQ_FHA_Properties_Message_Text");

    /** Header shown in properties window */
    private String myPropertyHeaderText = getResourceString("EQ_FHA_Properties_Header_Text");

    /** Icons affecting this unit */
    private int[] myIcons = new int[0];

    /**
     * Returns UnitModel held by this Module.
     * 
     * @return UnitModel found from this Module.
     */
    @Override
    public UnitModel getHwModel() {
        return (UnitModel) myHwModel;
    }

    /**
     * Returns the bound UIClass id.
     * 
     * @return UICLASS_ID.
     * @see javax.swing.JComponent#getUIClassID()
     */
    @Override
    public String getUIClassID() {
        return UICLASS_ID;
    }

    /**
     * Instantly returns false.
     */
    public boolean removeAllowed() {
        // An FHA can never be removed.
        return false;
    }

    /**
     * Returns Property window header text.
     * 
     * @return String that contains header
     */
    @Override
    protected String doGetPropertyHeader() {
        return myPropertyHeaderText;
    }

    /**
     * Does not adds labels by default.
     * 
     * @param propLabels
     *            PropertiesLabels where labels are added
     */
    @Override
    protected void doGetPropertyLabels(PropertiesLabels propLabels) {
    }

    /**
     * Returns properties message for this class
     * 
     * @param propMessage
     *            PropertiesMessage where labels are added
     */
    @Override
    protected void doGetPropertyMessage(PropertiesMessage propMessage) {
        // A lost unit shows the inherited lost message; otherwise it shows the fixed FHA text.
        if (isLost()) {
            super.doGetPropertyMessage(propMessage);
        } else {
            propMessage.setMessage(myPropertyMessageText);
        }
    }

    /**
     * Return icon ids affecting this module.
     * 
     * @return icon ids for undercomponent icons.
     */
    @Override
    public int[] getIconIDs() {
        return myIcons;
    }

    @Override
    public Object accept(Visitor visitor, int level, Object par) {
        return visitor.visit(this, level, par);
    }

    /**
     * Gets presentation icon for Module
     * 
     * @return null
     * @see javax.swing.Icon
     */
    @Override
    protected Icon doGetIcon() {
        return null;
    }

    /**
     * Adds the context help action on detailed demand, nothing when modeless.
     * 
     * @param list
     *            List where the actions are added.
     * @param detail
     *            demand level of the actions.
     */
    @Override
    public void getActions(List<Action> list, int detail) {
        if (isModeless()) {
            return;
        }
        // context help only on detailed demand
        if (detail == 2) {
            list.add(getAction(ActionID.EQVIEW_HELP, this));
        }
    }

}
