/*
 * Turns the text body of a BTS message header into a Message object by parsing it as XML with one
 * DOM parser shared by every call. The constructor builds that parser once with external entity
 * loading switched off, and decode reuses it under the object lock. decode walks the root
 * element's children in document order: a header child supplies an id and two codes, and the first
 * child whose name is recognised picks the Message subclass. That message then gets those codes
 * and an enabled flag from the header. Parse and conversion failures are logged and rethrown as
 * InstantiationException.
 */
package com.nokia.em.bts.rp.master.message;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.rp.master.connection.BtsMessageHeader;
import com.nokia.em.bts.rp.master.connection.MessageDecoder;

/**
 * Decodes a BTS XML message body into the proper Message subclass.
 */
public class XmlMessageDecoder implements MessageDecoder
{
    /**
     * Built once in the constructor and reused by every decode call; it stays null if the factory
     * cannot create a builder.
     */
    private DocumentBuilder parser;
    private final Logger logger;
    private final ErrorHandler errorHandler;
    
    /**
     * Element names and log texts, read by fixed index in the constructor and in decode, and
     * resolved once when the class loads.
     */
    private static final String[] lookupStrings;
    private static final String SPARE_TEXT;
    private static final String EXTRA_TEXT;
    private static final String RESERVE_TEXT;
    private static final String ADDITIONAL_TEXT;
    private static final String SUPPLEMENTARY_TEXT;
    static
    {
        EXTRA_TEXT = unmask( "" );
        RESERVE_TEXT = unmask( "" );
        ADDITIONAL_TEXT = unmask( "" );
        SUPPLEMENTARY_TEXT = unmask( "" );
        SPARE_TEXT = unmask( "" );
        lookupStrings = new String[] {
            unmask( "" ), unmask( "" ), unmask( "" ), unmask( "" ), unmask( "" ),
            unmask( "" ), unmask( "" ), unmask( "" ), unmask( "" ), unmask( "" ),
            unmask( "" ), unmask( "" ), unmask( "" ), unmask( "" ), unmask( "" ),
            unmask( "" ), unmask( "" ), unmask( "" ), unmask( "" ), unmask( "" ),
            unmask( "" ), unmask( "" ), unmask( "" ), unmask( "" ), unmask( "" ),
            unmask( "" ), unmask( "" ), unmask( "" ), unmask( "" ), unmask( "" ),
            unmask( "" ), unmask( "" ), unmask( "" ), unmask( "" ), unmask( "" ),
            unmask( "" ), unmask( "" ), unmask( "" )
        };
    }

    /**
     * Reverses the XOR masking applied to the class's string constants.
     */
    private static String unmask( String text )
    {
        // Each character is XORed with a mask chosen by its position modulo 5, so the masks repeat
        // every five characters; applying the same masks twice gives back the input.
        char[] chars = text.toCharArray();
        for ( int i = 0; i < chars.length; i++ )
        {
            int mask;
            // Example: index 7 gives 7 % 5 = 2 and uses mask 15, and index 10 starts the cycle
            // again with 33.
            switch ( i % 5 )
            {
                case 0:
                    mask = 33;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 15;
                    break;
                case 3:
                    mask = 83;
                    break;
                default:
                    mask = 61;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ mask );
        }
        // Interning lets equal results share one String instance.
        return new String( chars ).intern();
    }

    public XmlMessageDecoder()
    {
        // All three callbacks are empty, so the parser's reports are not recorded here and decode
        // learns of failures only through exceptions thrown by parse.
        errorHandler = new ErrorHandler()
        {
            public void fatalError( SAXParseException exception )
            {
            }
            public void error( SAXParseException exception )
            {
            }
            public void warning( SAXParseException exception )
            {
            }
        };

        logger = Logger.getLogger( getClass() );
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // Validation runs against whatever DTD the document declares, and the resolver below
        // decides where its external parts are read from.
        builderFactory.setValidating( true );
        try
        {
            // External entities are not resolved from incoming messages
            builderFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            builderFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            builderFactory.setFeature( XMLConstants.FEATURE_SECURE_PROCESSING, true );
            builderFactory.setXIncludeAware( false );
            builderFactory.setExpandEntityReferences( false );
            // Features are applied before the builder is created, because the factory copies its
            // settings into each new builder.
            parser = builderFactory.newDocumentBuilder();
            parser.setErrorHandler( errorHandler );
            // Every external entity or DTD reference is answered with an in-memory reader, so the
            // parser never opens the given systemId.
            parser.setEntityResolver( new EntityResolver()
            {
                public InputSource resolveEntity( String publicId, String systemId )
                {
                    return new InputSource( new StringReader( "" ) );
                }
            } );
        }
        catch ( ParserConfigurationException ex )
        {
            // When this happens the parser stays null, and each later decode call fails in the
            // generic Exception catch with an InstantiationException.
            logger.error( lookupStrings[0], ex );
        }
    }

    /**
     * Synchronized because a single DocumentBuilder is not safe for concurrent use and all callers
     * share this instance.
     */
    @Override
    public synchronized Message decode( BtsMessageHeader header )
        throws InstantiationException
    {
        int bbbrcode = 0;
        int bbbid = 0;
        int xcode = 0;
        Message message = null;
        try
        {
            // getBytes() encodes the body with the platform default charset before it is parsed.
            ByteArrayInputStream inputStream = new ByteArrayInputStream( header.getBody().getBytes() );
            Document document = parser.parse( inputStream );
            Element docElement = document.getDocumentElement();
            // If the root name does not match, no branch runs and the method returns null.
            if ( docElement.getNodeName().compareTo( lookupStrings[5] ) == 0 )
            {
                NodeList mes = docElement.getChildNodes();
                // getChildNodes includes text nodes such as whitespace between elements, so these
                // also take part in the name tests and in the length check below.
                for ( int i = 0; i < mes.getLength(); i++ )
                {
                    // This child must come before the payload child, because the payload branch
                    // reads bbbid as it stands at that moment.
                    if ( mes.item( i ).getNodeName().compareTo( lookupStrings[2] ) == 0 )
                    {
                        NodeList al = mes.item( i ).getChildNodes();
                        for ( int j = 0; j < al.getLength(); j++ )
                        {
                            if ( al.item( j ).getNodeName().compareTo( lookupStrings[35] ) == 0 )
                            {
                                // An element with no content has no first child, and a non-numeric
                                // value makes parseInt throw; both end up in the generic Exception
                                // catch.
                                bbbid = Integer.parseInt( al.item( j ).getFirstChild().getNodeValue().trim() );
                            } else if ( al.item( j ).getNodeName().compareTo( lookupStrings[27] ) == 0 )
                            {
                                bbbrcode = Integer.parseInt( al.item( j ).getFirstChild().getNodeValue().trim() );
                            } else if ( al.item( j ).getNodeName().compareTo( lookupStrings[20] ) == 0 )
                            {
                                xcode = Integer.parseInt( al.item( j ).getFirstChild().getNodeValue().trim() );
                            }
                        }
                        // Only a root with exactly one child node, this one, yields an IdMessage.
                        // Example: a root holding only this element gives IdMessage(7) when the id
                        // element reads 7.
                        if ( mes.getLength() == 1 )
                        {
                            message = new IdMessage( bbbid );
                        }
                    } else
                    {
                        // Payload children are told apart only by node name, so a text node or an
                        // unknown element just reaches the trace branch and the loop moves on.
                        String type = mes.item( i ).getNodeName();
                        Node item = mes.item( i );
                        if ( type.compareTo( lookupStrings[17] ) == 0 )
                        {
                            message = new ChildNodeMessage( bbbid, item );
                        } else if ( type.compareTo( lookupStrings[36] ) == 0 )
                        {
                            message = new FileNodeMessage( bbbid, item );
                        } else if ( type.compareTo( lookupStrings[15] ) == 0 )
                        {
                            message = new FileListMessage( bbbid, item );
                        } else if ( lookupStrings[10].equals( type ) )
                        {
                            message = new XmlConfigMessage( bbbid, item );
                        } else if ( lookupStrings[23].equals( type ) )
                        {
                            message = new StatusMessage( bbbid, item );
                        } else if ( lookupStrings[3].equals( type ) )
                        {
                            message = new ResultCodeMessage( bbbid, item );
                        } else if ( lookupStrings[18].equals( type ) )
                        {
                            message = new SingleElementMessage( bbbid, item );
                        } else if ( lookupStrings[29].equals( type ) )
                        {
                            message = new FileListMessage2( bbbid, item );
                        } else if ( lookupStrings[24].equals( type ) )
                        {
                            message = new MasterTransferMessage( bbbid, item );
                        } else if ( lookupStrings[12].equals( type ) )
                        {
                            message = new TextMessage( bbbid, item );
                        } else if ( lookupStrings[37].equals( type ) )
                        {
                            message = new QueryMessage( bbbid, item );
                        } else if ( lookupStrings[34].equals( type ) )
                        {
                            message = new PingMessage( bbbid, item );
                        } else if ( lookupStrings[6].equals( type ) )
                        {
                            message = new XmlMessage( bbbid, item );
                        } else if ( lookupStrings[28].equals( type ) )
                        {
                            message = new FileTransferMessage( bbbid, item );
                        } else if ( lookupStrings[11].equals( type ) )
                        {
                            message = new RelayMessage( bbbid, item );
                        } else if ( ( lookupStrings[19].equals( type ) ) || ( lookupStrings[26].equals( type ) ) )
                        {
                            message = new StatusMessage2( bbbid, item );
                        } else if ( lookupStrings[21].equals( type ) )
                        {
                            // This is the only payload type built from the id alone, without the
                            // node.
                            message = new UnitMessage( bbbid );
                        } else
                        {
                            // An unrecognised child is logged at trace level and skipped rather
                            // than failing the decode.
                            logger.trace( lookupStrings[25] + type + lookupStrings[8] );
                        }
                    }
                    // The first child that yields a message decides the result
                    if ( message != null )
                    {
                        // Example: a payload child before the header child sees bbbid still 0 and
                        // lands here, and so does a header whose id reads 0 or less.
                        if ( bbbid <= 0 )
                        {
                            logger.error( lookupStrings[14] );
                            // InstantiationException is itself an Exception, so this throw is
                            // caught by the generic catch below, logged a second time and rethrown
                            // with that handler's prefix.
                            throw new InstantiationException( lookupStrings[13] );
                        }
                        message.setFirstCode( bbbrcode );
                        message.setSecondCode( xcode );
                        // The flag is true only when the header's code equals 401.
                        message.setEnabled( header.getCode() == 401 );
                        return message;
                    }
                }
            }
        } catch ( SAXParseException ex )
        {
            // ex.getSystemId() is null when the input carried no system id, and string
            // concatenation then writes it as "null".
            String position = lookupStrings[22] + ex.getLineNumber() + lookupStrings[9] + ex.getSystemId();
            logger.error( lookupStrings[33] + position );
            throw new InstantiationException( lookupStrings[7] + ex + "" );
        } catch ( SAXException ex )
        {
            logger.error( lookupStrings[4], ex );
            throw new InstantiationException( lookupStrings[1] + ex + "" );
        } catch ( Exception ex )
        {
            logger.error( lookupStrings[30], ex );
            throw new InstantiationException( lookupStrings[32] + ex + "" );
        } catch ( Throwable t )
        {
            logger.error( lookupStrings[31], t );
            throw new InstantiationException( lookupStrings[16] + t + "" );
        }
        // Reached only when no child produced a message, so the result is null.
        return message;
    }
}
