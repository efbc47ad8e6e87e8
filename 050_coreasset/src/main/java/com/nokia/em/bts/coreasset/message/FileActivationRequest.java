package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * The EM requests the BTS to activate file offered through the FileTransfer or BTS email service.
 */
public class FileActivationRequest extends BTSMessage {

    /**
     * Constructor.
     * @param intSeqNbr sequencenumber of the message
     * @param fileType type of the file to be activated
     * @param planId plan id
     */
    public FileActivationRequest(int intSeqNbr, int fileType, long planId) {
        super(intSeqNbr);
        myFileType = fileType;
        myPlanId = planId;
    }

    /** 
     * (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.message.BTSMessage#getContent()
     */
    @Override
    public String getContent() {
        // Output is, for example, type 3 and plan 42 giving _fileType 3 and _planId 42 inside
        // FileActivationRequest.
        StringBuilder s = new StringBuilder();
        s.append("<FileActivationRequest><_fileType>");
        // The file type is turned into text by the inherited valueOf.
        s.append(valueOf(myFileType));
        s.append("</_fileType><_planId>");
        s.append(myPlanId);
        s.append("</_planId></FileActivationRequest>");

        return s.toString();
    }

    private int myFileType;
    private long myPlanId;
}
