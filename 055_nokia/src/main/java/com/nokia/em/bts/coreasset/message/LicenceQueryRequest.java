package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * LicenceQueryRequest class is extended BTSMessage abstract
 * class for making LicenceQueryRequest message.
 * 
 */
public class LicenceQueryRequest extends BTSMessage {

  /**
   * Exactly one of fileId or featureCode must be set for an element to be written; -1 marks
   * featureCode as unset.
   */
  private String myFileId;
  private long myFeatureCode;


  /**
   * 
   * @param seqNbr
   * @param fileId
   * @param featureCode
   */
  public LicenceQueryRequest(int seqNbr, String fileId, long featureCode) {
    super(seqNbr);
    myFileId = fileId;
    myFeatureCode = featureCode;
  }

  /**
   * 
   * @param seqNbr
   * @param fileId
   * @param featureCode
   * @param type
   */
  public LicenceQueryRequest(int seqNbr, String fileId, long featureCode, BTSMessage.Type type) {
    super(seqNbr, type);
    myFileId = fileId;
    myFeatureCode = featureCode;
  }
  
  /**
   * Method which returns the content of the message in the XML format.
   * 
   * @return String containing the XML Message.
   */
  @Override
  public String getContent() {
    StringBuilder s = new StringBuilder();

    s.append("<LicenceQueryRequest>");
    // If both or neither are set, the request goes out as an empty LicenceQueryRequest element.
    if ((myFileId != null) && (myFeatureCode == -1)) { 
      s.append("<_fileId>");
      s.append(myFileId);
      s.append("</_fileId>");
    } else if ((myFileId == null) && (myFeatureCode != -1)) { 
      s.append("<_featureCode>");
      s.append(myFeatureCode);
      s.append("</_featureCode>");
    }
    s.append("</LicenceQueryRequest>");

    return s.toString();
  }
}
