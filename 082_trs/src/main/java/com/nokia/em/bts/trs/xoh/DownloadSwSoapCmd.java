/*
 * Builds the XML body of a software download request that tells the remote side where to fetch a
 * file: protocol, credentials, server address with port, file format and source file name. Values
 * are set through the setters before createSoapMessage is called. Cancelling sends a separate
 * swDownloadAbortReq over the BTS connection in a scenario of its own.
 */
package com.nokia.em.bts.trs.xoh;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.TRSRequest;
import com.nokia.em.bts.trs.util.TransferProtocol;
import com.nokia.em.poseidon.util.xml.XmlUtils;

/**
 * Software download command.
 * <pre>
 * &lt;swDownloadReq>
 *   &lt;fileRetrievalInfo>
 *     &lt;protocol>...&lt;/protocol>
 *     &lt;userId>...&lt;/userId>
 *     &lt;password>...&lt;/password>
 *     &lt;ipAddress>...&lt;/ipAddress>
 *     &lt;format>...&lt;/format>
 *     &lt;sourceFilename>...&lt;/sourceFilename>
 *     &lt;fileVersion>...&lt;/fileVersion>
 *     &lt;destFilename>...&lt;/destFilename>
 *   &lt;/fileRetrievalInfo>
 * &lt;/swDownloadReq>
 * </pre>
 */
public class DownloadSwSoapCmd extends SoapCmd
{
	/**
	 * Written into the format tag by constant name, e.g. SCF_XML.
	 */
	public enum Format { BUILD_DESCR_XML, SCF_XML };
	private Format myFormat;
	private String myIpAddress;
	private char[] myPassword;
	private int myPort;
	private TransferProtocol myProtocol;
	private String mySourceFilename;
	private String myUserId;

	public DownloadSwSoapCmd()
	{
		// Overrides two inherited settings: the response timeout becomes 0 and the send-cancel
		// flag is switched on.
		myResponseTimeout = 0;
		setSendCancelCmd(true);
	}

	@Override
	public String createSoapMessage()
	{
		final StringBuilder sb = new StringBuilder(220);
		sb.append("<swDownloadReq>");
		sb.append("<fileRetrievalInfo>");
		sb.append("<protocol>").append(myProtocol).append("</protocol>");
		// escape passes null through, and StringBuilder writes a null String as the text "null",
		// so an unset user id, address or source file name appears literally as null.
		sb.append("<userId>").append(escape(myUserId)).append("</userId>");
		// The password characters are sent escaped; a null array would throw.
		sb.append("<password>").append(XmlUtils.encode(new String(myPassword))).append("</password>");
		sb.append("<ipAddress>").append(escape(myIpAddress)).append(':').append(myPort).append("</ipAddress>");
		sb.append("<format>").append(myFormat).append("</format>");
		sb.append("<sourceFilename>").append(escape(mySourceFilename)).append("</sourceFilename>");
		// File version and destination name are always sent empty.
		sb.append("<fileVersion></fileVersion>");
		sb.append("<destFilename></destFilename>");
		sb.append("</fileRetrievalInfo>");
		sb.append("</swDownloadReq>");
		return sb.toString();
	}

	private static String escape(final String s)
	{
		return s == null ? null : XmlUtils.encode(s);
	}

	public void setFormat(final Format format)
	{
		myFormat = format;
	}

	public void setIpAddress(final String ipAddress)
	{
		myIpAddress = ipAddress;
	}

	public void setPassword(final char[] password)
	{
		myPassword = password;
	}

	public void setPort(final int port)
	{
		myPort = port;
	}

	public void setProtocol(final TransferProtocol protocol)
	{
		myProtocol = protocol;
	}

	public void setSourceFilename(final String sourceFilename)
	{
		mySourceFilename = sourceFilename;
	}

	public void setUserId(final String userId)
	{
		myUserId = userId;
	}

	@Override
	protected void sendCancelCommand()
	{
		try {
			final BTSConnection connection = myXohComm.getBtsConnection();
			if (connection != null) {
				// The abort request gets its own sequence number from createScenario, which is
				// released again after sending.
				final int seqno = connection.createScenario();
				connection.sendToBTS(new TRSRequest(seqno, "<swDownloadAbortReq></swDownloadAbortReq>"));
				connection.deleteScenario(seqno);
			}
		} catch (final Throwable e) {
			// Only the first error is kept, so an earlier failure is not replaced by the cancel
			// failure.
			if (myError == null) {
				myError = e;
			}
			myLogger.error("DownloadSwSoapCmd.sendCancelCommand(): failed to send cancel command", e);
		}
	}
}
