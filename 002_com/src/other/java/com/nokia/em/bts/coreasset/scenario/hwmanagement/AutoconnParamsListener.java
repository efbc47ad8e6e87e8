package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Interface for handling messages sent by BTS after Clear autoconnection parameters
 * command.
 */
public interface AutoconnParamsListener {
    /**
     * Called right after sending clear autoconn params command.
     */
    public void autoconnParamsClearStarted();

    /**
     * Called when BTS has responded successfully to the clear autoconn params command.
     */
    public void autoconnParamsClearSuccess();
}
