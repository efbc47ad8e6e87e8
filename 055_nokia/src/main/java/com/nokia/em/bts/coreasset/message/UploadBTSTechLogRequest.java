/*
 * Builds an XML request to upload a BTS technical log. It carries a coverage string and a
 * first-message flag, plus an optional list of modules. The XML is assembled on each call from the
 * stored fields.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.List;

public class UploadBTSTechLogRequest extends BTSMessage {

	
	public UploadBTSTechLogRequest(int iSeqNum, String strLogCoverage, boolean blnFirstMsg)
	{
		super(iSeqNum);		
		myCoverage = strLogCoverage;
		myFirstMsg = blnFirstMsg;
	}
	
	public UploadBTSTechLogRequest(int iSeqNum, String strLogCoverage, boolean blnFirstMsg, List<String> modules){
		this(iSeqNum, strLogCoverage, blnFirstMsg);
		// Stores the caller's list reference, so any changes made before getContent is called
		// appear in the output.
		myModules = modules;
	}
	
	/**
	 * Returns message content
	 * @return
	 */
	public String getContent(){
		StringBuilder s = new StringBuilder();

		s.append("<UploadBTSTechLogRequest>");
		s.append("<_logCoverage>");
		s.append(myCoverage);
		s.append("</_logCoverage>");
		s.append("<_firstMsg>");
		// Written as "true" or "false".
		s.append(myFirstMsg);
		s.append("</_firstMsg>");
		// A null or empty list leaves out the whole ModuleCoverage element rather than writing an
		// empty one.
		if(myModules != null && myModules.size() > 0){
			s.append("<ModuleCoverage>");
			for(String module : myModules){
				// Module names are concatenated without escaping.
				s.append("<_module>"+module+"</_module>");
			}
			s.append("</ModuleCoverage>");
		}
		s.append("</UploadBTSTechLogRequest>");
		
		return s.toString();
	}
	
	private String myCoverage;
	private boolean myFirstMsg;
	private List<String> myModules;
}
