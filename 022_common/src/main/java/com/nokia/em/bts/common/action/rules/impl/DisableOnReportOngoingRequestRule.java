/*
 * Disables the action from the start of a report request until the next data update notification.
 * The constructor subscribes the rule to the autoconfiguration report service when that service
 * exists. Without the service, the rule never leaves its initial enabled state. Only two of the
 * listener callbacks act.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportDefaultService;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportServiceListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.util.Optional;

/**
 * Rule implementation to disable the menu while the report request is ongoing 
 *
 */
public class DisableOnReportOngoingRequestRule extends ActionRule implements AutoconfigurationReportServiceListener
{
    /**
     * Constructor
     */
    public DisableOnReportOngoingRequestRule() {
        AutoconfigurationReportDefaultService myAutoconfigurationReportService = 
            PoseidonRuntime.getRuntime().getService(AutoconfigurationReportDefaultService.class);
        // Null guard: if the service is not registered, the rule receives no callbacks.
        if (myAutoconfigurationReportService != null) {
            myAutoconfigurationReportService.addListener(this);
        }
    }

    @Override
    public void onReportRequestStart() {
        setEnabled(false);        
    }
    
    @Override
    public void onDataUpdated(Optional<String> data) {
        // Any data update re-enables the action, including an empty Optional.
        setEnabled(true);
    }

    /**
     * Interruptions, resumptions, saves, successes and failures leave the flag unchanged. Only
     * onDataUpdated re-enables.
     */
    @Override
    public void onConnectionInterrupted() {
    }

    @Override
    public void onConnectionResumed() {
    }

    @Override
    public void onSaveDone() {
    }

    @Override
    public void onReportRequestSuccess() {
    }

    @Override
    public void onReportFetchFailure() {
    }

    @Override
    public void onReportSyncFailure() {
    }
}
