package com.nokia.em.elm.comm.soap;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base class handling SOAP requests with attachment support.
 * 
 * {@link SoapCommand}
 */
public abstract class SoapCommandWithAttachment extends SoapCommand
{

	/**
	 * The HashMap of Attachments belonging to the message.
	 */
	protected HashMap<String, byte[]> myAttachments = new HashMap<String, byte[]>();

	/**
	 * By default, we send text messages.
	 */
	protected String myContentType = "text/xml";

	/**
	 * The attachment id to be used when sending, so that it can be referenced from the XML body
	 */
	protected String myAttachmentId;

	/**
	 * Replaces each value of the stack's replace map found in the attachment with its key,
	 * then builds the attachment.
	 */
	@Override
	protected void buildMessage()
	{
		// Only the "raml.xml" attachment is rewritten; any other entries pass through unchanged.
		// With no such entry, an empty attachment is stored, because getMessageAttachment returns
		// "" and the setter puts it back.
		String messageBodyXML = getMessageAttachment();
		String destinationNodeName = null;

		// Trace the attachment content
		Logger.getLogger(getClass()).trace("SoapCommandWithAttachment - attachment content: " + getMessageAttachment());

		// Replace each value of the replace map with its key
		if (myComm != null)
		{
			Map<String, String> replaceMap = myComm.getReplaceMap();

			// Each value of the map is replaced by its key, one entry after another in the map's
			// iteration order, so the result can depend on that order when values overlap. A null
			// map, or a null value, throws.
			for (Map.Entry<String, String> entry : replaceMap.entrySet())
			{
				destinationNodeName = entry.getValue();

				// If the string is in the XML, replace it.
				if (messageBodyXML.contains(destinationNodeName))
				{
					messageBodyXML = messageBodyXML.replace(destinationNodeName, entry.getKey());
				}
			}
		}

		setMessageAttachment(messageBodyXML);

		// The attachment is rewritten before subclasses build from it, so they see keys rather
		// than node names.
		buildMessageAttachment();
	}

	/**
	 * Sub classes should implement this to build the XML based on setting the Attachment content
	 * using setMessageAttachment
	 */
	protected abstract void buildMessageAttachment();

	/**
	 * Cancelling is not supported.
	 */
	@Override
	protected void sendCancelCommand()
	{
		// Not supported. No Messages is sent.
	}

	/**
	 * Gets the list of Attachments
	 * 
	 * @return the HashMap representing the attachment
	 */
	public Map<String, byte[]> getMessageAttachments()
	{
		return myAttachments;
	}

	/**
	 * Sets the list of Attachments
	 * 
	 * @param map
	 *            containing the Attachments
	 */
	public void setMessageAttachments(Map<String, byte[]> map)
	{
		// Entries are merged into the existing map, not swapped for it. Old keys stay unless
		// overwritten, and a null map throws.
		myAttachments.putAll(map);
	}

	public String getMessageAttachment()
	{
		String StringFromBytes = null;

		byte[] raml = myAttachments.get("raml.xml");

		// Initialize the String depending on Attachment

		if (raml != null)
		{
			try
			{
				// Decoding uses UTF-8, the same charset the setter encodes with, so the attachment
				// round-trips.
				StringFromBytes = new String(raml, "UTF-8");
			}
			catch (final UnsupportedEncodingException e)
			{
				Logger.getLogger(getClass()).error("Exception occured", e);
			}
		}
		else
		{
			StringFromBytes = "";
		}

		return StringFromBytes;
	}

	/**
	 * Sets the Attachment
	 * 
	 * @param attachment
	 *            as String.
	 */
	public void setMessageAttachment(String attachment)
	{
		byte[] byteArray;

		try
		{
			byteArray = attachment.getBytes("UTF-8");
			myAttachments.put("raml.xml", byteArray);
		}
		catch (final java.io.UnsupportedEncodingException e)
		{
			Logger.getLogger(getClass()).error("Exception occured", e);
		}

	}

	/**
	 * 
	 * @param contenttype
	 *            the contenttype to be sent with the Attachment
	 */
	public void setContentType(String contenttype)
	{
		myContentType = contenttype;
	}

	/**
	 * @return the contenttype
	 */
	public String getContentType()
	{
		return myContentType;
	}

	/**
	 * @return myAttachmentId
	 */
	public String getAttachmentId()
	{
		return myAttachmentId;
	}

	/**
	 * @param AttachmentId
	 */
	public void setAttachmentId(String AttachmentId)
	{
		myAttachmentId = AttachmentId;
	}

}
