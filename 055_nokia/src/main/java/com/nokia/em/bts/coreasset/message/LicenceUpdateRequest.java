package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FTPTransferInfo;
import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * LicenceUpdateRequest class is extended BTSMessage abstract class for making
 * LicenceUpdateRequest message.
 */
public class LicenceUpdateRequest extends BTSMessage {

	private FTPTransferInfo myFtpInfo; // contains the details to do the FTP
										// transfer.

	/**
	 * 
	 * @param seqNbr
	 * @param ftpTransferInfo
	 */
	public LicenceUpdateRequest(int seqNbr, FTPTransferInfo ftpTransferInfo) {
		super(seqNbr);
		myFtpInfo = ftpTransferInfo;
	}

	/**
	 * 
	 * @param seqNbr
	 * @param ftpTransferInfo
	 * @param type
	 */
	public LicenceUpdateRequest(int seqNbr, FTPTransferInfo ftpTransferInfo,
			BTSMessage.Type type) {
		// Builds through the basic constructor, then sets the type directly on the inherited
		// myType field.
		this(seqNbr, ftpTransferInfo);
		setType(type);
	}

	/**
	 * Method which returns the content of the message in the XML format.
	 * Empty if no FTP transfer info is set.
	 * 
	 * @return the content of this message.
	 */
	@Override
    public String getContent() {
		StringBuilder s = new StringBuilder();

		//Field 1
		if (myFtpInfo != null) {
			s.append("<LicenceUpdateRequest><FTPTransferInfo>");

			// FileID
			s.append("<_fileId>");
			s.append(myFtpInfo.getFileId());
			s.append("</_fileId>");

			// Server address
			s.append("<_serverAddress>");
			s.append(myFtpInfo.getServerAddress());
			s.append("</_serverAddress>");

			// Username
			s.append("<_userName>");
			s.append(myFtpInfo.getUserName());
			s.append("</_userName>");

			// Password
			s.append("<_password>");
			// String.valueOf handles a char array or other object from getPassword; the value is
			// written unescaped.
			s.append(String.valueOf(myFtpInfo.getPassword()));
			s.append("</_password>");

			s.append("</FTPTransferInfo></LicenceUpdateRequest>");
		}
		return s.toString();
	}
}
