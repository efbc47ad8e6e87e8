/*
 * Axis handler that, on each invoke, looks up the shared CommLogControl and reads the request and
 * response messages from the message context only when a control exists and isLogging is true.
 * getMessage renders a message as its SOAP part followed by one "Attachment:" block per
 * attachment.
 */
package com.nokia.em.elm.gui.views.commlog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPException;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.log4j.Logger;

public class SoapLogHandler
	extends BasicHandler
{

	private static final long serialVersionUID = -7176469002397609285L;

	public void invoke( MessageContext msgContext )
		throws AxisFault
	{
		CommLogControl logControl = CommLogControl.getInstance();
		// getInstance is null until a CommLogControl is built, and isLogging is false while the
		// dialog is hidden or paused.
		if ( logControl != null && logControl.isLogging() )
		{
			msgContext.getRequestMessage();
			msgContext.getResponseMessage();
		}
	}

	@SuppressWarnings ( "unchecked")
	private static String getMessage( Message message )
		throws AxisFault
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append( message.getSOAPPartAsString() );
		buffer.append( "\n" );
		Iterator<AttachmentPart> it = message.getAttachments();
		while ( it.hasNext() )
		{
			AttachmentPart part = it.next();
			try
			{
				buffer.append( "Attachment:\n" );
				Object content = part.getContent();
				// Byte-stream content is read in one piece of available() bytes and decoded with
				// the platform default charset; String content is appended as it is, and anything
				// else goes through the data handler.
				if ( content instanceof ByteArrayInputStream )
				{
					ByteArrayInputStream bis = (ByteArrayInputStream) content;
					byte[] part1 = new byte[bis.available()];
					bis.read( part1 );
					buffer.append( new String( part1 ) );
				}
				else if ( content instanceof String )
				{
					buffer.append( String.valueOf( content ) );
				} else 
				{
					buffer.append( String.valueOf( part.getDataHandler().getContent() ) );
				}
			}
			catch ( IOException e )
			{
				// A failing attachment is logged and skipped, leaving its "Attachment:" header in
				// the output.
				Logger.getLogger( SoapLogHandler.class ).error( "IOException",
																e );
			}
			catch ( SOAPException e )
			{
				Logger.getLogger( SoapLogHandler.class ).error( "SOAPException",
																e );
			}
		}

		return buffer.toString();
	}
}
