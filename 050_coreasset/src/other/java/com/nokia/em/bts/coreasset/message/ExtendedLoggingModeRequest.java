package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.List;

public class ExtendedLoggingModeRequest extends BTSMessage
{

	private String myCategories;
	/**
	 * Creates the message
	 * @param intSeqNbr Sequence number of the message.
	 * @param categories collection of logging catergories
	 */
	public ExtendedLoggingModeRequest(final int intSeqNbr, final List<LoggingCategory> categories)
	{
		super(intSeqNbr);
		
		// The category XML is built once at construction, so later changes to the list do not
		// affect the content.
		StringBuilder s = new StringBuilder();
		// A null list or null entries give an empty request body rather than an error. Values are
		// appended unescaped.
		if(categories != null) {
		  for (LoggingCategory cat: categories) {
			if (cat != null) {
				  s.append("<LoggingCategory>");
				  s.append("<_category>").append(cat.getCategory()).append("</_category>");
				  s.append("<_status>").append(cat.getStatus()).append("</_status>");
				  // Only the trace log category carries a message id filter
				  if("AaTracelog".equals(cat.getCategory())){
					  s.append("<_msgIdFilter>").append(cat.getMessageIdFilter()).append("</_msgIdFilter>");
				  }
				  s.append("</LoggingCategory>");
			}
		  }
	    }             
		myCategories = s.toString();
	}
		
	/**
	 * Creates message content string
	 * @see com.nokia.em.bts.rp.master.message.BTSMessage#getContent()
	 * @return Message content string
	 */
	public String getContent()
	{
		StringBuilder s = new StringBuilder();
		s.append("<ExtendedLoggingModeRequest>").append(myCategories);
		s.append("</ExtendedLoggingModeRequest>");
		return s.toString();
	}
}
