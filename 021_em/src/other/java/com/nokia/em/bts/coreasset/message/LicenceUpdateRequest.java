package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;
import com.nokia.em.poseidon.util.xml.XmlUtils;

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
		// Field values, including the password, are XML escaped before being concatenated; a null
		// password is written as the text "null".
		setCodedMessage(	getXMLVersion()
				+ "<BTSMessage>"
				+ createBTSMessageHdr()
				+ "<LicenceUpdateRequest>"
				+ "<FTPTransferInfo>" 
				+ "<_fileId>" +  escapeXml(ftpTransferInfo.getFileId()) + "</_fileId>" 
				+ "<_serverAddress>" + escapeXml(ftpTransferInfo.getServerAddress()) + "</_serverAddress>"
				+ "<_userName>" + escapeXml(ftpTransferInfo.getUserName()) + "</_userName>"
				+ "<_password>" + escapeXml(String.valueOf(ftpTransferInfo.getPassword())) + "</_password>"
				+ "</FTPTransferInfo>"
				+ "</LicenceUpdateRequest>"
				+ "</BTSMessage>"); 
	}

	private static String escapeXml(Object value)
	{
		return XmlUtils.encode(String.valueOf(value));
	}
}
