/*
 * Callbacks for a software management run: start, failure or success codes, and coded messages.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

public abstract interface SoftwareManagementListener {

    public abstract void onStart();

    public abstract void onFailure(int errorCode);

    public abstract void onSuccess(int status);

    public abstract void onMessage(int errorCode, String message);

}
