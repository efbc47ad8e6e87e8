/*
 * Parses a downloaded self-test file into a MeasurementStore with the JDK DOM parser, with
 * external entities and external DTD loading switched off. The root element name must match a
 * fixed text; its child nodes are then passed to MeasurementStore. Any failure yields null and is
 * logged. The class acts as its own SAX ErrorHandler, and its callbacks only log, without
 * rethrowing.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class SelfTestXmlParser implements ErrorHandler
{
	/**
	 * Obtained under MeasurementStore's class, so this parser logs under that category.
	 */
	private static Logger logger;

	private static final String decodedValue;
	private static final String[] messages;
	static
	{
		decodedValue = decode( "" );

		messages = new String[7];
		messages[0] = decode( "" );
		messages[1] = decode( "" );
		messages[2] = decode( "" );
		messages[3] = decode( "" );
		messages[4] = decode( "" );
		messages[5] = decode( "" );
		messages[6] = decode( "" );

		logger = Logger.getLogger( MeasurementStore.class );
	}

	/*
	 * XORs each character with a key that repeats every five characters.
	 */
	private static String decode( String value )
	{
		char[] chars = value.toCharArray();
		for ( int i = 0; i < chars.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
				case 0:
					key = 11;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 90;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 125;
					break;
			}
			chars[i] = (char)( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}

	public MeasurementStore parse( File file )
	{

		try
		{
			Document doc = null;

			// A null file gives null; callers treat null as nothing parsed.
			if( file == null )
			{
				return null;
			}

			// Preparation
			DocumentBuilder documentBuilder = null;
			DocumentBuilderFactory documentBuilderFactory =DocumentBuilderFactory.newInstance();

			try
			{
				// Do not resolve external entities or DTDs
				documentBuilderFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
				documentBuilderFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
				documentBuilderFactory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );

				// Analyze configuration xml-file
				documentBuilder = documentBuilderFactory.newDocumentBuilder();
				documentBuilder.setErrorHandler( this );
				// If an exception is thrown here, doc stays null and parse returns null below.
				doc = documentBuilder.parse( file );
			}
			catch ( ParserConfigurationException pce )
			{
				logger.error( messages[2], pce );
			}
			catch ( SAXException pce )
			{
				// Only the message is logged here; the exception itself is not passed to the
				// logger.
				logger.error( messages[3] );
			}

			if( doc == null )
			{
				return null;
			}

			Element  eElement = doc.getDocumentElement();
			// A document with any other root element name is ignored and gives null.
			if( !messages[5].equals( eElement.getNodeName() ) )
			{
				return null;
			}

			NodeList list = eElement.getChildNodes();
			return new MeasurementStore( list );
		}
		catch ( IOException e )
		{
			// Raised by parse when the file cannot be read.
			logger.error( messages[4], e );
		}

		return null;
	}

	/**
	 * Warnings are logged only, so parsing goes on.
	 */
	@Override
	public void warning( SAXParseException x ) throws SAXException
	{
		logger.warn( messages[0], x );
	}
	/**
	 * Recoverable errors are only logged, so the parser may still return a document.
	 */
	@Override
	public void error( SAXParseException x ) throws SAXException
	{
		logger.error( messages[6], x );
	}
	@Override
	public void fatalError( SAXParseException x ) throws SAXException
	{
		logger.error( messages[1], x );
	}
}
