package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Request to load a file; file ID and unit ID are optional in the XML.
 */
public class FileLoadRequest extends BTSMessage {

	/**
	 * Constructor without file ID
	 * @param fileType file type 
	 */
	public FileLoadRequest(int seqNbr, int fileType) {
		this(seqNbr, fileType, null);
	}
	
	/**
	 * Constructor without unit ID
	 * @param fileType file type 
	 * @param fileId file ID 
	 */
	public FileLoadRequest(int seqNbr, int fileType, String fileId) {
		super(seqNbr);
		myFileType = fileType;
		myFileId = fileId;
	}
	
	public FileLoadRequest(int seqNbr, int fileType, String fileId, Type type) {
		this(seqNbr, fileType, fileId);
		setType(type);
	}
	
	/**
	 * Constructor with unit ID
	 * @param fileType file type 
	 * @param fileId file ID 
	 * @param unitId unit ID 
	 */
	public FileLoadRequest(int seqNbr, int fileType, String fileId, int unitId, Type type) {
		this(seqNbr, fileType, fileId, type);
		myUnitId = unitId;
	}
	
	@Override
	public String getContent() {
		StringBuilder s = new StringBuilder();
		s.append("<FileLoadRequest>");
		s.append("<_fileType>");
		s.append(valueOf(myFileType));
		s.append("</_fileType>");
		// A null file ID omits the _fileId element.
		if (myFileId != null) {
			s.append("<_fileId>");
			s.append(myFileId);
			s.append("</_fileId>");
		}
		// -1 means no unit, so a real unit ID of -1 cannot be sent.
		if (myUnitId != -1) {
			s.append("<_unitId>");
			s.append(myUnitId);
			s.append("</_unitId>");
		}
		s.append("</FileLoadRequest>");
		return s.toString();
	}
	
	private int myFileType;
	private String myFileId = null;
	/**
	 * Stays -1 unless the unit ID constructor is used.
	 */
	private int myUnitId = -1;
}
