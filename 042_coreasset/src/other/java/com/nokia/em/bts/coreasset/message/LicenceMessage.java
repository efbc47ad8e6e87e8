package com.nokia.em.bts.coreasset.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceDetails;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceEntry;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceTerm;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.MasterTools;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**		Class for representing licence messages.
	 *<p><b>Description:</b></p>
	 *<p>This class is derived from {@link MasterMessage} class. It is for 
	 * representing messages related to licence management.</p>
	 *
	 * <p><dl><b>Attributes:</b>
	 *		<dt>[LicenceMessage]messageType</dt>
	 *		<dd>It identifies the type of the LicenceMessage.</dd>
	 *		<dt>[LicenceMessage]licences</dt>
	 *		<dd>A list of {@link LicenceEntry} objects.</dd>
	 *</dl></p>
	 *
	 *<p><dl><b>Operations:</b>
	 *		<dt>[LicenceMessage]getMessageType:int</dt>
	 *		<dd>It returns the type of the LicenceMessage.</dd>
	 *		<dt>[LicenceMessage]getLicences:LicenceEntry[]</dt>
	 *		<dd>It returns a list of {@link LicenceEntry} objects.</dd>
	 *</dl></p>
	 *<p><b>Exceptions:</b>
	 *		<dl>
	 *			<dt>Exception</dt>
	 *			<dd>Exception can occur in the constructor.</dd>
	 *			<dt>InstantiationException</dt>
	 *			<dd>InstantiationException is thrown whenever 
	 *			the message contains an unexpected element at construction time.</dd>
	 *		</dl>
	 *</p>
	 */
public class LicenceMessage
	extends MasterMessage {

    /*//////////////////////////////////////////////////
    Attributes
    ///////////////////////////////////////////////////*/
	private int 								messageType;
	private List								licences;
	private Logger								log								= Logger.getLogger( this.getClass() );

    /*//////////////////////////////////////////////////
    Constants
    ///////////////////////////////////////////////////*/
	private static final String[]	lookupStrings;
	private static final SimpleDateFormat	timestampFormat;
    /*//////////////////////////////////////////////////
    Constructors
    ///////////////////////////////////////////////////*/
	 /**
        *   Constructor 1 for objects belonging to LicenceMessage
        */
	public LicenceMessage ( int messageDirection , Node message
	)
	throws Exception {
		super ( messageDirection );
		this.parseDetails( MasterTools.getHeaderNodes ( message ) );
		this.licences = new ArrayList ( );
		this.messageType = -1;
		NodeList messageFields = message.getChildNodes( );
		for ( int i = 0; i < messageFields.getLength( ); i++ ) {
			if ( messageFields.item( i ).getNodeName().compareTo( lookupStrings[13] ) == 0
					&& messageFields.item( i ).getFirstChild () != null )
			{
				String lmType = messageFields.item ( i ).getFirstChild ( ).getNodeValue ( ).trim ( );
				    if ( lmType.compareTo ( lookupStrings[7] ) == 0 ) this.messageType = 36;
	                else if ( lmType.compareTo ( lookupStrings[10] ) == 0 ) this.messageType = 77;
	                else if ( lmType.compareTo ( lookupStrings[12] ) == 0 ) this.messageType = 78;
	                else if ( lmType.compareTo ( lookupStrings[6] ) == 0 ) this.messageType = 83;
			} else if ( messageFields.item( i ).getNodeName( ).compareTo( lookupStrings[8] ) == 0 ) {
				LicenceEntry licEntry = new LicenceEntry ( );
				NodeList licFields = messageFields.item( i ).getChildNodes( );
				for ( int j = 0; j < licFields.getLength( ); j++ ) {
					Node licField = licFields.item( j );
					if ( licField.getNodeName( ).compareTo( lookupStrings[9] ) == 0 ) {
						licEntry.setTerm( this.parseTerm( licField.getChildNodes( ) ) );
					} else if ( licField.getNodeName( ).compareTo( lookupStrings[14] ) == 0 ) {
						licEntry.setDetails( this.parseDetails( licField.getChildNodes( ) ) );
					}
				}
				this.licences.add( licEntry );
			} else if ( messageFields.item( i ).getNodeType( ) == Node.TEXT_NODE ) {
				continue;
			} else {
				throw new InstantiationException ( lookupStrings[11] );
			}
		}
	}
    /*//////////////////////////////////////////////////
    Operations
    //////////////////////////////////////////////////*/
	//operation 2	getMessageType() : int
	/**
	 * It returns the type of the license message.
	 * @return Type of the message, or -1 if it is not known.
	 */
	public final int getMessageType (
	)
	{
		return ( this.messageType );
	}
	//operation 3	getLicences() : LicenceEntry[]
	/**
	 * It returns the license entries included in the license message.
	 * @return List of entries included in the message.
	 */
	public final LicenceEntry[] getLicences (
	)
	{
	    LicenceEntry[] lics = new LicenceEntry[ 0 ];
		return (  ( LicenceEntry[] )this.licences.toArray( lics )  );
	}
	//operation 4	parseDetails(NodeList) : LicenceDetails
	/**
	 * It parses the license details from the message.
	 * @param list of nodes describing the license details.
	 * @return Class containing the license details.
	 */
	private LicenceDetails parseDetails (
		/*in*/ NodeList list
	)
	{
		LicenceDetails details = new LicenceDetails ( );
		for ( int i = 0; i < list.getLength( ); i++ ) {
			try {
				Node node = list.item( i );
				if ( node.hasChildNodes( ) ) {
					String stringValue = node.getNodeName( );
					String stringKey = node.getFirstChild( ).getNodeValue( ).trim( );
					if ( stringValue.compareTo( lookupStrings[29] ) == 0 ) details.setId( Long.parseLong( stringKey ) );
					else if ( stringValue.compareTo( lookupStrings[25] ) == 0 ) details.setName( stringKey );
					else if ( stringValue.compareTo( lookupStrings[32] ) == 0 ) details.setKind( this.parseKind( stringKey ) );
					else if ( stringValue.compareTo( lookupStrings[31] ) == 0 ) details.setCapacity( Long.parseLong( stringKey ) );
					else if ( stringValue.compareTo( lookupStrings[34] ) == 0 ) details.setUsage( Long.parseLong( stringKey ) );
					else if ( stringValue.compareTo( lookupStrings[28] ) == 0 ) details.setLimit( Long.parseLong( stringKey ) );
					else if ( stringValue.equals( lookupStrings[30] ) ) details.setStatus( this.parseStatus( stringKey ) );
					else log.error ( lookupStrings[24] + stringValue + lookupStrings[23] );
				} else log.debug ( lookupStrings[27] + node.getNodeName( ) + lookupStrings[33] );
			} catch ( Exception e ) {
				log.error ( lookupStrings[26], e );
			}
		}
		return ( details );
	}
	//operation 5	parseTerm(NodeList) : LicenceTerm
	/**
	 * It parses the characteristics of license terms from the message.
	 * @param list of nodes describing the license terms.
	 * @return Class containing the license terms.
	 */
	private LicenceTerm parseTerm (
		/*in*/ NodeList list
	)
	{
		LicenceTerm term = new LicenceTerm ( );
		for ( int i = 0; i < list.getLength( ); i++ ) {
			try {
				Node node = list.item( i );
				if ( node.getFirstChild( ) != null ) {
					//timestamps -- only the first 14 characters of the value are parsed
					if ( node.getNodeName( ).compareTo( lookupStrings[22] ) == 0 ) term.setCode( node.getFirstChild( ).getNodeValue( ).trim( ) );
					else if ( node.getNodeName( ).compareTo( lookupStrings[15] ) == 0 ) {
						String stringValue = node.getFirstChild( ).getNodeValue( ).trim( );
						term.setStartTime( timestampFormat.parse( stringValue.substring( 0, 14 ) ) );
					} else if ( node.getNodeName( ).compareTo( lookupStrings[17] ) == 0 ) {
						String stringValue = node.getFirstChild( ).getNodeValue( ).trim( );
						term.setEndTime( timestampFormat.parse( stringValue.substring( 0, 14 ) ) );
					} else if ( node.getNodeName( ).compareTo( lookupStrings[21] ) == 0 ) {
						String stringValue = node.getFirstChild( ).getNodeValue( );
						if ( stringValue == null ) continue;
						stringValue = stringValue.trim( );
						term.setExpiryTime( timestampFormat.parse( stringValue.substring( 0, 14 ) ) );
					} else if ( node.getNodeName( ).compareTo( lookupStrings[16] ) == 0 ) {
						term.setDuration( ( long )Integer.parseInt( node.getFirstChild( ).getNodeValue( ).trim( ) ) );
					} else if ( node.getNodeName( ).compareTo( lookupStrings[19] ) == 0 ) {
						term.setCount( Integer.parseInt( node.getFirstChild( ).getNodeValue( ).trim( ) ) );
					}
				}
			} catch ( ParseException e ) {
				log.error ( lookupStrings[20], e );
			} catch ( Exception e ) {
				log.error ( lookupStrings[18], e );
			}
		}
		return ( term );
	}
	//operation 6	parseKind(String) : int
	/**
	 * It parses and identifies the license type from the message.
	 * @param String describing the license types.
	 * @return Integer representing the license type.
	 */
	private int parseKind (
		/*in*/ String stringValue
	)
	{
		int value = -1;
		if ( stringValue.equalsIgnoreCase( lookupStrings[37] ) ) value = 1;
		else if ( stringValue.equalsIgnoreCase( lookupStrings[35] ) ) value = 2;
		else if ( stringValue.equalsIgnoreCase( lookupStrings[36] ) ) value = 3;
		return ( value );
	}
	//operation 7	parseStatus(String) : int
	/**
	 * It parses and identifies the status of the license from the message.
	 * @param String describing the license state.
	 * @return Integer code describing the state of the licence.
	 */
	private int parseStatus (
		/*in*/ String stringValue
	)
	{
		int value = -1;
		if ( stringValue.equals( lookupStrings[3] ) ) value = 1;
		else if ( stringValue.equals( lookupStrings[2] ) ) value = 2;
		else if ( stringValue.equals( lookupStrings[1] ) ) value = 3;
		else if ( stringValue.equals( lookupStrings[5] ) ) value = 4;
		else {
			log.error ( lookupStrings[0] + stringValue + lookupStrings[4] );
		}
		return ( value );
	}
	/**
	 * Decodes a string stored XOR-ed with a repeating five value key.
	 */
	private static String decode (
		/*in*/ String s
	)
	{
		char[] ac = s.toCharArray();
		for ( int j2 = ( ac.length - 1 ); j2 >= 0; j2-- ) {
			ac[j2] = ( char )( ( int )ac[j2] ^ ( 0 == ( j2 % 5 ) ? 33 : ( 1 == ( j2 % 5 ) ? 117 : ( 2 == ( j2 % 5 ) ? 26 : ( 3 == ( j2 % 5 ) ? 115 : 104 ) ) ) ) );
		}
		return ( new String ( ac ) ).intern();
	}
	static {
		lookupStrings = new String[] {
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" )
		};
		// the date pattern is itself one of the encoded strings
		timestampFormat = new SimpleDateFormat( lookupStrings[38] );
	}
}
