package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
  * Asks the BTS to delete a licence file.
  */
public class LicenceFileDeleteRequest extends BTSMessage
{
    private String myFileId;

    /**
      * constructor
      * @param seqNbr Sequence number.
      * @param fileId Licence file Identifier that should be deleted.
      */
    public LicenceFileDeleteRequest(final int seqNbr, final String fileId)
    {
        super(seqNbr);
        myFileId = fileId;

    }

    @Override
    public String getContent() {
        StringBuilder s = new StringBuilder();
        s.append("<LicenceFileDeleteRequest><_fileId>");
        // The id is appended without XML escaping, so it must not contain markup characters.
        s.append(myFileId);
        s.append("</_fileId></LicenceFileDeleteRequest>");
        return s.toString();
    }
}
