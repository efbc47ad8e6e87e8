package com.nokia.em.bts.trs.xoh;

import java.nio.CharBuffer;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.coreasset.message.TRSRequest;
import com.nokia.em.bts.trs.util.TransferProtocol;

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
		// A timeout of 0 is passed through to the base class; how it is handled there is not shown
		// here.
		myResponseTimeout = 0;
		// Downloads can be aborted, so cancelling sends a swDownloadAbortReq.
		setSendCancelCmd(true);
	}

	@Override
	public String createSoapMessage()
	{
		final StringBuilder sb = new StringBuilder(220);
		sb.append("<swDownloadReq>");
		sb.append("<fileRetrievalInfo>");
		sb.append("<protocol>").append(myProtocol).append("</protocol>");
		sb.append("<userId>");
		appendEscaped(sb, myUserId);
		sb.append("</userId>");
		// The password characters are appended escaped; a null array would throw.
		sb.append("<password>");
		appendEscaped(sb, CharBuffer.wrap(myPassword));
		sb.append("</password>");
		sb.append("<ipAddress>");
		appendEscaped(sb, myIpAddress);
		sb.append(':').append(myPort).append("</ipAddress>");
		sb.append("<format>").append(myFormat).append("</format>");
		sb.append("<sourceFilename>");
		appendEscaped(sb, mySourceFilename);
		sb.append("</sourceFilename>");
		// fileVersion and destFilename are always sent empty.
		sb.append("<fileVersion></fileVersion>");
		sb.append("<destFilename></destFilename>");
		sb.append("</fileRetrievalInfo>");
		sb.append("</swDownloadReq>");
		return sb.toString();
	}

	private static void appendEscaped(final StringBuilder sb, final CharSequence s)
	{
		if (s == null) {
			sb.append(s);
			return;
		}
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c); break;
			}
		}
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
				// The abort request uses its own scenario, which is deleted once the request is
				// sent.
				final int seqno = connection.createScenario();
				connection.sendToBTS(new TRSRequest(seqno, "<swDownloadAbortReq></swDownloadAbortReq>"));
				connection.deleteScenario(seqno);
			}
		} catch (final Throwable e) {
			// Only the first error is kept, so an earlier failure is not overwritten.
			if (myError == null) {
				myError = e;
			}
			myLogger.error("DownloadSwSoapCmd.sendCancelCommand(): failed to send cancel command", e);
		}
	}
}
