/*
 * Provides a non-modal dialog that shows the communication log as text in a read-only monospaced
 * area and lets the user send a command to a chosen FE number. CommLogControl's queue thread calls
 * the add methods on the event thread. Each one appends a formatted block and moves the caret to
 * the end, so the view scrolls to the newest entry. Binary commands and responses are shown twice,
 * as space-separated hex bytes and as ASCII text. The Pause toggle flips the flag that addCommand,
 * addResponse and addConnect check, and closing the dialog clears the text.
 */
package com.nokia.em.elm.gui.views.commlog;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.gui.views.PDialog;
import com.nokia.em.poseidon.util.PSettings;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;

public class CommLogView
	extends PDialog
{
	private static final long serialVersionUID = -3871234611434477500L;

	private JTextArea textArea;

	/**
	 * True after construction and false while paused; CommLogControl.isLogging also reads it.
	 */
	private boolean logging;

	private JSpinner feSpinner;

	private JTextField commandField;

	private final CommLogControl logControl;

	public CommLogView( CommLogControl control, JFrame owner, PSettings globalSettings )
	{
		super( control, owner, globalSettings );
		logControl = control;
		// Assigned before buildLogUI, which calls restoreSettings.
		mySettingsKey = "Q1Logger";
		buildLogUI();
		logging = true;
	}

	private void buildLogUI()
	{
		setTitle( "Comm Logger" );
		CellConstraints cc = new CellConstraints();
		myUpperPanel.setLayout( new FormLayout( "fill:default:grow", "pref, fill:default:grow" ) );

		JPanel commandPanel = new JPanel();
		// Columns hold the FE label, a 30-dlu spinner, a 5px gap, the command label, the text
		// field, another gap and the Send button, which is why the components are placed in
		// columns 1, 2, 4, 5 and 7.
		commandPanel.setLayout( new FormLayout( "left:pref, fill:30dlu, 5px, left:pref, left:pref, 5px, pref", "pref" ) );
		commandPanel.setBorder( Borders.DLU2_BORDER );
		commandPanel.add( new JLabel( "FE: " ), cc.xy( 1,
													   1 ) );
		// FE values range from 0 to 255, start at 0 and step by 1; the model yields an Integer,
		// which sendCommand casts.
		feSpinner = new JSpinner( new SpinnerNumberModel( 0, 0, 255, 1 ) );
		commandPanel.add( feSpinner, cc.xy( 2,
											1 ) );
		commandPanel.add( new JLabel( "Command: " ), cc.xy( 4,
															1 ) );
		commandField = new JTextField();
		commandField.setColumns( 15 );
		commandPanel.add( commandField, cc.xy( 5, 1 ) );
		JButton sendButton = new JButton( "Send" );
		sendButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				sendCommand();
			}
		} );
		commandPanel.add( sendButton, cc.xy( 7, 1 ) );

		JScrollPane scrollPane = new JScrollPane();
		textArea = new JTextArea();
		textArea.setLineWrap( true );
		textArea.setRows( 20 );
		textArea.setColumns( 80 );
		textArea.setFont( new Font( "Monospaced", Font.PLAIN, 12 ) );
		textArea.setEditable( false );
		scrollPane.setViewportView( textArea );

		JPanel panel = new JPanel();
		panel.setLayout( new FormLayout( "fill:default:grow", "fill:default:grow" ) );
		panel.add( scrollPane, cc.xy( 1, 1 ) );
		myUpperPanel.add( commandPanel, cc.xy( 1, 1 ) );
		myUpperPanel.add( panel, cc.xy( 1, 2 ) );

		JButton closeButton = new JButton( "Close" );
		closeButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				hideRequest();
			}
		} );

		JToggleButton pauseButton = new JToggleButton( "Pause" );
		pauseButton.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				toggleLogging();
			}
		} );
		myButtonPanel.add( closeButton );
		myButtonPanel.add( pauseButton );

		restoreSettings();
		pack();
	}

	protected void sendCommand()
	{
		logControl.sendCommand( (Integer) feSpinner.getValue(),
								commandField.getText() );
	}

	void toggleLogging()
	{
		logging = !logging;
		// Each toggle writes a marker line, such as "Logging? false" when pausing, even though
		// pausing stops the other entries.
		textArea.append( "Logging? " + logging + "\n" );
	}

	protected void helpRequest()
	{
	}

	void addCommand( String target, byte[] command )
	{
		if ( logging )
		{
			String entry = formatCommandLogEntry( target,
												  command );
			textArea.append( entry );
			// Moving the caret to the end makes the scroll pane follow the newest text.
			textArea.setCaretPosition( textArea.getText().length() );
		}
	}

	void addResponse( byte[] response,
					  Throwable error )
	{
		if ( logging )
		{
			String entry = formatResponseLogEntry( response,
												   error );
			textArea.append( entry );
			textArea.setCaretPosition( textArea.getText().length() );
		}
	}

	/**
	 * Example: target "A" with bytes {0x41, 0x01} gives "Send to target=A: ", then a line with
	 * "0x41 0x01", then a line with "A.".
	 */
	private String formatCommandLogEntry( String target,
										  byte[] command )
	{
		StringBuilder buf = new StringBuilder();
		buf.append( "Send to target=" );
		buf.append( target );
		buf.append( ": " );
		if ( command != null )
		{
			buf.append( "\n\t" );
			buf.append( byteString( command ) );
			buf.append( "\n\t" );
			buf.append( getString( command ) );
		}
		else
		{
			buf.append( "null command!" );
		}
		buf.append( "\n" );

		return buf.toString();
	}

	private String formatResponseLogEntry( byte[] response,
										   Throwable error )
	{
		StringBuilder buf = new StringBuilder();
		if ( response != null )
		{
			buf.append( "Response: " );
			buf.append( "\n\t" );
			buf.append( byteString( response ) );
			buf.append( "\n\t" );
			buf.append( getString( response ) );
		}
		if ( error != null )
		{
			buf.append( "Error: " );
			buf.append( "\n" );
			// An entry with both a response and an error shows both parts, while one with neither
			// is only the trailing blank lines.
			buf.append( ExceptionUtils.getStackTrace( error ) );
		}
		buf.append( "\n\n" );

		return buf.toString();
	}

	private Object getString( byte[] command )
	{
		StringBuilder buf = new StringBuilder();
		try
		{
			// The ASCII decoding turns any byte above 0x7F into a replacement character, not into
			// a dot.
			String asciiString = new String( command,
											 "ASCII" );

			for ( char c : asciiString.toCharArray() )
			{
				// Only characters that Java identifier rules call ignorable, such as 0x00 to 0x08
				// and 0x0E to 0x1B, become dots; tab, newline and carriage return pass through
				// unchanged.
				if ( Character.isIdentifierIgnorable( c ) )
				{
					buf.append( "." );
				}
				else
				{
					buf.append( Character.toString( c ) );
				}
			}
		}
		catch ( UnsupportedEncodingException e )
		{
			Logger.getLogger( getClass() ).error( "Unsupported encoding",
												  e );
			return "";
		}
		return buf.toString();
	}

	private String byteString( byte[] command )
	{
		StringBuilder buf = new StringBuilder();
		for ( int i = 0; i < command.length; i++ )
		{
			buf.append( "0x" );
			// Masking with 0xFF maps negative bytes to 0 to 255, so -1 gives "ff", and leftPad
			// turns "5" into "05".
			buf.append( StringUtils.leftPad( Integer.toHexString( command[i]&0xFF ),
											 2,
											 '0' ) );
			if ( i < command.length - 1 )
			{
				buf.append( " " );
			}
		}
		return buf.toString();
	}

	@Override
	public void hideRequest()
	{
		// Clears the text before hiding, so reopening starts empty; the Close button also ends
		// here.
		textArea.setText( "" );
		super.hideRequest();
	}

	final boolean isLogging()
	{
		return logging;
	}

	public void addConnect( String target )
	{
		if ( logging )
		{
			// A null target marks a disconnect.
			final String s = target == null ? "Disconnect!\n\n" : "Connect to: \n\t" + target + "\n\n";
			textArea.append( s );
			textArea.setCaretPosition( textArea.getText().length() );
		}
	}

	void addXmlString( String xml,
					   boolean request )
	{
		// Neither addXmlString overload checks the logging flag, so SOAP and general entries are
		// appended while paused as well.
		if ( request )
		{
			textArea.append( "Request:\n" );
		}
		else
		{
			textArea.append( "Response:\n" );
		}
		textArea.append( xml + "\n" );
		textArea.setCaretPosition( textArea.getText().length() );
	}

	void addXmlString( String title, String text )
	{
		textArea.append( title + "\n" );
		textArea.append( text + "\n" );
		textArea.setCaretPosition( textArea.getText().length() );
	}

	public void add( View view, Object argument )
	{
	}
}
