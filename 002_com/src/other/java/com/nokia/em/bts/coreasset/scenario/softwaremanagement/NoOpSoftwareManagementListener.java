/*
 * Implements every SoftwareManagementListener callback with an empty body, for callers that must
 * pass a listener but ignore events.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

public class NoOpSoftwareManagementListener implements SoftwareManagementListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int status) {
    }

    @Override
    public void onMessage(int errorCode, String message) {
    }

    @Override
    public void onFailure(int errorCode) {
    }
}
