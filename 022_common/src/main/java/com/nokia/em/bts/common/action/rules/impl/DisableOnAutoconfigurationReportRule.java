/*
 * Enables the autoconfiguration report action, except while a snapshot is opening. In that case
 * the action is enabled only if the report service already holds valid data. The check runs once,
 * on hardware model creation.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.AutoconfigurationReportAction;
import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportController;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportService;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.util.StringUtils;

import java.util.Optional;

/**
 * rule implementation for disabled/enable Autoconfiguration report
 *
 */
public class DisableOnAutoconfigurationReportRule extends AbstractHWModelRule
{

    @Override
    protected void doHwModelCreated() {
        // The default is enabled; only the snapshot branch below can disable.
        setEnabled(true);
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            AutoconfigurationReportController
                ac = ActionRegistryAccess.getBTSExecutable(AutoconfigurationReportAction.class);
            AutoconfigurationReportService service = ac.getService();
            Optional<String> data = service.getData();
            // An empty Optional, or data that StringUtils.isValid rejects, disables the action.
            setEnabled(data.isPresent() && StringUtils.isValid(data.get()));
        }
    }
}
