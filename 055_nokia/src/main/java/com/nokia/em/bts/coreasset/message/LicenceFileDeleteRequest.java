package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * LicenceFileDeleteRequest class is extended BTSMessage abstract
 * class for making LicenceFileDeleteRequest message.
 *
 */
public class LicenceFileDeleteRequest extends BTSMessage {

    /**
     * Appended into the XML as is, with no escaping; a null value is written as the text "null".
     */
    private String myFileId;    // name of the file to be deleted

    /**
     *
     *
     * @param seqNbr
     * @param fileId
     */
    public LicenceFileDeleteRequest(int seqNbr, String fileId) {
        super(seqNbr);
        myFileId = fileId;
    }

    /**
     *
     * @param seqNbr
     * @param fileId
     * @param type
     */
    public LicenceFileDeleteRequest(int seqNbr, String fileId, BTSMessage.Type type) {
        super(seqNbr, type);
        myFileId = fileId;
    }

    /**
     * Method which returns the content of the message in the XML format.
     *
     * @return String containing the XML Message.
     */
    @Override
    public String getContent() {
        StringBuilder s = new StringBuilder();

        // Always exactly one _fileId element, even when the id is null.
        s.append("<LicenceFileDeleteRequest>");
        s.append("<_fileId>");
        s.append(myFileId);
        s.append("</_fileId>");
        s.append("</LicenceFileDeleteRequest>");

        return s.toString();
    }
}
