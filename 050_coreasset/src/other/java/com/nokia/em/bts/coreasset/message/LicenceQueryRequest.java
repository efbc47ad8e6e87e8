package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
  * Sent to the BTS to query details about a licence.
  */
public class LicenceQueryRequest extends BTSMessage
{

    private String myFileId;

    private long myFeatureCode;

    /**
      * constructor
      * @param seqNbr Sequence number.
      * @param fileId File reference or null.
      * @param featureCode Feature code or -1.
      */
    public LicenceQueryRequest(final int seqNbr, final String fileId, long featureCode)
    {
        super(seqNbr);
        myFileId = fileId;
        myFeatureCode = featureCode;
    }

    @Override
    public String getContent() {
        StringBuilder s = new StringBuilder();
        s.append("<LicenceQueryRequest>");
        // Exactly one of file id or feature code (-1 meaning absent) must be given; if both or
        // neither are set, an empty request element is sent.
        if(myFileId != null && myFeatureCode == -1)
        {
            s.append("<_fileId>");
            // Appended without XML escaping.
            s.append(myFileId);
            s.append("</_fileId>");
        }
        else if(myFileId == null && myFeatureCode != -1)
        {
            s.append("<_featureCode>");
            s.append(myFeatureCode);
            s.append("</_featureCode>");
        }
        s.append("</LicenceQueryRequest>");
        return s.toString();
    }

}
