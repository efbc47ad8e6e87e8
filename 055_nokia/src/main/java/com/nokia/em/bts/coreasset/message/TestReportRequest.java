package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * TestReportRequest represents a TestReportRequest message of the CoreAsset
 * file transfer protocol.
 * 
 */

public class TestReportRequest extends BTSMessage {

    /**
     * TestReportRequest contructor which sets the sequence number, result file
     * id and filter type for the file.
     * 
     * @param intSeqNbr the sequence number.
     * @param strFileId the file ID of the file to be transferred
     * @param intFilter the filter type of the file to be transferred
     *            <p>
     */
    public TestReportRequest(int intSeqNbr, String strFileId, int intFilter) {
        super(intSeqNbr);
        // The file id is written into the XML unescaped.
        myFileId = strFileId;
        myFilter = intFilter;
    }

    /**
     * TestReportRequest constructor which sets the sequence number, result file
     * id, filter type for the file and the message type.
     * 
     * @param intSeqNbr the sequence number.
     * @param strFileId the file ID of the file to be transferred
     * @param intFilter the filter type of the file to be transferred
     * @param type the Type enum for message category
     */
    public TestReportRequest(int intSeqNbr,
                             String strFileId,
                             int intFilter,
                             Type type) {
        this(intSeqNbr, strFileId, intFilter);
        setType(type);
    }

    /**
     * @return the XML string of the TestReportRequest to be sent to the BTS
     */
    public String getContent() {
        StringBuilder s = new StringBuilder();
        s.append("<TestReportRequest><_fileId>");
        s.append(myFileId);
        s.append("</_fileId>");
        // check if the filter is valid
        if (myFilter >= 0) {
            s.append("<_filter>");
            s.append(myFilter);
            s.append("</_filter>");
        }

        s.append("</TestReportRequest>");
        return s.toString();

        // EXAMPLE of valid TestReportRequest request xml string:
        // -------------------------
        // <TestReportRequest><_fileId>1C651F2</_fileId></TestReportRequest>
        // OR
        // <TestReportRequest><_fileId>1C651F2</_fileId><_filter>1</_filter></TestReportRequest>
    }

    // strings for building the XML string
    private String myFileId;

    private int myFilter;

}
