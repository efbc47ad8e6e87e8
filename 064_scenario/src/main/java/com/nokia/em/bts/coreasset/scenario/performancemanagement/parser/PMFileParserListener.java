package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import java.util.Date;

/**
 * Receives each counter value that the PM file parser reads.
 */
public interface PMFileParserListener {

    /**
     * @param startDateObject start date and time of the PM file
     * @param btsName the BTS the data belongs to
     * @param cellName the cell
     * @param counterName the counter
     * @param counterValue the counter's value as text
     */
    void counterData(Date startDateObject, String btsName, String cellName, String counterName,
            String counterValue);
}
