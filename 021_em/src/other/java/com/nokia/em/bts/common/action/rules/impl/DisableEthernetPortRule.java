/*
 * Shows and enables the Ethernet port action only when the cabinet's master baseband model reports
 * BBConfig support, and hides it otherwise. On model creation the rule subscribes to every
 * baseband model of the cabinet with no property filter, so any property change on them reruns the
 * same check.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Logger;

/**
 * Rule to enable/disable Ethernet port action.
 */
public class DisableEthernetPortRule extends AbstractHWModelRule<CabinetModel> {

    @Override
    protected void doHwModelCreated() {
        CabinetModel cabinet = getHWModelService().getSiteModel(SiteModel.class).getCabinet(); 
        setObjectModel(cabinet);
        for (BBModel bbm : cabinet.getBBModels()) {
            bbm.addPropertyChangeListener(this);
        }
        checkBBConfigProperty();
    }
    
    /**
     * Checks whether the property BBConfig is supported.
     */
    public void checkBBConfigProperty() {
        BBModel master;
        // With exactly one baseband model it is taken as master directly; with none or several,
        // the cabinet's own master lookup decides, and a null result hides the action and logs an
        // error.
        if(getObjectModel().getBBModels().size() == 1) {
            master = getObjectModel().getBBModels().get(0);
        } else {
            master = getObjectModel().getMasterBBModel();
        }
        if (master == null) {
            Logger.getLogger(this.getClass()).error("Master BB model is not set, check <FSM.Mode> property for system unit!");
            setVisible(false);
            return;
        }
        // An unsupported master only hides the action; the enabled state is left as it was.
        if (!master.isBBConfigSupported()) {
            setVisible(false);
        } else {
            setVisible(true);
            setEnabled(true);
        }
    }

    /**
     * Called when a property of a listened BB model changes.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        checkBBConfigProperty();
    }
}
