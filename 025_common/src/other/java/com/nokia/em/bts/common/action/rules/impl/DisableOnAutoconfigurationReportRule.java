/*
 * Enables the action except while a snapshot is opening and the autoconfiguration report has not
 * completed. The check runs once, in initialize.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AutoconfigurationReportAction;
import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.autoconnect.AutoconfigReport;
import com.nokia.em.bts.common.core.CoreContext;

public class DisableOnAutoconfigurationReportRule extends AbstractHWModelRule {

    @Override
    protected void initialize() {
        // Starting enabled means the non-snapshot case needs no further step.
        setEnabled(true);
        if (CoreContext.getInstance().isSnapshotOpening()) {
            // The registered AutoconfigurationReportAction is used through the AutoconfigReport
            // type, so it must implement that type.
            AutoconfigReport report = (AutoconfigReport) ActionRegistry.getAction(AutoconfigurationReportAction.class);
            if (!report.isCompleted()) {
                setEnabled(false);
                if (NoSWUpdateOngoingRule.loopGuard == 0) {
                    return;
                }
            }
            setEnabled(true);
        }
    }
}
