/*
 * Builds the XML body of a software activation request from values set beforehand through the
 * setters. createSoapMessage nests the build name and version, then the file name and version,
 * inside bldData and fileData, writing each value with the inherited addTag helper. The operation
 * defaults to BuildUpdate; the other four values stay null until set.
 */
package com.nokia.em.bts.trs.xoh;

/**
 * Software activation/deactivation command.
 * <pre>
 * &lt;swActivateReq>
 *   &lt;ActivationOp>...&lt;/ActivationOp>
 *   &lt;bldData>
 *     &lt;bldName>...&lt;/bldName>
 *     &lt;bldVersion>...&lt;/bldVersion>
 *     &lt;fileData>
 *         &lt;fileName>...&lt;/fileName>
 *         &lt;fileVersion>...&lt;/fileVersion>
 *     &lt;/fileData>
 *   &lt;/bldData>
 * &lt;/swActivateReq>
 * </pre>
 */
public class ActivateSwSoapCmd extends SoapCmd
{
	private String myActivationOperation = "BuildUpdate";
	private String myBuildName;
	private String myBuildVersion;
	private String myFilename;
	private String myFileVersion;

	public String createSoapMessage()
	{
		// 220 is only the initial capacity; the builder grows for longer values.
		final StringBuilder sb = new StringBuilder(220);
		sb.append("<swActivateReq>");
		addTag(sb, "ActivationOp", myActivationOperation);
		sb.append("<bldData>");
		addTag(sb, "bldName", myBuildName);
		addTag(sb, "bldVersion", myBuildVersion);
		sb.append("<fileData>");
		addTag(sb, "fileName", myFilename);
		addTag(sb, "fileVersion", myFileVersion);
		sb.append("</fileData>");
		sb.append("</bldData>");
		sb.append("</swActivateReq>");
		return sb.toString();
	}

	public void setActivationOperation(final String activationOperation)
	{
		myActivationOperation = activationOperation;
	}

	public void setBuildName(final String buildName)
	{
		myBuildName = buildName;
	}

	public void setBuildVersion(final String buildVersion)
	{
		myBuildVersion = buildVersion;
	}

	public void setFilename(final String filename)
	{
		myFilename = filename;
	}

	public void setFileVersion(final String fileVersion)
	{
		myFileVersion = fileVersion;
	}
}
