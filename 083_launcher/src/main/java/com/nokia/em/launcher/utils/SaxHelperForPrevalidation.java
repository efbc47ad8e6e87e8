/*
 * Streams a RAML plan file through a SAX reader and records the version attributes of
 * managedObject elements whose class is BTSSC, BTSSCL, BTSSCW, BTSSCG or FTM into three sorted
 * sets, read back through the getters after parse. The entity resolver answers the raml21.dtd
 * reference with a bare XML declaration and rejects any other external entity. Because
 * myStopParsingForFirstRootMo is true and never changed, the handler aborts the parse as soon as
 * the first matching object is recorded, so each parse call adds at most one version, while
 * repeated calls on one instance accumulate.
 */
package com.nokia.em.launcher.utils;

import com.nokia.em.poseidon.frameworks.raml.RAMLHelpper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class SaxHelperForPrevalidation
{

    private final Logger myLogger;

    /**
     * Fixed to true, so the first matching managed object ends parsing; the resulting SAXException
     * is caught and logged in parse like any other failure.
     */
    private boolean myStopParsingForFirstRootMo = true;

    /**
     * Served in place of the raml21.dtd content, so the DTD resolves to no declarations and needs
     * no file.
     */
    private static final String XML_START_ELEMENT = "<?xml version='1.0' encoding='UTF-8'?>";

    private static final String RAML_21_DTD = "raml21.dtd";
    
    /**
     * TreeSet keeps versions sorted and drops duplicates; the getters return these same sets, so
     * callers see later additions and can change them.
     */
    private TreeSet<String> mySetForBtsSc;
    
    private TreeSet<String> mySetForBtsSg;
    
    private TreeSet<String> mySetForFtm;
    
    /**
     * Constructor.
     */
    public SaxHelperForPrevalidation()
    {
        mySetForBtsSc = new TreeSet<String>();
        mySetForBtsSg = new TreeSet<String>();
        mySetForFtm = new TreeSet<String>();
        myLogger = Logger.getLogger(getClass());

    }

    /**
     * @return the set of BTSSC versions
     */
    public TreeSet<String> getSetForBtsSc()
    {
        return mySetForBtsSc;
    }

    /**
     * @return the set of FTM versions
     */
    public TreeSet<String> getSetForFtm()
    {
        return mySetForFtm;
    }

    /**
     * @return the set for BTSSG versions
     */
    public TreeSet<String> getSetForBtsSg()
    {
        return mySetForBtsSg;
    }

    /**
     * Parses the plan file and collects the versions of the supported root managed objects.
     * @param aFileUri plan file uri
     * @throws IOException does not find Raml21.dtd
     */

    public void parse(final String aFileUri) throws IOException
    {
        XMLReader parser = null;
        try
        {
            // If no reader or resolver can be set up, parse returns silently and the sets stay as
            // they were.
            parser = XMLReaderFactory.createXMLReader();
            parser.setEntityResolver(getEntityResolver());
        } catch (SAXException e)
        {
            return;
        }
        parser.setContentHandler(new ManagedObjectHandler());
        InputStream inStream = null;
        try
        {
            myLogger.debug("URI to planfile: " + aFileUri);
            // The string must be an absolute URI that File(URI) accepts, such as a file: URI;
            // otherwise the exception is caught below.
            inStream = RAMLHelpper.resolveInputStreamForSAXParser(new File(new URI(aFileUri)));
            parser.parse(new InputSource(inStream));
        } catch (Exception e)
        {
            myLogger.error("Exception thrown when trying to parse plan file.",
                    e);
            // Only the missing-DTD failure from the resolver is rethrown, recognised by its exact
            // message; the early-stop SAXException and any other error just end the call.
            if (e.getMessage().equals(Definitions.NO_RAML_21_DTD_ERROR_MESSAGE))
            {
                throw ((IOException) e);
            } else
            {
                return;
            }
        } finally
        {
            // The stream is closed in every case, including after the early-stop exception.
            if (inStream != null)
            {
                inStream.close();
            }
        }
    }

    protected EntityResolver getEntityResolver()
    {
        return new EntityResolver()
        {

            public InputSource resolveEntity(String aPublicId, String aSystemId)
                    throws IOException
            {

                // Matched by substring, so any system id containing raml21.dtd, in any directory,
                // gets the empty declaration.
                if (aSystemId.indexOf(RAML_21_DTD) > -1)
                {
                    return new InputSource(new ByteArrayInputStream(
                            XML_START_ELEMENT.getBytes()));
                } else
                {
                    // Any other external entity fails the parse with the message that parse
                    // rethrows as an IOException.
                    throw new IOException(
                            Definitions.NO_RAML_21_DTD_ERROR_MESSAGE);
                }
            }
        };

    }

    /**
     * Sax parser's handler class for managed objects.
     */
    public class ManagedObjectHandler implements ContentHandler
    {
        /**
         * Every callback except startElement is empty, since only element starts carry the class
         * and version attributes.
         */
        public void characters(char[] text, int start, int length)
        {
        }

        public void endDocument()
        {
        }

        public void endElement(String namespaceURI, String localName, String qualifiedName)
        {
        }

        public void endPrefixMapping(String prefix)
        {
        }

        public void ignorableWhitespace(char[] text, int start, int length)
        {
        }

        public void processingInstruction(String target, String data)
        {
        }

        public void setDocumentLocator(Locator locator)
        {
        }

        public void skippedEntity(String name)
        {
        }

        public void startDocument()
        {
        }

        public void startElement(String namespaceURI, String localName, String qualifiedName,
                Attributes atts) throws SAXException
        {
            // Requires localName managedObject plus both class and version attributes, and class
            // must be one of the five supported root types.
            if (localName.equals("managedObject")
                    && atts.getValue("class") != null
                    && (atts.getValue("class").equals("BTSSC")
                            || atts.getValue("class").equals("FTM")
                            || atts.getValue("class").equals("BTSSCL")
                            || atts.getValue("class").equals("BTSSCW")
                            || atts.getValue("class").equals("BTSSCG"))
                    && atts.getValue("version") != null)
            {

                // BTSSC, BTSSCL and BTSSCW versions share one set and BTSSCG has its own; FTM is
                // the only class left by the outer check, e.g. class BTSSCL with version X adds X
                // to the BtsSc set.
                if (atts.getValue("class").equals("BTSSC")
                        || atts.getValue("class").equals("BTSSCL")
                        || atts.getValue("class").equals("BTSSCW"))
                {
                	mySetForBtsSc.add(atts.getValue("version"));
                } 
                else	if(atts.getValue("class").equals("BTSSCG"))
                {
                	mySetForBtsSg.add(atts.getValue("version"));
                }
                else
                {
                	mySetForFtm.add(atts.getValue("version"));
                	
                }

                // Throwing is the only way a ContentHandler can end the parse, which stops reading
                // the rest of a possibly large plan file.
                if (myStopParsingForFirstRootMo)
                {
                    throw new SAXException(
                            "First supported root MO found. Stop parsing!");
                }
            }
        }

        public void startPrefixMapping(String prefix, String uri)
        {
        }
    }
}
