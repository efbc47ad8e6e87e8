package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.synchronisation.SyncController;

/**
 * In TD-LTE mode, enables the action only while the BTS is not a sync slave.
*/ 
public class ExtDualModeSyncSlaveRule extends AbstractBTSOperationalStateRule {
    @Override
    protected void applyState(int _state) { 
        if(FactoryMode.isTDLTE())
            setEnabled(!getSyncState().booleanValue());
    }
    
    public Boolean getSyncState() {
        return new SyncController().isSyncSlave();
    }
}
