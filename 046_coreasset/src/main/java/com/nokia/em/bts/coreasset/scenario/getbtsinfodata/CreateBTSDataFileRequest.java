/*
 * Wraps the bean's single file-type string in the XML body that is sent to the BTS under the
 * scenario's sequence number.
 */
package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class CreateBTSDataFileRequest extends BTSMessage {

    private CollectBtsInfoDataFileBean myBean;

    /**
     * Constructor.
     * 
     * @param seqNumber
     *            sequence number
     * @param bean
     *            CollectBtsInfo data file bean
     */
    public CreateBTSDataFileRequest(final int seqNumber, final CollectBtsInfoDataFileBean bean) {
        super(seqNumber);
        myBean = bean;
    }

    /**
     * get content.
     * 
     * @return content
     */
    public String getContent() {
        StringBuilder s = new StringBuilder();
        s.append("<CreateBTSDataFileRequest>");
        // getDataType reduces the selection to one value: all three flags give "all", and alarm
        // wins over BTS info, so a bean built as (true, false, true) sends "activeAlarm".
        s.append("<_fileType>").append(myBean.getDataType()).append("</_fileType>");
        s.append("</CreateBTSDataFileRequest>");
        return s.toString();
    }

}
