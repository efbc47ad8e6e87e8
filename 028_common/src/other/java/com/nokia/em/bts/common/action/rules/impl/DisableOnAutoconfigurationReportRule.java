package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AutoconfigurationReportAction;
import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReport;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.util.StringUtils;

import java.util.Optional;

/**
 * Rule for the autoconfiguration report action: while a snapshot is opening,
 * the state follows the value reported by the autoconfiguration report.
 * 
 */
public class DisableOnAutoconfigurationReportRule extends AbstractHWModelRule {

    @Override
    protected void evaluate() {
        setDisabled(true);
        if (CoreContext.getSnapshotManager().isSnapshotOpening()) {
            final Optional autBusyFlag = ((AutoconfigurationReport) ActionRegistry
                    .getAction(AutoconfigurationReportAction.class)).getReportModel().findValue();
            setDisabled(autBusyFlag.isPresent() && StringUtils.isValidValue((String) autBusyFlag.get()));
        }
    }

}
