package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;

public class LicenceUpdateRequest extends BTSMessage
{
  /**
   * Constructor
   * 
   * @param binSeqNro Binary message sequence number
   * @param ftpTransferInfo Info related to file to be transferred
   */
	public LicenceUpdateRequest(int binSeqNro, FTPTransferInfo ftpTransferInfo)
	{
		super(binSeqNro);
		// Field values, including the password, are concatenated without XML escaping; a null
		// password is written as the text "null".
		setCodedMessage(	getXMLVersion()
				+ "<BTSMessage>"
				+ createBTSMessageHdr()
				+ "<LicenceUpdateRequest>"
				+ "<FTPTransferInfo>" 
				+ "<_fileId>" +  ftpTransferInfo.getFileId() + "</_fileId>" 
				+ "<_serverAddress>" + ftpTransferInfo.getServerAddress() + "</_serverAddress>"
				+ "<_userName>" + ftpTransferInfo.getUserName() + "</_userName>"
				+ "<_password>" + String.valueOf(ftpTransferInfo.getPassword()) + "</_password>"
				+ "</FTPTransferInfo>"
				+ "</LicenceUpdateRequest>"
				+ "</BTSMessage>"); 
	}
}
