package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * The EM requests the BTS to download a file from an FTP server.
 *  
 *   
 */
public class FileLoadRequest extends BTSMessage {

    /**
     * Constructor.
     * @param intSeqNbr sequencenumber of the message
     * @param fileType type of the file to be loaded
     */
    public FileLoadRequest(int intSeqNbr, int fileType) {
        // With no id, the request carries only the file type.
        this(intSeqNbr, fileType, null);
    }

    /**
     * Constructor.
     * @param intSeqNbr sequencenumber of the message
     * @param fileType type of the file to be loaded
     * @param fileId fileId
     */
    public FileLoadRequest(int intSeqNbr, int fileType, String fileId) {
        super(intSeqNbr);
        myFileType = fileType;
        myFileId = fileId;
    }

    /** 
     * (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.message.BTSMessage#getContent()
     */
    @Override
    public String getContent() {
        StringBuilder s = new StringBuilder();
        s.append("<FileLoadRequest><_fileType>");
        s.append(valueOf(myFileType));
        s.append("</_fileType>");
        // The _fileId element is left out entirely when no id was given.
        if(myFileId != null) {
            s.append("<_fileId>");
            // The id is inserted without escaping.
            s.append(myFileId);
            s.append("</_fileId>");
        }
        s.append("</FileLoadRequest>");

        return s.toString();
    }

    private int myFileType;
    private String myFileId = null;
}
