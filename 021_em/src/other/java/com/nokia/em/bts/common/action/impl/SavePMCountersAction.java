/*
 * Action whose executable is a new PMSave object created on every createExecutable call.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.pm.PMSave;

public class SavePMCountersAction extends BTSAction<PMSave> {

    public SavePMCountersAction() {
        super(SavePMCountersAction.class);
    }

    @Override
    protected PMSave createExecutable() {
        return new PMSave();
    }
    
}
