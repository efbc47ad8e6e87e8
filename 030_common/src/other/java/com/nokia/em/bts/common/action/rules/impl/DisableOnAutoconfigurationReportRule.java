/*
 * Keeps the action enabled except while a snapshot is being opened and the autoconfiguration
 * report controller finds no snapshot file. The check reruns on each model change.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AutoconfigurationReportAction;
import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.autoconnect.AutoconnectController;
import com.nokia.em.bts.common.core.AppContext;

public class DisableOnAutoconfigurationReportRule extends AbstractHWModelRule {
    
    @Override 
    protected void onModelChanged() {
        setEnabled(true);
        
        if (AppContext.getInstance().isSnapshotOpening()) {
            if (!((AutoconnectController)ActionRegistry.getAction(AutoconfigurationReportAction.class)).snapshotFileExists()) {
                setEnabled(false);
                // With the stop flag set the method does not return, and the enable below
                // overrides the disable.
                if (! NoSWUpdateOngoingRule.stopAfterFirstMatch) {
                    return;
                }
            }
            setEnabled(true);
        }
    }
}
