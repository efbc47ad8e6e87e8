/*
 * Reads a fetched self-test file from disk into a DOM document and, when the root element is
 * self-diagnostic, wraps the root's children in a RemoteSelfTestDetails. Every failure path
 * returns null instead of throwing: a null file, a parser setup or XML error, an I/O error, or
 * another root name. The class is also its own SAX error handler, so parse problems are logged as
 * the parser reports them.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.io.File;
import java.io.FileInputStream;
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

public class RemoteSelfTestDetailsParser implements ErrorHandler
{
    private static final String SELF_DIAGNOSTIC = "self-diagnostic";
    private static Logger myLogger = Logger.getLogger(RemoteSelfTestDetails.class);
        
    public RemoteSelfTestDetails parseFile(File fetchedFile)
    {        
        try {
            if (fetchedFile == null)
            {
                return null;
            }
            Document doc = null;
            DocumentBuilder docBuilder = null;
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // The parser is non-validating, with external general and parameter entities and
            // external DTD loading switched off, so nothing the file references is fetched.
            docBuilderFactory.setValidating(false);

            try {
                // External general entities are not resolved
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                docBuilder = docBuilderFactory.newDocumentBuilder();
                // The handler methods only log and return; a fatal error still ends parsing with a
                // SAXException caught below, leaving doc null.
                docBuilder.setErrorHandler(this);
                // try-with-resources closes the stream whether parsing succeeds or throws; a file
                // that cannot be opened raises an IOException, which the outer block catches.
                try (FileInputStream input = new FileInputStream(fetchedFile)) {
                    doc = docBuilder.parse(input);
                }
            } catch (ParserConfigurationException e) {
                myLogger.error("Unable to create DocumentBuilder: ", e);
            } catch (SAXException e) {
                // The exception is not attached to this message; for parse errors the handler
                // methods have already logged the details.
                myLogger.error("Unable to create message");
            }

            if (doc == null)
            {
                return null;
            }

            Element root = doc.getDocumentElement();

            // Any other root name yields null, so only self-diagnostic reports become details.
            if(SELF_DIAGNOSTIC.equals(root.getNodeName()))
            {
                NodeList nList = root.getChildNodes();

                return new RemoteSelfTestDetails(nList);
            }
            else
                return null;
        } catch (IOException e) {
            myLogger.error("Error in parsing file from BTS", e);
            return null;
        }    
    }
    public void warning(SAXParseException exception) throws SAXException {
                myLogger.warn("Warning during in parsing document: ", exception);
    }
    /**
     * Logging without throwing lets the parser go on after recoverable errors.
     */
    public void error(SAXParseException exception) throws SAXException {
                myLogger.error("Error in parsing document: ", exception);
    }
    public void fatalError(SAXParseException exception) throws SAXException {
                myLogger.error("Fatal error in parsing document: ", exception);
    }
}
