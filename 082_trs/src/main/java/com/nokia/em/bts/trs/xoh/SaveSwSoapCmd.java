package com.nokia.em.bts.trs.xoh;

/**
 * Software save command: stores the given file of the given type in the network element, e.g.
 * an uploaded configuration file before it is activated.
 * <pre>
 * &lt;swSaveReq>
 *   &lt;fileName>...&lt;/fileName>
 *   &lt;fileType>...&lt;/fileType>
 * &lt;/swSaveReq>
 * </pre>
 */
public class SaveSwSoapCmd extends SoapCmd
{
	private String myFilename;
	private String myFileType;

	/**
	 * Tag order follows the structure in the class comment.
	 */
	public String createSoapMessage()
	{
		// 100 is only the initial capacity; the builder grows for longer names.
		final StringBuilder sb = new StringBuilder(100);
		sb.append("<swSaveReq>");
		addTag(sb, "fileName", myFilename);
		addTag(sb, "fileType", myFileType);
		sb.append("</swSaveReq>");
		return sb.toString();
	}

	/**
	 * No check is made; createSoapMessage uses whatever value was last set.
	 */
	public void setFilename(final String filename)
	{
		myFilename = filename;
	}

	public void setFileType(final String fileType)
	{
		myFileType = fileType;
	}
}
