/*
 * Pulls the version attribute of the first managedObject element whose distName contains "FTM-1"
 * out of an XML stream, then stops reading. parse builds a SAX reader with external entities and
 * external DTD loading turned off and plugs in ManagedObjectHandler. The handler stores the
 * version in myVersionForFtm and throws to halt the parse. Callers read the result afterwards
 * through getVersionForFtm.
 */
package com.nokia.em.launcher.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class SaxHelperForReorder
{
    /**
     * Handed back by the resolver in place of raml21.dtd, so that reference resolves to an XML
     * declaration only.
     */
    private static final String XML_START_ELEMENT = "<?xml version='1.0' encoding='UTF-8'?>";
    private static final String RAML_21_DTD = "raml21.dtd";
    
    /**
     * Set only by ManagedObjectHandler.startElement; it stays null until a match, and a later
     * parse with no match keeps the earlier value.
     */
    private String myVersionForFtm;
    
    public String getVersionForFtm()
    {
        return myVersionForFtm;
    }
    
    /**
     * Reports nothing: success and failure show only through getVersionForFtm.
     */
    public void parse(InputStream is)
    {
        XMLReader parser;
        try {
            parser = XMLReaderFactory.createXMLReader();
            // These three features keep the reader from fetching external entities or an external
            // DTD.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.setEntityResolver(getEntityResolver());
        } catch (SAXException e) {
            return;
        }
        parser.setContentHandler(new ManagedObjectHandler());
        try 
        {
            // The handler's deliberate SAXException ends up in the empty catch below, together
            // with genuine parse errors, so the two look the same to the caller.
            parser.parse(new InputSource(is));
        }
        catch (Exception e)
        {
        }
        finally
        {
            try
            {
                // Runs on every path once the reader is built, including the early stop after a
                // match.
                is.close();
            }
            catch (Exception e2)
            {
            }
        }
    }
    
    protected EntityResolver getEntityResolver()
    {
        return new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId)
            {
                // Matches any system id that contains the name, for example
                // "file:/data/raml21.dtd".
                if (systemId.indexOf(RAML_21_DTD) > -1) {
                    return new InputSource(new ByteArrayInputStream(XML_START_ELEMENT.getBytes()));
                }
                // Null leaves resolution of every other entity to the reader's default behaviour.
                return null;
            }
        };
    }
    
    public class ManagedObjectHandler implements ContentHandler {

        public void setDocumentLocator(Locator locator)
        {
        }

        public void startDocument()
        {
        }

        public void endDocument()
        {
        }

        public void startPrefixMapping(String prefix, String uri)
        {
        }

        public void endPrefixMapping(String prefix)
        {
        }

        public void startElement(String namespaceURI, String localName, String qualifiedName, Attributes atts)
                throws SAXException
        {
            if (localName.equals("managedObject"))
            {
                // This is a substring test: "MRBTS-1/FTM-1" matches, and so does "FTM-10".
                if (atts.getValue("distName") != null
                        && atts.getValue("distName").contains("FTM-1"))
                {
                    // A missing or empty version does not stop the parse; scanning goes on to
                    // later managedObject elements.
                    if (atts.getValue("version") != null
                            && atts.getValue("version").length() > 0)
                    {

                        myVersionForFtm = atts.getValue("version");
                        // Throwing is the only way to end a SAX parse early; parse swallows this
                        // exception.
                        throw new SAXException(
                                "First supported root MO found. Stop parsing!");
                    }
                }
            }
        }

        public void endElement(String namespaceURI, String localName,
                String qualifiedName) 
        {
        }

        public void characters(char[] chars, int start, int length)
        {
        }
         
        public void ignorableWhitespace(char[] chars, int start, int length)
        {
        }
         
        public void processingInstruction(String target, String data)
        {
        }
         
        public void skippedEntity(String name)
        {
        }

    }    
}
