/*
 * Outbound message whose content is always the fixed empty element TemperatureReportRequest, built
 * around a sequence number.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class TemperatureReportRequest extends BTSMessage {

    public TemperatureReportRequest(int intSeqNbr) {
        super(intSeqNbr);
    }

    public String getContent() {
        return "<TemperatureReportRequest/>";
    }

}
