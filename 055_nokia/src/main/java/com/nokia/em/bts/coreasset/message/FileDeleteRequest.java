/*
 * Builds the outgoing XML for a file delete request: a _fileType element followed by one _fileId
 * element per id in list order. The list is kept by reference, so changes made to it before
 * getContent runs show up in the output, and a null list gives only the type.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.List;

public class FileDeleteRequest extends BTSMessage {

	public FileDeleteRequest(int seqNbr, int fileType, List<String> fileIds) {
		super(seqNbr);
		myFileType = fileType;
		myFileIds = fileIds;
	}
	
	public FileDeleteRequest(int seqNbr, int fileType, List<String> fileIds, Type type) {
		super(seqNbr, type);
		myFileType = fileType;
		myFileIds = fileIds;
	}

	@Override
	public String getContent() {
		StringBuilder s = new StringBuilder();
		s.append("<FileDeleteRequest>");
		s.append("<_fileType>");
		s.append(valueOf(myFileType));
		s.append("</_fileType>");
		if (myFileIds != null) {
			for (String fileId : myFileIds) {
				s.append("<_fileId>");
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
