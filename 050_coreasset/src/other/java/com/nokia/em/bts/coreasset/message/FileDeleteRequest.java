package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.List;

/**
 * EM informs the BTS of the file, which can be deleted from BTS.
 */
public class FileDeleteRequest extends BTSMessage {

    /**
     * Constructor.
     * @param intSeqNbr sequencenumber of the message
     * @param fileType type of file
     * @param fileIds List of file IDs
     */
    public FileDeleteRequest(int intSeqNbr, int fileType, List<String> fileIds) {
        super(intSeqNbr);
        myFileType = fileType;
        myFileIds = fileIds;
    }

    /** 
     * (non-Javadoc)
     * @see com.nokia.em.bts.rp.master.message.BTSMessage#getContent()
     */
    @Override
    public String getContent() {
        // The list of ids is read when the content is built, not copied, so later changes to it
        // are reflected.
        StringBuilder s = new StringBuilder();
        s.append("<FileDeleteRequest><_fileType>");
        s.append(valueOf(myFileType));
        s.append("</_fileType>");
        // A null or empty list gives a request containing only the file type.
        if(myFileIds != null) {
            for(String fileId : myFileIds) {
                s.append("<_fileId>");
                // Ids are appended without escaping, so they must not contain XML markup.
                s.append(fileId);
                s.append("</_fileId>");
            }
        }
        s.append("</FileDeleteRequest>");

        return s.toString();
    }

    private int myFileType;
    private List<String> myFileIds;
}
