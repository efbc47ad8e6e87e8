/*
 * Supplies empty bodies for every DACWordListener callback, so a subclass overrides only the read,
 * change or save notifications it needs.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

public abstract class DACWordAdapter implements DACWordListener {
    public void saveDACWordRequestSucceeded() {
    }

    public void saveDACWordRequestFailed(int aCause) {
    }

    public void readDACWordRequestSucceeded(int aDACWord) {
    }

    public void changeDACWordRequestFailed(int aCause) {
    }

    public void readDACWordRequestFailed() {
    }

    public void changeDACWordRequestSucceeded() {
    }
}
