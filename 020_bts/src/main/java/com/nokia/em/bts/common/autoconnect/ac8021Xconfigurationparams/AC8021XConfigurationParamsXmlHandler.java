/*
 * Reads and writes 802.1X configuration parameters as XML. readFromXml parses a stream, takes the
 * first AC8021XConfParams element, builds an AC8021XParamsBean from it, reports the outcome to
 * every registered listener and returns the bean, or null when reading fails. writeToXml goes the
 * other way: the bean's XML fragment is wrapped in an AC8021XConfParams root, parsed into a DOM
 * node, copied into a new document and saved through XmlTools. The wrapper uses the same element
 * name that the reader looks up, so a written file can be read back.
 */
package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AC8021XParamsBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 
 * Class for:
 * Reading and writing AC 802.1X configuration params
 * 
 */

public class AC8021XConfigurationParamsXmlHandler {
    
    private Logger myLogger;
    /**
     * Callbacks for readFromXml results, called in the order they were added; the same listener
     * may be added more than once.
     */
    private List<AC8021XConfigurationParamsXmlHandlerListener> myListeners;
    
    /**
     * Element name readFromXml searches for; it matches the root that writeToXml builds from the
     * two tags below.
     */
    private static final String AC_8021X_CONF_PARAMS = "AC8021XConfParams";
    
    private final String AC8021XCONF_OPEN_TAG = "<AC8021XConfParams>";
    private final String AC8021XCONF_CLOSE_TAG = "</AC8021XConfParams>";
    
    /**
     * Constructor.
     */
    public AC8021XConfigurationParamsXmlHandler() {
        myLogger = Logger.getLogger(getClass());
        myListeners = new ArrayList<AC8021XConfigurationParamsXmlHandlerListener>();
    }

    /**
     * Reads AC 802.1X Conf Params from file and creates parameter bean object 
     * 
     * @param inputStream to parse
     * @param fileName name of the source file
     */
    public AC8021XParamsBean readFromXml(InputStream inputStream, String fileName) {
        
        // Errors are caught rather than thrown, so this stays null when parsing or bean
        // construction fails, and the caller sees that null.
        AC8021XParamsBean ac8021XParamsBean = null;
        Element xmlRoot = null;
        String xmlNodeName = AC_8021X_CONF_PARAMS;
        
        try {
            // Both a null document and an exception from parsing end in notifyListenersFailed, one
            // through the else branch and one through the catch block.
            Document doc = XmlTools.parseDoc(inputStream);

            if (doc != null) {
                // get the AC_8021X_CONF_PARAMS element
                Node acNode = doc.getElementsByTagName(xmlNodeName).item(0);
                // If the input has no element of that name, item(0) returns null and this call
                // throws, so the catch block reports failure; for example, a stream whose root is
                // <Other/> gives a failed callback and a null return.
                if (acNode.getNodeType() == Node.ELEMENT_NODE) {
                    xmlRoot = (Element)acNode;
                    ac8021XParamsBean = new AC8021XParamsBean(xmlRoot);
                }
                // If a listener throws here, the catch block also sends failure callbacks, but the
                // bean already built is still returned.
                notifyListenersSuccess(ac8021XParamsBean, fileName);
            } else {
                notifyListenersFailed();
            }
            
        } catch (Exception e) {
            // Listeners are told before the cause is logged; the exception is not rethrown.
            notifyListenersFailed();
            myLogger.error("Error in reading AC8021XConfParams from XML", e);
        } finally {
            
            // The stream is closed on every path, so the caller must not read from it afterwards;
            // a close error is only logged and does not change the return value.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                myLogger.error("Failed to close the file input stream", e);
            }
        }
        return ac8021XParamsBean;
    }
    
    /**
     * Writes AC 802.1X Conf parameters to file
     * 
     * @param ac8021XParamsBean bean containing parameters
     * @param writer target writer
     * @throws Exception on error
     */
    protected void writeToXml(AC8021XParamsBean ac8021XParamsBean, Writer writer) throws Exception {

        // Unlike reading, errors from building, parsing or saving go to the caller, and no
        // listener is notified.
        Node node = convertXMLStringToNode(ac8021XParamsBean);

        Document newDocument =
            DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        newDocument.setXmlStandalone(true);
    
        // A node parsed in another document cannot be appended here directly; importNode with deep
        // set to true copies the element and all its descendants into newDocument.
        Node importNode = newDocument.importNode(node, true);
        newDocument.appendChild(importNode);

        XmlTools.saveXmlDocInTargetWriter(newDocument, writer, true);
    }
    
    /**
     * Turns the bean's fragment into a document with a single root and returns that root, which is
     * the AC8021XConfParams wrapper.
     */
    private Node convertXMLStringToNode(AC8021XParamsBean ac8021XParamsBean)
        throws SAXException, IOException, ParserConfigurationException {
        
        // Tags to be added
        StringBuilder xmlStringBuilder = new StringBuilder();
        
        // Get XML data content from the bean.
        String xmlString = ac8021XParamsBean.toXMLString();
        
        // Escape ampersands
        xmlString = xmlString.replace("&", "&amp;");
        
        // By this point every & has become &amp;, so a value a&b parses back as the text a&b. The
        // wrapper gives the fragment one root even when the bean yields siblings: <a>1</a><b>2</b>
        // becomes <AC8021XConfParams><a>1</a><b>2</b></AC8021XConfParams>.
        xmlStringBuilder.append(AC8021XCONF_OPEN_TAG).append(xmlString).append(AC8021XCONF_CLOSE_TAG);

        // Convert xmString to Node        
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().
                    parse(new InputSource(new StringReader(xmlStringBuilder.toString())));
        
        return doc.getDocumentElement();
    }
    
    private void notifyListenersSuccess(AC8021XParamsBean ac8021XParamsBean, String fileName) {
        for (AC8021XConfigurationParamsXmlHandlerListener listener : myListeners) {
            listener.readFromXmlSuccessful(ac8021XParamsBean, fileName);
        }
    }

    protected void notifyListenersFailed() {
        for (AC8021XConfigurationParamsXmlHandlerListener listener : myListeners) {
            listener.readFromXmlFailed();
        }
    }
    
    /**
     * Listeners are not deduplicated, so one added twice is called twice per event. Adding or
     * removing a listener from inside a callback changes the list while it is being iterated, and
     * ArrayList's iterator then throws ConcurrentModificationException.
     */
    protected void addAC8021XConfigurationParamsXmlHandlerListener(
            AC8021XConfigurationParamsXmlHandlerListener listener) {
        myListeners.add(listener);
    }

    /**
     * Removes one occurrence, matched by equals; this does nothing if the listener was never
     * added.
     */
    protected void removeACNonOpBackhaulParamsXmlHandlerListener(
            AC8021XConfigurationParamsXmlHandlerListener listener) {
        myListeners.remove(listener);
    }
}
