package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the outcome of a temperature report request, either the value or an error text.
 */
public interface TemperatureReportListener {

    /**
     * Print temperature.
     * @param temperature is temperature.
     * 
     */
    void printTemperature(String temperature);

    /**
     * Print error message.
     * @param msg is error message.
     * 
     */
    void printErrorMsg(String msg);
}
