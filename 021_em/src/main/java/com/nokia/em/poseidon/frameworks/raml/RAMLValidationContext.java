/*
 * Collects validation results for one named validation run and converts them to and from an XML
 * document whose root is msgml, with one message element per result. addResult stamps each result
 * with the object and index that are current when it is called, so callers set them with
 * setValidatedObject and setValidatedObjectIndex before adding. The two-argument constructor
 * rebuilds results from XML text through readResultsFromString and parseResult. writeToStream and
 * writeToFile go the other way through addResultsToDOM. Results are kept in insertion order and
 * handed out as the live list.
 */
package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class RAMLValidationContext
{
    /**
     * Name of the validation run; written as the source attribute of msgml and used as the first
     * line of toString.
     */
    private final String myValidationSource;
    private final List<RAMLValidationResult> myResults;
    /**
     * Object stamped onto each new result by addResult; starts null and changes only through
     * setValidatedObject.
     */
    private Object myCurrentObject;
    /**
     * Index stamped onto each new result; -1 until setValidatedObjectIndex is called, which
     * matches the default source index of a result.
     */
    private int myIndex = -1;

    public RAMLValidationContext( final String source )
    {
        myValidationSource = source;
        myResults = new ArrayList<RAMLValidationResult>();
    }

    public RAMLValidationContext( final String source, final String xmlSource )
    {
        myValidationSource = source;
        myResults = new ArrayList<RAMLValidationResult>();
        // Runs after the list is created because addResult appends to it. Results read here get a
        // null source and index -1, since nothing has been validated yet.
        readResultsFromString( xmlSource );
    }

    public void setValidatedObject( final Object object )
    {
        // never let a RAMLItem be overwritten by a non-null object that is not a RAMLItem
        if ( ( myCurrentObject instanceof RAMLItem )
            && object != null
            && !( object instanceof RAMLItem ) )
        {
            // A null object still passes and clears the current object; only a non-null object of
            // another type is dropped. Example: with a RAMLItem current, setValidatedObject("x")
            // keeps the item, while setValidatedObject(null) clears it.
            return;
        }

        myCurrentObject = object;
    }

    public void setValidatedObjectIndex( final int index )
    {
        // No range check; the value is copied unchanged onto later results and is not reset when
        // the validated object changes.
        myIndex = index;
    }

    public void addResult( final RAMLValidationResult result )
    {
        // Overwrites any source already on the result, so a result added to two contexts keeps the
        // object and index of the last one.
        result.setSource( myCurrentObject );
        result.setSourceIndex( myIndex );
        myResults.add( result );
    }

    /**
     * Removes all results added so far.
     */
    public void clearResults( )
    {
        myResults.clear();
    }

    public String getValidationSource( )
    {
        return myValidationSource;
    }

    public List<RAMLValidationResult> getResults( )
    {
        // Returns the internal list itself, so changes made by a caller are seen by toString, the
        // XML writers and clearResults.
        return myResults;
    }

    @Override
    public String toString( )
    {
        final StringBuilder builder = new StringBuilder( );
        builder.append( getValidationSource( ) );
        builder.append( " validation results:" );
        builder.append( System.getProperty( "line.separator" ) );

        // With no results this prints the source line followed by "...everything ok!"; otherwise
        // it prints each result's own toString on its own line.
        if ( getResults( ).size( ) == 0 )
        {
            builder.append( "...everything ok!" );
        }
        else
        {
            for ( final RAMLValidationResult result : getResults( ) )
            {
                builder.append( result.toString( ) );
                builder.append( System.getProperty( "line.separator" ) );
            }
        }

        return builder.toString( );
    }

    public void writeToStream( final StreamResult xmlStream ) throws Exception
    {
        // first, create the xmlDoc object
        final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance( );
        final DocumentBuilder builder = dbf.newDocumentBuilder( );
        // A fresh empty document is built on each call, so every write reflects the results
        // present at that moment.
        final org.w3c.dom.Document xmlDoc = builder.newDocument( );

        // now, create the DOM tree
        addResultsToDOM( xmlDoc );

        // print the DOM
        final Transformer transformer = TransformerFactory.newInstance( ).newTransformer( );
        transformer.setOutputProperty( OutputKeys.INDENT, "yes" );
        transformer.setOutputProperty( OutputKeys.METHOD, "xml" );
        // media-type is set by its literal property name, which is the same key as
        // OutputKeys.MEDIA_TYPE.
        transformer.setOutputProperty( "media-type", "text/xml" );
        final DOMSource domSource = new javax.xml.transform.dom.DOMSource( xmlDoc );

        transformer.transform( domSource, xmlStream );
    }

    public void writeToFile( final File outputFile ) throws IOException, Exception
    {
        // Opens the file for writing and replaces any earlier content; writeToStream writes into
        // it before it is closed.
        final FileOutputStream fos = new FileOutputStream( outputFile );

        final StreamResult outputStream = new StreamResult( fos );
        writeToStream( outputStream );
        fos.close( );
    }

    private void readResultsFromString( final String xmlSource )
    {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance( );

        org.w3c.dom.Document doc = null;
        try
        {
            // Parsing is non-validating, and the three features below turn off loading of external
            // DTDs and of external general and parameter entities. A parser that does not support
            // one of these features throws here, which lands in the catch and leaves the context
            // empty.
            factory.setValidating( false );
            factory.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
            factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            factory.setExpandEntityReferences( false );
            final DocumentBuilder builder = factory.newDocumentBuilder( );
            doc = builder.parse( new InputSource( new StringReader( xmlSource ) ) );
        }
        catch ( final Exception e )
        {
            // Any setup or parse failure is logged and leaves the result list empty rather than
            // propagating to the constructor's caller.
            LoggerWrapper.getLogger( ).error( "Failed to create context from given xml source.", e );
            return;
        }

        // Only the first msgml element is read; if there is none, the context stays empty.
        final Node msgmlNode = doc.getElementsByTagName( "msgml" ).item( 0 );
        if ( msgmlNode == null )
            return;
        final NodeList messages = msgmlNode.getChildNodes( );
        for ( int i = 0; i < messages.getLength( ); i++ )
        {
            final Node messageNode = messages.item( i );
            // Child nodes include whitespace text nodes and other elements, so only the children
            // named message become results.
            if ( "message".equals( messageNode.getNodeName( ) ) )
            {
                addResult( parseResult( messageNode ) );
            }
        }
    }

    private RAMLValidationResult parseResult( final Node messageNode )
    {
        // Each field stays "" when its p element is absent or has no child text.
        String version = "", dn = "", text = "", details = "", status = "";
        final NodeList result = messageNode.getChildNodes( );
        for ( int i = 0; i < result.getLength( ); i++ )
        {
            final Node node = result.item( i );
            if ( "p".equals( node.getNodeName( ) ) )
            {
                // Dispatches on the name attribute of each p child. A p with any other name, such
                // as the lastFeedback marker written by addResultsToDOM, is skipped.
                final Node pAtts = node.getAttributes( ).getNamedItem( "name" );
                if ( "version".equals( pAtts.getNodeValue( ) ) )
                {
                    // Only the first child's value is taken, which for plain text content is the
                    // whole text.
                    final Node value = node.getFirstChild( );
                    if ( value != null )
                    {
                        version = value.getNodeValue( );
                    }
                }
                else if ( "dn".equals( pAtts.getNodeValue( ) ) )
                {
                    final Node value = node.getFirstChild( );
                    if ( value != null )
                    {
                        dn = value.getNodeValue( );
                    }
                }
                else if ( "text".equals( pAtts.getNodeValue( ) ) )
                {
                    final Node value = node.getFirstChild( );
                    if ( value != null )
                    {
                        text = value.getNodeValue( );
                    }
                }
                else if ( "status".equals( pAtts.getNodeValue( ) ) )
                {
                    final Node value = node.getFirstChild( );
                    if ( value != null )
                    {
                        status = value.getNodeValue( );
                    }
                }
                else if ( "details".equals( pAtts.getNodeValue( ) ) )
                {
                    final Node value = node.getFirstChild( );
                    if ( value != null )
                    {
                        details = value.getNodeValue( );
                    }
                }
            }
        }

        // The status is upper-cased before lookup, so the mixed-case form written by
        // State.toString maps back: "Warning" becomes WARNING. Text that names none of the three
        // states, including an empty one, makes valueOf throw IllegalArgumentException.
        return new RAMLValidationResult( RAMLValidationResult.State.valueOf( status.toUpperCase( ) ), details, dn,
            version, text );
    }

    private void addResultsToDOM( final org.w3c.dom.Document xmlDoc )
    {
        // Builds msgml with the source, a fixed action of Validate and the current time, then adds
        // one message child per result in list order.
        final Element xmlMsgml = xmlDoc.createElement( "msgml" );
        xmlMsgml.setAttribute( "source", myValidationSource );
        xmlMsgml.setAttribute( "action", "Validate" );
        xmlMsgml.setAttribute( "dateTime", getTimeStamp( ) );
        xmlDoc.appendChild( xmlMsgml );

        org.w3c.dom.Element xmlMessage, p;

        for ( int i = 0; i < myResults.size( ); i++ )
        {
            final RAMLValidationResult result = myResults.get( i );
            xmlMessage = xmlDoc.createElement( "message" );
            xmlMsgml.appendChild( xmlMessage );

            // The lastFeedback element is written first, and only for results marked last.
            if ( result.isLast( ) )
            {
                p = xmlDoc.createElement( "p" );
                p.setAttribute( "name", "lastFeedback" );
                p.appendChild( xmlDoc.createTextNode( "Yes" ) );
                xmlMessage.appendChild( p );
            }

            p = xmlDoc.createElement( "p" );
            p.setAttribute( "name", "version" );
            p.appendChild( xmlDoc.createTextNode( result.getVersion( ) ) );
            xmlMessage.appendChild( p );

            p = xmlDoc.createElement( "p" );
            p.setAttribute( "name", "dn" );
            p.appendChild( xmlDoc.createTextNode( result.getDistName( ) ) );
            xmlMessage.appendChild( p );

            p = xmlDoc.createElement( "p" );
            p.setAttribute( "name", "text" );
            // The parameter name is folded into the text. Text "Out of range" with parameter name
            // maxCount gives "Out of range: maxCount"; with an empty name it gives just "Out of
            // range".
            p.appendChild( xmlDoc.createTextNode( result.getText( ) + result.getAdditionalText( ) ) );
            xmlMessage.appendChild( p );

            p = xmlDoc.createElement( "p" );
            p.setAttribute( "name", "status" );
            // Writes the state's description, such as Ok, which parseResult maps back by
            // upper-casing it.
            p.appendChild( xmlDoc.createTextNode( result.getState( ).toString( ) ) );
            xmlMessage.appendChild( p );

            p = xmlDoc.createElement( "p" );
            p.setAttribute( "name", "details" );
            p.appendChild( xmlDoc.createTextNode( result.getDetails( ) ) );
            xmlMessage.appendChild( p );
        }
    }

    /**
     * @return time stamp in format yyyy-MM-ddTHH:mm:ss
     */
    public final static String getTimeStamp( )
    {
        // A new formatter is created on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared. The time is in the default time zone and carries no offset.
        final SimpleDateFormat fmt = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );
        final Calendar cal = Calendar.getInstance( );

        return fmt.format( cal.getTime( ) );
    }
}
