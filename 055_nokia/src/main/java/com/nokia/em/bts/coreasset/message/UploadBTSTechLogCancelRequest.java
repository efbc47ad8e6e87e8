package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Request with an empty body cancelling the technical log upload that was requested with the same
 * sequence number (see UploadBTSTechLogRequest).
 */
public class UploadBTSTechLogCancelRequest extends BTSMessage {

    /**
     * Pass the sequence number of the upload request being cancelled; the body names nothing else.
     */
    public UploadBTSTechLogCancelRequest(int intSeqNbr) {
        super(intSeqNbr);
    }

    @Override
    public String getContent() {
        return "<UploadBTSTechLogCancelRequest/>";
    }
}
