package com.nokia.em.poseidon.frameworks.raml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Shared parsing for RAML files. Subclasses supply clear() and buildModel(), and each read empties
 * the model before parsing.
 */
public abstract class RAMLFileBase extends RAMLObject
{
	public static final String XML_START_ELEMENT = "<?xml version='1.0' encoding='UTF-8'?>";
	public static final String RAML_20_DTD = "raml20.dtd";
	public static final String RAML_21_DTD = "raml21.dtd";
	
    /**
     * Reads file from given file path and parses it to RAML model in
     * the memory.
     *
     * @param aFilePath Absolute or relative path to the file.
     */
    public void readFrom( String aFilePath )throws Exception, SAXException, IOException
    {
        // Clearing first means a failed parse leaves an empty model rather than a mix of old and
        // new data.
        clear();
        buildModel( createDocumentBuilder().parse( aFilePath ) );
    }
    
    /**
     * Reads file from given stream and parses it to RAML model in the
     * memory.
     *
     * @param aStream Input stream from which the parsing is started
     */
    public void readFrom( InputStream aStream )throws Exception, SAXException, IOException
    {
        clear();
        buildModel( createDocumentBuilder().parse( aStream ) );
    }
    
    
    /**
     * Reads file from given file and parses it to RAML model in the
     * memory.
     *
     * @param aFile File which is parsed.
     */
    public void readFrom( File aFile )throws Exception, SAXException, IOException
    {
        clear();
        buildModel( createDocumentBuilder().parse( aFile ) );
    }
    
    
    /**
     * Builds the RAML model in the memory from an already parsed document.
     *
     * @param aDocument the RAML document
     */
    public void readFrom( Document aDocument )
    {
        clear();
        buildModel( aDocument );
    }
    
    
    /**
     * Builds a parser that does not load external entities and answers the RAML DTD references
     * locally.
     */
    protected DocumentBuilder createDocumentBuilder() throws ParserConfigurationException
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities
        dbf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
        dbf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
        DocumentBuilder db = dbf.newDocumentBuilder();
        
        // Set an entity resolver that replaces the RAML DTDs with an empty document
        db.setEntityResolver( getEntityResolver() );
        
        return db;
    }
    
    
    /**
     * For system IDs containing raml20.dtd or raml21.dtd, this returns a document holding only an
     * XML declaration, so no DTD file has to be present. Other IDs return null, which leaves the
     * parser's default resolution in place.
     */
    protected EntityResolver getEntityResolver()
    {
        return new EntityResolver()
        {
            public InputSource resolveEntity(String publicId, String systemId)
            {
                // This is a substring match, so any path or URL ending in either DTD name is
                // accepted.
                if( ( systemId.indexOf( RAML_20_DTD ) > -1 ) || ( systemId.indexOf( RAML_21_DTD ) > -1 ) )
                {
                    return new InputSource( new ByteArrayInputStream( XML_START_ELEMENT.getBytes() ) );
                }
                else
                {
                    return null;
                }
            }
        };
    }
    
    public abstract void buildModel( Document aDocument );
    protected abstract void clear();
}
